/*
 * Reads a numeric setting from the settings config at the path `settings.<check>.<type>.<value>`;
 * the standard Bukkit `getDouble` gives 0.0 when the path is missing.
 */
package me.franco.flex.e;

import me.franco.flex.Flex;

public class Settings {

    public static double getValue(String check, String type, String value) {
        return Flex.getInstance().getSettingsConfig().getDouble("settings."+check + "." + type + "." + value);
    }

}
