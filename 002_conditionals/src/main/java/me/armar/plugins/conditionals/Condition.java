/*
 * Holds one rule: a set of optional checks on a player and the Result to apply when all of them
 * pass. Each check stays off until its setter gives it a value; off is marked by a null name or a
 * -1 number. meetsConditions returns false at the first enabled check that fails. The checks read
 * Vault, WorldGuard, Spout and the playtime and strikes stores that the plugin hands over at
 * construction. A rule fires from a repeating task over all online players, from player joins, or
 * from chat, and the fields are read afresh on every check, so a setter takes effect on the next
 * one.
 */
package me.armar.plugins.conditionals;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.getspout.spoutapi.SpoutManager;
import org.getspout.spoutapi.player.SpoutPlayer;

public class Condition implements Runnable {
	private Conditionals plugin;
	private VaultHandler vault;
	private WorldguardHandler worldguard;
	/**
	 * Both stores are keyed by lowercase player name and hold Integer values: minutes played and
	 * strike counts.
	 */
	private Config timeData;
	private Config strikesData;

	// Conditions to be met
	private String inGroupName;
	/**
	 * The group check passes only when actual membership equals this value, so false requires the
	 * player to be outside the group.
	 */
	private boolean inGroupState;
	private String inGroupWorld;

	private String inPrimaryGroupName;
	private boolean inPrimaryGroupState;
	private String inPrimaryGroupWorld;

	private String hasPermissionName;
	private boolean hasPermissionState;
	private String hasPermissionWorld;

	/**
	 * -1 turns the item check off; otherwise the check passes when holding at least hasItemAmount
	 * of this ID matches hasItemState.
	 */
	private int hasItemID = -1;
	private int hasItemAmount;
	private boolean hasItemState;

	/**
	 * -1 is off, 1 requires a Spout player, and any other value requires none; see the test in
	 * meetsConditions.
	 */
	private int usesSpoutcraft = -1;

	private String isInRegionName;
	private boolean isInRegionState;

	private String isInWorldName;
	private boolean isInWorldState;

	// Values: -1 is not set, anything else is set
	private int minMoney = -1;
	private int maxMoney = -1;
	private int minExp = -1;
	private int maxExp = -1;
	private int minTime = -1;
	private int maxTime = -1;
	private int minStrikes = -1;
	private int maxStrikes = -1;
	/**
	 * Filled in directly by the plugin when it reads a ResultN section.
	 */
	protected Result result;


	/**
	 * Handlers and stores are fetched once here, so the plugin must have created them before any
	 * Condition is built.
	 */
	public Condition(Conditionals plugin) {
		this.plugin = plugin;
		this.vault = plugin.getVault();
		this.worldguard = plugin.getWorldguard();
		this.timeData = plugin.getTimeData();
		this.strikesData = plugin.getStrikesData();
		this.result = new Result();
	}

	@Override
	public void run() {
		Player[] players = Bukkit.getServer().getOnlinePlayers();
		for (Player player : players)
			if (meetsConditions(player))
				result.applyResults(player);
	}

	/**
	 * The interval is in server ticks and the first run has no delay. Checks run on the main server
	 * thread, which owns the player state they read and change.
	 */
	public void scheduleTask(int interval) {
		this.plugin.getServer().getScheduler()
				.scheduleSyncRepeatingTask(this.plugin, this, 0, interval);
	}

	/**
	 * Applies the result to each player who joins and meets the conditions.
	 */
	public void startLoginListener() {
		this.plugin.getServer().getPluginManager().registerEvents(new Listener() {
			@EventHandler
			public void onPlayerJoin(PlayerJoinEvent event) {
				if (meetsConditions(event.getPlayer()))
					result.applyResults(event.getPlayer());
			}
		}, this.plugin);
	}

	/**
	 * Applies the result to each player who chats and meets the conditions. The result's own chat
	 * is not answered again, or a plain chat result would answer itself without end.
	 */
	public void startChatListener() {
		this.plugin.getServer().getPluginManager().registerEvents(new Listener() {
			private boolean applying;

			@EventHandler
			public synchronized void onPlayerChat(AsyncPlayerChatEvent event) {
				if (!applying && meetsConditions(event.getPlayer())) {
					applying = true;
					result.applyResults(event.getPlayer());
					applying = false;
				}
			}
		}, this.plugin);
	}

