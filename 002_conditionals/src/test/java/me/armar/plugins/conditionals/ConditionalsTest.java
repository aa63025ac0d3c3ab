/*
 * Tests that load Conditionals from target/classes, with Vault and WorldGuard loaded first when a
 * test needs them, and check its data files, commands, playtime counting and the rules it runs
 * from config.yml. start() writes any given config before loading, so the plugin reads it while
 * enabling. clear() empties the data folder first so that no file from an earlier test carries
 * over. Steve joins as a SpoutPlayer and Alex as a plain Player, which the Spoutcraft condition
 * tells apart.
 */
package me.armar.plugins.conditionals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import net.milkbowl.vault.Vault;
import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.permission.Permission;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.getspout.spoutapi.player.SpoutPlayer;
import org.junit.Test;

import com.sk89q.worldguard.bukkit.WorldGuardPlugin;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

public class ConditionalsTest {
	private File folder = new File("target/Conditionals");
	private Server server = new Server();
	private World world = server.createWorld("world");
	private Player steve = server.join(new SpoutPlayer("Steve"), world);
	private Player alex = server.join(new Player("Alex"), world);
	private Plugin plugin;

	private void write(String file, String text) throws Exception {
		Files.write(new File(folder, file).toPath(), text.getBytes("UTF-8"));
	}

	private String read(String file) throws Exception {
		return new String(Files.readAllBytes(new File(folder, file).toPath()), "UTF-8");
	}

	/**
	 * Vault has to be enabled before Conditionals, which looks up Vault's services while enabling.
	 */
	private void start(boolean withVault, String config) throws Exception {
		if (withVault)
			server.getPluginManager().enablePlugin(server.getPluginManager().loadPlugin("Vault", new Vault()));
		if (config != null)
			write("config.yml", config);
		plugin = server.getPluginManager().loadPlugin(new File("target/classes"));
		server.getPluginManager().enablePlugin(plugin);
	}

	private void clear() {
		folder.mkdirs();
		// Only the files directly in the folder are removed.
		for (File file : folder.listFiles())
			file.delete();
	}

	@Test
	public void enablingWritesItsFilesAndNeedsVault() throws Exception {
		clear();
		start(true, null);
		// Without a config.yml the plugin writes its defaults, plus empty time and strike files,
		// each holding an empty YAML map "{}".
		assertTrue(read("config.yml").contains("Time:\n  Enable: false\n  Update interval: 5\n"));
		assertEquals("{}\n", read("time.yml"));
		assertEquals("{}\n", read("strikes.yml"));

		final List<String> log = new ArrayList<String>();
		Logger.getLogger("Minecraft").addHandler(new Handler() {
			public void publish(LogRecord record) {
				log.add(new SimpleFormatter().formatMessage(record));
			}

			public void flush() {
			}

			public void close() {
			}
		});
		server = new Server();
		start(false, null);
		assertTrue(log.contains("Conditionals 1.0 : [%s] Vault was _NOT_ found! Disabling conditionals."));
		assertFalse(plugin.isEnabled());
		assertFalse(log.contains("Conditionals 1.0 : Enabled."));
		assertTrue(log.contains("Conditionals 1.0 : Disabled."));
	}

	@Test
	public void playtimeIsCountedSavedAndRanked() throws Exception {
		clear();
		alex.grant("conditionals.timeexclude");
		steve.grant("conditionals.leaderboard");
		// At 20 ticks a second, 12000 ticks are 10 minutes: the save at 10 minutes writes Steve's
		// 10, while Alex, excluded, stays at 0. Another 6001 ticks make 18001 in all, past the
		// 15-minute leaderboard update, and disabling saves the 15. Names are stored in lowercase.
		start(true, "Time:\n  Enable: true\n  Update interval: 5\n  Save interval: 10\n  Leaderboard update interval: 15\n");
		server.tick(12000);
		assertEquals("alex: 0\nsteve: 10\n", read("time.yml"));
		server.tick(6001);
		steve.chat("/conditionals leaderboard");
		assertEquals(Arrays.asList("1. steve: 15 minutes", "2. alex: 0 minutes"), steve.getMessages());
		server.getPluginManager().disablePlugin(plugin);
		assertEquals("alex: 0\nsteve: 15\n", read("time.yml"));
	}

