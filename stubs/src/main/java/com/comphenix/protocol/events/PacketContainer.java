// Stand-in for ProtocolLib (com.comphenix.protocol.events.PacketContainer): the fields of a 1.8 client packet.
package com.comphenix.protocol.events;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.PacketType.Play.Client;
import com.comphenix.protocol.reflect.StructureModifier;
import com.comphenix.protocol.wrappers.EnumWrappers.EntityUseAction;
import java.util.Arrays;
import org.bukkit.World;
import org.bukkit.entity.Entity;

public class PacketContainer {
	private final PacketType type;
	private final Class<?>[] types;
	private final Object[] values;

	// Number fields start at 0 and booleans at false, as in a new packet; the use action starts unset (null).
	public PacketContainer(PacketType type) {
		this.type = type;
		// The layout is fixed to the 1.8 fields on every revision, whereas ProtocolLib reads the
		// running server's packet class.
		if (type == Client.FLYING || type == Client.POSITION || type == Client.POSITION_LOOK || type == Client.LOOK) {
			// x, y, z, yaw, pitch, onGround, hasPos, hasLook
			types = new Class<?>[] { Double.class, Double.class, Double.class, Float.class, Float.class, Boolean.class, Boolean.class, Boolean.class };
			values = new Object[] { 0d, 0d, 0d, 0f, 0f, false, type == Client.POSITION || type == Client.POSITION_LOOK,
					type == Client.LOOK || type == Client.POSITION_LOOK };
		} else if (type == Client.USE_ENTITY) {
			// target entity id, action
			types = new Class<?>[] { Integer.class, EntityUseAction.class };
			values = new Object[] { 0, null };
		} else if (type == Client.HELD_ITEM_SLOT) {
			types = new Class<?>[] { Integer.class };
			values = new Object[] { 0 };
		} else {
			types = new Class<?>[0];
			values = new Object[0];
		}
	}

	public PacketType getType() {
		return type;
	}

	public StructureModifier<Object> getModifier() {
		return new StructureModifier<>(values, types, null);
	}

	public StructureModifier<Double> getDoubles() {
		return new StructureModifier<>(values, types, Double.class);
	}

	public StructureModifier<Float> getFloat() {
		return new StructureModifier<>(values, types, Float.class);
	}

	public StructureModifier<Boolean> getBooleans() {
		return new StructureModifier<>(values, types, Boolean.class);
	}

	public StructureModifier<Integer> getIntegers() {
		return new StructureModifier<>(values, types, Integer.class);
	}

	public StructureModifier<EntityUseAction> getEntityUseActions() {
		return new StructureModifier<>(values, types, EntityUseAction.class);
	}

	// The int fields seen as entities: read finds the entity of that id in the world (or null), write stores an entity's id.
	public StructureModifier<Entity> getEntityModifier(final World world) {
		return new StructureModifier<Entity>(values, types, Integer.class) {
			protected Entity fromField(Object id) {
				for (Entity e : world.getEntities()) {
					if (id != null && e.getEntityId() == (Integer) id) return e;
				}
				return null;
			}

			protected Object toField(Entity entity) {
				return entity == null ? null : entity.getEntityId();
			}
		};
	}

	public String toString() {
		return "PacketContainer[" + type + " " + Arrays.toString(values) + "]";
	}
}
