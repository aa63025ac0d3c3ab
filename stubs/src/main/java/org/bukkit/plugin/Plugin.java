// Stand-in for the Bukkit API: a plug-in that the server loaded.
package org.bukkit.plugin;

public interface Plugin {
	PluginDescriptionFile getDescription();

	boolean isEnabled();
}
