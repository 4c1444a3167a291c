// Stand-in for NMS v1_8_R3 (net.minecraft.server.v1_8_R3.EntityPlayer): a player's internal entity; ping is its latency in ms.
package net.minecraft.server.v1_8_R3;

public class EntityPlayer extends Entity {
	public int ping;

	public EntityPlayer(org.bukkit.entity.Entity bukkitEntity) { super(bukkitEntity); }
}
