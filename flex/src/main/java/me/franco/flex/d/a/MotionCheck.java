/*
 * Runs five movement modules on one move of a player from one Location to another: a cap on
 * horizontal distance (speed-vector), an airborne friction test (speed-friction), a boat ascent
 * and glide test (boatfly), an on-ground speed cap (speed-ground) and a vertical gravity
 * prediction (fly-predicted). Every threshold is read from the checks config on each call. Each
 * module keeps a per-player buffer in its own static WeakHashMap. A suspicious move raises the
 * buffer and a normal one lowers it; at max-buffer the module calls Check.flag and resets the
 * buffer to zero. The modules run in that fixed order, and any early return ends the whole call,
 * so later modules and the lastDelta update are skipped for that move.
 */
package me.franco.flex.d.a;

import com.cryptomorin.xseries.XMaterial;
import com.cryptomorin.xseries.XPotion;

import java.util.WeakHashMap;

import me.franco.flex.Flex;
import me.franco.flex.a.PlayerData;
import me.franco.flex.c.NMStuffv1_8_R1;
import me.franco.flex.c.NMStuffv1_8_R2;
import me.franco.flex.c.NMStuffv1_8_R3;
import me.franco.flex.d.Check;
import me.franco.flex.d.CheckType;
import me.franco.flex.e.Maths;
import me.franco.flex.e.PlayerUtil;

import org.bukkit.Location;
import org.bukkit.entity.Boat;
import org.bukkit.entity.Player;

public class MotionCheck {

    /**
     * Buffers per player, by module: A speed-vector, B fly-predicted, C speed-friction, E boatfly,
     * F speed-ground; WeakHashMap keys let an entry go once its Player object is no longer held
     * elsewhere.
     */
    private static WeakHashMap<Player, Double> bufferA = new WeakHashMap<>();
    private static WeakHashMap<Player, Double> bufferB = new WeakHashMap<>();
    private static WeakHashMap<Player, Double> bufferC = new WeakHashMap<>();
    private static WeakHashMap<Player, Double> bufferE = new WeakHashMap<>();
    private static WeakHashMap<Player, Double> bufferF = new WeakHashMap<>();
    /**
     * Signed vertical delta (to minus from) from the previous call of check, read by fly-predicted
     * and overwritten at the very end of check.
     */
    private static WeakHashMap<Player, Double> lastDelta = new WeakHashMap<>();

