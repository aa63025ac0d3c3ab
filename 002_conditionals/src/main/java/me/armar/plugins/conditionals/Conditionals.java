/*
 * Plugin entry point that turns config.yml into live rules. onEnable stops unless Vault is
 * present. It then builds the Vault and WorldGuard handlers and an empty leaderboard, and loads
 * config.yml with defaults plus time.yml and strikes.yml. When Time.Enable is true it schedules
 * playtime counting, saving and leaderboard rebuilds. Last, it reads numbered ActivateN,
 * ConditionN and ResultN sections into Condition objects. onCommand lets players read and change
 * playtime and strikes, both keyed by lowercase name, and onDisable saves both stores and cancels
 * this plugin's tasks.
 */
package me.armar.plugins.conditionals;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.logging.Logger;

import net.milkbowl.vault.Vault;
import net.milkbowl.vault.permission.Permission;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class Conditionals extends JavaPlugin {
	private Logger log;
	private String configPath;
	private String timeDataPath;
	private Config config;
	private Config timeData;
	/**
	 * Insertion order is kept, so the defaults reach Config in the order they are put.
	 */
	private LinkedHashMap<String, Object> configDefaults = new LinkedHashMap<String, Object>();
	private VaultHandler vault;
	public static Permission permission = null;
	private ConditionalsUpdateTime update;
	private ConditionalsSaveTime save;
	private Leaderboard leaderboard;
	private ConditionalsUpdateLeaderboard leaderboardUpdate;
	private boolean debug;
	private String strikesDataPath;
	private Config strikesData;
	private WorldguardHandler worldguard;

	public Conditionals() {
		// All messages go to the logger named Minecraft; logMessage adds the plugin name and
		// version.
		log = Logger.getLogger("Minecraft");
	}

	public void onEnable() {
		// instanceof is false both when no plugin named Vault is loaded and when that name belongs
		// to another class, and either way the plugin disables itself.
		if (getServer().getPluginManager().getPlugin("Vault") instanceof Vault) {
			vault = new VaultHandler(this);
		} else {
			logMessage("[%s] Vault was _NOT_ found! Disabling conditionals.");
			getPluginLoader().disablePlugin(this);
			// Returning here leaves every other field null, which onDisable checks for.
			return;
		}
		worldguard = new WorldguardHandler(this);
		
		leaderboard = new Leaderboard();

		configPath = getDataFolder().getAbsolutePath() + File.separator + "config.yml";
		configDefaults.put("Debug mode", false);
		configDefaults.put("Time.Enable", false);
		configDefaults.put("Time.Update interval", 5);
		configDefaults.put("Time.Save interval", 30);
		configDefaults.put("Time.Leaderboard update interval", 30);
		configDefaults.put("Monitor chat", false);
		// The default rule, traced: every minute, a player in group Newcomer in world world with
		// at least 1800 minutes played chats two lines, the announcement and /rank &p Member, with
		// &p replaced by their name.
		configDefaults.put("Condition1.In group", "Newcomer;true;world");
		configDefaults.put("Condition1.Min time", 1800);
		configDefaults.put("Result1.Chat", "&p is now a Member;/rank &p Member");
		configDefaults.put("Activate1.After minutes", 1);

		config = new Config(this, configPath, configDefaults, "config");

		timeDataPath = getDataFolder().getAbsolutePath() + File.separator + "time.yml";
		// Data stores get no defaults; entries appear as players are counted or given strikes.
		timeData = new Config(this, timeDataPath, null, "data");

		strikesDataPath = getDataFolder().getAbsolutePath() + File.separator + "strikes.yml";
		strikesData = new Config(this, strikesDataPath, null, "data");

		// The value must be a Boolean, and the default false keeps playtime counting off.
		if ((Boolean) config.get("Time.Enable")) {
			this.update = new ConditionalsUpdateTime(this);
			// 1200 ticks make a minute at 20 ticks a second, so the default of 5 gives 6000 ticks;
			// the first run waits one full interval.
			int updateInterval = 1200 * (Integer) config.get("Time.Update interval");
			getServer().getScheduler().scheduleAsyncRepeatingTask(this,
					this.update, updateInterval, updateInterval);

			this.save = new ConditionalsSaveTime(this);
			int saveInterval = 1200 * (Integer) config.get("Time.Save interval");
			getServer().getScheduler().scheduleAsyncRepeatingTask(this,
					this.save, saveInterval, saveInterval);

			this.leaderboardUpdate = new ConditionalsUpdateLeaderboard(this);
			int leaderboardUpdateInterval = 1200 * (Integer) config
					.get("Time.Leaderboard update interval");
			// The leaderboard is built at once and then every interval, by default 30 minutes or
			// 36000 ticks.
			getServer().getScheduler().scheduleAsyncRepeatingTask(this, this.leaderboardUpdate, 0,
									leaderboardUpdateInterval);
		}

		// With the key absent, debug stays false.
		if (config.get("Debug mode") != null)
			debug = (Boolean) config.get("Debug mode");
		
		// Rules are read after debug is set, so the debugMessage calls in readConfig follow it.
		readConfig();
		logMessage("Enabled.");
	}

	private void readConfig() {
		// Rules are numbered from 1, and scanning stops at the first number that has none of the
		// three Activate keys, so with Activate1 and Activate3 only rule 1 is built. A ConditionN
		// or ResultN with no matching Activate key is never read.
		int number = 1;
		while (config.get("Activate" + number + ".After minutes") != null
				|| config.get("Activate" + number + ".On login") != null
				|| config.get("Activate" + number + ".On chat") != null) {
			// A new Condition is built for each number; its After minutes value becomes a tick
			// interval, so 1 gives a check every 1200 ticks.
			Condition condition = new Condition(this);
			String[] vars;

			// Activations
			if (config.get("Activate" + number + ".After minutes") != null)
				condition.scheduleTask((Integer) config.get("Activate"
						+ number + ".After minutes") * 1200);
			// Boolean.TRUE.equals counts a missing or non-Boolean value as false, so these flags
			// are opt-in.
			if (Boolean.TRUE.equals(config.get("Activate" + number + ".On login")))
				condition.startLoginListener();
			if (Boolean.TRUE.equals(config.get("Activate" + number + ".On chat")))
				condition.startChatListener();

			// Conditions
			// String(groupName);boolean;world
			if (config.get("Condition" + number + ".In group") != null) {
				// The value must have three parts split on ;, as in Newcomer;true;world. Fewer
				// parts throw an ArrayIndexOutOfBoundsException out of onEnable, and any state
				// other than true, ignoring case, reads as false.
				vars = ((String) config.get("Condition" + number + ".In group"))
						.trim().split(";");
				condition.setInGroup(vars[0], Boolean.parseBoolean(vars[1]),
						vars[2]);
			}
			// String(groupName);boolean;world
			if (config.get("Condition" + number + ".In primary group") != null) {
				vars = ((String) config.get("Condition" + number
						+ ".In primary group")).trim().split(";");
				condition.setInPrimaryGroup(vars[0],
						Boolean.parseBoolean(vars[1]), vars[2]);
			}
			// String(permissionName);boolean;world
			if (config.get("Condition" + number + ".Has permission") != null) {
				vars = ((String) config.get("Condition" + number
						+ ".Has permission")).trim().split(";");
				condition.setHasPermission(vars[0],
						Boolean.parseBoolean(vars[1]), vars[2]);
			}
			// int(ID);amount;boolean
			if (config.get("Condition" + number + ".Has item") != null) {
				// Has item reads ID, amount and state, so 1;5;true needs at least 5 of item ID 1;
				// non-numeric parts throw a NumberFormatException.
				vars = ((String) config.get("Condition" + number + ".Has item")).trim()
						.split(";");
				condition.setHasItem(Integer.parseInt(vars[0]),
						Integer.parseInt(vars[1]), Boolean.parseBoolean(vars[2]));
			}
			// String(regionName);boolean
			if (config.get("Condition" + number + ".In region") != null) {
				// Region and world values carry only a name and a state.
				vars = ((String) config.get("Condition" + number + ".In region"))
						.trim().split(";");
				condition.setIsInRegion(vars[0], Boolean.parseBoolean(vars[1]));
			}
			// String(worldName);boolean
			if (config.get("Condition" + number + ".In world") != null) {
				vars = ((String) config.get("Condition" + number + ".In world"))
						.trim().split(";");
				condition.setIsInWorld(vars[0], Boolean.parseBoolean(vars[1]));
			}
			// If integer = 1: true, 0: false, else dont use
			if (config.get("Condition" + number + ".Uses spoutcraft") != null) {
				// The Boolean is stored as 1 or 0 because the Condition uses -1 for unset.
				if ((Boolean) config.get("Condition" + number
						+ ".Uses spoutcraft"))
					condition.setUsesSpoutcraft(1);
				else
					condition.setUsesSpoutcraft(0);
			}
			// int
			if (config.get("Condition" + number + ".Min money") != null)
				condition.setMinMoney((Integer) config.get("Condition" + number
						+ ".Min money"));
			// Money, exp, time and strikes values must be Integers; the casts throw on other
			// types.
			if (config.get("Condition" + number + ".Max money") != null)
				condition.setMaxMoney((Integer) config.get("Condition" + number
						+ ".Max money"));
			// int
			if (config.get("Condition" + number + ".Min exp") != null)
				condition.setMinExp((Integer) config.get("Condition" + number
						+ ".Min exp"));
			if (config.get("Condition" + number + ".Max exp") != null)
				condition.setMaxExp((Integer) config.get("Condition" + number
						+ ".Max exp"));
			// Time bounds are in minutes, the unit of time.yml.
			if (config.get("Condition" + number + ".Min time") != null)
				condition.setMinTime((Integer) config.get("Condition" + number +
										   ".Min time"));
			if (config.get("Condition" + number + ".Max time") != null)
				condition.setMaxTime((Integer) config.get("Condition" + number +
										 ".Max time"));
			if (config.get("Condition" + number + ".Min strikes") != null)
				condition.setMinStrikes((Integer) config.get("Condition" + number +
										   ".Min strikes"));
			if (config.get("Condition" + number + ".Max strikes") != null)
				condition.setMaxStrikes((Integer) config.get("Condition" + number +
										 ".Max strikes"));
			// Results
			if (config.get("Result" + number + ".Chat") != null) {
				// Results are split on ; without trimming, and each part becomes a separate chat
				// line in the given order; with debug on, every part is logged.
				vars = ((String) config.get("Result" + number + ".Chat")).split(";");
				for (String var : vars)
					debugMessage(var);
				condition.result.setChatMessages(vars);
			}
			number++;
		}
	}

	public void onDisable() {
		// Without Vault, onEnable stops before the data files are loaded.
		if (this.getTimeData() != null) {
			this.getTimeData().save();
			this.getStrikesData().save();
			logMessage("Data saved");
		}
		logMessage("Disabled.");
		// Cancels every task this plugin scheduled, both the timed rules and the playtime tasks.
		getServer().getScheduler().cancelTasks(this);
	}

	
	public boolean onCommand(CommandSender sender, Command cmd, String label,
			String[] args) {
		String noPerm = "You do not have permission to use this command.";
		// conditionals.* stands in for every per-command permission below.
		boolean overridePerms = sender.hasPermission("conditionals.*");
		// With one argument, checktime and checkstrikes report on the sender's own name.
		if (args.length == 1) {
			if (args[0].equalsIgnoreCase("help")) {
				// help falls through the other one-argument checks and ends at return false, which
				// in Bukkit shows the command's usage.
				sender.sendMessage("checktime, checktime [name], leaderboard, givestrike [name], setstrikes [name], checkstrikes ,checkstrikes [name] , settime [name] [value]");
			}
			if (args[0].equalsIgnoreCase("leaderboard")) {
				if (!sender.hasPermission("conditionals.leaderboard")
						&& !overridePerms) {
					sender.sendMessage(noPerm);
					return true;
				}
				leaderboard.display(sender);
				return true;

			}
			if (args[0].equalsIgnoreCase("checktime")) {
				if (!sender.hasPermission("conditionals.checktime")
						&& !overridePerms) {
					sender.sendMessage(noPerm);
					return true;
				}
				// A sender never counted by the playtime task has no entry and gets Unknown
				// player.
				Object time = timeData.get(sender.getName().toLowerCase());
				if (time == null) {
					sender.sendMessage("Unknown player.");
					return true;
				}
				sender.sendMessage(sender.getName() + " has played for " + (Integer) time + " minutes.");
				return true;
			}
			if (args[0].equalsIgnoreCase("checkstrikes")) {
				if (!sender.hasPermission("conditionals.checkstrikes")
						&& !overridePerms) {
					sender.sendMessage(noPerm);
					return true;
				}
				Object strikes = strikesData.get(sender.getName().toLowerCase());
				if (strikes == null) {
					sender.sendMessage("Unknown player or no strikes registered.");
					return true;
				}
				sender.sendMessage(sender.getName() + " has " + (Integer) strikes + " strikes.");
				return true;
			}

		}
		if (args.length > 1) {
			// Every subcommand finds the player under the lowercase name, the key the playtime
			// task writes.
			String playerName = args[1].toLowerCase();
			if (args[0].equalsIgnoreCase("settime")) {
				if (!sender.hasPermission("conditionals.settime") && !overridePerms) {
					sender.sendMessage(noPerm);
					return true;
				}
				try {
					// A missing value or a non-number throws, and the catch answers Cannot set to
					// that; any extra argument is ignored.
					int value = Integer.parseInt(args[2]);
					if (!timeData.exists(playerName))
						timeData.set(playerName, 0);
					timeData.set(playerName, value);
					sender.sendMessage(playerName + "'s playtime has been set to " + value);
					return true;
				} catch (Exception e) {
					sender.sendMessage("Cannot set to that.");
					return true;
				}
			}
			if (args[0].equalsIgnoreCase("checktime")) {
				if (!sender.hasPermission("conditionals.checktime") && !overridePerms) {
					sender.sendMessage(noPerm);
					return true;
				}
				Object time = timeData.get(playerName);
				if (time == null) {
					sender.sendMessage("Unknown player.");
					return true;
				}
				sender.sendMessage(args[1] + " has played for " + (Integer) time + " minutes.");
				return true;
			}
			if (args[0].equalsIgnoreCase("setstrikes")) {
				if (!sender.hasPermission("conditionals.setstrikes") && !overridePerms) {
					sender.sendMessage(noPerm);
					return true;
				}
				try {
					int value = Integer.parseInt(args[2]);
					if (!strikesData.exists(playerName))
						strikesData.set(playerName, 0);
					strikesData.set(playerName, value);
					sender.sendMessage(playerName + "'s strikes has been set to " + value);
					return true;
				} catch (Exception e) {
					sender.sendMessage("Cannot set to that.");
					return true;
				}
			}
			if (args[0].equalsIgnoreCase("givestrike")) {
				if (!sender.hasPermission("conditionals.givestrike")
						&& !overridePerms) {
					sender.sendMessage(noPerm);
					return true;
				}
								  
				// A player with no entry is first given 0, so their first strike makes 1.
				Object strikes = strikesData.get(playerName);
				if (strikes == null) {
					strikesData.set(playerName, 0);
					strikes = strikesData.get(playerName);
				}

				strikesData.set(playerName, (Integer) strikes + 1);
				sender.sendMessage("Strike given," + args[1] + " now has " + ((Integer) strikes + 1) + " strikes.");
				return true;
			}
			if (args[0].equalsIgnoreCase("checkstrikes")) {
				// Checking someone else's strikes needs checkstrikesother, separate from the
				// checkstrikes permission for one's own.
				if (!sender.hasPermission("conditionals.checkstrikesother")
						&& !overridePerms) {
					sender.sendMessage(noPerm);
					return true;
				}
				Object strikes = strikesData.get(playerName);
				if (strikes == null) {
					sender.sendMessage("Unknown player or no strikes registered.");
					return true;
				}
				sender.sendMessage(args[1] + " has " + (Integer) strikes + " strikes.");
				return true;
			}
		}
		// Reached by help, by unknown subcommands and by no arguments at all.
		return false;
	}

	public void logMessage(String msg) {
		PluginDescriptionFile pdFile = getDescription();
		log.info(pdFile.getName() + " " + pdFile.getVersion() + " : " + msg);
	}

	public void debugMessage(String msg) {
		// Debug lines skip the name and version prefix and print only when Debug mode is true.
		if (debug)
			log.info(msg);
	}

	public Config getConf() {
		return this.config;
	}

	public Config getTimeData() {
		return this.timeData;
	}

	public Config getStrikesData() {
		return this.strikesData;
	}
	
	public WorldguardHandler getWorldguard() {
		return this.worldguard;
	}
	
	
	public VaultHandler getVault() {
		return this.vault;
	}
	
	public Leaderboard getLeaderboard() {
		return this.leaderboard;
	}
	
	/**
	 * A fresh board replaces the old object, so anyone holding the old reference keeps stale
	 * scores until it asks again; the rebuild task asks again on each run.
	 */
	public void clearLeaderboard() {
		this.leaderboard = new Leaderboard();
	}

}
