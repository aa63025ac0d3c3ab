/*
 * Tests like signs with no permissions granted. Writing "[lIKe]" makes a green sign with the
 * owner's name and a like count, and only other players' clicks add likes. Physics and other
 * players cannot remove the sign. The second test covers long names and a limit of three likes per
 * giver per day.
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
    private Player alex = server.join(new Player("Alex"), world);
    private Player steve = server.join(new Player("Steve"), world);

    public LikeSignsTest() throws Exception {
        server.getPluginManager().enablePlugin(server.getPluginManager().loadPlugin(new File("target/classes")));
    }

    private Block sign(Player owner) {
        Block block = new Block();
        // Mixed case checks that the tag is matched ignoring case, and "typed" is replaced by an
        // empty third line.
        owner.writeSign(block, "[lIKe]", "", "typed", "");
        return block;
    }

    private boolean physicsCancelled(Block block) {
        BlockPhysicsEvent event = new BlockPhysicsEvent(block);
        server.getPluginManager().callEvent(event);
        return event.isCancelled();
    }

    @Test
    public void likeSignsTakeOneLikeFromOthersAndStayForTheirOwner() {
        Block sign = sign(alex), other = sign(alex);
        assertEquals(Arrays.asList(G + "[Like]", G + "Alex", "", G + "0 likes"), Arrays.asList(sign.getLines()));
        steve.rightClick(sign);
        assertEquals(G + "1 likes", sign.getLines()[3]);
        assertTrue(steve.getMessages().contains(G + "You gave Alex a like."));
        assertTrue(alex.getMessages().contains(G + "Steve liked your build."));
        // A second sign by the same owner gets no like from Steve, so it stays at 0.
        steve.rightClick(other);
        assertEquals(G + "0 likes", other.getLines()[3]);

        // Physics events are cancelled on a like sign but not on a plain sign whose first line
        // lacks the brackets.
        assertTrue(physicsCancelled(sign));
        assertFalse(steve.breakBlock(sign));
        assertTrue(alex.breakBlock(sign));
        Block plain = new Block();
        alex.writeSign(plain, "Like", "", "", "");
        assertFalse(physicsCancelled(plain));
    }

    @Test
    public void eachGiverHasThreeLikesADayAndLongNamesAreSplit() {
        Player longName = server.join(new Player("FourteenLetter"), world);
        Block[] signs = { sign(alex), sign(new Player("ThirteenChars")), sign(longName), sign(new Player("Notch")) };
        // "ThirteenChars" and "Notch" never join the server. Thirteen letters fit on the name
        // line, while fourteen are split 12 + 2 over the second and third lines, each part with
        // its own colour code.
        assertEquals(G + "ThirteenChars", signs[1].getLines()[1]);
        assertEquals(G + "FourteenLett" + G + "er", signs[2].getLines()[1] + signs[2].getLines()[2]);
        for (Block sign : signs) {
            steve.rightClick(sign);
        }
        // The owner's own click adds nothing, so the count stays at Steve's 1.
        longName.rightClick(signs[2]);
        assertEquals(G + "1 likes", signs[2].getLines()[3]);
        assertTrue(longName.breakBlock(signs[2]));

        // Steve has spent his three likes on the first three signs. His click on Notch's sign
        // fails until 1,728,000 ticks have passed; after that he can like Notch's sign and Alex's
        // sign again.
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
