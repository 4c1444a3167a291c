// Stand-in for net.minecraft.server v1_12_R1 (CraftBukkit), only what Flex's NMStuffv1_12_R1 needs to compile.
package net.minecraft.server.v1_12_R1;

public abstract class Entity {
	public abstract org.bukkit.entity.Entity getBukkitEntity();
}
