/*
 * Bukkit plugin entry point: it builds defaults for height, worlds, drowning and helmet id, loads
 * config.yml from the data folder with them, reads an optional Debug flag, then starts
 * ImInSpaceRun on the main thread. The config must be loaded before the runner is built, because
 * the runner's constructor reads it.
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
	private boolean debug;

    @Override
    public void onEnable() {    	 
    	LinkedHashMap<String, Object> configDefaults = new LinkedHashMap<String, Object>();

	    configDefaults.put("Height", 200);	
	    configDefaults.put("Worlds", "world,other_world");	
	    configDefaults.put("Drowning", true);	
	    configDefaults.put("Space helmet id", 302);	
    	
    	config = new Config(this,this.getDataFolder().getAbsolutePath()+File.separator+"config.yml",configDefaults, "config");
    	
    	// Debug has no default, so the null check keeps debug false when the key is absent.
    	if(config.get("Debug") != null) debug = (Boolean) config.get("Debug");
    	
        run = new ImInSpaceRun(this);      
		// The task first runs after 10 ticks and then every 10 ticks, which is half a second at 20
		// ticks per second.
		getServer().getScheduler().scheduleSyncRepeatingTask(this, run, 10, 10);
    	
    	logMessage("Enabled.");
    }
        
    public Config getConf() {
    	return this.config;
	}
    
    public void onDisable() {
    	logMessage("Disabled.");
    }

    public void logMessage(String msg) {
		PluginDescriptionFile pdFile = this.getDescription();

		log.info(pdFile.getName() + " "+pdFile.getVersion()+" : " + msg);
	}
	
	public boolean getDebug() {
		return this.debug;
	}
}
