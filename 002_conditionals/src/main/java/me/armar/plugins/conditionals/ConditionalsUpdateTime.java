/*
 * Repeating task that adds the configured update interval to each online player's stored minutes,
 * and is scheduled at that same interval, so with the default of 5 a player online through three
 * runs gains 15. New players start at 0, and those with conditionals.timeexclude get an entry but
 * no minutes.
 */
package me.armar.plugins.conditionals;

import org.bukkit.entity.Player;

public class ConditionalsUpdateTime implements Runnable {
	private Conditionals plugin;
	private Player[] onlinePlayers;
	private Config data;
	private Config config;

	public ConditionalsUpdateTime(Conditionals plugin) {
		this.plugin = plugin;

		this.data = this.plugin.getTimeData();
		this.config = this.plugin.getConf();
	}

	public void run() {
		this.onlinePlayers = this.plugin.getServer().getOnlinePlayers();

		updateMinutesPlayed();
	}

	private void updateMinutesPlayed() {
		for (int i = this.onlinePlayers.length - 1; i >= 0; i--) {
			String playerName = this.onlinePlayers[i].getName().toLowerCase();
			if (!this.data.exists(playerName))
				this.data.set(playerName, 0);
			if (!this.onlinePlayers[i].hasPermission("conditionals.timeexclude"))
				this.data.set(playerName, (Integer) this.data.get(playerName)
						+ (Integer) this.config.get("Time.Update interval"));
		}
	}
}
