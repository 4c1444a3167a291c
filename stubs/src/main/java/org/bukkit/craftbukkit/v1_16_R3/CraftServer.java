// Stand-in for CraftBukkit v1_16_R3 (org.bukkit.craftbukkit.v1_16_R3.CraftServer): the revision's server (MC 1.16.4) over StandInServer.
package org.bukkit.craftbukkit.v1_16_R3;

import java.io.File;
import java.util.UUID;

import org.bukkit.craftbukkit.StandInEntity;
import org.bukkit.craftbukkit.StandInServer;
import org.bukkit.craftbukkit.v1_16_R3.entity.CraftPlayer;

public class CraftServer extends StandInServer {
	public CraftServer(File folder) { super("v1_16_R3", "1.16.4", folder); }

	protected CraftWorld newWorld(String name) { return new CraftWorld(this, name); }
	protected CraftPlayer newPlayer(String name, UUID id) { return new CraftPlayer(this, name, id); }
	protected Object newHandle(StandInEntity entity) {
		// Non-players all get a plain Entity handle; CraftBukkit uses a class per kind.
		return entity instanceof CraftPlayer ? new net.minecraft.server.v1_16_R3.EntityPlayer(entity) : new net.minecraft.server.v1_16_R3.Entity(entity);
	}
}
