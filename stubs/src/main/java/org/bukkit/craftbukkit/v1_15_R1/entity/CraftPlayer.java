// Stand-in for CraftBukkit v1_15_R1, only what Flex's NMStuffv1_15_R1 needs to compile.
package org.bukkit.craftbukkit.v1_15_R1.entity;

public abstract class CraftPlayer {
	public abstract net.minecraft.server.v1_15_R1.EntityPlayer getHandle();
}
