/*
 * Checks that a like on a LikeSign pays its owner the configured money reward through Vault's
 * economy, and that without Vault the like still counts. Each test starts from a fresh server
 * where enable has had Alex write a like sign and Steve like it once.
 */
package me.armar.plugins.likesigns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import net.milkbowl.vault.Vault;
import net.milkbowl.vault.economy.Economy;

import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.junit.Test;

public class LikeSignsTest {
    private File config = new File("target/LikeSigns/config.yml");
    private Server server = new Server();
    private World world = server.createWorld("world");
    private Player alex = server.join(new Player("Alex"), world);
    private Player steve = server.join(new Player("Steve"), world);
    private Block sign = new Block();

    private void enable(boolean withVault) throws Exception {
        if (withVault) {
            // Vault is enabled before LikeSigns, so the Economy service it registers is already
            // there when the plugin starts.
            server.getPluginManager().enablePlugin(server.getPluginManager().loadPlugin("Vault", new Vault()));
        }
        server.getPluginManager().enablePlugin(server.getPluginManager().loadPlugin(new File("target/classes")));
        alex.grant("likesigns.create");
        steve.grant("likesigns.like");
        alex.writeSign(sign, "[like]", "", "", "");
        steve.rightClick(sign);
        assertEquals("\u00A7a1 likes", sign.getLines()[3]);
    }

    private void writeConfig(String settings) throws Exception {
        config.getParentFile().mkdirs();
        Files.write(config.toPath(), settings.getBytes("UTF-8"));
    }

    @Test
    public void likesPayNothingByDefault() throws Exception {
        // Deleting the file makes the plugin write its default reward of 0.
        config.delete();
        enable(true);
        assertEquals("Money reward: 0\n", new String(Files.readAllBytes(config.toPath()), "UTF-8"));
        assertEquals(0, server.getServicesManager().load(Economy.class).getBalance("Alex"), 0);
        assertTrue(alex.getMessages().contains("\u00A7aSteve gave you a like."));
    }

    @Test
    public void eachLikePaysTheOwnerTheReward() throws Exception {
        writeConfig("Money reward: 5\n");
        enable(true);
        // Alex clicking his own sign and Steve clicking again must pay nothing. With a reward of
        // 5, Alex ends at 5, paid only for the like made in enable.
        alex.rightClick(sign);
        steve.rightClick(sign);
        assertEquals(5, server.getServicesManager().load(Economy.class).getBalance("Alex"), 0);
    }

    @Test
    public void withoutVaultTheLikeCountsAndTheLogSaysRewardingWentWrong() throws Exception {
        final List<String> log = new ArrayList<String>();
        // Gathers each message of the "Minecraft" logger with its placeholders filled in, so the
        // full failure line can be matched.
        Logger.getLogger("Minecraft").addHandler(new Handler() {
            public void publish(LogRecord record) {
                log.add(new SimpleFormatter().formatMessage(record));
            }

            public void flush() {
            }

            public void close() {
            }
        });
        writeConfig("Money reward: 5\n");
        // Without Vault, enable still asserts that the sign reached one like; only the reward is
        // reported as failed.
        enable(false);
        assertTrue(log.contains("LikeSigns 1.0 : Something when wrong while rewarding Alex please check if Vault is present."));
    }
}
