/*
 * Flags players who keep rising by the same vertical step while airborne, using a per-player
 * buffer so that one odd move does not flag. handle is given a move event with its PlayerData. It
 * first skips liquids, vehicles, climbables, recent block events, levitation and elytra. It then
 * compares the current rise with the rise and acceleration that the player's move data kept from
 * the previous upward move.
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

import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerMoveEvent;

public class FlyAscensionCheck {

    /**
     * Holds the buffer for each player; the WeakHashMap lets an entry go once the Player object is
     * no longer strongly held elsewhere.
     */
    private static WeakHashMap<Player, Double> bufferA = new WeakHashMap();

    public static void handle(PlayerMoveEvent event, PlayerData data) {

        if (!data.isOnLiquidBlock() && !data.isInVehicle() && !data.isOnClimbable()) {

            // Maths.abs makes the gap the same whichever side of now lastBlock lies; any move
            // within 1500 ms of it is ignored.
            if (Maths.abs(data.lastBlock - System.currentTimeMillis()) < 1500L) {
                return;
            }

            // The levitation and elytra exemptions apply only when Flex.nms is none of the three
            // NMStuffv1_8 types.
            if (!(Flex.nms instanceof NMStuffv1_8_R1) && !(Flex.nms instanceof NMStuffv1_8_R2) && !(Flex.nms instanceof NMStuffv1_8_R3)) {
                long time = Maths.abs(data.lastLevitation - System.currentTimeMillis());
                if (data.getEffectLevel(XPotion.LEVITATION) != -1 || time < 2000L) {
                    return;
                }
            }

            if (!(Flex.nms instanceof NMStuffv1_8_R1) && !(Flex.nms instanceof NMStuffv1_8_R2) && !(Flex.nms instanceof NMStuffv1_8_R3) && data.getPlayer().getInventory().getChestplate() != null && data.getPlayer().getInventory().getChestplate().getType() == XMaterial.ELYTRA.parseMaterial()) {
                return;
            }
            // Only upward moves reach this point, so lastDeltaY and lastAccel below track rises
            // alone; a fall in between leaves them untouched.
            if (event.getFrom().getY() < event.getTo().getY()) {
                double deltaY = Maths.abs(event.getFrom().getY() - event.getTo().getY());
                double accel = Maths.abs(deltaY - data.getMoveData().lastDeltaY);

                // With accel and lastAccel both exactly 0, three upward moves in a row rose by the
                // same amount, for example 0.42, 0.42 and 0.42; that step must also be larger than
                // 0.1.
                if (deltaY > 0.1D && accel == 0.0D && data.getMoveData().lastAccel == 0.0D) {
                    if (data.getMoveData().offGroundTicks > 5) {

                        if (!bufferA.containsKey(data.getPlayer())) {
                            bufferA.put(data.getPlayer(), 0.0D);
                        }

                        // With an increase of 1 and a max of 3, three matching moves after five
                        // off-ground ticks raise a flag, and the buffer then resets to 0.
                        bufferA.put(data.getPlayer(), bufferA.get(data.getPlayer()) + Flex.getInstance().getChecksConfig().getDouble("checks.motion.modules.fly-ascension.increase-buffer"));

                        if (bufferA.get(data.getPlayer()) >= Flex.getInstance().getChecksConfig().getDouble("checks.motion.modules.fly-ascension.max-buffer")) {
                            Check.flag(data, CheckType.MOTION, "fly-ascension", "", true);
                            bufferA.put(data.getPlayer(), 0.0D);
                        }

                    } else if (bufferA.containsKey(data.getPlayer()) && bufferA.get(data.getPlayer()) >= Flex.getInstance().getChecksConfig()
                            .getDouble("checks.motion.modules.fly-ascension.decrease-buffer")) {
                        // The buffer decays only when it holds at least the decrease amount, so it
                        // never drops below zero; this branch runs only for a matching rise with
                        // five or fewer off-ground ticks.
                        bufferA.put(data.getPlayer(), bufferA.get(data.getPlayer()) - Flex.getInstance().getChecksConfig()
                                .getDouble("checks.motion.modules.fly-ascension.decrease-buffer"));
                    }
                }
                data.getMoveData().lastAccel = accel;
                data.getMoveData().lastDeltaY = deltaY;
            }
        }
    }
}
