// Stand-in for ProtocolLib (com.comphenix.protocol.PacketType): the play-phase client packet types Flex listens to.
package com.comphenix.protocol;

public class PacketType {
	private final String name;

	private PacketType(String name) {
		this.name = name;
	}

	public String name() {
		return name;
	}

	public String toString() {
		return "CLIENT " + name;
	}

	public static class Play {
		public static class Client extends PacketTypeEnum {
			public static final PacketType USE_ENTITY = new PacketType("USE_ENTITY");
			public static final PacketType FLYING = new PacketType("FLYING");
			public static final PacketType POSITION = new PacketType("POSITION");
			public static final PacketType POSITION_LOOK = new PacketType("POSITION_LOOK");
			public static final PacketType LOOK = new PacketType("LOOK");
			public static final PacketType HELD_ITEM_SLOT = new PacketType("HELD_ITEM_SLOT");
			public static final PacketType ARM_ANIMATION = new PacketType("ARM_ANIMATION");
			private static final Client INSTANCE = new Client();

			private Client() {
				// Only these seven are members, so iterating the group yields far fewer types than
				// ProtocolLib's full client list.
				for (PacketType t : new PacketType[] { USE_ENTITY, FLYING, POSITION, POSITION_LOOK, LOOK, HELD_ITEM_SLOT, ARM_ANIMATION }) members.add(t);
			}

			public static Client getInstance() {
				return INSTANCE;
			}
		}
	}
}
