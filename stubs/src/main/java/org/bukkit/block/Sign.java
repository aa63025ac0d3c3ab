// Stand-in for the Bukkit API: a copy of a sign's lines.
package org.bukkit.block;

public class Sign extends BlockState {
	private final Block block;
	private final String[] lines;

	Sign(Block block) {
		this.block = block;
		this.lines = block.getLines().clone();
	}

	public String getLine(int index) {
		return lines[index];
	}

	public void setLine(int index, String line) {
		lines[index] = line;
	}

	/**
	 * Never false, unlike Bukkit.
	 */
	public boolean update() {
		block.setLines(lines.clone());
		return true;
	}
}
