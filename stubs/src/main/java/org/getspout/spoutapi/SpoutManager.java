// Stand-in for the Spout plug-in: finds the players who joined with the Spoutcraft client.
package org.getspout.spoutapi;

import org.bukkit.entity.Player;
import org.getspout.spoutapi.player.SpoutPlayer;

public final class SpoutManager {
	private SpoutManager() {
	}

	/**
	 * Null for a player without the Spoutcraft client.
	 */
	public static SpoutPlayer getPlayer(Player player) {
		return player instanceof SpoutPlayer ? (SpoutPlayer) player : null;
	}
}
