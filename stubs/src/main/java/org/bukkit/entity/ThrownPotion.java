// Stand-in for the Bukkit API (org.bukkit.entity.ThrownPotion): only the type, which XSeries' XPotion names in its method signatures.
package org.bukkit.entity;

public interface ThrownPotion extends Entity {
}
