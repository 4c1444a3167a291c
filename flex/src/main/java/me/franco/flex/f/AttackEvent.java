/*
 * Wraps a client entity-use packet in a Bukkit event, decoding the interaction action and the
 * targeted entity once, at construction, through WrappedUseEntity. Listeners get the player, the
 * raw packet, the victim and the action through getters.
 */
package me.franco.flex.f;

import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.wrappers.EnumWrappers;

import me.franco.flex.g.WrappedUseEntity;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class AttackEvent extends Event {

	/**
	 * One static HandlerList backs both getHandlers and the static getHandlerList, which Bukkit
	 * needs in order to register listeners for a custom event.
	 */
	private static final HandlerList handlers = new HandlerList();
	
	private Player player;
	private Entity victim;
	private EnumWrappers.EntityUseAction action;
	private PacketContainer packet;
	
	@Override
	public HandlerList getHandlers() {
		return handlers;
	}
	
	public static HandlerList getHandlerList() {
		return handlers;
	}
	
	public AttackEvent(Player player, PacketContainer packet) {
		this.player = player;
		this.packet = packet;
		
		WrappedUseEntity wrapped = new WrappedUseEntity(packet);
		this.action = wrapped.getAction();
		// The target is looked up in the player's current world, using the entity id carried by
		// the packet.
		this.victim = wrapped.getTarget(player.getWorld());
	}
	
	public Player getPlayer() {
		return this.player;
	}
	
	public PacketContainer getPacket() {
		return this.packet;
	}
	
	public Entity getVictim() {
		return this.victim;
	}
	
	public EnumWrappers.EntityUseAction getAction() {
		return this.action;
	}
}
