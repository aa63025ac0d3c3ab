// Stand-in for the Bukkit API: when a handler runs among the others.
package org.bukkit.event;

public enum EventPriority {
	NORMAL
}
