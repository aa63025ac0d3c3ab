// Stand-in for the Bukkit API: loads, enables and disables plug-ins, and hands events to their listeners.
package org.bukkit.plugin;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class PluginManager {
	private final Server server;
	private final List<JavaPlugin> plugins = new ArrayList<JavaPlugin>();
	private final Map<Listener, Plugin> listeners = new LinkedHashMap<Listener, Plugin>();

	public PluginManager(Server server) {
		this.server = server;
	}

	/**
	 * Takes a plug-in jar or classes folder, reads its plugin.yml and creates its main class, with
	 * the data folder named after it beside the jar.
	 */
	public Plugin loadPlugin(File file) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] { file.toURI().toURL() },
				getClass().getClassLoader());
		PluginDescriptionFile description;
		try (InputStream in = loader.findResource("plugin.yml").openStream()) {
			description = new PluginDescriptionFile(new Yaml().<Map<String, Object>>load(in));
		}
		JavaPlugin plugin = loader.loadClass(description.getMain()).asSubclass(JavaPlugin.class)
				.getDeclaredConstructor().newInstance();
		return add(plugin, description, new File(file.getAbsoluteFile().getParentFile(), description.getName()));
	}

	/**
	 * Takes a plug-in made in this run, such as a stand-in, under the name.
	 */
	public Plugin loadPlugin(String name, JavaPlugin plugin) {
		return add(plugin, new PluginDescriptionFile(Collections.<String, Object>singletonMap("name", name)), null);
	}

	private Plugin add(JavaPlugin plugin, PluginDescriptionFile description, File dataFolder) {
		plugin.initialize(server, description, dataFolder);
		plugins.add(plugin);
		return plugin;
	}

	public Plugin getPlugin(String name) {
		for (JavaPlugin plugin : plugins) {
			if (plugin.getDescription().getName().equals(name)) {
				return plugin;
			}
		}
		return null;
	}

	public Plugin[] getPlugins() {
		return plugins.toArray(new Plugin[plugins.size()]);
	}

	/**
	 * onEnable's exceptions reach the caller; Bukkit logs them.
	 */
	public void enablePlugin(Plugin plugin) {
		((JavaPlugin) plugin).setEnabled(true);
	}

	/**
	 * Calls onDisable, logging what it throws as the server would, then cancels the plug-in's tasks
	 * and drops its listeners.
	 */
	public void disablePlugin(Plugin plugin) {
		if (!plugin.isEnabled()) {
			return;
		}
		try {
			((JavaPlugin) plugin).setEnabled(false);
		} catch (RuntimeException e) {
			Logger.getLogger("Minecraft").severe("Error occurred while disabling "
					+ plugin.getDescription().getName() + ": " + e);
		}
		server.getScheduler().cancelTasks(plugin);
		listeners.values().removeIf(owner -> owner == plugin);
	}

	public void registerEvents(Listener listener, Plugin plugin) {
		listeners.put(listener, plugin);
	}

	/**
	 * Calls each @EventHandler method of each listener whose parameter takes the event.
	 */
	public void callEvent(Event event) {
		for (Listener listener : new ArrayList<Listener>(listeners.keySet())) {
			// Only public methods; Bukkit also takes declared ones.
			for (Method method : listener.getClass().getMethods()) {
				if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
						&& method.getParameterTypes()[0].isInstance(event)) {
					try {
						method.setAccessible(true);
						method.invoke(listener, event);
					} catch (InvocationTargetException e) {
						// Stops the call; Bukkit logs a handler's exception and calls the rest.
						throw new RuntimeException(e.getCause());
					} catch (IllegalAccessException e) {
						throw new IllegalStateException(e);
					}
				}
			}
		}
	}
}
