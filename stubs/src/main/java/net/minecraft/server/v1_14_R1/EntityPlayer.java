// Stand-in for net.minecraft.server v1_14_R1 (CraftBukkit), only what Flex's NMStuffv1_14_R1 needs to compile.
package net.minecraft.server.v1_14_R1;

public abstract class EntityPlayer extends Entity {
	public int ping;
}
