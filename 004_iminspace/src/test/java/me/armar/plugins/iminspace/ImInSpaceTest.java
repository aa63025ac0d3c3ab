/*
 * Tests that load ImInSpace from target/classes and check the fixed night above the height, plus
 * drowning damage for players without the configured helmet. enable() always deletes the config
 * first and then writes the given settings, if any. Each test therefore starts from either the
 * defaults or its own file.
 */
package me.armar.plugins.iminspace;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.Test;

public class ImInSpaceTest {
	private File config = new File("target/ImInSpace/config.yml");
	private Server server = new Server();
	private World world = server.createWorld("world");
	private World nether = server.createWorld("nether");
	private Player alex = server.join(new Player("Alex"), world);
	private Player steve = server.join(new Player("Steve"), world);

	private void enable(String settings) throws Exception {
		config.delete();
		if (settings != null) {
			config.getParentFile().mkdirs();
			Files.write(config.toPath(), settings.getBytes("UTF-8"));
		}
		server.getPluginManager().enablePlugin(server.getPluginManager().loadPlugin(new File("target/classes")));
	}

	@Test
	public void playersAboveTheHeightSeeNightAndDrownWithoutAHelmet() throws Exception {
		enable(null);
		assertEquals("Height: 200\nWorlds: world,other_world\nDrowning: true\nSpace helmet id: 302\n",
				new String(Files.readAllBytes(config.toPath()), "UTF-8"));

		alex.teleport(new Location(world, 0, 201, 0));
		steve.teleport(new Location(world, 0, 201, 0));
		steve.getInventory().setHelmet(new ItemStack(302, 1));
		server.tick(9);
		assertEquals(9, alex.getPlayerTime());
		server.tick(1);
		assertEquals(18000, alex.getPlayerTime());
		// Alex, bareheaded, loses 1 health at the check on tick 10; Steve's helmet matches the
		// default id 302, so he stays at 20.
		assertEquals(19, alex.getHealth());
		assertEquals(18000, steve.getPlayerTime());
		assertEquals(20, steve.getHealth());

		steve.getInventory().setHelmet(new ItemStack(86, 1));
		// A helmet with another id protects nobody, so at the next check both players lose 1 more.
		server.tick(10);
		assertEquals(18, alex.getHealth());
		assertEquals(19, steve.getHealth());

		// 200.9 is not above 200, and a world not in the list never counts.
		alex.teleport(new Location(world, 0, 200.9, 0));
		steve.teleport(new Location(nether, 0, 250, 0));
		server.tick(10);
		// Below the height, or outside the listed worlds, time follows the clock, 9 + 1 + 10 + 10
		// = 30 ticks, and no health is lost.
		assertEquals(30, alex.getPlayerTime());
		assertEquals(18, alex.getHealth());
		assertEquals(30, steve.getPlayerTime());
		assertEquals(19, steve.getHealth());
	}

	@Test
	public void settingsOfAnExistingFileAreUsed() throws Exception {
		enable("Height: 100\nWorlds: nether,WORLD\nDrowning: true\nSpace helmet id: 86\n");
		alex.teleport(new Location(world, 0, 101, 0));
		steve.teleport(new Location(world, 0, 101, 0));
		// The file sets the helmet id to 86, so now Alex's helmet protects him and Steve's 302
		// does not.
		alex.getInventory().setHelmet(new ItemStack(86, 1));
		steve.getInventory().setHelmet(new ItemStack(302, 1));
		server.tick(10);
		assertEquals(18000, alex.getPlayerTime());
		assertEquals(20, alex.getHealth());
		assertEquals(19, steve.getHealth());
	}

	@Test
	public void withoutDrowningNobodyIsHurt() throws Exception {
		enable("Height: 200\nWorlds: world\nDrowning: false\nSpace helmet id: 302\n");
		alex.teleport(new Location(world, 0, 201, 0));
		// With drowning off, two checks in 20 ticks still fix the night but take no health.
		server.tick(20);
		assertEquals(18000, alex.getPlayerTime());
		assertEquals(20, alex.getHealth());
	}
}
