// Stand-in for the Bukkit API: a player's items and the helmet on its head.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;

public class PlayerInventory {
	private final List<ItemStack> items = new ArrayList<ItemStack>();
	private ItemStack helmet;

	public ItemStack getHelmet() {
		return helmet;
	}

	public void setHelmet(ItemStack helmet) {
		this.helmet = helmet;
	}

	/**
	 * Unlike Bukkit, never merges stacks or fills.
	 */
	public void addItem(ItemStack item) {
		items.add(item);
	}

	/**
	 * Whether the items of that type id add up to at least the amount.
	 */
	public boolean contains(int typeId, int amount) {
		int total = 0;
		for (ItemStack item : items) {
			if (item.getTypeId() == typeId) {
				total += item.getAmount();
			}
		}
		return total >= amount;
	}
}
