// Stand-in for CraftBukkit's inventories: a fixed number of slots, a holder and a title.
package org.bukkit.craftbukkit;

import java.util.HashMap;

import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

public class StandInInventory implements Inventory {
	protected final ItemStack[] items;
	private final InventoryHolder holder;
	private final String title;

	public StandInInventory(InventoryHolder holder, int size, String title) { this.holder = holder; items = new ItemStack[size]; this.title = title; }

	public String getTitle() { return title; }
	public int getSize() { return items.length; }
	public ItemStack getItem(int index) { return items[index]; }
	/**
	 * Stores the caller's ItemStack itself, where CraftBukkit stores a copy, so later changes to
	 * that stack show in this inventory.
	 */
	public void setItem(int index, ItemStack item) { items[index] = item == null || item.getType() == Material.AIR ? null : item; }

	public HashMap<Integer, ItemStack> addItem(ItemStack... add) {
		HashMap<Integer, ItemStack> left = new HashMap<>();
		for (int i = 0; i < add.length; i++) {
			ItemStack it = add[i].clone();
			int n = it.getAmount();
			for (int s = 0; s < getSize() && n > 0; s++) {
				ItemStack cur = getItem(s);
				if (cur != null && cur.isSimilar(it) && cur.getAmount() < cur.getMaxStackSize()) {
					int m = Math.min(n, cur.getMaxStackSize() - cur.getAmount());
					cur.setAmount(cur.getAmount() + m);
					n -= m;
				}
			}
			for (int s = 0; s < getSize() && n > 0; s++) {
				if (getItem(s) == null) {
					ItemStack put = it.clone();
					put.setAmount(Math.min(n, it.getMaxStackSize()));
					setItem(s, put);
					n -= put.getAmount();
				}
			}
			if (n > 0) {
				it.setAmount(n);
				left.put(i, it);
			}
		}
		return left;
	}
	public ItemStack[] getContents() { return items.clone(); }
	public void clear() { java.util.Arrays.fill(items, null); }
	public InventoryHolder getHolder() { return holder; }
}
