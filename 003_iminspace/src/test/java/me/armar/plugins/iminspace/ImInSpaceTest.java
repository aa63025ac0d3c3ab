/*
 * Tests that load ImInSpace from target/classes and check that a player above the configured
 * height in a listed world gets player time fixed at 18000, at checks every 10 ticks, while other
 * players follow the server clock. The first test starts with no config, so the defaults are
 * written. The second writes its own file with debug turned on.
 */
package me.armar.plugins.iminspace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.junit.Test;

public class ImInSpaceTest {
	private File config = new File("target/ImInSpace/config.yml");
	private Server server = new Server();
	private World world = server.createWorld("world");
	private World nether = server.createWorld("nether");
	private Player alex = server.join(new Player("Alex"), world);
	private Player steve = server.join(new Player("Steve"), world);

	private void enable() throws Exception {
		server.getPluginManager().enablePlugin(server.getPluginManager().loadPlugin(new File("target/classes")));
	}

	@Test
	public void playersAboveTheHeightSeeAFixedNight() throws Exception {
		config.delete();
		enable();
		assertEquals("Height: 200\nWorlds: world,other_world\n",
				new String(Files.readAllBytes(config.toPath()), "UTF-8"));

		alex.teleport(new Location(world, 0, 201, 0));
		server.tick(9);
		// After 9 ticks nothing has changed; the check at tick 10 fixes Alex's time, while Steve
		// on the ground reads the server's 10.
		assertEquals(9, alex.getPlayerTime());
		server.tick(1);
		assertEquals(18000, alex.getPlayerTime());
		assertEquals(10, steve.getPlayerTime());
		server.tick(30);
		assertEquals(18000, alex.getPlayerTime());

		// 200.9 is not above 200, and a world not in the list never counts.
		alex.teleport(new Location(world, 0, 200.9, 0));
		steve.teleport(new Location(nether, 0, 250, 0));
		server.tick(10);
		// Both players follow the clock again: 9 + 1 + 30 + 10 = 50 ticks.
		assertEquals(50, alex.getPlayerTime());
		assertEquals(50, steve.getPlayerTime());
		assertTrue(alex.getMessages().isEmpty());
	}

	@Test
	public void debugTellsEachPlayerWhatWasChecked() throws Exception {
		config.getParentFile().mkdirs();
		// Worlds are matched without regard to case, so "WORLD" lists the world named "world".
		Files.write(config.toPath(), "Height: 100\nWorlds: nether,WORLD\nDebug: true\n".getBytes("UTF-8"));
		enable();

		alex.teleport(new Location(world, 0, 101, 0));
		server.tick(10);
		assertEquals(18000, alex.getPlayerTime());
		assertEquals(10, steve.getPlayerTime());
		// Each check sends a player five debug lines: one per listed world, then the current
		// world, the match and the height result.
		assertEquals(Arrays.asList("ImInSpace: Activated worlds nether", "ImInSpace: Activated worlds WORLD",
				"ImInSpace: Current world world", "ImInSpace: Detected as your world true",
				"ImInSpace: Above height limit? true"), alex.getMessages());
		assertEquals("ImInSpace: Above height limit? false", steve.getMessages().get(4));
		server.tick(10);
		// Twenty ticks are two checks, so Alex has ten lines.
		assertEquals(10, alex.getMessages().size());
	}
}
