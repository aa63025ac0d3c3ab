/*
 * Bukkit plugin entry point that, on enable, loads a config mapping world names to cycle counts
 * and schedules one LongerDayRun task per configured world.
 */
package me.armar.plugins.longerday;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.logging.Logger;

import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class LongerDay extends JavaPlugin {
	private Logger log = Logger.getLogger("Minecraft");

	private LongerDayRun run;
	private Config config;

	public void onEnable() {
		logMessage("Enabled.");

		LinkedHashMap<String, Object> configDefaults = new LinkedHashMap<>();
		configDefaults.put("world", 3);
		configDefaults.put("otherworld", 2);

		config = new Config(this, this.getDataFolder().getAbsolutePath()
				+ File.separator + "config.yml", configDefaults, "config");
		
		for (String worldName : config.getKeys()) {
			// The value is cast to Integer, so a non-integer config entry throws
			// ClassCastException here.
			run = new LongerDayRun(this, worldName,
					(Integer) config.get(worldName));
			// Delay and period are in server ticks, so each task first runs after 200 ticks and
			// then every 200 ticks.
			this.getServer().getScheduler()
					.scheduleSyncRepeatingTask(this, run, 200L, 200L);
		}
	}

	public void onDisable() {
		this.logMessage("Disabled.");
	}

	public void logMessage(String msg) {
		PluginDescriptionFile pdFile = this.getDescription();
		log.info(pdFile.getName() + " " + pdFile.getVersion() + " : " + msg);
	}

	public Config getConf() {
		return config;
	}
}
