/*
 * Keeps a per-player countdown that it lowers by one on each of its own runs, every 2 server
 * ticks. When a count drops below 1, it removes that player and plays the recharge effect. The
 * effect and its data value come from the "Recharge effect" setting in the form name or name.data.
 */
package me.armar.plugins.bettercombat;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.bukkit.Effect;
import org.bukkit.entity.Player;

public class ChargeTimer implements Runnable {

	private HashMap<Player, Integer> chargeTimers;
	private Config config;
	private boolean globalEffect;
	private Effect effect;
	private int effectData;

	public ChargeTimer(BetterCombat plugin) {
		chargeTimers = new HashMap<Player, Integer>();

		// Schedules itself, so creating a second instance would double the countdown speed. A
		// count set to 20 reaches 0 after 20 runs and is removed on the 21st, about 42 ticks
		// later.
		plugin.getServer().getScheduler()
				.scheduleSyncRepeatingTask(plugin, this, 2, 2);

		config = plugin.getConf();

		globalEffect = false;
		if ((Boolean) config.get("Play effect for everyone")) {
			globalEffect = true;
		}

		effect = Effect.MOBSPAWNER_FLAMES;

		// For example, "smoke.4" gives the name "smoke" and data 4. Without a dot, effectData
		// stays 0. A non-numeric suffix makes parseInt throw, which stops the constructor.
		String[] effectString = ((String) config.get("Recharge effect"))
				.split("\\.");
		String effectName = effectString[0];
		if (effectString.length > 1 && effectString[1] != null) {
			effectData = Integer.parseInt(effectString[1]);
		}

		// Names match case-insensitively. Any unrecognised name, including the default
		// "mobspawner_flames", keeps MOBSPAWNER_FLAMES.
		if ("BLAZE_SHOOT".equalsIgnoreCase(effectName)) {
			effect = Effect.BLAZE_SHOOT;
		} else if ("BOW_FIRE".equalsIgnoreCase(effectName)) {
			effect = Effect.BOW_FIRE;
		} else if ("CLICK1".equalsIgnoreCase(effectName)) {
			effect = Effect.CLICK1;
		} else if ("CLICK2".equalsIgnoreCase(effectName)) {
			effect = Effect.CLICK2;
		} else if ("DOOR_TOGGLE".equalsIgnoreCase(effectName)) {
			effect = Effect.DOOR_TOGGLE;
		} else if ("ENDER_SIGNAL".equalsIgnoreCase(effectName)) {
			effect = Effect.ENDER_SIGNAL;
		} else if ("EXTINGUISH".equalsIgnoreCase(effectName)) {
			effect = Effect.EXTINGUISH;
		} else if ("GHAST_SHOOT".equalsIgnoreCase(effectName)) {
			effect = Effect.GHAST_SHOOT;
		} else if ("GHAST_SHRIEK".equalsIgnoreCase(effectName)) {
			effect = Effect.GHAST_SHRIEK;
		} else if ("POTION_BREAK".equalsIgnoreCase(effectName)) {
			effect = Effect.POTION_BREAK;
		} else if ("RECORD_PLAY".equalsIgnoreCase(effectName)) {
			effect = Effect.RECORD_PLAY;
		} else if ("SMOKE".equalsIgnoreCase(effectName)) {
			effect = Effect.SMOKE;
		} else if ("STEP_SOUND".equalsIgnoreCase(effectName)) {
			effect = Effect.STEP_SOUND;
		} else if ("ZOMBIE_CHEW_IRON_DOOR".equalsIgnoreCase(effectName)) {
			effect = Effect.ZOMBIE_CHEW_IRON_DOOR;
		} else if ("ZOMBIE_CHEW_WOODEN_DOOR".equalsIgnoreCase(effectName)) {
			effect = Effect.ZOMBIE_CHEW_WOODEN_DOOR;
		} else if ("ZOMBIE_DESTROY_DOOR".equalsIgnoreCase(effectName)) {
			effect = Effect.ZOMBIE_DESTROY_DOOR;
		}
	}

	public void set(Player player, int time) {
		chargeTimers.put(player, time);
	}

	/**
	 * A player with no entry reads as 0, the same as a finished charge, which DamageListener
	 * treats as fully charged.
	 */
	public int get(Player player) {
		if (chargeTimers.get(player) == null) {
			return 0;
		}
		return chargeTimers.get(player);
	}

	@Override
	public void run() {
		// An explicit iterator is used so that finished entries can be removed while looping
		// without a ConcurrentModificationException.
		Iterator<Map.Entry<Player, Integer>> entries = chargeTimers.entrySet()
				.iterator();
		while (entries.hasNext()) {
			Map.Entry<Player, Integer> entry = entries.next();
			if (entry.getValue() < 1) {
				Player player = entry.getKey();
				if (player != null) {
					// The world-level call shows the effect to nearby players. The player-level
					// call shows it only to the recharging player.
					if (globalEffect) {
						player.getWorld().playEffect(player.getEyeLocation(),
								effect, effectData);
					} else {
						player.playEffect(player.getEyeLocation(), effect,
								effectData);
					}
				}
				entries.remove();
			} else {
				entry.setValue(entry.getValue() - 1);
			}
		}
	}
}
