// Stand-in for the Bukkit API: a mob or a player, with a place and health.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;

public class Entity {
	private Location location;
	private int health = 20;

	public Entity(Location location) {
		this.location = location;
	}

	public World getWorld() {
		return location.getWorld();
	}

	public Location getLocation() {
		return location;
	}

	public void teleport(Location location) {
		this.location = location;
	}

	public int getHealth() {
		return health;
	}

	/**
	 * Fires no event, unlike Bukkit.
	 */
	public void damage(int amount) {
		health = Math.max(0, health - amount);
	}
}
