// Stand-in for the Bukkit API (org.bukkit.block.Block): a view of one block of a world.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public interface Block {
	Material getType();
	void setType(Material type);
	int getX();
	int getY();
	int getZ();
	World getWorld();
	Location getLocation();
	Block getRelative(int modX, int modY, int modZ);
	Block getRelative(BlockFace face);
	BlockFace getFace(Block block);
	boolean isLiquid();
}
