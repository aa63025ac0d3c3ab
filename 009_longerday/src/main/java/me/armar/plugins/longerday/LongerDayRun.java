package me.armar.plugins.longerday;

import org.bukkit.World;

public class LongerDayRun implements Runnable {

	private LongerDay plugin;
	private World world;
	private int cycles;
	private int currentCycle;

	public LongerDayRun(LongerDay plugin, String worldName, int cycles) {
		this.plugin = plugin;
		this.world = plugin.getServer().getWorld(worldName);
		if (this.world == null)
			plugin.logMessage("Error in config, could not find world " + worldName
					+ ".");
		this.cycles = cycles;
	}

	public void run() {
		if (world == null)
			// The config didn't have the world in it, don't do anything.
			return;
		
		long time = world.getTime(); 
		// currentCycle stops at cycles once all rewinds are done, so a cycles of 0 rewinds nothing.
		if (time > 9000L && currentCycle != cycles) { // past 9000 and not all extra cycles done yet: rewind to 3000
			world.setTime(3000L);
			currentCycle++;
		}
		// Early morning restarts the count for the next day.
		if (time < 2500L && currentCycle == cycles)
			currentCycle = 0;
	}
}
