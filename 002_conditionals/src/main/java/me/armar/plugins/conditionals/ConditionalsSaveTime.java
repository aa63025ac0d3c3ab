/*
 * Repeating task that writes the playtime store to disk and logs it each run.
 */
package me.armar.plugins.conditionals;

public class ConditionalsSaveTime implements Runnable {
	private Conditionals plugin;

	public ConditionalsSaveTime(Conditionals plugin) {
		this.plugin = plugin;
	}

	public void run() {
		plugin.getTimeData().save();
		plugin.logMessage("Data saved");
	}
}
