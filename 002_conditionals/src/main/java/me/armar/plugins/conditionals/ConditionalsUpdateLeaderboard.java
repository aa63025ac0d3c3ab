/*
 * Rebuilds the leaderboard from the playtime store: it swaps in an empty board, fetches that new
 * board from the plugin, then adds each stored player's minutes under their lowercase name.
 */
package me.armar.plugins.conditionals;

public class ConditionalsUpdateLeaderboard implements Runnable {
	private Conditionals plugin;
	private Config data;
	private Leaderboard leaderboard;

	public ConditionalsUpdateLeaderboard(Conditionals plugin) {
		this.plugin = plugin;
		this.data = plugin.getTimeData();
		this.leaderboard = plugin.getLeaderboard();
	}

	public void run() {
		plugin.clearLeaderboard();
		leaderboard = plugin.getLeaderboard();
		
		for (String key : data.getKeys())
			leaderboard.addScore((Integer) data.get(key), key);
	}
}
