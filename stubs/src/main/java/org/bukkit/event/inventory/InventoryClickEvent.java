// Stand-in for the Bukkit API (org.bukkit.event.inventory.InventoryClickEvent): a click on a slot of an open view.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends InventoryEvent implements Cancellable {
	private static final HandlerList handlers = new HandlerList();

	@Override
	public HandlerList getHandlers() { return handlers; }
	public static HandlerList getHandlerList() { return handlers; }
	private boolean cancel;

	public boolean isCancelled() { return cancel; }
	public void setCancelled(boolean cancel) { this.cancel = cancel; }
	private final int rawSlot;
	private final ItemStack current;

	public InventoryClickEvent(InventoryView view, int rawSlot) {
		super(view); this.rawSlot = rawSlot;
		// The item is read once here, while Bukkit's getCurrentItem reads the view on each call;
		// any negative slot gives null.
		current = rawSlot < 0 ? null : view.getItem(rawSlot);
	}
	public HumanEntity getWhoClicked() { return transaction.getPlayer(); }
	public int getRawSlot() { return rawSlot; }
	public int getSlot() { return transaction.convertSlot(rawSlot); }
	public ItemStack getCurrentItem() { return current; }
}
