/*
 * Turns a client movement packet into a Bukkit event that holds the server-side location before
 * the move and the location the packet claims. The constructor must set from before to, and both
 * before isStep, because readTo clones from and checkStep compares the two. Packet booleans are
 * read by index: 0 is the on-ground flag, and 1 and 2 say whether a position and a rotation are
 * present.
 */
package me.franco.flex.f;

import com.comphenix.protocol.events.PacketContainer;

import me.franco.flex.e.Maths;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class MoveEvent extends Event {
	
	public enum PacketType {
		POSITION,
		POSITION_LOOK,
		LOOK;
	}

	private static final HandlerList handlers = new HandlerList();
	
	private Player player;
	private PacketContainer packet;
	private Location from, to;
	private boolean isOnGround, isStep;
	private PacketType type;
	
	@Override
	public HandlerList getHandlers() {
		return handlers;
	}
	
	public static HandlerList getHandlerList() {
		return handlers;
	}
	
	public MoveEvent(Player player, PacketContainer packet, PacketType type) {
		this.player = player;
		this.packet = packet;
		
		this.from = player.getLocation();
		this.to = readTo();
		
		// The on-ground value is the client's own claim, read from boolean slot 0.
		this.isOnGround = packet.getBooleans().read(0);
		this.isStep = checkStep();
		
		this.type = type;
	}
	
	private boolean checkStep() {
		// Equal heights mean no vertical movement, so such a move is never a step.
		if(from.getY() == to.getY()) return false;
		
		// A Y change counts as a step only when Maths accepts both the old and the new height as
		// on-ground.
		if(Maths.isMathematicallyOnGround(from.getY())
		&& Maths.isMathematicallyOnGround(to.getY())) return true;
		
		return false;
	}
	
	private Location readTo() {
		// Return a location constructed from the packet; a look packet carries no position and a
		// position packet no rotation, so those parts stay where the player is.
		Location to = from.clone();
		if(isUpdatePos()) {
			to.setX(packet.getDoubles().read(0));
			to.setY(packet.getDoubles().read(1));
			to.setZ(packet.getDoubles().read(2));
		}
		if(isUpdateRot()) {
			to.setYaw(packet.getFloat().read(0));
			to.setPitch(packet.getFloat().read(1));
		}
		return to;
	}
	
	public Player getPlayer() {
		return this.player;
	}
	
	public PacketContainer getPacket() {
		return this.packet;
	}
	
	public Location getFrom() {
		return this.from;
	}
	
	public Location getTo() {
		return this.to;
	}
	
	/**
	 * returns the on-ground boolean in the packet
	 */
	public boolean isOnGround() {
		return this.isOnGround;
	}
	
	public boolean isStep() {
		return this.isStep;
	}
	
	public PacketType getType() {
		return this.type;
	}
	
	/**
	 * The comparison is exact on doubles. A look-only packet copies all three coordinates from the
	 * old location in readTo, so this returns false for it.
	 */
	public boolean hasDeltaPos() {
		if(getTo().getX() == getFrom().getX()
				&& getTo().getY() == getFrom().getY()
				&& getTo().getZ() == getFrom().getZ()) return false;
		return true;
	}
	
	/**
	 * This returns false whenever the rotation flag is off, because readTo then keeps the old yaw
	 * and pitch.
	 */
	public boolean hasDeltaRot() {
		if(getTo().getYaw() == getFrom().getYaw()
				&& getTo().getPitch() == getFrom().getPitch()) return false;
		return true;
	}
	
	/**
	 * This reads the packet on every call instead of caching, and readTo relies on it.
	 */
	public boolean isUpdatePos() {
		return packet.getBooleans().read(1);
	}
	
	public boolean isUpdateRot() {
		return packet.getBooleans().read(2);
	}
}
