package me.armar.plugins.longerday;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * LongerDay for Bukkit
 * 
 * Makes days longer on specified worlds
 */
public class LongerDay extends JavaPlugin {
	private static final Logger log = Logger
			.getLogger("Minecraft");
	private LongerDayRun task;
	private Config conf;

	public void onEnable() {
		logMessage("Enabled.");
		
		// Create the config file with a default
		LinkedHashMap<String, Object> defaults = new LinkedHashMap<String, Object>();
		// Keys are world names, and values are how many times that world's day is rewound.
		defaults.put("world", 3);
		defaults.put("otherworld", 2);
		conf = new Config(this, getDataFolder().getAbsolutePath()
				+ File.separator + "config.yml", defaults, "config");
		
		// Loop over the config entries that are world => cycles
		// Start a new task for each one
		for (String world : conf.getKeys()) {
			// Every config value must be an Integer. Any other type makes this cast throw, which
			// stops enabling.
			task = new LongerDayRun(this, world, (Integer) conf.get(world));
			// Each world gets its own repeating task. It first runs after 200 ticks and then every
			// 200 ticks, which is ten seconds at 20 ticks per second.
			getServer().getScheduler().scheduleSyncRepeatingTask(this, task, 200L,
					200L);
		}
	}

	public void onDisable() {
		logMessage("Disabled.");
	}

	// Print message with plugin name header
	public void logMessage(String msg) {
		PluginDescriptionFile pdFile = this.getDescription();
		log.log(Level.INFO, "{0} {1} : {2}", new Object[] { pdFile.getName(), pdFile.getVersion(), msg });
	}
	
	// Return the config object
	public Config getConf() {
		return conf;
	}
}
