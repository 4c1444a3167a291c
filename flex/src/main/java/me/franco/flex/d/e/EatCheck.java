/*
 * Flags eating that finishes too soon after data.startEating. A consume event under 1400 ms after
 * the start fills a per-player buffer, and reaching eat.max-buffer cancels the consume and flags
 * FASTACTION. Slower consumes drain the buffer, but never below zero.
 */
package me.franco.flex.d.e;

import java.util.WeakHashMap;

import me.franco.flex.Flex;
import me.franco.flex.a.PlayerData;
import me.franco.flex.d.Check;
import me.franco.flex.d.CheckType;
import me.franco.flex.e.Maths;

import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerItemConsumeEvent;

public class EatCheck {

    private static WeakHashMap<Player, Double> buffer = new WeakHashMap<>();

    public static void handle(PlayerItemConsumeEvent event) {
        PlayerData data = Flex.getInstance().getPlayerData(event.getPlayer());
        Player player = data.getPlayer();

        long time = Maths.abs(data.startEating - System.currentTimeMillis());

        // 1400 ms is the window; a consume at 1500 ms after the start counts as normal and only
        // drains the buffer.
        if (time < 1400L) {
            if (!buffer.containsKey(player)) {
                buffer.put(player, 0.0);
            }
            buffer.put(player, buffer.get(player) + Flex.getInstance().getChecksConfig().getDouble("checks.fastaction.modules.eat.increase-buffer"));
            if (buffer.get(player) >= Flex.getInstance().getChecksConfig().getDouble("checks.fastaction.modules.eat.max-buffer")) {
                event.setCancelled(true);
                // Integer division truncates the message; for example, 1300 ms shows as "1 sec"
                // and 900 ms as "0 sec".
                Check.flag(data, CheckType.FASTACTION, "eat", "time= " + (time / 1000L) + " sec", true);
                buffer.put(player, 0.0);
            }
        } else {
            if (buffer.containsKey(player)) {
                if (buffer.get(player) >= Flex.getInstance().getChecksConfig().getDouble("checks.fastaction.modules.eat.decrease-buffer")) {
                    buffer.put(player, buffer.get(player) - Flex.getInstance().getChecksConfig().getDouble("checks.fastaction.modules.eat.decrease-buffer"));
                }
            }
        }
    }

}
