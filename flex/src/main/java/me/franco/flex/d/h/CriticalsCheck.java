/*
 * Looks for two kinds of critical-hit abuse on each attack, each with its own per-player buffer.
 * The packet module catches attacks that arrive with zero client fall distance within 5 ms of the
 * recorded critical move. The groundspoof module catches attacks the server would treat as
 * critical while the plugin's own move tracking shows no fall. Each buffer rises by its configured
 * increase, flags and resets to zero at its maximum, and otherwise falls by its decrease amount.
 */
package me.franco.flex.d.h;

import com.comphenix.protocol.wrappers.EnumWrappers;

import java.util.WeakHashMap;

import me.franco.flex.Flex;
import me.franco.flex.a.PlayerData;
import me.franco.flex.d.Check;
import me.franco.flex.d.CheckType;
import me.franco.flex.e.Maths;
import me.franco.flex.f.AttackEvent;

import org.bukkit.entity.Player;

public class CriticalsCheck {

    private static WeakHashMap<Player, Double> bufferA = new WeakHashMap<>();
    private static WeakHashMap<Player, Double> bufferB = new WeakHashMap<>();

    public static void check(AttackEvent e, PlayerData data) {
        // Only attack actions are judged; other entity-use actions such as interacting leave both
        // buffers untouched.
        if(e.getAction() != EnumWrappers.EntityUseAction.ATTACK) {
            return;
        }

        long last = Maths.abs(data.lastCriticalMove - System.currentTimeMillis());
        double clientFall = Maths.round(data.getPlayer().getFallDistance(), 3);

        // The fall distance is rounded to three decimals first, so tiny residual values still
        // count as zero.
        if(clientFall == 0 && last < 5) {
            if(!bufferA.containsKey(data.getPlayer())) {
                bufferA.put(data.getPlayer(), 0.0);
            }
            bufferA.put(data.getPlayer(), bufferA.get(data.getPlayer()) + Flex.getInstance().getChecksConfig().getDouble("checks.criticals.modules.packet.increase-buffer"));
            if(bufferA.get(data.getPlayer()) >= Flex.getInstance().getChecksConfig().getDouble("checks.criticals.modules.packet.max-buffer")) {
                Check.flag(data, CheckType.CRITICALS, "packet", "", true);
                bufferA.put(data.getPlayer(), 0.0);
            }
        } else {
            if(bufferA.containsKey(data.getPlayer()) && bufferA.get(data.getPlayer()) >= Flex.getInstance().getChecksConfig().getDouble("checks.criticals.modules.packet.decrease-buffer")) {
                bufferA.put(data.getPlayer(), bufferA.get(data.getPlayer()) - Flex.getInstance().getChecksConfig().getDouble("checks.criticals.modules.packet.decrease-buffer"));
            }
        }

        // The groundspoof buffer changes only when the hit qualifies as critical. Non-critical
        // hits neither raise nor lower it.
        if(isCritical(data)) {
            // The server-side fall distance is positive here, so a zero in the tracked move data
            // means the two disagree.
            if(data.getMoveData().fallDistance == 0) {
                if(!bufferB.containsKey(data.getPlayer())) {
                    bufferB.put(data.getPlayer(), 0.0);
                }
                bufferB.put(data.getPlayer(), bufferB.get(data.getPlayer()) + Flex.getInstance().getChecksConfig().getDouble("checks.criticals.modules.groundspoof.increase-buffer"));
                if(bufferB.get(data.getPlayer()) >= Flex.getInstance().getChecksConfig().getDouble("checks.criticals.modules.groundspoof.max-buffer")) {
                    Check.flag(data, CheckType.CRITICALS, "groundspoof", "", true);
                    bufferB.put(data.getPlayer(), 0.0);
                }
            } else {
                if(bufferB.containsKey(data.getPlayer()) && bufferB.get(data.getPlayer()) >= Flex.getInstance().getChecksConfig().getDouble("checks.criticals.modules.groundspoof.decrease-buffer")) {
                    bufferB.put(data.getPlayer(), bufferB.get(data.getPlayer()) - Flex.getInstance().getChecksConfig().getDouble("checks.criticals.modules.groundspoof.decrease-buffer"));
                }
            }
        }
    }

    /**
     * True when the server reports a positive fall distance and the player is neither on a
     * climbable block nor in a vehicle.
     */
    public static boolean isCritical(PlayerData player) {
        if(player.getPlayer().getFallDistance() > 0 && !player.isOnClimbable() && !player.isInVehicle()) {
            return true;
        }
        return false;
    }
}
