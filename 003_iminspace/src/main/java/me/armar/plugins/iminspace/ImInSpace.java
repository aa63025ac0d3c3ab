/*
 * Plugin entry point: on enable it builds the config.yml Config with defaults Height 200 and a
 * Worlds list, reads an optional Debug flag, and schedules ImInSpaceRun as a repeating sync task
 * that first runs after 10 ticks and then every 10 ticks.
 */
package me.armar.plugins.iminspace;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.logging.Logger;

import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class ImInSpace extends JavaPlugin {

	private Logger log = Logger.getLogger("Minecraft");
	private ImInSpaceRun run;
	private Config config;
	private boolean debug; // Debug
	
	@Override
    public void onEnable()  {
		LinkedHashMap<String, Object> configDefaults = new LinkedHashMap<String, Object>();
		configDefaults.put("Height", 200);
		configDefaults.put("Worlds", "world,other_world");
		config = new Config(this, this.getDataFolder().getAbsolutePath()+File.separator+"config.yml", configDefaults, "config");
		// Debug has no default, so it stays false unless the key is present in the file.
		if(config.get("Debug")!=null) { debug = (Boolean)config.get("Debug"); }
		// Must follow the config setup, since the constructor reads Height and Worlds through
		// getConf().
		run = new ImInSpaceRun(this);
		this.getServer().getScheduler().scheduleSyncRepeatingTask(this, run, 10L, 10L); // Run every 1/2 second.
		logMessage("Enabled.");
    }

	public Config getConf() {
		return config;
	}

	@Override
    public void onDisable()  { 
		logMessage("Disabled.");
    }
	
	public void logMessage(String msg) {
        PluginDescriptionFile pdFile = this.getDescription();
        log.info(pdFile.getName() + " " + pdFile.getVersion() + " : " + msg);
	}

	public boolean getDebug() {
		return debug;
	}
}
