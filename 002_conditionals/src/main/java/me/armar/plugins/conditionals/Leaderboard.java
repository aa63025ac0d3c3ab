package me.armar.plugins.conditionals;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.CommandSender;

/**
 * Minutes played per player, shown as the top ten.
 */
public class Leaderboard {
	/**
	 * Keyed by name, so addScore replaces a player's earlier score.
	 */
	private LinkedHashMap<String, Integer> scores = new LinkedHashMap<String, Integer>();

	public void addScore(int minutes, String playerName) {
		this.scores.put(playerName, minutes);
	}

	/**
	 * Sends the top ten, most minutes first, a line each.
	 */
	public void display(CommandSender sender) {
		List<Map.Entry<String, Integer>> entries = new ArrayList<Map.Entry<String, Integer>>(this.scores.entrySet());
		// Highest first. List.sort is stable, so ties keep the order players were added.
		entries.sort((a, b) -> b.getValue() - a.getValue());
		// With fewer than ten entries all are sent; with none, nothing is.
		for (int i = 0; i < entries.size() && i < 10; i++)
			sender.sendMessage((i + 1) + ". " + entries.get(i).getKey() + ": " + entries.get(i).getValue()
					+ " minutes");
	}
}
