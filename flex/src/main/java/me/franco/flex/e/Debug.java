/*
 * Broadcasts a debug line with the plugin prefix to everyone on the server.
 */
package me.franco.flex.e;

import me.franco.flex.Flex;

import org.bukkit.Bukkit;

public class Debug {

    public static void msg(String message) {
       Bukkit.broadcastMessage(Flex.prefix + "§eDebug: §7" + message);
    }

}