	@Test
	public void commandsNeedTheirPermission() throws Exception {
		clear();
		start(true, null);
		for (String command : new String[] { "leaderboard", "checktime", "checktime alex", "settime alex 1", "checkstrikes",
				"checkstrikes alex", "setstrikes alex 1", "givestrike alex" }) {
			alex.chat("/conditionals " + command);
			// remove(0) takes each reply off the list, so each of the eight commands is checked
			// against its own reply.
			assertEquals("You do not have permission to use this command.", alex.getMessages().remove(0));
		}
		steve.grant("conditionals.*");
		// The replies come in order: set to 40, read back, a non-number rejected, strikes set to
		// 2, one more given making 3, read back, and the unknown "strike" answered with the
		// command's usage from the plugin description.
		for (String command : new String[] { "settime alex 40", "checktime alex", "settime alex x", "setstrikes alex 2",
				"givestrike alex", "checkstrikes alex", "strike" })
			steve.chat("/conditionals " + command);
		assertEquals(Arrays.asList("alex's playtime has been set to 40", "alex has played for 40 minutes.",
				"Cannot set to that.", "alex's strikes has been set to 2", "Strike given,alex now has 3 strikes.",
				"alex has 3 strikes.", server.getPluginManager().getPlugin("Conditionals").getDescription()
						.getCommands().get("conditionals").get("usage")), steve.getMessages());
		server.getPluginManager().disablePlugin(plugin);
		// Only Alex's strike total is saved: 3.
		assertEquals("alex: 3\n", read("strikes.yml"));
	}

	@Test
	public void eachConditionLetsThroughOrStopsItsRule() throws Exception {
		clear();
		write("time.yml", "steve: 50\n");
		write("strikes.yml", "steve: 1\n");
		// Each condition is set so that exactly one of the two players meets it: Steve has the
		// group, permission, items, Spoutcraft, region, money, 50 minutes, a strike and 100
		// experience, while Alex has none of these and stands in another world.
		String[] conditions = { "In group: Member;true;world", "In primary group: Member;true;world",
				"Has permission: rules.vip;true;world", "Has item: 264;2;true", "Uses spoutcraft: true",
				"In region: spawn;true", "Min money: 100", "Max money: 50", "Min time: 10", "Max time: 10",
				"Min strikes: 1", "Max strikes: 0", "In world: WORLD;true", "Min exp: 100", "Max exp: 50" };
		String config = "Time:\n  Enable: false\n";
		for (int n = 1; n <= conditions.length; n++)
			config += "Condition" + n + ":\n  " + conditions[n - 1] + "\nResult" + n + ":\n  Chat: \"&p " + n
					+ "\"\nActivate" + n + ":\n  After minutes: 1\n";
		// Rule 1 also runs "/conditionals help" as a second step after the ';'.
		config = config.replace("&p 1\"", "&p 1;/conditionals help\"");
		WorldGuardPlugin worldguard = new WorldGuardPlugin();
		// WorldGuard is enabled before Conditionals so the region check finds it; the spawn region
		// spans -5 to 5 on x and z and 60 to 70 on y, and Alex is moved far outside it.
		server.getPluginManager().enablePlugin(server.getPluginManager().loadPlugin("WorldGuard", worldguard));
		worldguard.getRegionManager(world).addRegion(new ProtectedRegion("spawn", -5, 60, -5, 5, 70, 5));
		alex.teleport(new Location(server.createWorld("nether"), 50, 64, 50));
		steve.setTotalExperience(100);
		steve.grant("rules.vip");
		steve.getInventory().addItem(new ItemStack(264, 2));
		start(true, config);
		server.getServicesManager().load(Permission.class).playerAddGroup("world", "Steve", "Member");
		server.getServicesManager().load(Economy.class).depositPlayer("Steve", 100);

		server.tick(1);
		List<String> said = new ArrayList<String>(Arrays.asList("<Steve> Steve 1", "<Steve> Steve 2",
				"<Steve> Steve 3", "<Steve> Steve 4", "<Steve> Steve 5", "<Steve> Steve 6", "<Steve> Steve 7",
				"<Alex> Alex 8", "<Steve> Steve 9", "<Alex> Alex 10", "<Steve> Steve 11", "<Alex> Alex 12", "<Steve> Steve 13",
				"<Steve> Steve 14", "<Alex> Alex 15"));
		assertEquals(said, alex.getMessages());
		// Steve gets the same 15 chat lines plus the help output of rule 1, which only he
		// triggers.
		assertEquals(said.size() + 2, steve.getMessages().size());
		assertTrue(steve.getMessages().get(1).startsWith("checktime, checktime [name]"));
		// "After minutes: 1" repeats every 1200 ticks: after the first tick, 1199 more bring
		// nothing new, and the next tick fires all 15 rules again.
		server.tick(1199);
		assertEquals(said.size(), alex.getMessages().size());
		server.tick(1);
		said.addAll(said);
		assertEquals(said, alex.getMessages());
	}

