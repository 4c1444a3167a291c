// Stand-in for CraftBukkit v1_14_R1, only what Flex's NMStuffv1_14_R1 needs to compile.
package org.bukkit.craftbukkit.v1_14_R1;

public abstract class CraftWorld {
	/**
	 * Typed Object here; CraftBukkit's returns WorldServer.
	 */
	public abstract Object getHandle();
}
