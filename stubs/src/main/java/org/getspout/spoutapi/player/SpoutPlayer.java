// Stand-in for Spout: a player who joined with the Spoutcraft client.
package org.getspout.spoutapi.player;

import org.bukkit.entity.Player;

public class SpoutPlayer extends Player {
	public SpoutPlayer(String name) {
		super(name);
	}
}
