// Stand-in for the Bukkit API (org.bukkit.event.player.PlayerItemConsumeEvent).
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.ItemStack;

public class PlayerItemConsumeEvent extends PlayerEvent implements Cancellable {
	private static final HandlerList handlers = new HandlerList();

	@Override
	public HandlerList getHandlers() { return handlers; }
	public static HandlerList getHandlerList() { return handlers; }
	private boolean cancel;

	public boolean isCancelled() { return cancel; }
	public void setCancelled(boolean cancel) { this.cancel = cancel; }
	/**
	 * Unlike Bukkit, this stub has no setItem to replace the consumed item.
	 */
	private final ItemStack item;

	public PlayerItemConsumeEvent(Player player, ItemStack item) { super(player); this.item = item; }
	public ItemStack getItem() { return item == null ? null : item.clone(); }
}
