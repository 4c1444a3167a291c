/*
 * Turns `&` colour codes in a string into chat colours, returning text without `&` unchanged.
 */
package me.franco.flex.e;

import org.bukkit.ChatColor;

public class Chat {

    public static String format(String txt) {
        if(txt.contains("&")) {
            return ChatColor.translateAlternateColorCodes('&', txt);
        }
        return txt;
    }

}
