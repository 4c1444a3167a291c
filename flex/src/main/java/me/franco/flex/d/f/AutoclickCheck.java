/*
 * Flags a player each tick whose click rate is above the configured `max-cps`. Rates above 7 are
 * also gathered into a per-player sample in the combat data, which is reduced to a standard
 * deviation and emptied once it passes 20 entries.
 */
package me.franco.flex.d.f;

import java.util.WeakHashMap;

import me.franco.flex.Flex;
import me.franco.flex.a.PlayerData;
import me.franco.flex.d.Check;
import me.franco.flex.d.CheckType;
import me.franco.flex.e.Maths;
import me.franco.flex.f.TickEvent;

import org.bukkit.entity.Player;

public class AutoclickCheck {

    private static WeakHashMap<Player, Double> buffer = new WeakHashMap<>();

    public static void handle(TickEvent e) {
            PlayerData data = Flex.getInstance().getPlayerData(e.getPlayer());

            // The limit is read with `getInt` on every call, so a config reload takes effect on
            // the next tick and the comparison is against a whole number.
            if(data.getCombatData().cps > Flex.getInstance().getChecksConfig().getInt("checks.autoclick.modules.cps.max-cps")) {
                Check.flag(data, CheckType.AUTOCLICK, "cps", "cps= " + data.getCombatData().cps, true);
            }

            // Collect a sample of high click rates and reset it once it holds more than 20 entries
            if(data.getCombatData().cps > 7){
                data.getCombatData().cpsSample.add(data.getCombatData().cps);
                // The size check follows the add, so the sample is cleared on its 21st entry.
                if(data.getCombatData().cpsSample.size() > 20){
                    Maths.getStandardDeviation(data.getCombatData().cpsSample);
                    data.getCombatData().cpsSample.clear();
                }
            }
    }
}
