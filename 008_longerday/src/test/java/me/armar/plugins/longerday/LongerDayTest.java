/*
 * Tests that a world's time is wound back to 3000 when the periodic check finds it past 9000, as
 * often as that world's count in the config allows. The counts start over once the time is seen
 * below 2500. A missing config is written as world: 3 and otherworld: 2, and a world named in the
 * config but not loaded is logged.
 */
package me.armar.plugins.longerday;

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

import org.bukkit.Server;
import org.bukkit.World;
import org.junit.Test;

public class LongerDayTest {
	private File config = new File("target/LongerDay/config.yml");
	private List<String> log = new ArrayList<String>();
	private Server server = new Server();
	private World world = server.createWorld("world");
	private World other = server.createWorld("otherworld");

	private void enable() throws Exception {
		// The handler is added before the plugin loads, so messages logged while enabling are
		// captured.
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

	// Brings both worlds to the given time at the next run (every 200 ticks), checking none came earlier.
	private String runAt(long time) {
		world.setTime(time - 200);
		other.setTime(time - 200);
		server.tick(199);
		// After 199 ticks both worlds stand at time - 1 (8950 to 9149 for 9150), so a sum of 18298
		// shows neither was moved early.
		assertEquals(2 * time - 2, world.getTime() + other.getTime());
		server.tick(1);
		return world.getTime() + " " + other.getTime();
	}

	@Test
	public void eachWorldRewindsItsAfternoonUntilItsCyclesAreDone() throws Exception {
		config.delete();
		enable();
		assertEquals("world: 3\notherworld: 2\n", new String(Files.readAllBytes(config.toPath()), "UTF-8"));

		assertEquals("3000 3000", runAt(9150));
		assertEquals("3000 3000", runAt(9150));
		assertEquals("3000 9150", runAt(9150));
		assertEquals("9150 9150", runAt(9150));
		assertEquals("2499 2499", runAt(2499));
		assertEquals("3000 3000", runAt(9150));
	}

	@Test
	public void missingWorldsAreLoggedAndTheEdgeTimesKept() throws Exception {
		config.getParentFile().mkdirs();
		Files.write(config.toPath(), "nether: 1\nworld: 1\notherworld: 0\n".getBytes("UTF-8"));
		enable();
		assertTrue(log.contains("LongerDay 1.0 : Error in config, could not find world nether."));

		assertEquals("9000 9000", runAt(9000));
		// 9001 is rewound but 9000 is not. Later, a run at 2500 does not restore the count while
		// 2499 does, and otherworld, with 0, stays put each time.
		assertEquals("3000 9001", runAt(9001));
		assertEquals("9150 9150", runAt(9150));
		assertEquals("2500 2500", runAt(2500));
		assertEquals("9150 9150", runAt(9150));
		assertEquals("2499 2499", runAt(2499));
		assertEquals("3000 9150", runAt(9150));
	}
}