	private boolean meetsConditions(Player player) {
		String playerName = player.getName();
		String playerNameLowercase = player.getName().toLowerCase();
		SpoutPlayer splayer = SpoutManager.getPlayer(player);
		// A player with no stored entry counts as 0 minutes and 0 strikes, so a new player fails
		// Min time 1800 but passes any Max time.
		Integer time = (Integer) timeData.get(playerNameLowercase);
		time = (time == null) ? 0 : time;
		Integer strikes = (Integer) strikesData.get(playerNameLowercase);
		strikes = (strikes == null) ? 0 : strikes;
		
		if (inGroupName != null)
			if (vault.playerInGroup(inGroupWorld, playerName, inGroupName) != inGroupState)
				return false;
		if (inPrimaryGroupName != null)
			if (vault.inPrimaryGroup(inPrimaryGroupWorld, playerName,
					inPrimaryGroupName) != inPrimaryGroupState)
				return false;
		if (hasPermissionName != null)
			if (vault.hasPermission(hasPermissionWorld, playerName,
					hasPermissionName) != hasPermissionState)
				return false;
		if (hasItemID != -1)
			if (player.getInventory().contains(hasItemID, hasItemAmount) != hasItemState)
				return false;
		if (usesSpoutcraft != -1)
			if ((usesSpoutcraft == 1) == (splayer == null))
				return false;
		// World names match ignoring case.
		if (isInWorldName != null)
			if (player.getWorld().getName().equalsIgnoreCase(isInWorldName) != isInWorldState)
				return false;
		// Regions are looked up in the world the player is in now.
		if (isInRegionName != null)
			if (worldguard.isPlayerInRegion(player, isInRegionName,
					player.getWorld()) != isInRegionState)
				return false;
		// Balance bounds are inclusive: with min 100 and max 500, balances of 100 and 500 pass,
		// and 99 or 501 fail.
		if (minMoney != -1)
			if (vault.getBalance(playerName) < minMoney)
				return false;
		if (maxMoney != -1)
			if (vault.getBalance(playerName) > maxMoney)
				return false;
		if (minExp != -1)
			if (player.getTotalExperience() < minExp)
				return false;
		if (maxExp != -1)
			if (player.getTotalExperience() > maxExp)
				return false;
		// Time is in minutes, the unit the playtime task adds.
		if (minTime != -1)
			if (time < minTime)
				return false;
		if (maxTime != -1)
			if (time > maxTime)
				return false;
		if (minStrikes != -1)
			if (strikes < minStrikes)
				return false;
		if (maxStrikes != -1)
			if (strikes > maxStrikes)
				return false;

		// All is fine and dandy!
		return true;
	}

	// Setters for probable conditions
	public void setInGroup(String name, boolean state, String world) {
		this.inGroupName = name;
		this.inGroupState = state;
		this.inGroupWorld = world;
	}

	public void setInPrimaryGroup(String name, boolean state, String world) {
		this.inPrimaryGroupName = name;
		this.inPrimaryGroupState = state;
		this.inPrimaryGroupWorld = world;
	}

	public void setHasPermission(String name, boolean state, String world) {
		this.hasPermissionName = name;
		this.hasPermissionState = state;
		this.hasPermissionWorld = world;
	}

	public void setHasItem(int id, int amount, boolean state) {
		this.hasItemID = id;
		this.hasItemAmount = amount;
		this.hasItemState = state;
	}

	/**
	 * Takes 1 or 0 from the config reader; -1 stays the off value.
	 */
	public void setUsesSpoutcraft(int state) {
		this.usesSpoutcraft = state;
	}

	public void setIsInRegion(String name, boolean state) {
		this.isInRegionName = name;
		this.isInRegionState = state;
	}

	public void setIsInWorld(String name, boolean state) {
		this.isInWorldName = name;
		this.isInWorldState = state;
	}

	public void setMinMoney(int amount) {
		this.minMoney = amount;
	}

	public void setMaxMoney(int amount) {
		this.maxMoney = amount;
	}

	public void setMinExp(int amount) {
		this.minExp = amount;
	}

	public void setMaxExp(int amount) {
		this.maxExp = amount;
	}

	public void setMinTime(int amount) {
		this.minTime = amount;
	}

	public void setMaxTime(int amount) {
		this.maxTime = amount;
	}
	
	public void setMinStrikes(int amount)
	{
		this.minStrikes = amount;
	}
	
	public void setMaxStrikes(int amount)
	{
		this.maxStrikes = amount;
	}
}
