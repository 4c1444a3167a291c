// Stand-in for the Bukkit API (org.bukkit.event.player.PlayerJoinEvent).
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;

public class PlayerJoinEvent extends PlayerEvent {
	private static final HandlerList handlers = new HandlerList();

	@Override
	public HandlerList getHandlers() { return handlers; }
	public static HandlerList getHandlerList() { return handlers; }
	private String message;

	public PlayerJoinEvent(Player player, String joinMessage) { super(player); message = joinMessage; }
	public String getJoinMessage() { return message; }
	public void setJoinMessage(String joinMessage) { message = joinMessage; }
}
