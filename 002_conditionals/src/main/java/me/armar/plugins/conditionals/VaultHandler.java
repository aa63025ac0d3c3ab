/*
 * Looks up Vault's permission and economy services once and answers group, permission and balance
 * questions by handing them to those services. The permission service is stored in the static
 * Conditionals.permission, which is shared beyond this object, so the constructor must run before
 * any query method.
 */
package me.armar.plugins.conditionals;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.permission.Permission;

/**
 * Answers the group, permission and money conditions through Vault.
 */
public class VaultHandler {
	private Economy economy;

	public VaultHandler(Conditionals plugin) {
		Conditionals.permission = plugin.getServer().getServicesManager().load(Permission.class);
		this.economy = plugin.getServer().getServicesManager().load(Economy.class);
	}

	public boolean playerInGroup(String world, String playerName, String group) {
		return Conditionals.permission.playerInGroup(world, playerName, group);
	}

	public boolean inPrimaryGroup(String world, String playerName, String group) {
		// The comparison ignores case, so "member" matches a primary group "Member"; a null
		// primary group gives false.
		return group.equalsIgnoreCase(Conditionals.permission.getPrimaryGroup(world, playerName));
	}

	public boolean hasPermission(String world, String playerName, String permission) {
		return Conditionals.permission.has(world, playerName, permission);
	}

	public double getBalance(String playerName) {
		return this.economy.getBalance(playerName);
	}
}
