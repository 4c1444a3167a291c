// Stand-in for the Bukkit API (org.bukkit.World): blocks by coordinate, entities and players.
package org.bukkit;

import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;

public interface World {
	String getName();
	Block getBlockAt(int x, int y, int z);
	Block getBlockAt(Location location);
	Difficulty getDifficulty();
	void setDifficulty(Difficulty difficulty);
	Location getSpawnLocation();
	List<Entity> getEntities();
	List<Player> getPlayers();
	<T extends Entity> T spawn(Location location, Class<T> clazz);
	Entity spawnEntity(Location location, EntityType type);
}