    /**
     * Must be called once per move with the previous and new positions, since the stored last
     * deltas in the move data and lastDelta assume consecutive calls.
     */
    public static void check(PlayerData data, Location from, Location to) {
        if (data == null) return;
        // Creative or spectator players, players allowed to fly and players on climbable blocks
        // are skipped entirely, so their last deltas are not updated either.
        if (data.isInCreativeOrSpectator() || data.getPlayer().getAllowFlight() || data.isOnClimbable()) return;
        Player player = data.getPlayer();
        double deltaX = Maths.offset(from.getX(), to.getX());
        double deltaY = Maths.offset(from.getY(), to.getY());
        double deltaZ = Maths.offset(from.getZ(), to.getZ());

        // xzDelta is Maths.max of the X and Z offsets taken separately, not the Euclidean
        // horizontal distance.
        double xzDelta = Maths.max(deltaX, deltaZ);
        // The previous values are read before being overwritten, and this happens ahead of every
        // module's early return, so the stored deltas stay current even when a module bails out.
        double lastXZDelta = data.getMoveData().lastDeltaXZ;
        data.getMoveData().lastDeltaXZ = xzDelta;
        double lastDeltaY = data.getMoveData().lastDeltaY;
        data.getMoveData().lastDeltaY = deltaY;

        // Squared horizontal distance with Y zeroed, so the configured max-dist and its additions
        // are compared against a squared value.
        double moved = from.toVector().setY(0).distanceSquared(to.toVector().setY(0));
        double max = Flex.getInstance().getChecksConfig().getDouble("checks.motion.modules.speed-vector.max-dist");
        // The absolute difference lets a timestamp on either side of now count, within a 500 ms
        // window after moving under a block.
        if (Math.abs(data.getMoveData().lastMoveUnderBlock - System.currentTimeMillis()) < 500L) {
            max += Flex.getInstance().getChecksConfig().getDouble("checks.motion.modules.speed-vector.under-block-additional");
        }
        if (data.getEffectLevel(XPotion.SPEED) != -1) {
            max += data.getEffectLevel(XPotion.SPEED) * Flex.getInstance().getChecksConfig().getDouble("checks.motion.modules.speed-vector.speed-potion-multiply");
        }
        // Recent velocity (under 1000 ms) widens the cap by the largest velocity component times
        // velocity-multiply plus a fixed 3.5.
        long timeSinceVelocity = Maths.abs(data.lastVelocityTime - System.currentTimeMillis());
        if (timeSinceVelocity < 1000) {
            double x = data.lastVelocity.getX();
            double y = data.lastVelocity.getY();
            double z = data.lastVelocity.getZ();

            double maxXY = Maths.max(x, y);
            double maxVelocity = Maths.max(maxXY, z);
            // Example: velocity (0.4, 0.2, 0.1) with velocity-multiply 2 gives 0.4 * 2 + 3.5 = 4.3
            // added to max.
            max += maxVelocity * Flex.getInstance().getChecksConfig().getDouble("checks.motion.modules.speed-vector.velocity-multiply") + 3.5;
        }
        // The cobweb multiplier applies only when both the start and end blocks are cobweb.
        if (to.getBlock().getType().equals(XMaterial.COBWEB.parseMaterial()) && from.getBlock().getType().equals(XMaterial.COBWEB.parseMaterial())) {
            max *= Flex.getInstance().getChecksConfig().getDouble("checks.motion.modules.speed-vector.cobweb-multiply");
        }
        // Buffer example with increase 1, max 3 and decrease 0.5: three oversized moves give 1, 2,
        // 3 and flag at 3, then reset to 0; a normal move subtracts 0.5 only while the buffer is
        // at least 0.5, so it never goes negative.
        if (moved > max) {
            // The elytra exemption runs only when Flex.nms is none of the three 1_8 NMS classes;
            // returning here skips every later module.
            if (!(Flex.nms instanceof NMStuffv1_8_R1) && !(Flex.nms instanceof NMStuffv1_8_R2) && !(Flex.nms instanceof NMStuffv1_8_R3)) {
                if(data.getPlayer().getInventory().getChestplate() != null && data.getPlayer().getInventory().getChestplate().getType() == XMaterial.ELYTRA.parseMaterial()) {
                    return;
                }
            }
            // Oversized moves inside a vehicle neither raise nor lower the speed-vector buffer.
            if (!player.isInsideVehicle()) {
                if (!bufferA.containsKey(player)) bufferA.put(player, 0.0D);
                bufferA.put(player, bufferA.get(player) + Flex.getInstance().getChecksConfig().getDouble("checks.motion.modules.speed-vector.increase-buffer"));
                if (bufferA.get(player) >= Flex.getInstance().getChecksConfig().getDouble("checks.motion.modules.speed-vector.max-buffer")) {
                    Check.flag(data, CheckType.MOTION, "speed-vector", "m=" + Maths.round(moved, 3) + ", m=" + Maths.round(max, 3), true);
                    bufferA.put(player, 0.0D);
                }
            }
        } else if (bufferA.containsKey(player) && bufferA.get(player) >= Flex.getInstance().getChecksConfig().getDouble("checks.motion.modules.speed-vector.decrease-buffer")) {
            bufferA.put(player, bufferA.get(player) - Flex.getInstance().getChecksConfig().getDouble("checks.motion.modules.speed-vector.decrease-buffer"));
        }
        if (data.getMoveData().airTicks > Flex.getInstance().getChecksConfig().getDouble("checks.motion.modules.speed-friction.air-ticks")) {
            // Predicts this move as the last horizontal delta times the 0.91 friction factor;
            // example: last 0.3 gives about 0.273, so a move of 0.35 has a difference of about
            // 0.077.
            double prediction = lastXZDelta * 0.91F;
            double difference = xzDelta - prediction;

            // Both the difference and the prediction must exceed their limits, so slow airborne
            // movement is never tested.
            if (difference > Flex.getInstance().getChecksConfig().getDouble("checks.motion.modules.speed-friction.max-difference") && prediction > Flex.getInstance().getChecksConfig().getDouble("checks.motion.modules.speed-friction.max-prediction")) {
                if (!(Flex.nms instanceof NMStuffv1_8_R1) && !(Flex.nms instanceof NMStuffv1_8_R2) && !(Flex.nms instanceof NMStuffv1_8_R3)) {
                    if(data.getPlayer().getInventory().getChestplate() != null && data.getPlayer().getInventory().getChestplate().getType() == XMaterial.ELYTRA.parseMaterial()) {
                        return;
                    }
                }
                // These exemptions return from check, so boatfly, speed-ground and fly-predicted
                // are also skipped for this move.
                if (data.isNearBoat() || data.isAroundCarpets() || data.isInVehicle() || data.isOnLiquidBlock()) {
                    return;
                }

                if (!bufferC.containsKey(player)) bufferC.put(player, 0.0D);
                bufferC.put(player, bufferC.get(player) + Flex.getInstance().getChecksConfig().getDouble("checks.motion.modules.speed-friction.increase-buffer"));
                if (bufferC.get(player) >= Flex.getInstance().getChecksConfig().getDouble("checks.motion.modules.speed-friction.max-buffer")) {
                    Check.flag(data, CheckType.MOTION, "speed-friction", "p=" + Maths.round(prediction, 3) + ", d=" + Maths.round(xzDelta, 3), true);
                    bufferC.put(player, 0.0D);
                }
            } else if (bufferC.containsKey(player) && bufferC.get(player) >= Flex.getInstance().getChecksConfig().getDouble("checks.motion.modules.speed-friction.decrease-buffer")) {
                bufferC.put(player, bufferC.get(player) - Flex.getInstance().getChecksConfig().getDouble("checks.motion.modules.speed-friction.decrease-buffer"));
            }
        }
        // Boatfly runs only while the vehicle is a Boat and that boat has no solid block just
        // below it.
        if (player.isInsideVehicle() && player.getVehicle() instanceof Boat) {
            Boat boat = (Boat) player.getVehicle();
            if (!isNearGround(boat.getLocation())) {
                // A boat in liquid, or a player on a liquid block, ends the whole call here.
                if (boat.getLocation().getBlock().isLiquid() || data.isOnLiquidBlock()) {
                    return;
                }
                // Rising raises the buffer, as does sinking by less than 0.1 per move; sinking by
                // 0.1 or more changes nothing, and only a move with equal Y decays the buffer.
                if (from.getY() < to.getY()) {
                    if (!bufferE.containsKey(player)) bufferE.put(player, 0.0D);
                    bufferE.put(player, bufferE.get(player) + Flex.getInstance().getChecksConfig().getDouble("checks.motion.modules.boatfly.increase-buffer"));
                    if (bufferE.get(player) >= Flex.getInstance().getChecksConfig().getDouble("checks.motion.modules.boatfly.max-buffer")) {
                        Check.flag(data, CheckType.MOTION, "boatfly", "ascending in a boat", true);
                        bufferE.put(player, 0.0D);
                    }
                } else if (from.getY() > to.getY()) {
                    if (Maths.abs(deltaY) < 0.1) {
                        if (!bufferE.containsKey(player)) bufferE.put(player, 0.0D);
                        bufferE.put(player, bufferE.get(player) + Flex.getInstance().getChecksConfig().getDouble("checks.motion.modules.boatfly.increase-buffer"));
                        if (bufferE.get(player) >= Flex.getInstance().getChecksConfig().getDouble("checks.motion.modules.boatfly.max-buffer")) {
                            Check.flag(data, CheckType.MOTION, "boatfly", "gliding in a boat", true);
                            bufferE.put(player, 0.0D);
                        }
                    }
                } else if (bufferE.containsKey(player) && bufferE.get(player) >= Flex.getInstance().getChecksConfig().getDouble("checks.motion.modules.boatfly.decrease-buffer")) {
                    bufferE.put(player, bufferE.get(player) - Flex.getInstance().getChecksConfig().getDouble("checks.motion.modules.boatfly.decrease-buffer"));
                }
            }
        }
        // maxDist scales max-dist by the player's walk speed; example: walk speed 0.2, max-dist 3
        // and Speed level 1 with multiply 0.06 give 0.6 + 0.06 = 0.66.
        if (data.getMoveData().groundTicks > Flex.getInstance().getChecksConfig().getDouble("checks.motion.modules.speed-ground.ground-ticks")) {
            double maxDist = player.getWalkSpeed() * Flex.getInstance().getChecksConfig().getDouble("checks.motion.modules.speed-ground.max-dist");
            int speedLevel = data.getEffectLevel(XPotion.SPEED);
            if (speedLevel != -1) {
                maxDist += speedLevel * Flex.getInstance().getChecksConfig().getDouble("checks.motion.modules.speed-ground.speed-potion-multiply");
            }
            // Returning for stairs, carpets or fences also skips fly-predicted and the lastDelta
            // update.
            if (data.isAroundStairs()) {
                return;
            }
            if (Math.abs(data.getMoveData().lastMoveUnderBlock - System.currentTimeMillis()) < 500L) {
                // The under-block bonus adds the raw max-dist value, not one scaled by walk speed.
                maxDist += Flex.getInstance().getChecksConfig().getDouble("checks.motion.modules.speed-ground.max-dist");
            }
            long timeSinceInIce = Maths.abs(data.getMoveData().lastInIce - System.currentTimeMillis());
            // Being on ice within the last 2000 ms adds ice-additional to the limit.
            if (timeSinceInIce < 2000) {
                maxDist += Flex.getInstance().getChecksConfig().getDouble("checks.motion.modules.speed-ground.ice-additional");
            }
            if (data.isAroundCarpets() || data.isAroundFences()) {
                return;
            }

            if (xzDelta > maxDist) {
                if (!bufferF.containsKey(player)) bufferF.put(player, 0.0D);
                bufferF.put(player, bufferF.get(player) + Flex.getInstance().getChecksConfig().getDouble("checks.motion.modules.speed-ground.increase-buffer"));
                if (bufferF.get(player) >= Flex.getInstance().getChecksConfig().getDouble("checks.motion.modules.speed-ground.max-buffer")) {
                    Check.flag(data, CheckType.MOTION, "speed-ground", "m=" + Maths.round(xzDelta, 3) + ", mx=" + Maths.round(maxDist, 3), true);
                    bufferF.put(player, 0.0D);
                }
            } else if (bufferF.containsKey(player) && bufferF.get(player) >= Flex.getInstance().getChecksConfig().getDouble("checks.motion.modules.speed-ground.decrease-buffer")) {
                bufferF.put(player, bufferF.get(player) - Flex.getInstance().getChecksConfig().getDouble("checks.motion.modules.speed-ground.decrease-buffer"));
            }
        }

        // Fly-predicted runs only after more air ticks than the configured threshold; levitation,
        // now or within 2000 ms, and an elytra exempt the move only when Flex.nms is none of the
        // 1_8 classes.
        if (data.getMoveData().airTicks > Flex.getInstance().getChecksConfig().getDouble("checks.motion.modules.fly-predicted.air-ticks")) {
            if (!(Flex.nms instanceof NMStuffv1_8_R1) && !(Flex.nms instanceof NMStuffv1_8_R2) && !(Flex.nms instanceof NMStuffv1_8_R3)) {
                long time = Maths.abs(data.lastLevitation - System.currentTimeMillis());
                if (data.getEffectLevel(XPotion.LEVITATION) != -1 || time < 2000) {
                    return;
                }
            }
            if (!(Flex.nms instanceof NMStuffv1_8_R1) && !(Flex.nms instanceof NMStuffv1_8_R2) && !(Flex.nms instanceof NMStuffv1_8_R3)) {
                if(data.getPlayer().getInventory().getChestplate() != null && data.getPlayer().getInventory().getChestplate().getType() == XMaterial.ELYTRA.parseMaterial()) {
                    return;
                }
            }
            if(data.isOnLiquidBlock() || data.isOnClimbable() || data.isAroundCarpets() || PlayerUtil.isNearBlock(player, XMaterial.SNOW.parseMaterial()) || data.isInVehicle()) {
                return;
            }
            if (to.getBlock().getType().equals(XMaterial.COBWEB.parseMaterial()) && from.getBlock().getType().equals(XMaterial.COBWEB.parseMaterial())) {
                return;
            }
            // expected vertical motion: gravity then air drag applied to the last signed delta
            double predicted = (lastDelta.getOrDefault(data.getPlayer(), 0.0) - 0.08) * 0.98F;
            // Small predictions near the peak of a jump are skipped, so only moves with a clear
            // expected rise or fall are compared.
            if (Maths.abs(predicted) > Flex.getInstance().getChecksConfig().getDouble("checks.motion.modules.fly-predicted.max-prediction")) {
                // diff compares the actual signed vertical move with the prediction through
                // Maths.offset.
                double diff = Maths.offset(to.getY() - from.getY(), predicted);
                // A vertical move that strays from the prediction raises the buffer.
                if (diff > Flex.getInstance().getChecksConfig().getDouble("checks.motion.modules.fly-predicted.min-diff")) {
                    if (!bufferB.containsKey(data.getPlayer())) bufferB.put(data.getPlayer(), 0.0D);
                    bufferB.put(data.getPlayer(), bufferB.get(data.getPlayer()) + Flex.getInstance().getChecksConfig().getDouble("checks.motion.modules.fly-predicted.increase-buffer"));
                    if (bufferB.get(data.getPlayer()) >= Flex.getInstance().getChecksConfig().getDouble("checks.motion.modules.fly-predicted.max-buffer")) {
                        Check.flag(data, CheckType.MOTION, "fly-predicted", "delta doesnt match with predicted", true);
                        bufferB.put(data.getPlayer(), 0.0D);
                    }
                } else if (bufferB.containsKey(data.getPlayer()) && bufferB.get(data.getPlayer()) >= Flex.getInstance().getChecksConfig().getDouble("checks.motion.modules.fly-predicted.decrease-buffer")) {
                    bufferB.put(data.getPlayer(), bufferB.get(data.getPlayer()) - Flex.getInstance().getChecksConfig().getDouble("checks.motion.modules.fly-predicted.decrease-buffer"));
                }
            }

        }
        // Stores the signed vertical move for the next call's prediction; reached only when no
        // module returned early.
        lastDelta.put(data.getPlayer(), to.getY() - from.getY());
    }

    /**
     * Probes a 3 by 3 grid at offsets -0.4, 0 and 0.4 on X and Z, 0.5001 below the location, and
     * reports true on the first solid block.
     */
    private static boolean isNearGround(Location loc) {
        double expand = 0.4d;
        for (double x = -expand; x <= expand; x += expand) {
            for (double z = -expand; z <= expand; z += expand) {
                if (loc.clone().add(x, -0.5001d, z).getBlock().getType().isSolid()) {
                    return true;
                }
            }
        }

        return false;
    }
}
