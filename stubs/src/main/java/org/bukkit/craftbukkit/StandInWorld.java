// Stand-in for CraftBukkit's world: blocks kept by coordinate (all air until set), and the entities in it.
package org.bukkit.craftbukkit;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.Difficulty;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

public abstract class StandInWorld implements World {
	protected final StandInServer server;
	private final String name;
	private final UUID uid = UUID.randomUUID();
	private final Map<Long, Material> blocks = new ConcurrentHashMap<>();
	private final List<Entity> entities = new CopyOnWriteArrayList<>();
	private volatile Difficulty difficulty = Difficulty.NORMAL;
	private Location spawn;

	protected StandInWorld(StandInServer server, String name) {
		this.server = server; this.name = name;
		spawn = new Location(this, 0.5, 64, 0.5);
	}

	public String getName() { return name; }
	public UUID getUID() { return uid; }
	public Difficulty getDifficulty() { return difficulty; }
	public void setDifficulty(Difficulty difficulty) { this.difficulty = difficulty; }
	public Location getSpawnLocation() { return spawn.clone(); }
	public boolean setSpawnLocation(int x, int y, int z) { spawn = new Location(this, x, y, z); return true; }

	private static long key(int x, int y, int z) { return ((long) (x & 0x3FFFFFF) << 38) | ((long) (z & 0x3FFFFFF) << 12) | (y & 0xFFF); }
	Material getType(int x, int y, int z) { return blocks.getOrDefault(key(x, y, z), Material.AIR); }
	void setType(int x, int y, int z, Material type) {
		if (type == null || type == Material.AIR) blocks.remove(key(x, y, z));
		else blocks.put(key(x, y, z), type);
	}
	// Sets every block of the box between the two corners (inclusive).
	public void fill(int x1, int y1, int z1, int x2, int y2, int z2, Material type) {
		for (int x = Math.min(x1, x2); x <= Math.max(x1, x2); x++)
			for (int y = Math.min(y1, y2); y <= Math.max(y1, y2); y++)
				for (int z = Math.min(z1, z2); z <= Math.max(z1, z2); z++) setType(x, y, z, type);
	}

	public Block getBlockAt(int x, int y, int z) { return new StandInBlock(this, x, y, z); }
	public Block getBlockAt(Location l) { return getBlockAt(l.getBlockX(), l.getBlockY(), l.getBlockZ()); }

	public List<Entity> getEntities() { return new ArrayList<>(entities); }
	public List<LivingEntity> getLivingEntities() {
		List<LivingEntity> out = new ArrayList<>();
		for (Entity e : entities) if (e instanceof LivingEntity) out.add((LivingEntity) e);
		return out;
	}
	public List<Player> getPlayers() {
		List<Player> out = new ArrayList<>();
		for (Entity e : entities) if (e instanceof Player) out.add((Player) e);
		return out;
	}
	void add(Entity e) { if (!entities.contains(e)) entities.add(e); }
	void remove(Entity e) { entities.remove(e); }

	public <T extends Entity> T spawn(Location location, Class<T> clazz) {
		// A broad class such as LivingEntity gets the first matching EntityType in enum order
		// here. CraftBukkit throws IllegalArgumentException for such a class.
		for (EntityType t : EntityType.values())
			if (t != EntityType.PLAYER && t.getEntityClass() != null && clazz.isAssignableFrom(t.getEntityClass())) return clazz.cast(spawnEntity(location, t));
		throw new IllegalArgumentException("Cannot spawn an entity for " + clazz.getName());
	}
	public Entity spawnEntity(Location location, EntityType type) {
		if (type == EntityType.PLAYER) throw new IllegalArgumentException("Cannot spawn " + type);
		Location at = location.clone();
		at.setWorld(this);
		// Adds the entity without a CreatureSpawnEvent. CraftBukkit fires that event for living
		// entities, and cancelling it stops the spawn.
		StandInEntity e = StandInEntity.of(server, type, at);
		add(e);
		return e;
	}

	@Override
	public String toString() { return "CraftWorld{name=" + name + "}"; }
}
