// Stand-in for the Bukkit API (org.bukkit.Color): only the type, which XSeries' XPotion names in its method signatures.
package org.bukkit;

public final class Color {
	private Color() {}
}
