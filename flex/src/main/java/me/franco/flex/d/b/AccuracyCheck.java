/*
 * Measures how many of a player's swings land as attacks. Arm-animation packets count swings, and
 * use-entity packets with the ATTACK action count hits, both in the player's combat data. Every
 * 100 swings the hit count is compared with a configured limit. A buffer is then raised or
 * decayed, and both counters restart.
 */
package me.franco.flex.d.b;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.wrappers.EnumWrappers;

import java.util.WeakHashMap;

import me.franco.flex.Flex;
import me.franco.flex.a.PlayerData;
import me.franco.flex.d.Check;
import me.franco.flex.d.CheckType;
import me.franco.flex.f.PacketEvent;
import me.franco.flex.g.WrappedUseEntity;

import org.bukkit.entity.Player;

public class AccuracyCheck {

    /**
     * Holds the buffer for each player, with weak keys, so the entry for a player who is no longer
     * referenced can be dropped.
     */
    private static WeakHashMap<Player, Double> buffer = new WeakHashMap<>();

    public static void handle(PacketEvent event) {
        PlayerData data = Flex.getInstance().getPlayerData(event.getPlayer());

        if (event.getPacket().getType().equals(PacketType.Play.Client.ARM_ANIMATION)) {
            data.getCombatData().swings++;

            // Because each window is 100 swings, the hit count reads as a percentage, which is why
            // the flag detail ends in " %"; for example, 95 hits against a limit of 90 raises the
            // buffer.
            if (data.getCombatData().swings >= 100) {

                double max = Flex.getInstance().getChecksConfig().getDouble("checks.killaura.modules.accuracy.suspicious-acc");

                if (data.getCombatData().hits > max) {

                    if (!buffer.containsKey(data.getPlayer())) {
                        buffer.put(data.getPlayer(), 0.0D);
                    }

                    buffer.put(data.getPlayer(), buffer.get(data.getPlayer()) + Flex.getInstance().getChecksConfig().getDouble("checks.killaura.modules.accuracy.increase-buffer"));

                    if (buffer.get(data.getPlayer()) >= Flex.getInstance().getChecksConfig().getDouble("checks.killaura.modules.accuracy.max-buffer")) {
                        Check.flag(data, CheckType.KILLAURA, "accuracy", "a= " + data.getCombatData().hits + " %", true);
                        buffer.put(data.getPlayer(), 0.0D);
                    }

                } else if (buffer.containsKey(data.getPlayer()) && buffer.get(data.getPlayer()) >= Flex.getInstance().getChecksConfig().getDouble("checks.killaura.modules.accuracy.decrease-buffer")) {
                    // The buffer is reduced only when it covers the decrease amount, so it stays
                    // at or above zero.
                    buffer.put(data.getPlayer(), buffer.get(data.getPlayer()) - Flex.getInstance().getChecksConfig().getDouble("checks.killaura.modules.accuracy.decrease-buffer"));
                }

                // Both counters reset after each evaluation, flagged or not, so each window of 100
                // swings is judged on its own.
                data.getCombatData().swings = 0;
                data.getCombatData().hits = 0;
            }
        } else if (event.getPacket().getType().equals(PacketType.Play.Client.USE_ENTITY)) {

            // Only the ATTACK action counts as a hit; other use-entity actions are ignored.
            WrappedUseEntity wrapped = new WrappedUseEntity(event.getPacket());

            if (wrapped.getAction() == EnumWrappers.EntityUseAction.ATTACK) {
              data.getCombatData().hits++;
            }
        }
    }
}
