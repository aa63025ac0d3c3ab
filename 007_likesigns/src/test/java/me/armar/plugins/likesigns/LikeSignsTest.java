/*
 * Tests like signs where players hold only the likesigns permissions given through player: Alex
 * may create, Steve may like, and Bob may only break. A sign Bob writes does not become a like
 * sign and his click gives no like, yet he can break Alex's sign while Steve cannot. The second
 * test covers long names and the three-likes-a-day limit.
 */
package me.armar.plugins.likesigns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;

import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockPhysicsEvent;
import org.junit.Test;

public class LikeSignsTest {
    private static final String G = "\u00A7a";
    private Server server = new Server();
    private World world = server.createWorld("world");
    private Player alex = player("Alex", "create");
    private Player steve = player("Steve", "like");

    public LikeSignsTest() throws Exception {
        server.getPluginManager().enablePlugin(server.getPluginManager().loadPlugin(new File("target/classes")));
    }

    /**
     * Joins the player to the world first, then adds the "likesigns." prefix to each name it
     * grants, so "break" becomes likesigns.break.
     */
    private Player player(String name, String... permissions) {
        Player player = server.join(new Player(name), world);
        for (String permission : permissions) {
            player.grant("likesigns." + permission);
        }
        return player;
    }

    private Block sign(Player owner) {
        Block block = new Block();
        owner.writeSign(block, "[lIKe]", "", "typed", "");
        return block;
    }

    @Test
    public void permittedPlayersMakeLikeAndBreakLikeSigns() {
        Player bob = player("Bob", "break");
        Block sign = sign(alex), other = sign(alex), plain = sign(bob);
        assertEquals(Arrays.asList(G + "[Like]", G + "Alex", "", G + "0 likes"), Arrays.asList(sign.getLines()));
        // Without the create permission, the first line is replaced by a single space and no like
        // sign is made.
        assertEquals(" ", plain.getLines()[0]);
        // Bob lacks the like permission, so only Steve's click counts and the sign reaches 1.
        bob.rightClick(sign);
        steve.rightClick(sign);
        steve.rightClick(other);
        assertEquals(G + "1 likes", sign.getLines()[3]);
        assertEquals(G + "0 likes", other.getLines()[3]);
        assertTrue(steve.getMessages().contains(G + "You gave Alex a like."));
        assertTrue(alex.getMessages().contains(G + "Steve gave you a like."));

        BlockPhysicsEvent physics = new BlockPhysicsEvent(sign);
        server.getPluginManager().callEvent(physics);
        assertTrue(physics.isCancelled());
        assertFalse(steve.breakBlock(sign));
        assertTrue(bob.breakBlock(sign));
    }

    @Test
    public void eachGiverHasThreeLikesADayAndLongNamesAreSplit() {
        // Even with both permissions, the owner's own click below adds nothing.
        Player longName = player("FourteenLetter", "create", "like");
        Block[] signs = { sign(alex), sign(player("ThirteenChars", "create")), sign(longName),
                sign(player("Notch", "create")) };
        assertEquals(G + "ThirteenChars", signs[1].getLines()[1]);
        assertEquals(G + "FourteenLett" + G + "er", signs[2].getLines()[1] + signs[2].getLines()[2]);
        for (Block sign : signs) {
            steve.rightClick(sign);
        }
        longName.rightClick(signs[2]);
        assertEquals(G + "1 likes", signs[2].getLines()[3]);
        assertTrue(longName.breakBlock(signs[2]));

        // One tick before 1,728,000 ticks, Steve's fourth like still fails. One tick later,
        // Notch's and Alex's signs both take his like.
        server.tick(1727999);
        steve.rightClick(signs[3]);
        assertEquals(G + "0 likes", signs[3].getLines()[3]);
        server.tick(1);
        steve.rightClick(signs[3]);
        steve.rightClick(signs[0]);
        assertEquals(G + "1 likes", signs[3].getLines()[3]);
        assertEquals(G + "2 likes", signs[0].getLines()[3]);
    }
}
