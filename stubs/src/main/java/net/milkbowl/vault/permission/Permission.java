// Stand-in for Vault's permission service: groups per player, and the online player's permissions.
package net.milkbowl.vault.permission;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class Permission {
	private final Map<String, List<String>> groups = new HashMap<String, List<String>>();

	/**
	 * The first group a player is given is its primary group.
	 */
	public boolean playerAddGroup(String world, String player, String group) {
		if (!groups.containsKey(player)) {
			groups.put(player, new ArrayList<String>());
		}
		return groups.get(player).add(group);
	}

	public boolean playerInGroup(String world, String player, String group) {
		if (groups.containsKey(player)) {
			for (String name : groups.get(player)) {
				if (name.equalsIgnoreCase(group)) {
					return true;
				}
			}
		}
		return false;
	}

	public String getPrimaryGroup(String world, String player) {
		return groups.containsKey(player) ? groups.get(player).get(0) : null;
	}

	public boolean has(String world, String player, String permission) {
		Player online = Bukkit.getServer().getPlayer(player);
		return online != null && online.hasPermission(permission);
	}
}
