// Stand-in for CraftBukkit v1_16_R3 (org.bukkit.craftbukkit.v1_16_R3.entity.CraftPlayer): a player whose handle is the revision's EntityPlayer.
package org.bukkit.craftbukkit.v1_16_R3.entity;

import java.util.UUID;

import net.minecraft.server.v1_16_R3.EntityPlayer;
import org.bukkit.craftbukkit.StandInPlayer;
import org.bukkit.craftbukkit.StandInServer;

public class CraftPlayer extends StandInPlayer {
	public CraftPlayer(StandInServer server, String name, UUID id) { super(server, name, id); }

	@Override
	public EntityPlayer getHandle() { return (EntityPlayer) super.getHandle(); }
	public int getPing() { return getHandle().ping; }
	public void setPing(int ping) { getHandle().ping = ping; }
}
