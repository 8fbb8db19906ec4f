// Stand-in for the Bukkit server API: an inventory of numbered slots with a title.
package org.bukkit.inventory;

import java.util.HashMap;

public class Inventory {
	private final ItemStack[] items;
	private final String title;

	public Inventory(InventoryHolder holder, int size, String title) {
		this.items = new ItemStack[size];
		this.title = title;
	}

	public int getSize() {
		return items.length;
	}

	public String getTitle() {
		return title;
	}

	public ItemStack getItem(int index) {
		return items[index];
	}

	public void setItem(int index, ItemStack item) {
		items[index] = item;
	}

	/** A new array each time, so changing the inventory later leaves it as it was. */
	public ItemStack[] getContents() {
		return items.clone();
	}

	public void setContents(ItemStack[] contents) {
		if (contents.length > items.length) throw new IllegalArgumentException("Invalid inventory size; expected " + items.length + " or less");
		clear();
		System.arraycopy(contents, 0, items, 0, contents.length);
	}

	public void clear() {
		java.util.Arrays.fill(items, null);
	}

	/** Puts each item in the first empty slot; what finds no slot is handed back by its argument index. */
	public HashMap<Integer, ItemStack> addItem(ItemStack... add) {
		HashMap<Integer, ItemStack> left = new HashMap<Integer, ItemStack>();
		for (int i = 0; i < add.length; i++) {
			int slot = java.util.Arrays.asList(items).indexOf(null);
			if (slot < 0) left.put(i, add[i]);
			else items[slot] = add[i];
		}
		return left;
	}
}
