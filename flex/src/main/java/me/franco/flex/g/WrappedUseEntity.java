/*
 * A typed view over a client use-entity packet, kept in the handle inherited from AbstractPacket.
 * It reads the target entity and the action from the first entity and action slots.
 */
package me.franco.flex.g;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.wrappers.EnumWrappers;

import org.bukkit.World;
import org.bukkit.entity.Entity;

public class WrappedUseEntity extends AbstractPacket {
	
	public static final PacketType TYPE = PacketType.Play.Client.USE_ENTITY;

	/**
	 * This builds a fresh packet and fills its fields with ProtocolLib defaults, so that reads
	 * never see unset values.
	 */
	public WrappedUseEntity() {
		super(new PacketContainer(TYPE), TYPE);
		handle.getModifier().writeDefaults();
	}
	
	public WrappedUseEntity(PacketContainer packet) {
		super(packet, TYPE);
	}
	
	/**
	 * The entity is resolved by the packet's entity id within the given world.
	 */
	public Entity getTarget(World world) {
		return handle.getEntityModifier(world).read(0);
	}
	
	public EnumWrappers.EntityUseAction getAction() {
		return handle.getEntityUseActions().read(0);
	}
}
