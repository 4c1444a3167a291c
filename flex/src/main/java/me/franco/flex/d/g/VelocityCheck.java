/*
 * Checks that a player's vertical position follows the velocity the server applies. At the moment
 * of the velocity event it records the current height and the expected rise. A task scheduled a
 * ping-based number of ticks later measures how far the player actually moved. A per-player buffer
 * grows on each large shortfall and shrinks on each normal response, and a flag is raised when it
 * reaches the configured maximum.
 */
package me.franco.flex.d.g;

import com.cryptomorin.xseries.XMaterial;

import java.util.WeakHashMap;

import me.franco.flex.Flex;
import me.franco.flex.a.PlayerData;
import me.franco.flex.d.Check;
import me.franco.flex.d.CheckType;
import me.franco.flex.e.Maths;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerVelocityEvent;

public class VelocityCheck {

    private static WeakHashMap<Player, Double> buffer = new WeakHashMap<>();

    @SuppressWarnings("deprecation")
    public static void check(final PlayerVelocityEvent e, final PlayerData data) {
        // Skip players who moved under a block within the last second, since a ceiling can stop
        // the rise and would look like ignored velocity.
        long last = Maths.abs(System.currentTimeMillis() - data.getMoveData().lastMoveUnderBlock);
        if(last < 1000) return;

        final double initialY = data.getPlayer().getLocation().getY();
        // The delay grows with ping. For example, 100 ms gives (100 + 50) / 20 = 7 ticks after
        // the cast.
        double ticksToMove = (data.getPing() + 50) / 20;
        // The small offset here and the one added to `moved` below keep an exact match from
        // counting as a shortfall.
        final double expectedY = Math.abs(e.getVelocity().getY()) - 0.0001;

        // Vehicles, cobwebs and liquids all change vertical motion, so velocity received in them
        // is not judged.
        if(data.isInVehicle()
                || data.getBlockPlayerIsIn().getType().equals(XMaterial.COBWEB.parseMaterial())
                || data.isOnLiquidBlock()) {
            return;
        }

        // Compare the vertical distance actually moved after a delay with the velocity received
        if(expectedY > 0.3 ) {
            // `initialY` and `expectedY` are captured now, and the comparison runs later on the
            // server thread after `ticksToMove` ticks.
            Bukkit.getScheduler().runTaskLater(Flex.getInstance(), new Runnable() {
                @Override
                public void run() {
                    double updatedY = data.getPlayer().getLocation().getY();
                    double moved = Math.abs(initialY - updatedY) + 0.0001;

                    if(moved < expectedY) {
                        double diff = Math.abs(moved - expectedY);
                        // Small shortfalls are tolerated. For example, a velocity Y of 0.42 gives
                        // expectedY 0.4199. A move of 0.1 becomes 0.1001, a diff of 0.3198, which
                        // is at least 0.24 and so feeds the buffer.
                        if(diff < 0.24) {
                            return;
                        }
                        if(!buffer.containsKey(data.getPlayer())) {
                            buffer.put(data.getPlayer(), 0.0);
                        }
                        buffer.put(data.getPlayer(), buffer.get(data.getPlayer()) + Flex.getInstance().getChecksConfig().getDouble("checks.velocity.modules.vertical.increase-buffer"));
                        if(buffer.get(data.getPlayer()) >= Flex.getInstance().getChecksConfig().getDouble("checks.velocity.modules.vertical.max-buffer")) {
                            Check.flag(data, CheckType.VELOCITY, "vertical", "Y-axix not afected after velocity", true);
                            buffer.put(data.getPlayer(), 0.0);
                        }
                    } else {
                        // The buffer is lowered only when it holds at least one decrease step, so
                        // it never goes below zero.
                        if(buffer.containsKey(data.getPlayer()) && buffer.get(data.getPlayer()) >= Flex.getInstance().getChecksConfig().getDouble("checks.velocity.modules.vertical.decrease-buffer")) {
                            buffer.put(data.getPlayer(), buffer.get(data.getPlayer()) - Flex.getInstance().getChecksConfig().getDouble("checks.velocity.modules.vertical.decrease-buffer"));
                        }
                    }
                }
            }, (long)ticksToMove);
        }
    }

}
