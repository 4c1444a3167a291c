// Stand-in for CraftBukkit v1_8_R2, only what Flex's NMStuffv1_8_R2 needs to compile.
package org.bukkit.craftbukkit.v1_8_R2.entity;

public abstract class CraftPlayer {
	public abstract net.minecraft.server.v1_8_R2.EntityPlayer getHandle();
}
