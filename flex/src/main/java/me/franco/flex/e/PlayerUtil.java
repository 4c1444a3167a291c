/*
 * Proximity helpers for a player, one for entities of a given type and one for blocks of a given
 * material.
 */
package me.franco.flex.e;

import me.franco.flex.Flex;
import me.franco.flex.a.PlayerData;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;

public class PlayerUtil {

    /**
     * Scans every entity in the player's world. A squared distance under 1.5 means within about
     * 1.22 blocks, and the player itself is excluded.
     */
    public static boolean isNearEntity(Player player, EntityType ent){
        for(Entity e : player.getWorld().getEntities()){
        if(e.getType() == ent && e != player){
                if(player.getLocation().distanceSquared(e.getLocation()) < 1.5){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Non-solid materials return false without scanning. Solid ones are matched against the blocks
     * that the player's data reports within radius 1.
     */
    public static boolean isNearBlock(Player player, Material material) {
        if(material.isSolid()) {
            PlayerData data = Flex.getInstance().getPlayerData(player);
            for(Block b : data.getNearbyBlocks(1)) {
                if(b.getType() == material) {
                    return true;
                }
            }
        }
        return false;
    }
}
