// Stand-in for the Bukkit API: a block, which is a sign once lines are written on it.
package org.bukkit.block;

public class Block {
	private String[] lines;

	/**
	 * The sign's four lines, or null when the block is no sign.
	 */
	public String[] getLines() {
		return lines;
	}

	public void setLines(String[] lines) {
		this.lines = lines;
	}

	/**
	 * A copy of what the block holds; a sign's copy is written back by its update().
	 */
	public BlockState getState() {
		return lines == null ? new BlockState() : new Sign(this);
	}
}
