// Stand-in for the Bukkit API (org.bukkit.inventory.InventoryView): what a player sees, a top inventory over their own.
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;

public abstract class InventoryView {
	public abstract Inventory getTopInventory();
	public abstract Inventory getBottomInventory();
	public abstract HumanEntity getPlayer();
	public abstract String getTitle();

	// Raw slots number the top inventory first, then the bottom one (for a player's: main rows, then the hotbar).
	public int convertSlot(int rawSlot) {
		int top = getTopInventory().getSize();
		if (rawSlot < top) return rawSlot;
		int slot = rawSlot - top;
		if (getBottomInventory() instanceof PlayerInventory) return slot < 27 ? slot + 9 : slot - 27;
		return slot;
	}
	public ItemStack getItem(int rawSlot) {
		if (rawSlot < 0) return null;
		return (rawSlot < getTopInventory().getSize() ? getTopInventory() : getBottomInventory()).getItem(convertSlot(rawSlot));
	}
	public void setItem(int rawSlot, ItemStack item) {
		if (rawSlot < 0) return;
		(rawSlot < getTopInventory().getSize() ? getTopInventory() : getBottomInventory()).setItem(convertSlot(rawSlot), item);
	}
	public void close() { getPlayer().closeInventory(); }
}
