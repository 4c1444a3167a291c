// Stand-in for net.minecraft.server v1_8_R2 (CraftBukkit), only what Flex's NMStuffv1_8_R2 needs to compile.
package net.minecraft.server.v1_8_R2;

public abstract class Entity {
	public abstract org.bukkit.entity.Entity getBukkitEntity();
}
