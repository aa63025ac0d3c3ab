// Stand-in for the Bukkit API: an online player, who keeps what the server shows it.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.PlayerInventory;

public class Player extends Entity implements CommandSender {
	private final String name;
	private final Set<String> permissions = new HashSet<String>();
	private final List<String> messages = new ArrayList<String>();
	private final List<String> effects = new ArrayList<String>();
	private final PlayerInventory inventory = new PlayerInventory();
	private int foodLevel = 20;
	private long playerTime;
	private boolean playerTimeRelative = true;
	private boolean blocking;
	private int totalExperience;

	public Player(String name) {
		// Starts with no location, so getWorld throws until teleport; a Bukkit player always has
		// one.
		super(null);
		this.name = name;
	}

	@Override
	public String getName() {
		return name;
	}

	public Player getPlayer() {
		return this;
	}

	public Location getEyeLocation() {
		Location location = getLocation();
		// Always 1.62 up; Bukkit lowers the eye height while sneaking.
		return new Location(location.getWorld(), location.getX(), location.getY() + 1.62, location.getZ());
	}

	public void grant(String permission) {
		permissions.add(permission);
	}

	@Override
	public boolean hasPermission(String permission) {
		// Only granted names count; Bukkit also gives operators and permission defaults.
		return permissions.contains(permission);
	}

	@Override
	public void sendMessage(String message) {
		messages.add(message);
		System.out.println("[" + name + "] " + message);
	}

	public List<String> getMessages() {
		return messages;
	}

	/**
	 * Each effect seen, as "NAME.data".
	 */
	public void playEffect(Location location, Effect effect, int data) {
		effects.add(effect + "." + data);
		System.out.println("[" + name + "] sees " + effect + "." + data);
	}

	public List<String> getEffects() {
		return effects;
	}

	public int getFoodLevel() {
		return foodLevel;
	}

	public void setFoodLevel(int foodLevel) {
		this.foodLevel = foodLevel;
	}

	public void setPlayerTime(long time, boolean relative) {
		playerTime = time;
		playerTimeRelative = relative;
	}

	public void resetPlayerTime() {
		setPlayerTime(0, true);
	}

	/**
	 * The time this player sees: fixed, or the world's time moved on by the offset.
	 */
	public long getPlayerTime() {
		return playerTimeRelative ? getWorld().getTime() + playerTime : playerTime;
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	public int getTotalExperience() {
		return totalExperience;
	}

	public void setTotalExperience(int totalExperience) {
		this.totalExperience = totalExperience;
	}

	public boolean isBlocking() {
		return blocking;
	}

	public void setBlocking(boolean blocking) {
		this.blocking = blocking;
	}

	/**
	 * A message that starts with / runs as this player's command; any other is handed to the
	 * listeners and, unless they cancel it, said to everyone.
	 */
	public void chat(String message) {
		if (message.startsWith("/")) {
			Bukkit.getServer().dispatchCommand(this, message.substring(1));
			return;
		}
		AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(this);
		Bukkit.getPluginManager().callEvent(event);
		if (!event.isCancelled()) {
			for (Player player : Bukkit.getServer().getOnlinePlayers()) {
				player.sendMessage("<" + name + "> " + message);
			}
		}
	}

	/**
	 * Returns the damage dealt, 0 when a listener cancelled the attack.
	 */
	public int attack(Entity target, int damage) {
		EntityDamageByEntityEvent event = new EntityDamageByEntityEvent(this, target, damage);
		Bukkit.getPluginManager().callEvent(event);
		if (event.isCancelled()) {
			return 0;
		}
		target.damage(event.getDamage());
		return event.getDamage();
	}

	/**
	 * Writes the lines on the block, as the listeners leave them, unless they cancel it.
	 */
	public void writeSign(Block block, String... lines) {
		SignChangeEvent event = new SignChangeEvent(this, lines.clone());
		Bukkit.getPluginManager().callEvent(event);
		if (!event.isCancelled()) {
			block.setLines(event.getLines());
		}
	}

	public void rightClick(Block block) {
		Bukkit.getPluginManager().callEvent(new PlayerInteractEvent(this, Action.RIGHT_CLICK_BLOCK, block));
	}

	/**
	 * Returns whether the block is gone.
	 */
	public boolean breakBlock(Block block) {
		BlockBreakEvent event = new BlockBreakEvent(block, this);
		Bukkit.getPluginManager().callEvent(event);
		if (!event.isCancelled()) {
			block.setLines(null);
		}
		return !event.isCancelled();
	}
}
