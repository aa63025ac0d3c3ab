package me.armar.plugins.longerday;

import org.bukkit.World;

public class LongerDayRun implements Runnable {
	private LongerDay plugin;
	private World world;

	private int cycles;

	private int currentCycle;

	public LongerDayRun(LongerDay plugin, String worldName, int cycles) {
		this.plugin = plugin;
		world = this.plugin.getServer().getWorld(worldName);
		if(world == null) {
			plugin.logMessage("Error in config, could not find world " + worldName + ".");
		}
		
		this.cycles = cycles;
	}

	@Override
	public void run() {
		if (world == null) {
			return;
		}
		
		long time = world.getTime();

		// Rewind the afternoon back to morning until the configured number of cycles is reached
		if (time > 9000 && currentCycle != cycles) {
			world.setTime(3000);
			currentCycle++;
		}

		// Start counting again once the next day has begun
		if (time < 2500 && currentCycle == cycles) {
			currentCycle = 0;
		}
	}

}
