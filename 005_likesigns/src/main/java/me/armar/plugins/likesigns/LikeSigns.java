/*
 * Entry point of the plugin. On enable it builds the config from config.yml in the data folder,
 * with a defaults map that sets "Money reward" to 0. It then creates the sign listener and
 * registers it for server events, and logMessage writes tagged info lines to the server log.
 */
package me.armar.plugins.likesigns;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class LikeSigns extends JavaPlugin {

    private static final Logger log = Logger.getLogger("Minecraft");

    private LikeSignsPlayerListener listener;
    private Config config; 
    
    @Override
    public void onEnable() {  
        LinkedHashMap<String, Object> configDefaults = new LinkedHashMap<String, Object>();
        String configPath = getDataFolder().getAbsolutePath() + File.separator + "config.yml";
        configDefaults.put("Money reward", 0);
        // The config has to exist before the listener is built on the next lines, because the
        // listener's constructor reads it through getConf and would otherwise get null.
        config = new Config(this, configPath, configDefaults, "config");
        
        logMessage("Enabled.");
        listener = new LikeSignsPlayerListener(this);

        // Register Events
        Bukkit.getPluginManager().registerEvents(listener, this);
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
        // The MessageFormat placeholders are filled in order with the plugin name, its version and
        // the message, giving lines such as "<name> <version> : Enabled.".
        log.log(Level.INFO, "{0} {1} : {2}", new Object[]{pdFile.getName(), pdFile.getVersion(), msg});
    }
}
