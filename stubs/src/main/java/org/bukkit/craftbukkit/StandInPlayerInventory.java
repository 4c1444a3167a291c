// Stand-in for CraftBukkit's player inventory: 36 slots (0-8 the hotbar), the chestplate and the held slot; on 1.8 the main-hand methods are missing.
package org.bukkit.craftbukkit;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class StandInPlayerInventory extends StandInInventory implements PlayerInventory {
	private final StandInPlayer player;
	private volatile ItemStack chestplate;
	private volatile int held;

	StandInPlayerInventory(StandInPlayer player) { super(player, 36, "container.inventory"); this.player = player; }

	public ItemStack getChestplate() { return chestplate; }
	public void setChestplate(ItemStack item) { chestplate = item == null || item.getType() == Material.AIR ? null : item; }

	public ItemStack getItemInHand() {
		ItemStack i = getItem(held);
		return i == null ? new ItemStack(Material.AIR, 0) : i;
	}
	public void setItemInHand(ItemStack item) { setItem(held, item); }
	private void modernOnly(String method) {
		if (player.getServer().isLegacy()) throw new NoSuchMethodError("org.bukkit.inventory.PlayerInventory." + method);
	}
	public ItemStack getItemInMainHand() {
		modernOnly("getItemInMainHand()Lorg/bukkit/inventory/ItemStack;");
		return getItemInHand();
	}
	public void setItemInMainHand(ItemStack item) {
		modernOnly("setItemInMainHand(Lorg/bukkit/inventory/ItemStack;)V");
		setItemInHand(item);
	}
	public int getHeldItemSlot() { return held; }
	public void setHeldItemSlot(int slot) {
		if (slot < 0 || slot > 8) throw new IllegalArgumentException("Slot is not between 0 and 8 inclusive");
		// Only stores the slot; CraftBukkit also sends the new held slot to the player's client,
		// which does not exist here.
		held = slot;
	}
	@Override
	public HumanEntity getHolder() { return player; }
}
