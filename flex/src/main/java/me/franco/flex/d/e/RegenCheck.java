/*
 * Handles health regain for players only, looking up their PlayerData.
 */
package me.franco.flex.d.e;

import me.franco.flex.Flex;
import me.franco.flex.a.PlayerData;
import me.franco.flex.e.Maths;

import org.bukkit.Difficulty;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityRegainHealthEvent;

public class RegenCheck {

    public static void handle(EntityRegainHealthEvent event) {
        if (event.getEntity() instanceof Player) {
            PlayerData data = Flex.getInstance().getPlayerData((Player) event.getEntity());
            // Regain from saturation and all regain in peaceful worlds are excluded. For the
            // remaining reasons, the elapsed time since lastHealthRegain is computed.
            if (event.getRegainReason() != EntityRegainHealthEvent.RegainReason.SATIATED && data.getPlayer().getWorld().getDifficulty() != Difficulty.PEACEFUL) {
                long time = Maths.abs(data.lastHealthRegain - System.currentTimeMillis());
            }

        }
    }

}
