/*
 * Runs only while the player is building and not in a vehicle. It takes the absolute yaw and pitch
 * changes, finds a common divisor with the previous deltas stored in the move data, and expresses
 * both deltas as multiples of that divisor.
 */
package me.franco.flex.d.d;

import me.franco.flex.a.PlayerData;
import me.franco.flex.e.Maths;
import me.franco.flex.f.RotateEvent;

public class RotationCheck {

    public static void handle(RotateEvent event, PlayerData data) {
        if (data.getPlayer().isInsideVehicle()) {
            return;
        }

        if (data.isBuilding()) {
            double deltaYaw = Maths.abs(event.getDeltaYaw()) % 360d;
            double deltaPitch = Maths.abs(event.getDeltaPitch());

            // The deltas are scaled by Maths.EXPANDER and cast to long so that an integer GCD can
            // be taken; dividing by EXPANDER afterwards turns the divisor back into degrees.
            double divisorYaw = Maths.getGCD((long) (deltaYaw * Maths.EXPANDER), (long) (data.getMoveData().lastDeltaYaw * Maths.EXPANDER));

            double divisorPitch = Maths.getGCD((long) (deltaPitch * Maths.EXPANDER), (long) (data.getMoveData().lastDeltaPitch * Maths.EXPANDER));

            double constantYaw = divisorYaw / Maths.EXPANDER;
            double constantPitch = divisorPitch / Maths.EXPANDER;

            double currentX = deltaYaw / constantYaw, lastX = data.getMoveData().lastDeltaYaw / constantYaw, currentY = deltaPitch / constantPitch, lastY = data.getMoveData().lastDeltaPitch / constantPitch;

            // Only rotations with both yaw and pitch changes strictly between 0 and 20 degrees
            // reach the modulo step. A zero delta here would make the divisor and the ratios
            // degenerate.
            if (deltaYaw > 0.0 && deltaPitch > 0.0 && deltaYaw < 20.0 && deltaPitch < 20.0) {
                double moduloX = currentX % lastX;
                double moduloY = currentY % lastY;

                double floorModuloX = Maths.abs(Math.floor(moduloX) - moduloX);
                double floorModuloY = Maths.abs(Math.floor(moduloY) - moduloY);

                // An axis counts as flagged when the remainder of current over last is above 90
                // and its fractional part, measured as the distance from its floor, is over 0.1.
                boolean flaggedX = moduloX > 90.0 && floorModuloX > 0.1;
                boolean flaggedY = moduloY > 90.0 && floorModuloY > 0.1;
            }

        }
    }
}
