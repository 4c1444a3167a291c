// Stand-in for the Bukkit API (org.bukkit.event.player.PlayerTeleportEvent); it keeps its own handlers apart from PlayerMoveEvent's.
package org.bukkit.event.player;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;

public class PlayerTeleportEvent extends PlayerMoveEvent {
	private static final HandlerList handlers = new HandlerList();

	@Override
	public HandlerList getHandlers() { return handlers; }
	public static HandlerList getHandlerList() { return handlers; }
	private TeleportCause cause = TeleportCause.UNKNOWN;

	public PlayerTeleportEvent(Player player, Location from, Location to) { super(player, from, to); }
	public PlayerTeleportEvent(Player player, Location from, Location to, TeleportCause cause) { super(player, from, to); this.cause = cause; }
	public TeleportCause getCause() { return cause; }

	public enum TeleportCause { ENDER_PEARL, COMMAND, PLUGIN, NETHER_PORTAL, END_PORTAL, SPECTATE, UNKNOWN }
}
