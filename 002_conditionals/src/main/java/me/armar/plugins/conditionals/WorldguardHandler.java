package me.armar.plugins.conditionals;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

import com.sk89q.worldguard.bukkit.WorldGuardPlugin;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

/**
 * Answers the region condition through WorldGuard, when it is there.
 */
public class WorldguardHandler {
	private WorldGuardPlugin worldguard;

	public WorldguardHandler(Conditionals plugin) {
		Plugin worldguardPlugin = plugin.getServer().getPluginManager().getPlugin("WorldGuard");
		// The test fails both when no "WorldGuard" plugin is loaded and when that name belongs to
		// another class. In either case the field stays null.
		if (worldguardPlugin instanceof WorldGuardPlugin)
			this.worldguard = (WorldGuardPlugin) worldguardPlugin;
	}

	/**
	 * Whether the player's block lies in the region of that name in that world; false without
	 * WorldGuard.
	 */
	public boolean isPlayerInRegion(Player player, String name, World world) {
		if (this.worldguard == null)
			return false;
		ProtectedRegion region = this.worldguard.getRegionManager(world).getRegion(name);
		Location location = player.getLocation();
		// Uses block coordinates, so x = 4.7 counts as block 4. A region name unknown in that
		// world gives false.
		return region != null
				&& region.contains(location.getBlockX(), location.getBlockY(), location.getBlockZ());
	}
}
