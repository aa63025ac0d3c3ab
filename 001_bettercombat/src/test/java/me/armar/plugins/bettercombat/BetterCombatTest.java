/*
 * Tests that load the plugin from target/classes into the server built by this class's fields,
 * then check the config file the plugin writes or reads and the damage and effects its attacks
 * produce. Each test enables through enable(), which first hooks the "Minecraft" logger so that
 * plugin messages land in this instance's log list. The config file is deleted or overwritten
 * before that call because the plugin reads it while enabling.
 */
package me.armar.plugins.bettercombat;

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

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.junit.Test;

public class BetterCombatTest {
	/**
	 * The plugin's config path; tests delete or rewrite it before enable() to choose between the
	 * written defaults and their own settings.
	 */
	private File config = new File("target/BetterCombat/config.yml");
	private List<String> log = new ArrayList<String>();
	private Server server = new Server();
	private World world = server.createWorld("world");
	private Player alex = server.join(new Player("Alex"), world);
	private Player steve = server.join(new Player("Steve"), world);

	private void enable() throws Exception {
		Logger.getLogger("Minecraft").addHandler(new Handler() {
			public void publish(LogRecord record) {
				log.add(new SimpleFormatter().formatMessage(record));
			}

			public void flush() {
			}

			public void close() {
			}
		});
		server.getPluginManager().enablePlugin(server.getPluginManager().loadPlugin(new File("target/classes")));
	}

	@Test
	public void attacksWhileChargingLoseTheChargeLeft() throws Exception {
		// Deleting the file makes the plugin write every default, which the next assertion
		// compares byte for byte.
		config.delete();
		enable();
		assertEquals("Charge time: 20\nDamage modifier: 2.2\nRecharge effect: mobspawner_flames\n"
				+ "Play effect for everyone: false\nOnly affect players: false\nHealthbar display: false\n",
				new String(Files.readAllBytes(config.toPath()), "UTF-8"));
		assertTrue(log.contains("BetterCombat 1.0 : Enabled."));

		// With the default modifier 2.2, a full charge turns 5 into 11; a second hit right after
		// gets 0, and after 20 ticks, the charge time, the next hit gets 5.
		assertEquals(11, alex.attack(steve, 5));
		assertEquals(0, alex.attack(steve, 5));
		server.tick(20);
		assertEquals(5, alex.attack(steve, 5));
		server.tick(20);
		steve.setBlocking(true);
		assertEquals(0, alex.attack(steve, 5));
		// Steve started at 20 and took 11 and 5; the blocked hit added nothing, leaving 4.
		assertEquals(20 - 11 - 5, steve.getHealth());

		// No effect shows after 40 ticks, only after 2 more; with "Play effect for everyone"
		// false, only Alex gets it.
		server.tick(40);
		assertEquals(0, alex.getEffects().size());
		server.tick(2);
		assertEquals("[MOBSPAWNER_FLAMES.0]", alex.getEffects().toString());
		assertEquals(0, steve.getEffects().size());
	}

	@Test
	public void settingsOfAnExistingFileAreUsed() throws Exception {
		config.getParentFile().mkdirs();
		Files.write(config.toPath(), ("Charge time: 10\nRecharge effect: smoke.4\nPlay effect for everyone: true\n"
				+ "Only affect players: true\nHealthbar display: true\n").getBytes("UTF-8"));
		enable();

		// With "Only affect players" true, a hit on a plain entity stays at its base 5.
		assertEquals(5, alex.attack(new Entity(new Location(world, 1, 64, 1)), 5));
		assertEquals(9, alex.attack(steve, 5));
		server.tick(2);
		assertEquals(2, alex.getFoodLevel());
		assertEquals(20, steve.getFoodLevel());
		// With the effect played for everyone, Steve also sees the configured smoke.4 as SMOKE.4.
		server.tick(20);
		assertEquals("[SMOKE.4]", alex.getEffects().toString());
		assertEquals("[SMOKE.4]", steve.getEffects().toString());
	}

	@Test
	public void aFileWithoutTheChargeTimeGetsTheDefault() throws Exception {
		config.getParentFile().mkdirs();
		Files.write(config.toPath(), "Damage modifier: 1.0\n".getBytes("UTF-8"));
		enable();

		// The file has no charge time, so the default 20 applies: with modifier 1.0 the first hit
		// is 5, and a 4-damage hit 20 ticks later gives 2.
		assertEquals(5, alex.attack(steve, 5));
		server.tick(20);
		assertEquals(2, alex.attack(steve, 4));
	}
}
