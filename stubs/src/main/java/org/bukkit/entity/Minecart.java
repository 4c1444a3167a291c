// Stand-in for the Bukkit API (org.bukkit.entity.Minecart).
package org.bukkit.entity;

public interface Minecart extends Entity {
}
