// Stand-in for a Minecraft server: worlds, online players, the clock, the scheduler, plug-ins and commands.
package org.bukkit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
	private final Map<String, World> worlds = new LinkedHashMap<String, World>();
	private final List<Player> players = new ArrayList<Player>();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final PluginManager pluginManager = new PluginManager(this);
	private final ServicesManager servicesManager = new ServicesManager();

	public Server() {
		Bukkit.setServer(this);
	}

	public World createWorld(String name) {
		World world = new World(name);
		worlds.put(name, world);
		return world;
	}

	public World getWorld(String name) {
		return worlds.get(name);
	}

	/**
	 * Puts the player online at 0, 64, 0 in the world and tells the listeners.
	 */
	public <P extends Player> P join(P player, World world) {
		player.teleport(new Location(world, 0, 64, 0));
		players.add(player);
		pluginManager.callEvent(new PlayerJoinEvent(player));
		return player;
	}

	public Player[] getOnlinePlayers() {
		return players.toArray(new Player[players.size()]);
	}

	public Player getPlayer(String name) {
		// This stub needs the exact name, ignoring case; Bukkit's getPlayer also matches a name
		// prefix.
		for (Player player : players) {
			if (player.getName().equalsIgnoreCase(name)) {
				return player;
			}
		}
		return null;
	}

	/**
	 * Each tick moves every world's time on by one and runs the tasks that fall due.
	 */
	public void tick(int ticks) {
		for (int i = 0; i < ticks; i++) {
			for (World world : worlds.values()) {
				world.setTime((world.getTime() + 1) % 24000);
			}
			scheduler.tick();
		}
	}

	/**
	 * Hands the command to the plug-in whose plugin.yml declares it, and shows its usage when
	 * onCommand returns false.
	 */
	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		Logger.getLogger("Minecraft").info(sender.getName() + " issued server command: /" + commandLine);
		String[] words = commandLine.split(" ");
		for (Plugin plugin : pluginManager.getPlugins()) {
			Map<String, Object> command = plugin.getDescription().getCommands().get(words[0].toLowerCase());
			if (command != null && plugin.isEnabled()) {
				if (!((JavaPlugin) plugin).onCommand(sender, new Command(words[0]), words[0],
						Arrays.copyOfRange(words, 1, words.length))) {
					// This stub sends the usage as written, while Bukkit replaces <command> in it
					// with the label.
					sender.sendMessage(String.valueOf(command.get("usage")));
				}
				return true;
			}
		}
		sender.sendMessage("Unknown command.");
		return false;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public ServicesManager getServicesManager() {
		return servicesManager;
	}
}
