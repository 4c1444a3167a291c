// Stand-in for NMS v1_16_R3 (net.minecraft.server.v1_16_R3.Entity): the server-internal entity behind a Bukkit entity.
package net.minecraft.server.v1_16_R3;

public class Entity {
	private final org.bukkit.entity.Entity bukkitEntity;

	public Entity(org.bukkit.entity.Entity bukkitEntity) { this.bukkitEntity = bukkitEntity; }

	public org.bukkit.entity.Entity getBukkitEntity() { return bukkitEntity; }
	public int getId() { return bukkitEntity.getEntityId(); }
}
