/*
 * Bridges Bukkit objects and the v1_9_R1 server internals by casting them to that revision's
 * CraftBukkit or server types; on a server lacking these classes every method fails.
 */
package me.franco.flex.c;

import net.minecraft.server.v1_9_R1.EntityPlayer;
import org.bukkit.craftbukkit.v1_9_R1.CraftWorld;
import org.bukkit.craftbukkit.v1_9_R1.entity.CraftPlayer;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

public class NMStuffv1_9_R1 implements NMStuff {
    @Override
    public Class<?> getClass(String clazz) throws ClassNotFoundException {
        // For example, "EntityPlayer" resolves to net.minecraft.server.v1_9_R1.EntityPlayer; an
        // unknown name throws ClassNotFoundException.
        return (Class.forName("net.minecraft.server.v1_9_R1." + clazz));
    }

    @Override
    public int getPing(Player player) {
        CraftPlayer craftPlayer = (CraftPlayer) player ;
        EntityPlayer entityPlayer = craftPlayer.getHandle();
        return entityPlayer.ping;
    }

    @Override
    public Object getNMSWorld(Player player) {
        CraftWorld world = (CraftWorld) player.getWorld();
        return world.getHandle();
    }


    @Override
    public Entity getEntityFromNms(Object nmsEntity) {
        // Throws ClassCastException unless the argument is this revision's server Entity.
        net.minecraft.server.v1_9_R1.Entity entity = (net.minecraft.server.v1_9_R1.Entity)nmsEntity;
        return entity.getBukkitEntity();
    }
}
