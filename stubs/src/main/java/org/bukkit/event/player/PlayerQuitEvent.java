// Stand-in for the Bukkit API (org.bukkit.event.player.PlayerQuitEvent).
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;

public class PlayerQuitEvent extends PlayerEvent {
	private static final HandlerList handlers = new HandlerList();

	@Override
	public HandlerList getHandlers() { return handlers; }
	public static HandlerList getHandlerList() { return handlers; }
	private String message;

	public PlayerQuitEvent(Player player, String quitMessage) { super(player); message = quitMessage; }
	public String getQuitMessage() { return message; }
	public void setQuitMessage(String quitMessage) { message = quitMessage; }
}
