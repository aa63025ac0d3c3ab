/*
 * Turns signs whose first line reads "[Like]" into per-player like counters. onSignChange writes
 * the creator's name across lines two and three and "0 likes" on line four. onPlayerInteract lets
 * other players raise that count, limited by the two in-memory collections, which run() empties on
 * a schedule set up by the constructor. onBlockBreak and onBlockPhysics keep such signs from being
 * removed except by their owner or a permission holder. The handlers and the sync task all run on
 * the server main thread, so the shared collections are not synchronized.
 */
package me.armar.plugins.likesigns;

import java.util.ArrayList;
import java.util.HashMap;

import org.bukkit.ChatColor;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPhysicsEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;

/**
 * Handles creating, liking and protecting LikeSigns.
 */
public class LikeSignsPlayerListener implements Runnable, Listener {

    private LikeSigns plugin;
    /**
     * Holds one "liker-owner" entry per pair that has liked today, where owner is line two plus
     * line three of the sign; it blocks a second like to the same owner, even through a different
     * sign.
     */
    private ArrayList<String> playerLikes = new ArrayList<String>();
    /**
     * Likes given today per liker name; onPlayerInteract refuses a like once a player's count
     * reaches 3.
     */
    private HashMap<String, Integer> numberOfLikes = new HashMap<String, Integer>();

    /**
     * Initializes a new player listener for signs and schedules the daily reset.
     */
    public LikeSignsPlayerListener(LikeSigns plugin) {
        this.plugin = plugin;
        // The delay and the period are both 1728000 ticks, which is 86400 seconds, or 24 hours, at
        // 20 ticks per second. The first reset comes a full day after the listener is created, not
        // at midnight.
        plugin.getServer().getScheduler().scheduleSyncRepeatingTask(plugin, this, 1728000, 1728000);
    }

    /**
     * Resets the given likes; runs every 24 hours on the main thread, which also handles the likes.
     */
    @Override
    public void run() {
        // New collections are assigned rather than the old ones cleared; both approaches give an
        // empty state for the next day.
        this.playerLikes = new ArrayList<String>();
        this.numberOfLikes = new HashMap<String, Integer>();
    }

    @EventHandler(priority = EventPriority.NORMAL)
    public void onPlayerInteract(PlayerInteractEvent e) {
        if (e.isCancelled()) {
            return;
        }
        if (!e.getAction().equals(Action.RIGHT_CLICK_BLOCK)) {
            return;
        }
        if (e.getClickedBlock() == null) {
            return;
        }
        if (!(e.getClickedBlock().getState() instanceof Sign)) {
            return;
        }
        final Sign sign = (Sign) e.getClickedBlock().getState();
        // The green colour code added by onSignChange is stripped from each line, so the
        // comparisons below work on plain text.
        final String line1 = sign.getLine(0).replace(ChatColor.GREEN.toString(), "");
        final String line2 = sign.getLine(1).replace(ChatColor.GREEN.toString(), "");
        final String line3 = sign.getLine(2).replace(ChatColor.GREEN.toString(), "");
        String line4 = sign.getLine(3).replace(ChatColor.GREEN.toString(), "");
        if (line1 != null && line1.equals("[Like]")) {
            Player player = e.getPlayer();
            String playerName = player.getName();
            if (!player.hasPermission("likesigns.like")) {
                player.sendMessage(ChatColor.GREEN.toString() + "You do not have permission to give likes.");
                return;
            }
            // The owner's name is rebuilt by joining lines two and three, reversing the split made
            // in onSignChange, and it is compared without regard to case.
            if (playerName.equalsIgnoreCase(line2 + line3)) {
                player.sendMessage(ChatColor.GREEN.toString() + "You can't like your own LikeSign.");
                return;
            }
            // The line is expected to read "<n> likes" once colour codes are stripped; any other
            // text makes parseInt throw here, before the like is counted against the player's
            // daily limit.
            line4 = line4.replace("likes", "").trim();
            int likes = Integer.parseInt(line4);
            if (!this.numberOfLikes.containsKey(playerName)) {
                this.numberOfLikes.put(playerName, 0);
            }
            // This limit check runs before the per-owner duplicate check. A refused repeat like
            // never reaches the increment in the else branch, so it does not use up one of the
            // player's three likes.
            if (this.numberOfLikes.get(playerName) >= 3) {
                player.sendMessage(ChatColor.GREEN.toString() + "You already used your 3 likes for today.");
                return;
            }
            if (this.playerLikes.contains(playerName + "-" + line2 + line3)) {
                e.getPlayer().sendMessage(ChatColor.GREEN.toString() + "You already gave a like to " + line2 + line3 + " today.");
                return;
            } else {
                this.playerLikes.add(playerName + "-" + line2 + line3);
                this.numberOfLikes.put(playerName, this.numberOfLikes.get(playerName) + 1);
            }
            // The owner only gets a message if they are online under the rebuilt name; the count
            // on the sign goes up either way.
            Player recievingPlayer = this.plugin.getServer().getPlayer(line2 + line3);
            if (recievingPlayer != null) {
                recievingPlayer.sendMessage(ChatColor.GREEN.toString() + playerName + " gave you a like.");
            }
            // Update the amount of likes
            likes += 1;
            // The count is rewritten in the same "<n> likes" form that is parsed above. For
            // example, "5 likes" becomes 6 and is written back as green "6 likes".
            sign.setLine(3, ChatColor.GREEN.toString() + likes + " likes");
            // Without update() the changed line stays only on this copy of the sign state and is
            // not shown in the world.
            sign.update();
            player.sendMessage(ChatColor.GREEN + "You gave " + line2 + line3 + " a like.");
        }
    }

