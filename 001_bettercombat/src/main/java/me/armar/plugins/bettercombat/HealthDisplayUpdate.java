/*
 * Shows each online player's charge on the food bar, full when charged and emptying as the
 * remaining count rises.
 */
package me.armar.plugins.bettercombat;

import org.bukkit.entity.Player;

public class HealthDisplayUpdate implements Runnable {

	private ChargeTimer timer;
	private int totalChargeTime;
	private BetterCombat plugin;

	public HealthDisplayUpdate(BetterCombat plugin) {
		this.plugin = plugin;
		this.timer = plugin.getTimer();
		this.totalChargeTime = (Integer) plugin.getConf().get("Charge time");
	}

	@Override
	public void run() {
		for (Player player : plugin.getServer().getOnlinePlayers()) {
			// A count of 10 out of 20 gives 20 - 10 = 10, a fresh charge of 20 gives 0, and no
			// entry gives 20.
			player.setFoodLevel((int) (20 - (20 * ((double) timer.get(player) / totalChargeTime))));
		}
	}
}
