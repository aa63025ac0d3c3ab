// Stand-in for the Bukkit API: repeating tasks, run on the server's tick in the order they were made.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
	private final List<Task> tasks = new ArrayList<Task>();
	private long currentTick;
	private int lastId;

	private static class Task {
		private Plugin plugin;
		private Runnable runnable;
		private long due;
		private long period;
	}

	public int scheduleSyncRepeatingTask(Plugin plugin, Runnable runnable, long delay, long period) {
		Task task = new Task();
		task.plugin = plugin;
		task.runnable = runnable;
		task.due = currentTick + delay;
		task.period = period;
		tasks.add(task);
		return ++lastId;
	}

	/**
	 * Runs on the server's tick like a sync task, so that runs are repeatable.
	 */
	public int scheduleAsyncRepeatingTask(Plugin plugin, Runnable runnable, long delay, long period) {
		return scheduleSyncRepeatingTask(plugin, runnable, delay, period);
	}

	public void cancelTasks(Plugin plugin) {
		tasks.removeIf(task -> task.plugin == plugin);
	}

	public void tick() {
		currentTick++;
		for (Task task : new ArrayList<Task>(tasks)) {
			if (task.due <= currentTick && tasks.contains(task)) {
				task.due = currentTick + task.period;
				task.runnable.run();
			}
		}
	}
}
