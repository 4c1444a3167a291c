/*
 * Flags horizontal moves of more than 1.5 and at most 100 blocks as experimental motion
 * violations. It only runs when the move event reports a position change, and it skips the first
 * ten seconds after joinTime.
 */
package me.franco.flex.d.c;

import me.franco.flex.a.PlayerData;
import me.franco.flex.d.Check;
import me.franco.flex.d.CheckType;
import me.franco.flex.e.Maths;
import me.franco.flex.f.MoveEvent;

public class TeleportCheck {

    private static final double MIN_H_DISTANCE_TELEPORT = 1.5;

    public static void check(MoveEvent event, PlayerData data) {
        if (event.hasDeltaPos()) {
            double deltaX = Maths.offset(event.getFrom().getX(), event.getTo().getX());
            double deltaZ = Maths.offset(event.getFrom().getZ(), event.getTo().getZ());
            // The horizontal distance is the root of the summed squared X and Z offsets, so
            // vertical movement never counts.
            double dis = Math.sqrt(deltaX * deltaX + deltaZ * deltaZ);

            // Ignore the first seconds after joining
            long timeSinceJoin = Maths.abs(data.joinTime - System.currentTimeMillis());
            if (timeSinceJoin < 1000L * 10) {
                return;
            }

            double maxAllowed = 100.0D;
            if (dis > maxAllowed) {
                return;
            }

            if (dis > MIN_H_DISTANCE_TELEPORT) {
                double chance = 100.0D;
                // At or below 250 ms ping, chance stays 100. Above that it drops by ping × 0.2;
                // for example, 251 gives 100 − 50.2 = 49.8, which is under 50, so any ping over
                // 250 suppresses the flag.
                if (data.getPing() > 250) {
                    chance -= data.getPing() * 0.2;
                }

                if (chance > 50.0) {
                    Check.flagExperimental(data, CheckType.MOTION, "teleport", "teleporting " + dis + "mts");
                }
            }
        }
    }

}
