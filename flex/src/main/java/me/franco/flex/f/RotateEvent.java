/*
 * Captures a rotation packet as a Bukkit event. The old yaw and pitch come from the player's
 * server-side location at construction, and the new ones from the packet's float slots 0 and 1.
 * Deltas are computed from these stored values on each call.
 */
package me.franco.flex.f;

import com.comphenix.protocol.events.PacketContainer;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class RotateEvent extends Event {
	
	private static final HandlerList handlers = new HandlerList();
	
	private float oldYaw, newYaw;
	private float oldPitch, newPitch;
	private Player player;
	private PacketContainer packet;

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}
	
	public static HandlerList getHandlerList() {
		return handlers;
	}
	
	/**
	 * The old values are read here, so the event reflects the location as it stood when the event
	 * was built.
	 */
	public RotateEvent(Player player, PacketContainer packet) {
		this.player = player;
		this.packet = packet;
		
		this.oldYaw = player.getLocation().getYaw();
		this.newYaw = packet.getFloat().read(0);
		this.oldPitch = player.getLocation().getPitch();
		this.newPitch = packet.getFloat().read(1);
	}
	
	public Player getPlayer() {
		return this.player;
	}
	
	public PacketContainer getPacket() {
		return this.packet;
	}
	
	public float getOldYaw() {
		return this.oldYaw;
	}
	
	public float getNewYaw() {
		return this.newYaw;
	}
	
	public float getOldPitch() {
		return this.oldPitch;
	}
	
	public float getNewPitch() {
		return this.newPitch;
	}
	
	/**
	 * The result is old minus new and is not normalised. Turning from 90 to 100 gives -10, and
	 * from 350 to 10 gives 340.
	 */
	public float getDeltaYaw() {
		return this.oldYaw - this.newYaw;
	}
	
	/**
	 * The same sign convention applies to pitch: moving from 0 to 30 gives -30.
	 */
	public float getDeltaPitch() {
		return this.oldPitch - this.newPitch;
	}
}
