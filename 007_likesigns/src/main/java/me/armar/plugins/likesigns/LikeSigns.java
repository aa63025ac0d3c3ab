/*
 * Plugin entry point: enabling logs a message and registers a LikeSignsPlayerListener built with
 * this plugin, and disabling only logs.
 */
package me.armar.plugins.likesigns;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class LikeSigns extends JavaPlugin {

    private static final Logger log = Logger.getLogger("Minecraft");

    @Override
    public void onEnable() {
        logMessage("Enabled.");
        Bukkit.getPluginManager().registerEvents(new LikeSignsPlayerListener(this), this);
    }

    @Override
    public void onDisable() {
        logMessage("Disabled.");
    }

    public void logMessage(String msg) {
        PluginDescriptionFile pdFile = this.getDescription();
        // Each message is logged as name, version and text, e.g. "LikeSigns 1.0 : Disabled.", once
        // the formatter fills the placeholders.
        log.log(Level.INFO, "{0} {1} : {2}", new Object[]{pdFile.getName(), pdFile.getVersion(), msg});
    }
}
