/*
 * For player attackers, multiplies damage by the configured modifier. If the attacker's charge is
 * still counting down, it also reduces the damage in proportion to the time left and cancels the
 * hit on a blocking player. Every hit restarts the attacker's charge.
 */
package me.armar.plugins.bettercombat;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;

public class DamageListener implements Listener {

	private Config config;
	private int chargeTime;
	private ChargeTimer timer;

	public DamageListener(BetterCombat plugin) {
		config = plugin.getConf();
		// Read once, so changing the setting later does not affect this listener.
		chargeTime = (Integer) config.get("Charge time");
		timer = plugin.getTimer();
	}

	@EventHandler(priority = EventPriority.NORMAL)
	public void onEntityDamageByEntity(EntityDamageByEntityEvent e) {

		if ((Boolean) config.get("Only affect players")
				&& !(e.getEntity() instanceof Player)) {
			return;
		}

		if (e.getDamager() instanceof Player) {

			// The cast truncates, so base damage 5 with modifier 2.2 gives 11.
			e.setDamage((int) (e.getDamage() * config
					.getDouble("Damage modifier")));

			Player attacker = (Player) e.getDamager();

			int time = timer.get(attacker);
			if (time == 0) {
				timer.set(attacker, chargeTime);
			} else {
				timer.set(attacker, chargeTime);

				if (e.getEntity() instanceof Player) {
					Player defender = (Player) e.getEntity();
					if (defender.isBlocking()) {
						e.setCancelled(true);
					}
				}

				// With 10 of 20 counts left, 11 becomes 11 - 11 × 0.5 = 5.5, truncated to 5.
				e.setDamage((int) (e.getDamage() - e.getDamage()
						* ((float) time / chargeTime)));
			}
		}
	}
}
