/*
 * A Bukkit event that carries one player and one ProtocolLib PacketContainer, so checks can take
 * client packets through the normal event bus.
 */
package me.franco.flex.f;

import com.comphenix.protocol.events.PacketContainer;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Carries one client packet, re-fired by PacketReader.
 */
public class PacketEvent extends Event {

	/**
	 * Bukkit finds listeners through the static getHandlerList, so both getters must return this
	 * one shared list.
	 */
	private static final HandlerList handlers = new HandlerList();

	private Player player;
	private PacketContainer packet;

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}

	public PacketEvent(Player player, PacketContainer packet) {
		this.player = player;
		this.packet = packet;
	}

	public Player getPlayer() {
		return this.player;
	}

	public PacketContainer getPacket() {
		return this.packet;
	}
}
