// Stand-in for the Bukkit API: services that one plug-in offers and others load.
package org.bukkit.plugin;

import java.util.HashMap;
import java.util.Map;

public class ServicesManager {
	private final Map<Class<?>, Object> providers = new HashMap<Class<?>, Object>();

	public <T> void register(Class<T> service, T provider, Plugin plugin) {
		providers.put(service, provider);
	}

	/**
	 * The provider of the service, or null when no plug-in offers it.
	 */
	public <T> T load(Class<T> service) {
		return service.cast(providers.get(service));
	}
}
