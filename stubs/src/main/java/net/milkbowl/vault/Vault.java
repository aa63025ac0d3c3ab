// Stand-in for the Vault plug-in: offers a Permission and an Economy through the server's services manager.
package net.milkbowl.vault;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.permission.Permission;

import org.bukkit.plugin.java.JavaPlugin;

public class Vault extends JavaPlugin {
	@Override
	public void onEnable() {
		getServer().getServicesManager().register(Permission.class, new Permission(), this);
		getServer().getServicesManager().register(Economy.class, new Economy(), this);
	}
}
