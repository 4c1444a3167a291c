// Stand-in for CraftBukkit v1_16_R3 (org.bukkit.craftbukkit.v1_16_R3.CraftWorld): a world whose handle is the revision's WorldServer.
package org.bukkit.craftbukkit.v1_16_R3;

import net.minecraft.server.v1_16_R3.WorldServer;
import org.bukkit.craftbukkit.StandInServer;
import org.bukkit.craftbukkit.StandInWorld;

public class CraftWorld extends StandInWorld {
	private final WorldServer handle = new WorldServer(this);

	CraftWorld(StandInServer server, String name) { super(server, name); }

	public WorldServer getHandle() { return handle; }
}
