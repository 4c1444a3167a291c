// Stand-in for the Bukkit API (org.bukkit.inventory.PlayerInventory): a player's slots, chestplate and held slot.
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;

public interface PlayerInventory extends Inventory {
	ItemStack getChestplate();
	void setChestplate(ItemStack item);
	ItemStack getItemInHand();
	void setItemInHand(ItemStack item);
	ItemStack getItemInMainHand();
	void setItemInMainHand(ItemStack item);
	int getHeldItemSlot();
	void setHeldItemSlot(int slot);
	@Override
	HumanEntity getHolder();
}
