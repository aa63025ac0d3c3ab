/*
 * Each run sets every online player's client time to a fixed 18000 when their world name matches a
 * configured world, ignoring case, and their Y is above the height; otherwise it resets their
 * time.
 */
package me.armar.plugins.iminspace;

import org.bukkit.entity.Player;

public class ImInSpaceRun implements Runnable  {

	private ImInSpace plugin;
	private int spaceHeight;
	private String[] worlds;
	
	public ImInSpaceRun(ImInSpace plugin) {
		this.plugin = plugin;
		spaceHeight = (Integer)plugin.getConf().get("Height");
		worlds = ((String)plugin.getConf().get("Worlds")).trim().split(",");
	}
	
	public void run() {
		Player[] players = plugin.getServer().getOnlinePlayers();
		for(Player player : players) {
			if(player!=null) {
				boolean inWorld = false;
				for(int w=0;w<worlds.length;w++) {
					if(player.getWorld().getName().equalsIgnoreCase(worlds[w])) {
						inWorld = true;
					}
					if(plugin.getDebug()) {player.sendMessage("ImInSpace: Activated worlds "+worlds[w]);}
				}
				// The cast truncates, so a Y of 200.9 gives 200, which is not above a Height of
				// 200.
				long height = (long)player.getLocation().getY();
				if(inWorld && (height > spaceHeight)) {
					player.setPlayerTime(18000, false);
				} else {
					player.resetPlayerTime();
				}
				if(plugin.getDebug()) {
					player.sendMessage("ImInSpace: Current world "+player.getWorld().getName());
					player.sendMessage("ImInSpace: Detected as your world "+inWorld);
					player.sendMessage("ImInSpace: Above height limit? "+(height > spaceHeight));
				}
			}
		}
	}
}
