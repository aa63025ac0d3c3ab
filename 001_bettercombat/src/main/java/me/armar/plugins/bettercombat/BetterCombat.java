/*
 * Sets up combat-recharge settings with defaults, then wires the shared parts together: the config
 * must exist before ChargeTimer is built because its constructor reads settings through getConf,
 * and the timer must exist before DamageListener and HealthDisplayUpdate, which fetch it through
 * getTimer. Damage events flow into the listener, which writes per-player charge counts into the
 * timer, while the timer's own repeating task counts them down.
 */
package me.armar.plugins.bettercombat;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class BetterCombat extends JavaPlugin {

	private final static Logger log = Logger.getLogger("Minecraft");
	private Config config;
	private ChargeTimer timer;

	@Override
	public void onEnable() {

		LinkedHashMap<String, Object> configDefaults = new LinkedHashMap<String, Object>();

		configDefaults.put("Charge time", 20);
		configDefaults.put("Damage modifier", 2.2);
		configDefaults.put("Recharge effect", "mobspawner_flames");
		configDefaults.put("Play effect for everyone", false);
		configDefaults.put("Only affect players", false);
		configDefaults.put("Healthbar display", false);

		config = new Config(this, getDataFolder().getAbsolutePath()
				+ File.separator + "config.yml", configDefaults, "config");

		// A key absent from the loaded file is written and saved here, so the Boolean and Integer
		// casts here and in the other classes get a value rather than null.
		if (config.get("Charge time") == null) {
			config.set("Charge time", 20);
			config.save();
		}

		if (config.get("Damage modifier") == null) {
			config.set("Damage modifier", 1.8);
			config.save();
		}

		if (config.get("Recharge effect") == null) {
			config.set("Recharge effect", "mobspawner_flames");
			config.save();
		}

		if (config.get("Play effect for everyone") == null) {
			config.set("Play effect for everyone", false);
			config.save();
		}

		if (config.get("Only affect players") == null) {
			config.set("Only affect players", false);
			config.save();
		}

		if (config.get("Healthbar display") == null) {
			config.set("Healthbar display", false);
			config.save();
		}

		timer = new ChargeTimer(this);

		DamageListener listener = new DamageListener(this);
		Bukkit.getPluginManager().registerEvents(listener, this);

		// Runs every 2 ticks, the same period as ChargeTimer, so the displayed bar follows each
		// countdown step.
		if ((Boolean) config.get("Healthbar display")) {
			getServer().getScheduler().scheduleSyncRepeatingTask(this,
					new HealthDisplayUpdate(this), 2, 2);
		}

		logMessage("Enabled.");
	}

	public ChargeTimer getTimer() {
		return timer;
	}

	public Config getConf() {
		return config;
	}

	@Override
	public void onDisable() {
		logMessage("Disabled.");
	}

	public void logMessage(String msg) {
		PluginDescriptionFile pdFile = this.getDescription();
		// Produces lines such as "name version : Enabled." from the plugin description.
		log.log(Level.INFO, "{0} {1} : {2}", new Object[] { pdFile.getName(),
				pdFile.getVersion(), msg });
	}
}
