/*
 * Keeps a ProtocolLib packet for typed subclasses, checked once when they are built.
 */
package me.franco.flex.g;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.PacketContainer;

/**
 * Base of the typed packet wrappers.
 */
public abstract class AbstractPacket {

	protected PacketContainer handle;

	/**
	 * A null handle or a handle of another packet type is refused here, so subclasses can read
	 * fields without checking again.
	 */
	protected AbstractPacket(PacketContainer handle, PacketType type) {
		if(handle == null) {
			throw new IllegalArgumentException("Packet handle cannot be null.");
		}
		if(!type.equals(handle.getType())) {
			throw new IllegalArgumentException("Packet " + handle.getType() + " is not of type " + type);
		}
		this.handle = handle;
	}
}
