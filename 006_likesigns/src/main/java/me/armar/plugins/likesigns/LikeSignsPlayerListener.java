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
    private LikeSigns plugin;
    private ArrayList<String> playerLikes = new ArrayList<String>();
    private HashMap<String, Integer> numberOfLikes = new HashMap<String, Integer>();

    public LikeSignsPlayerListener(final LikeSigns plugin) {
        this.plugin = plugin;
        // 1728000 ticks is 24 hours at the standard 20 ticks per second, so the like counters
        // reset once a day, starting a day after the plugin loads, on the main thread that also
        // handles the likes.
        plugin.getServer()
                .getScheduler()
                .scheduleSyncRepeatingTask(plugin, this, 1728000,
                        1728000);

    }

    @Override
    public void run() {
        // Fresh collections replace the old ones, which clears every like given and every daily
        // count at once.
        this.playerLikes = new ArrayList<String>();
        this.numberOfLikes = new HashMap<String, Integer>();
    }

    @EventHandler(priority = EventPriority.NORMAL)
    public void onPlayerInteract(final PlayerInteractEvent e) {
        if (e.isCancelled()) {
            return;
        }
        // Only right-clicks on a sign can give a like. The clicked block is null when the click
        // hits no block.
        if (e.getAction().equals(Action.RIGHT_CLICK_BLOCK)
                && (e.getClickedBlock() != null)
                && (e.getClickedBlock().getState() instanceof Sign)) {
            // Get the sign from the clicked block
            final Sign sign = (Sign) e.getClickedBlock().getState();
            String line1 = sign.getLine(0).replace(ChatColor.GREEN.toString(),
                    ""); // Get the 1st line of the sign and replace green color
                         // with nothing
            String line2 = sign.getLine(1).replace(ChatColor.GREEN.toString(),
                    ""); // Get the 2nd line of the sign and replace green color
                         // with nothing
            String line3 = sign.getLine(2).replace(ChatColor.GREEN.toString(),
                    ""); // Get the 3rd line of the sign and replace green color
                         // with nothing
            String line4 = sign.getLine(3).replace(ChatColor.GREEN.toString(),
                    ""); // Get the 4th line of the sign and replace green color
                         // with nothing
            if (line1 != null && line1.equals("[Like]")) {
                final Player player = e.getPlayer();
                final String playerName = player.getName();
                // The owner's name may be split across lines 2 and 3, so the two lines are joined
                // before comparing. Owners compare regardless of case.
                if (playerName.equalsIgnoreCase(line2 + line3)) {
                    player.sendMessage(ChatColor.GREEN.toString()
                            + "You can't like your own build.");
                    return;
                }

                // Line 4 reads like "5 likes". With "likes" removed and the text trimmed it parses
                // as 5 and is written back as "6 likes". Any other text throws here, before the
                // like is counted.
                line4 = line4.replace("likes", "").trim();
                int likes = Integer.parseInt(line4);

                // A player with no entry yet starts at 0, so the get and the +1 below always find
                // a value.
                if (!numberOfLikes.containsKey(playerName)) {
                    numberOfLikes.put(playerName, 0);
                }

                // Each player can give at most 3 likes between daily resets.
                if (numberOfLikes.get(playerName) >= 3) {
                    player.sendMessage(ChatColor.GREEN.toString()
                            + "You already used your 3 likes for today.");
                    return;
                }
                // The key "liker-owner" allows one like per owner per day. For example, Steve
                // liking Alex's sign stores "Steve-Alex".
                if (playerLikes.contains(playerName + "-" + line2 + line3)) {
                    e.getPlayer()
                            .sendMessage(
                                    ChatColor.GREEN.toString()
                                            + "You already gave a like to "
                                            + line2 + line3 + " today.");
                    return;
                }
                // The key and the count are recorded before the sign is changed.
                playerLikes.add(playerName + "-" + line2 + line3);
                numberOfLikes.put(playerName, numberOfLikes.get(playerName) + 1);
                // The owner is told only when online under the name joined from the sign.
                final Player recievingPlayer = plugin.getServer().getPlayer(
                        line2 + line3);
                if (recievingPlayer != null) {
                    recievingPlayer.sendMessage(ChatColor.GREEN.toString()
                            + playerName + " liked your build.");
                }
                likes++;
                sign.setLine(3, ChatColor.GREEN.toString() + likes + " likes");
                sign.update();
                player.sendMessage(ChatColor.GREEN + "You gave " + line2
                        + line3 + " a like.");
            }
            return;
        }
    }

    @EventHandler(priority = EventPriority.NORMAL)
    public void onBlockBreak(final BlockBreakEvent e) {
        // Only the sign's owner, compared regardless of case, may break a like sign. Anyone else's
        // break is cancelled.
        if (!(e.getBlock().getState() instanceof Sign)) {
            return;
        }
        if (e.isCancelled()) {
            return;
        }

        // Get the sign from the broken block
        final Sign sign = (Sign) e.getBlock().getState();
        // Get the 1st line of the sign and replace green color with nothing
        String line1 = sign.getLine(0).replace(ChatColor.GREEN.toString(), "");
        final String line2 = sign.getLine(1).replace(ChatColor.GREEN.toString(),
                ""); // Get the 2nd line of the sign and replace green color
                     // with nothing
        final String line3 = sign.getLine(2).replace(ChatColor.GREEN.toString(),
                ""); // Get the 3rd line of the sign and replace green color
                     // with nothing
        if (line1 != null && line1.equals("[Like]")) {
            if ((e.getPlayer() != null)
                    && e.getPlayer().getName()
                            .equalsIgnoreCase(line2 + line3)) {
                e.getPlayer().sendMessage(
                        ChatColor.GREEN + "Destroyed your Like Sign");
            } else {
                e.getPlayer()
                        .sendMessage(ChatColor.GREEN + "This is not your sign");
                e.setCancelled(true);
            }
        }
    }

    @EventHandler(priority = EventPriority.NORMAL)
    public void onBlockPhysics(final BlockPhysicsEvent e) {
        if (!(e.getBlock().getState() instanceof Sign)) {
            return;
        }
        if (e.isCancelled()) {
            return;
        }
        final Sign sign = (Sign) e.getBlock().getState();
        final String line1 = sign.getLine(0).replace(ChatColor.GREEN.toString(),
                "");
        // Physics updates are cancelled for like signs, so changes to nearby blocks do not break
        // them and lose their count.
        if ((line1 != null) && line1.equals("[Like]")) {
            e.setCancelled(true);
        }
    }

    @EventHandler(priority = EventPriority.NORMAL)
    public void onSignChange(final SignChangeEvent e) {
        if (e.isCancelled()) {
            return;
        }
        // "[Like]" is matched regardless of case and then rewritten as green "[Like]", the form
        // the other handlers expect.
        if (e.getLine(0) != null && e.getLine(0).equalsIgnoreCase("[Like]")) {
            final String playerName = e.getPlayer().getName();
            e.setLine(0, ChatColor.GREEN + "[Like]");
            // A name over 13 characters is split after the 12th, and lines 2 and 3 together form
            // the owner name. For example, a 14-character name puts 12 characters on line 2 and 2
            // on line 3. A name of 13 characters or fewer stays on line 2.
            if (playerName.length() > 13) {
                e.setLine(1, ChatColor.GREEN + playerName.substring(0, 12));
                e.setLine(2, ChatColor.GREEN
                        + playerName.substring(12, playerName.length()));
            } else {
                e.setLine(1, ChatColor.GREEN + playerName);
                // Line 3 is blanked so any text the player typed there does not become part of the
                // owner name.
                e.setLine(2, "");
            }
            // Every new sign starts at 0 likes, in the "N likes" form that the interact handler
            // parses.
            e.setLine(3, ChatColor.GREEN + "0 likes");
            e.getPlayer().sendMessage(
                    ChatColor.GREEN + "Succesfully created a Like Sign");
        }
    }
}
