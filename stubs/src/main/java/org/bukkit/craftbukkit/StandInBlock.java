// Stand-in for CraftBukkit's block: a view of one coordinate of a StandInWorld.
package org.bukkit.craftbukkit;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;

public class StandInBlock implements Block {
	private final StandInWorld world;
	private final int x, y, z;

	StandInBlock(StandInWorld world, int x, int y, int z) { this.world = world; this.x = x; this.y = y; this.z = z; }

	public Material getType() { return world.getType(x, y, z); }
	public void setType(Material type) { world.setType(x, y, z, type); }
	public int getX() { return x; }
	public int getY() { return y; }
	public int getZ() { return z; }
	public World getWorld() { return world; }
	public Location getLocation() { return new Location(world, x, y, z); }
	public Block getRelative(int modX, int modY, int modZ) { return world.getBlockAt(x + modX, y + modY, z + modZ); }
	public Block getRelative(BlockFace face) { return getRelative(face, 1); }
	public Block getRelative(BlockFace face, int distance) { return getRelative(face.getModX() * distance, face.getModY() * distance, face.getModZ() * distance); }
	public BlockFace getFace(Block block) {
		// This BlockFace has only the six faces and SELF, so a diagonal neighbour gives null,
		// where Bukkit's diagonal faces such as NORTH_EAST would match.
		for (BlockFace f : BlockFace.values())
			if (block.getX() == x + f.getModX() && block.getY() == y + f.getModY() && block.getZ() == z + f.getModZ()) return f;
		return null;
	}
	public boolean isLiquid() {
		Material t = getType();
		return t == Material.WATER || t == Material.LAVA || t == Material.STATIONARY_WATER || t == Material.STATIONARY_LAVA;
	}
	public boolean isEmpty() { return getType() == Material.AIR; }

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof StandInBlock)) return false;
		StandInBlock b = (StandInBlock) o;
		return b.world == world && b.x == x && b.y == y && b.z == z;
	}
	@Override
	public int hashCode() { return (y << 24) ^ (x << 12) ^ z ^ world.hashCode(); }
	@Override
	public String toString() { return "CraftBlock{world=" + world.getName() + ",x=" + x + ",y=" + y + ",z=" + z + ",type=" + getType() + "}"; }
}
