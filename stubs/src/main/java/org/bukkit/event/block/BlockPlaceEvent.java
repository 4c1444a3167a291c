// Stand-in for the Bukkit API (org.bukkit.event.block.BlockPlaceEvent).
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.ItemStack;

public class BlockPlaceEvent extends Event implements Cancellable {
	private static final HandlerList handlers = new HandlerList();

	@Override
	public HandlerList getHandlers() { return handlers; }
	public static HandlerList getHandlerList() { return handlers; }
	private boolean cancel;

	public boolean isCancelled() { return cancel; }
	public void setCancelled(boolean cancel) { this.cancel = cancel; }
	private final Block placed, against;
	private final ItemStack item;
	private final Player player;

	/**
	 * Unlike Bukkit's constructor, this one takes no replaced block state or canBuild flag, so the
	 * event has no canBuild check.
	 */
	public BlockPlaceEvent(Block placedBlock, Block placedAgainst, ItemStack itemInHand, Player thePlayer) {
		placed = placedBlock; against = placedAgainst; item = itemInHand; player = thePlayer;
	}
	public Player getPlayer() { return player; }
	public Block getBlock() { return placed; }
	public Block getBlockPlaced() { return placed; }
	public Block getBlockAgainst() { return against; }
	public ItemStack getItemInHand() { return item; }
}
