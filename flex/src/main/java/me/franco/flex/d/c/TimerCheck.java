/*
 * Watches the spacing of flying packets: each gap since lastFlying goes into movingStats. When the
 * gaps are steady (deviation under 7.07), allowance builds up and feeds a per-player buffer that
 * flags TIMER at the configured maximum. Irregular timing resets allowance and drains the buffer.
 */
package me.franco.flex.d.c;

import java.util.WeakHashMap;

import me.franco.flex.Flex;
import me.franco.flex.a.PlayerData;
import me.franco.flex.d.Check;
import me.franco.flex.d.CheckType;
import me.franco.flex.e.Maths;
import me.franco.flex.f.MoveEvent;

import org.bukkit.entity.Player;

public class TimerCheck {

    /**
     * The buffer is keyed by Player; an entry goes once its player has quit and is no longer held.
     */
    private static WeakHashMap<Player, Double> buffer = new WeakHashMap<>();

    public static void check(MoveEvent event, PlayerData data) {
        long now = System.currentTimeMillis();
        long delay = Maths.abs(now - data.lastFlying);

        int ping = data.getPing();
        // These early returns leave lastFlying untouched, so the next measured delay spans every
        // skipped packet.
        if (ping > 350 || data.isInVehicle()) {
            return;
        }

        // Gaps under 5 ms are neither recorded nor used to update lastFlying.
        if (delay < 5L) {
            return;
        }

        data.getMoveData().movingStats.add(delay);

        double deviation = data.getMoveData().movingStats.getStdDev(7.07D);

        if (!Double.isNaN(deviation) && deviation < 7.07D) {
            // Net change is 50 minus the delay; for example, a 40 ms gap adds 10, while a 60 ms
            // gap removes 10. A run of packets faster than 50 ms therefore raises allowance.
            data.allowance += 50L;
            data.allowance -= delay;

            // Math.floor(7.07) is 7, so the buffer grows once allowance reaches 8 or more.
            if (data.allowance > Math.floor(7.07D)) {

                if (!buffer.containsKey(data.getPlayer())) {
                    buffer.put(data.getPlayer(), 0.0D);
                }
                buffer.put(data.getPlayer(), buffer.get(data.getPlayer()) + Flex.getInstance().getChecksConfig().getDouble("checks.timer.modules.normal.increase-buffer"));
                if (buffer.get(data.getPlayer()) >= Flex.getInstance().getChecksConfig().getDouble("checks.timer.modules.normal.max-buffer")) {
                    Check.flag(data, CheckType.TIMER, "normal", "", true);
                    buffer.put(data.getPlayer(), 0.0D);
                }
            }

        } else {
            data.allowance = 0L;
            if (buffer.containsKey(data.getPlayer())) {
                // The buffer is only reduced when it holds at least one full decrease step, so it
                // never goes below zero.
                if (buffer.get(data.getPlayer()) >= Flex.getInstance().getChecksConfig().getDouble("checks.timer.modules.normal.decrease-buffer")) {
                    buffer.put(data.getPlayer(), buffer.get(data.getPlayer()) - Flex.getInstance().getChecksConfig().getDouble("checks.timer.modules.normal.decrease-buffer"));
                }
            }
        }
        data.lastFlying = now;
    }

}
