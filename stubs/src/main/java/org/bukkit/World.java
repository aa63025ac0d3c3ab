// Stand-in for a Minecraft world: a name and a time of day.
package org.bukkit;

import org.bukkit.entity.Player;

public class World {
	private final String name;
	private long time;

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	/**
	 * Every player in this world sees the effect.
	 */
	public void playEffect(Location location, Effect effect, int data) {
		for (Player player : Bukkit.getServer().getOnlinePlayers()) {
			if (player.getWorld() == this) {
				player.playEffect(location, effect, data);
			}
		}
	}
}
