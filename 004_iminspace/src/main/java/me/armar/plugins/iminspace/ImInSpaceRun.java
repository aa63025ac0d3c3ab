/*
 * On each run, online players who are in a listed world and above the configured height get a
 * fixed client time. If drowning is on and their head slot lacks the configured item id, they take
 * one damage point. Players anywhere else have their time reset. Height and worlds are read once
 * at construction.
 */
package me.armar.plugins.iminspace;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class ImInSpaceRun implements Runnable {
	private ImInSpace plugin;
	private int spaceHeight;
	private String[] worlds;
	
	public ImInSpaceRun(ImInSpace plugin) {
		this.plugin = plugin;
		
		//Load configs
		spaceHeight = (Integer) plugin.getConf().get("Height");
		// Only the ends of the whole string are trimmed, so "world, nether" yields " nether",
		// which never matches.
		worlds = ((String)plugin.getConf().get("Worlds")).trim().split(",");
	}
	
	@Override
	public void run() {
		Player[] onlinePlayers = plugin.getServer().getOnlinePlayers();
		 for (Player player : onlinePlayers) {
			 if(player != null) {
				 boolean inWorld = false;
				 //Make sure player is in the right world
				 for(int j = 0; j < worlds.length; j++) {
					if(player.getWorld().getName().equalsIgnoreCase(worlds[j])) inWorld = true;
				 }
					 
					// The cast truncates, so Y 200.9 gives 200, which with Height 200 does not
					// count as space.
					long height = (long)player.getLocation().getY();
					 
					 if(!inWorld || height <= spaceHeight)
					 player.resetPlayerTime();
					 else {
					// The false flag sets a fixed time rather than an offset from the world clock.
					player.setPlayerTime(18000, false);
					 
					ItemStack helmet = player.getInventory().getHelmet();
					
					if((Boolean) plugin.getConf().get("Drowning") &&
							(helmet == null || helmet.getTypeId() != (Integer) plugin.getConf().get("Space helmet id")))
					player.damage(1);
					 }
			 }
		}
	}
}
