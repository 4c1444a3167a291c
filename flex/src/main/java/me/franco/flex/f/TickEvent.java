package me.franco.flex.f;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Fired by Flex for each online player once per server tick.
 */
public class TickEvent extends Event {

	/**
	 * One list is shared by all TickEvents; Bukkit looks it up through the static getHandlerList.
	 */
	private static final HandlerList handlers = new HandlerList();

	private Player player;

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}

	public TickEvent(Player player) {
		this.player = player;
	}

	public Player getPlayer() {
		return this.player;
	}
}
