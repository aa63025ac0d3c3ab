/*
 * Runs like-signs, which are signs whose first line reads [Like]. Creating one writes the
 * creator's name across lines two and three and "0 likes" on line four. Right-clicking one checks
 * permission, self-likes, a cap of three likes per liker and one like per liker and owner pair. It
 * then pays the configured reward through the vault handler, tells the owner if online and raises
 * the count. The per-day state lives in two in-memory collections that run() replaces on a
 * repeating task, while the break and physics handlers guard the signs.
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

public class LikeSignsPlayerListener implements Runnable, Listener {

    // Private variables
    private LikeSigns plugin;
    /**
     * Holds one "liker-owner" entry for each like given since the last reset, and blocks a second
     * like to the same owner.
     */
    private ArrayList<String> playerLikes;
    /**
     * Counts the likes each liker has given since the last reset; the check below caps it at 3.
     */
    private HashMap<String, Integer> numberOfLikes;
    private VaultHandler vault;
    private Config config;

    public LikeSignsPlayerListener(LikeSigns plugin) {
        playerLikes = new ArrayList<String>();
        numberOfLikes = new HashMap<String, Integer>();
        this.plugin = plugin;
        this.config = plugin.getConf();
        vault = new VaultHandler(plugin);
        // Reset the daily likes periodically, on the main thread that also handles the likes
        plugin.getServer().getScheduler().scheduleSyncRepeatingTask(plugin, this, 1728000, 1728000);
    }

    /**
     * Scheduled with a delay and period of 1728000 ticks, which at the nominal 20 ticks per second
     * is 86400 seconds, one day. Replacing both collections clears every limit at once.
     */
    public void run() {
        playerLikes = new ArrayList<>();
        numberOfLikes = new HashMap<>();
    }

    /**
     * Handles player interactions and controls the awarding of money
     */
    @EventHandler(priority = EventPriority.NORMAL)
    public void onPlayerInteract(PlayerInteractEvent e) {

        if (e.isCancelled()) {
            return;
        }

        if (!e.getAction().equals(Action.RIGHT_CLICK_BLOCK) || e.getClickedBlock() == null || !(e.getClickedBlock().getState() instanceof Sign)) {
            return;
        }

        Sign sign = (Sign) e.getClickedBlock().getState();
        // Creation writes each line with a green colour prefix, so the prefix is stripped before
        // any text comparison.
        String line1 = sign.getLine(0).replace(ChatColor.GREEN.toString(), "");
        String line2 = sign.getLine(1).replace(ChatColor.GREEN.toString(), "");
        String line3 = sign.getLine(2).replace(ChatColor.GREEN.toString(), "");
        String line4 = sign.getLine(3).replace(ChatColor.GREEN.toString(), "");

        // The match is exact and case-sensitive, which works because creation always rewrites the
        // first line as "[Like]".
        if (line1 != null && line1.equals("[Like]")) {

            Player player = e.getPlayer();
            String playerName = player.getName();

            if (!player.hasPermission("likesigns.like")) {
                player.sendMessage(ChatColor.GREEN.toString() + "You do not have permission to give likes.");
                return;
            }

            // The owner name is rebuilt by joining lines two and three, the reverse of the split
            // in onSignChange.
            if (playerName.equalsIgnoreCase(line2 + line3)) {
                player.sendMessage(ChatColor.GREEN.toString() + "You can't like your own LikeSign.");
                return;
            }

            // For example, "12 likes" becomes "12", which is raised to 13 and written back as "13
            // likes". Any other text throws here, before the like is counted or paid.
            line4 = line4.replace("likes", "").trim();
            int likes = Integer.parseInt(line4);

            if (!numberOfLikes.containsKey(playerName)) {
                numberOfLikes.put(playerName, 0);
            }

            // The daily cap is checked before the per-owner duplicate check, so a capped liker
            // always gets the cap message.
            if (numberOfLikes.get(playerName) >= 3) {
                player.sendMessage(ChatColor.GREEN.toString() + "You already used your 3 likes for today.");
                return;
            }

            if (playerLikes.contains(playerName + "-" + line2 + line3)) {
                e.getPlayer().sendMessage(ChatColor.GREEN.toString() + "You already gave a like to " + line2 + line3 + " today.");
                return;
            }

            // The like is recorded before any payment, so a failed payment still uses up the
            // liker's like.
            playerLikes.add(playerName + "-" + line2 + line3);
            numberOfLikes.put(playerName, numberOfLikes.get(playerName) + 1);

            // A reward of zero or less skips payment entirely.
            int reward = (int) config.get("Money reward");
            if (reward > 0) {
                // A false result is only logged; the like count and sign update still go ahead.
                if (!vault.addMoney(line2 + line3, reward)) {
                    plugin.logMessage("Something when wrong while rewarding " + line2 + line3 + " please check if Vault is present.");
                }
            }

            // If player is online, we will display a message that this user has given him a like.
            Player recievingPlayer = plugin.getServer().getPlayer(line2 + line3);
            // A null return means the owner is not online, and no notice is sent.
            if (recievingPlayer != null) {
                recievingPlayer.sendMessage(ChatColor.GREEN.toString() + playerName + " gave you a like.");
            }

            likes++;
            sign.setLine(3, ChatColor.GREEN.toString() + likes + " likes");
            // This writes the changed line back to the block in the world.
            sign.update();

            player.sendMessage(ChatColor.GREEN + "You gave " + line2 + line3 + " a like.");
        }

        return;
    }

    /**
     * Handles block breaking and makes sure that users that are not allowed to destroy LikeSigns cant do it 
     */
    @EventHandler(priority = EventPriority.NORMAL)
    public void onBlockBreak(BlockBreakEvent e) {
        // The block is tested for being a sign before the cancelled flag is checked.
        if (!(e.getBlock().getState() instanceof Sign)) {
            return;
        }
        if (e.isCancelled()) {
            return;
        }

        Sign sign = (Sign) e.getBlock().getState();
        String line1 = sign.getLine(0).replace(ChatColor.GREEN.toString(), "");
        String line2 = sign.getLine(1).replace(ChatColor.GREEN.toString(), "");
        String line3 = sign.getLine(2).replace(ChatColor.GREEN.toString(), "");
        Player player = e.getPlayer();

        if (line1 != null && line1.equals("[Like]")) {

            // The owner can always break their own sign, with no permission needed.
            if (player != null && player.getPlayer().getName().equalsIgnoreCase(line2 + line3)) {
                player.sendMessage(ChatColor.GREEN + "Destroyed your LikeSign");
            } else if (player != null && player.hasPermission("likesigns.break")) {
                player.sendMessage(ChatColor.GREEN + "Destroyed someone else's LikeSign");
            } else {
                // Anyone else without likesigns.break gets the break cancelled.
                e.getPlayer().sendMessage(ChatColor.GREEN + "This is not your LikeSign");
                e.setCancelled(true);
            }
        }
    }

    /**
     * This method makes sure the LikeSign doesn't drop if there's a block update 
     */
    @EventHandler(priority = EventPriority.NORMAL)
    public void onBlockPhysics(BlockPhysicsEvent e) {
        if (!(e.getBlock().getState() instanceof Sign)) {
            return;
        }
        if (e.isCancelled()) {
            return;
        }

        Sign sign = (Sign) e.getBlock().getState();
        String line1 = sign.getLine(0).replace(ChatColor.GREEN.toString(), "");

        // Cancelling physics on like-signs keeps them in place when a block update would otherwise
        // make them drop.
        if (line1 != null && line1.equals("[Like]")) {
            e.setCancelled(true);
        }
    }

    /**
     * This method checks for LikeSign creation permission 
     */
    @EventHandler(priority = EventPriority.NORMAL)
    public void onSignChange(SignChangeEvent e) {
        if (e.isCancelled()) {
            return;
        }
        if (e.getLine(0) == null || !e.getLine(0).equalsIgnoreCase("[Like]")) {
            return;
        }

        Player player = e.getPlayer();

        if (!player.hasPermission("likesigns.create")) {
            e.setLine(0, " ");
            player.sendMessage(ChatColor.GREEN + "You do not have permission to make a LikeSign");
            return;
        }

        String playerName = player.getName();
        e.setLine(0, ChatColor.GREEN + "[Like]");

        // Split long names over two lines
        if (playerName.length() > 13) {
            e.setLine(1, ChatColor.GREEN + playerName.substring(0, 12));
            e.setLine(2, ChatColor.GREEN + playerName.substring(12, playerName.length()));
        } else {
            e.setLine(1, ChatColor.GREEN + playerName);
            e.setLine(2, "");
        }

        // The like handler strips "likes" from this text and parses the rest as an integer.
        e.setLine(3, ChatColor.GREEN + "0 likes");
        player.sendMessage(ChatColor.GREEN + "Succesfully created a LikeSign");
    }
}
