// Stand-in for the Bukkit API: a copy of a block's contents.
package org.bukkit.block;

public class BlockState {
}