	@Test
	public void theSampleRuleMakesANewcomerWith1800MinutesAMember() throws Exception {
		clear();
		// Both players have 1800 minutes, but only Steve is put in Newcomer, so only he is
		// promoted by the sample rule in the default config, and only he also gets "Unknown
		// command.".
		write("time.yml", "steve: 1800\nalex: 1800\n");
		start(true, null);
		server.getServicesManager().load(Permission.class).playerAddGroup("world", "Steve", "Newcomer");
		server.tick(1);
		assertEquals(Arrays.asList("<Steve> Steve is now a Member"), alex.getMessages());
		assertEquals(Arrays.asList("<Steve> Steve is now a Member", "Unknown command."), steve.getMessages());
	}

	@Test
	public void commandsFindPlayersByTheirLowercaseName() throws Exception {
		clear();
		// The file key is lowercase "steve", yet commands that name "Steve", or name no one and so
		// mean the sender, still find it, and the replies show "Steve".
		write("time.yml", "steve: 40\n");
		start(true, null);
		steve.grant("conditionals.*");
		for (String command : new String[] { "checktime", "checktime Steve", "givestrike Steve", "checkstrikes",
				"checkstrikes Steve" })
			steve.chat("/conditionals " + command);
		assertEquals(Arrays.asList("Steve has played for 40 minutes.", "Steve has played for 40 minutes.",
				"Strike given,Steve now has 1 strikes.", "Steve has 1 strikes.", "Steve has 1 strikes."),
				steve.getMessages());
	}

	@Test
	public void rulesActivateOnLoginAndOnChat() throws Exception {
		clear();
		start(true, "Time:\n  Enable: false\nCondition1:\n  In group: Member;true;world\nResult1:\n"
				+ "  Chat: /conditionals help\nActivate1:\n  On login: true\nCondition2:\n"
				+ "  In group: Member;true;world\nResult2:\n  Chat: /conditionals checktime;&p chatted\nActivate2:\n"
				+ "  On chat: true\n");
		// Sam is put in Member before joining, so the "On login" rule runs help when he joins and
		// he gets two lines; Tom, outside the group, triggers neither rule.
		server.getServicesManager().load(Permission.class).playerAddGroup("world", "Sam", "Member");
		Player sam = server.join(new Player("Sam"), world);
		Player tom = server.join(new Player("Tom"), world);
		assertEquals(2, sam.getMessages().size());
		assertTrue(sam.getMessages().get(0).startsWith("checktime, checktime [name]"));
		sam.chat("hi");
		tom.chat("hello");
		// Sam's chat runs rule 2: checktime is refused because he lacks the permission, and "Sam
		// chatted" reaches Tom before Sam's own "hi".
		assertEquals("You do not have permission to use this command.", sam.getMessages().get(2));
		assertEquals(Arrays.asList("<Sam> Sam chatted", "<Sam> hi", "<Tom> hello"), tom.getMessages());
	}
}
