package me.armar.plugins.conditionals;

import java.util.Iterator;
import java.util.Set;

public class ConditionalsUpdateLeaderboard implements Runnable {
	private Conditionals plugin;
	private Config data;
	private Leaderboard leaderboard;

	public ConditionalsUpdateLeaderboard(Conditionals plugin) {
		this.plugin = plugin;
		this.data = plugin.getTimeData();
		this.leaderboard = plugin.getLeaderboard();
	}

	/**
	 * Each run rebuilds the board from every stored playtime. The instance is fetched again after
	 * clearing, because the field still points at the discarded one.
	 */
	public void run() {
		plugin.clearLeaderboard();
		leaderboard = plugin.getLeaderboard();
		
		Set<String> keys = data.getKeys();
		Iterator<String> it = keys.iterator();
		while (it.hasNext()) {
			String key = it.next();
			leaderboard.addScore(((Integer) data.get(key)).intValue(), key);
		}
	}
}
