/*
 * Declares version-specific access to server internals: class lookup by simple name, player ping,
 * world handle, entity conversion.
 */
package me.franco.flex.c;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

public interface NMStuff {
    Class<?> getClass(String clazz) throws ClassNotFoundException;

    int getPing(Player player);

    Object getNMSWorld(Player player);

    Entity getEntityFromNms(Object nmsEntity);
}
