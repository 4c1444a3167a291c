/*
 * Runs three rotation checks on each RotateEvent for a player who is not in a vehicle. The first
 * buffers turns that move almost entirely on one axis. The second buffers rotations whose deltas
 * do not divide cleanly by the step they share with the previous rotation. The third compares the
 * spread of 20 collected yaw deltas. The previous deltas are read from the player's move data and
 * overwritten at the end, so each call depends on the one before it.
 */
package me.franco.flex.d.b;

import java.util.WeakHashMap;

import me.franco.flex.Flex;
import me.franco.flex.a.PlayerData;
import me.franco.flex.d.Check;
import me.franco.flex.d.CheckType;
import me.franco.flex.e.Maths;
import me.franco.flex.f.RotateEvent;

import org.bukkit.entity.Player;

public class AimbotCheck {


    /**
     * These buffers serve the single-axis and modulo checks; the deviation check flags without a
     * buffer.
     */
    private static WeakHashMap<Player, Double> bufferA = new WeakHashMap<>();
    private static WeakHashMap<Player, Double> bufferB = new WeakHashMap<>();


    public static void check(RotateEvent event, PlayerData data) {

        // Yaw is folded into 0 to 360, so a turn of 370 degrees counts as 10.
        double deltaYaw = Maths.abs(event.getDeltaYaw()) % 360.0;
        double deltaPitch = Maths.abs(event.getDeltaPitch());

        double pitch = event.getNewPitch();
        Player player = event.getPlayer();

        // A yaw-only turn of 3 to 35 degrees with pitch nearly fixed, and the same with the axes
        // swapped.
        boolean yawOnly = deltaPitch < 0.009 && deltaYaw > 3 && deltaYaw < 35;
        boolean pitchOnly = deltaYaw < 0.009 && deltaPitch > 3 && deltaPitch < 35;

        // Returning here also skips the update at the end, so lastDeltaYaw and lastDeltaPitch keep
        // the values they had before the player entered the vehicle.
        if (data.getPlayer().isInsideVehicle()) {
            return;
        }

        if (data.getCombatData().hitTicks > 2) {

            // && binds before ||, so the pitch < 89 limit applies only to pitch-only turns; a
            // yaw-only turn counts at any pitch.
            if (yawOnly || pitchOnly && pitch < 89) {

                if (!bufferA.containsKey(player)) {
                    bufferA.put(player, 0.0D);
                }


                bufferA.put(player, bufferA.get(player) + Flex.getInstance().getChecksConfig().getDouble("checks.aimbot.modules.irregular.increase-buffer"));

                if (bufferA.get(player) >= Flex.getInstance().getChecksConfig().getDouble("checks.aimbot.modules.irregular.max-buffer")) {
                    Check.flag(data, CheckType.AIMBOT, "irregular", "dy=" + Maths.round(deltaYaw, 3) + ", dp="
                            + Maths.round(deltaPitch, 3), false);
                    bufferA.put(player, 0.0D);
                }
            } else if (bufferA.containsKey(player) && bufferA.get(player) >= Flex.getInstance().getChecksConfig()
                    .getDouble("checks.aimbot.modules.irregular.decrease-buffer")) {
                bufferA.put(player, bufferA.get(player) - Flex.getInstance().getChecksConfig()
                        .getDouble("checks.aimbot.modules.irregular.decrease-buffer"));
            }
        }



        if (data.getCombatData().hitTicks > 1) {

            // Both deltas are scaled by Maths.EXPANDER and truncated to long before Maths.getGCD,
            // and the result is scaled back below; this gives the rotation step that the current
            // and previous deltas share.
            double divisorYaw = Maths.getGCD((long)(deltaYaw * Maths.EXPANDER), (long)(data.getMoveData().lastDeltaYaw * Maths.EXPANDER));
            double divisorPitch = Maths.getGCD((long)(deltaPitch * Maths.EXPANDER), (long)(data.getMoveData().lastDeltaPitch * Maths.EXPANDER));

            double constantYaw = divisorYaw / Maths.EXPANDER;
            double constantPitch = divisorPitch / Maths.EXPANDER;

            // Dividing by that step expresses each delta as a count of steps; for example, deltas
            // of 0.6 and 0.4 with a step of 0.2 give 3 and 2.
            double currentX = deltaYaw / constantYaw;
            double currentY = deltaPitch / constantPitch;

            double previousX = data.getMoveData().lastDeltaYaw / constantYaw;
            double previousY = data.getMoveData().lastDeltaPitch / constantPitch;

            if (deltaYaw > 0.0 && deltaPitch > 0.0 && deltaYaw < 20.0 && deltaPitch < 20.0) {

                // For the 3 and 2 above, moduloX is 1 and floorModuloX is 0; both values must pass
                // their configured limits on both axes to raise the buffer.
                double moduloX = currentX % previousX;
                double moduloY = currentY % previousY;

                // For a positive moduloX this is its fractional part; for example, 2.3 gives 0.3.
                double floorModuloX = Maths.abs(Math.floor(moduloX) - moduloX);
                double floorModuloY = Maths.abs(Math.floor(moduloY) - moduloY);

                boolean moduloXExceeded = moduloX > Flex.getInstance().getChecksConfig().getDouble("checks.aimbot.modules.modulo.max-modulo-x") && floorModuloX > Flex.getInstance().getChecksConfig().getDouble("checks.aimbot.modules.modulo.max-floor-modulo-x");
                boolean moduloYExceeded = moduloY > Flex.getInstance().getChecksConfig().getDouble("checks.aimbot.modules.modulo.max-modulo-y") && floorModuloY > Flex.getInstance().getChecksConfig().getDouble("checks.aimbot.modules.modulo.max-floor-modulo-y");

                if (moduloXExceeded && moduloYExceeded) {

                    if (!bufferB.containsKey(player)) {
                        bufferB.put(player, 0.0D);
                    }

                    bufferB.put(player, bufferB.get(player) + Flex.getInstance().getChecksConfig().getDouble("checks.aimbot.modules.modulo.increase-buffer"));

                    if (bufferB.get(player) >= Flex.getInstance().getChecksConfig().getDouble("checks.aimbot.modules.modulo.max-buffer")) {
                        Check.flag(data, CheckType.AIMBOT, "modulo", "mx=" + Maths.round(moduloX, 3) + ", my="
                                + Maths.round(moduloY, 3), false);
                        bufferB.put(player, 0.0D);
                    }

                } else if (bufferB.containsKey(player) && bufferB.get(player) >= Flex.getInstance().getChecksConfig().getDouble("checks.aimbot.modules.modulo.decrease-buffer")) {
                    bufferB.put(player, bufferB.get(player) - Flex.getInstance().getChecksConfig().getDouble("checks.aimbot.modules.modulo.decrease-buffer"));
                }
            }
        }


        if (data.getCombatData().hitTicks > 1) {

            if (deltaYaw > 0.0 && deltaPitch > 0.0) {
                // A sample is kept only when both axes moved, so the two lists grow together and
                // reach 20 on the same call.
                data.getMoveData().samplesYaw.add((float) deltaYaw);
                data.getMoveData().samplesPitch.add((float) deltaPitch);
            }

            if (data.getMoveData().samplesYaw.size() == 20 && data.getMoveData().samplesPitch.size() == 20) {
                double averageYaw = data.getMoveData().samplesYaw.stream().mapToDouble(d -> d).average().orElse(0.0);
                double averagePitch = data.getMoveData().samplesPitch.stream().mapToDouble(d -> d).average().orElse(0.0);
                double deviation = Maths.getStandardDeviation(data.getMoveData().samplesYaw);
                // The pitch average is compared with the previous window's average, held in
                // data.lastAverage, which is updated after every window.
                double averageDelta = Math.abs(averagePitch - data.lastAverage);

                // Flags when the yaw deltas vary widely but average small, and the pitch average
                // has shifted from the last window.
                if (deviation > Flex.getInstance().getChecksConfig().getDouble("checks.aimbot.modules.deviation.max-deviation")
                        && averageDelta > Flex.getInstance().getChecksConfig().getDouble("checks.aimbot.modules.deviation.max-average-delta")
                        && averageYaw < Flex.getInstance().getChecksConfig().getDouble("checks.aimbot.modules.deviation.min-average-yaw")) {
                    Check.flag(data, CheckType.AIMBOT, "deviation", "d=" + deviation, false);
                }

                // Clearing after each window of 20 keeps the size check above exact.
                data.getMoveData().samplesPitch.clear();
                data.getMoveData().samplesYaw.clear();
                data.lastAverage = averagePitch;
            }
        }

        // The deltas are stored on every call made outside a vehicle, even when the hit-tick gates
        // above skipped the checks.
        data.getMoveData().lastDeltaYaw = deltaYaw;
        data.getMoveData().lastDeltaPitch = deltaPitch;
    }
}
