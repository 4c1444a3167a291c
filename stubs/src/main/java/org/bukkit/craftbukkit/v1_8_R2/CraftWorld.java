// Stand-in for CraftBukkit v1_8_R2, only what Flex's NMStuffv1_8_R2 needs to compile.
package org.bukkit.craftbukkit.v1_8_R2;

public abstract class CraftWorld {
	/**
	 * Typed Object here; CraftBukkit's returns WorldServer.
	 */
	public abstract Object getHandle();
}
