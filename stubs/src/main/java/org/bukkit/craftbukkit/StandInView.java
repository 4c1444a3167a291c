// Stand-in for CraftBukkit's inventory view: a top inventory shown over the player's own, with a title.
package org.bukkit.craftbukkit;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public class StandInView extends InventoryView {
	private final Inventory top, bottom;
	private final HumanEntity player;
	private final String title;

	StandInView(Inventory top, Inventory bottom, HumanEntity player, String title) { this.top = top; this.bottom = bottom; this.player = player; this.title = title; }

	public Inventory getTopInventory() { return top; }
	public Inventory getBottomInventory() { return bottom; }
	public HumanEntity getPlayer() { return player; }
	public String getTitle() { return title; }
}