    @EventHandler(priority = EventPriority.NORMAL)
    public void onBlockBreak(BlockBreakEvent e) {
        if (!(e.getBlock().getState() instanceof Sign)) {
            return;
        }
        if (e.isCancelled()) {
            return;
        }
        Sign sign = (Sign) e.getBlock().getState();
        final String line1 = sign.getLine(0).replace(ChatColor.GREEN.toString(), "");
        final String line2 = sign.getLine(1).replace(ChatColor.GREEN.toString(), "");
        final String line3 = sign.getLine(2).replace(ChatColor.GREEN.toString(), "");
        Player player = e.getPlayer();
        if (line1 != null && line1.equals("[Like]")) {
            // An owner can break their own sign, and a player holding likesigns.break can break
            // anyone's. Every other break of a LikeSign is cancelled.
            if (player != null && player.getPlayer().getName().equalsIgnoreCase(line2 + line3)) {
                player.sendMessage(ChatColor.GREEN + "Destroyed your LikeSign");
            } else if (player != null && player.hasPermission("likesigns.break")) {
                player.sendMessage(ChatColor.GREEN + "Destroyed someone else's LikeSign");
            } else {
                e.getPlayer().sendMessage(ChatColor.GREEN + "This is not your LikeSign");
                e.setCancelled(true);
            }
        }
    }

    @EventHandler(priority = EventPriority.NORMAL)
    public void onBlockPhysics(BlockPhysicsEvent e) {
        if (!(e.getBlock().getState() instanceof Sign)) {
            return;
        }
        if (e.isCancelled()) {
            return;
        }
        Sign sign = (Sign) e.getBlock().getState();
        final String line1 = sign.getLine(0).replace(ChatColor.GREEN.toString(), "");
        if (line1 != null && line1.equals("[Like]")) {
            // Cancelling the physics event stops physics updates from changing or removing the
            // LikeSign block.
            e.setCancelled(true);
        }
    }

    @EventHandler(priority = EventPriority.NORMAL)
    public void onSignChange(SignChangeEvent e) {
        if (e.isCancelled()) {
            return;
        }
        // The "[Like]" check here ignores case, but onPlayerInteract needs an exact match, so line
        // zero is rewritten below in the exact form.
        if (e.getLine(0) != null && e.getLine(0).equalsIgnoreCase("[Like]")) {
            Player player = e.getPlayer();
            if (!player.hasPermission("likesigns.create")) {
                // Line zero is blanked so that a player without permission is not left with a sign
                // that reads as "[Like]".
                e.setLine(0, " ");
                player.sendMessage(ChatColor.GREEN + "You do not have permission to make a LikeSign");
                return;
            }
            String playerName = player.getName();
            // Set the new sign line format
            e.setLine(0, ChatColor.GREEN + "[Like]");
            // Names longer than 13 characters are split, with the first 12 on line two and the
            // rest on line three. A 16-character name gives 12 and 4; a name of exactly 13 stays
            // whole on line two.
            if (playerName.length() > 13) {
                e.setLine(1, ChatColor.GREEN + playerName.substring(0, 12));
                e.setLine(2, ChatColor.GREEN + playerName.substring(12, playerName.length()));
            } else {
                e.setLine(1, ChatColor.GREEN + playerName);
                e.setLine(2, "");
            }
            // Every new sign starts at "0 likes", the form that onPlayerInteract parses.
            e.setLine(3, ChatColor.GREEN + "0 likes");
            player.sendMessage(ChatColor.GREEN + "Succesfully created a LikeSign");
        }
    }
}
