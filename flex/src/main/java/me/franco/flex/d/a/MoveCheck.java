/*
 * Runs per-packet movement modules on a MoveEvent: fast ladder climbing, step height, ground
 * spoofing and pitch outside the valid range. Levitation, an elytra, carpets, stairs and ping
 * above 350 end the call before any module runs. The ladder branch and the step branch each return
 * after running, so groundspoof and invalidpitch are tested only on moves that are neither
 * climbing nor a step. Each module uses its own per-player buffer with thresholds from the checks
 * config, flagging at max-buffer and resetting to zero.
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
import me.franco.flex.f.MoveEvent;

import org.bukkit.entity.Player;

public class MoveCheck {

    /**
     * Buffers keyed by Player; an entry goes once its player has quit and is no longer held.
     */
    private static WeakHashMap<Player, Double> bufferA = new WeakHashMap<>();
    /**
     * bufferB serves groundspoof, bufferC invalidpitch and bufferE fastladder.
     */
    private static WeakHashMap<Player, Double> bufferB = new WeakHashMap<>();
    private static WeakHashMap<Player, Double> bufferC = new WeakHashMap<>();
    private static WeakHashMap<Player, Double> bufferD = new WeakHashMap<>();
    private static WeakHashMap<Player, Double> bufferE = new WeakHashMap<>();

    /**
     * Reads data.getPlayer() first, so data must not be null here.
     */
    public static void check(MoveEvent packetMoveEvent, PlayerData data) {
        Player player = data.getPlayer();
        // The levitation (current or within 2000 ms) and elytra exemptions apply only when
        // Flex.nms is none of the three 1_8 NMS classes.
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
        // Signed vertical change; positive when moving up.
        double deltaY = packetMoveEvent.getTo().getY() - packetMoveEvent.getFrom().getY();
        if (data.isAroundCarpets() || data.isAroundStairs()) {
            return;
        }
        // Players with ping above 350 are not checked by any module here.
        if (data.getPing() > 350) {
            return;
        }
        // While climbing past the configured tick count, only fastladder runs and the call always
        // returns after it.
        if (data.getMoveData().climbingTicks > Flex.getInstance().getChecksConfig().getDouble("checks.motion.modules.fastladder.climbing-ticks")) {
            // Only upward moves are tested; example: with max-dist 0.2, a rise of 0.3 raises the
            // buffer and a rise of 0.1 decays it.
            if (packetMoveEvent.getFrom().getY() < packetMoveEvent.getTo().getY()) {
                if (deltaY > Flex.getInstance().getChecksConfig().getDouble("checks.motion.modules.fastladder.max-dist")) {
                    if (!bufferE.containsKey(player)) bufferE.put(player, 0.0D);
                    bufferE.put(player, bufferE.get(player) + Flex.getInstance().getChecksConfig().getDouble("checks.motion.modules.fastladder.increase-buffer"));
                    if (bufferE.get(player) >= Flex.getInstance().getChecksConfig().getDouble("checks.motion.modules.fastladder.max-buffer")) {
                        Check.flag(data, CheckType.MOTION, "fastladder", "climbing up too fast", true);
                        bufferE.put(player, 0.0D);
                    }
                } else if (bufferE.containsKey(player) && bufferE.get(player) >= Flex.getInstance().getChecksConfig().getDouble("checks.motion.modules.fastladder.decrease-buffer")) {
                    bufferE.put(player, bufferE.get(player) - Flex.getInstance().getChecksConfig().getDouble("checks.motion.modules.fastladder.decrease-buffer"));
                }
            }
            return;
        }

        // Step moves return after this block, so they never reach groundspoof or invalidpitch;
        // LOOK packets carry no position change and are skipped.
        if (packetMoveEvent.isStep()) {
            if (packetMoveEvent.getType() != MoveEvent.PacketType.LOOK) {
                if (deltaY > Flex.getInstance().getChecksConfig().getDouble("checks.motion.modules.step.max-step")) {
                    if (!bufferA.containsKey(player)) bufferA.put(player, 0.0D);
                    bufferA.put(player, bufferA.get(player) + Flex.getInstance().getChecksConfig().getDouble("checks.motion.modules.step.increase-buffer"));
                    if (bufferA.get(player) >= Flex.getInstance().getChecksConfig().getDouble("checks.motion.modules.step.max-buffer")) {
                        Check.flag(data, CheckType.MOTION, "step", "steping " + deltaY, true);
                        bufferA.put(player, 0.0D);
                    }
                } else if (bufferA.containsKey(player) && bufferA.get(player) >= Flex.getInstance().getChecksConfig().getDouble("checks.motion.modules.step.decrease-buffer")) {
                    bufferA.put(player, bufferA.get(player) - Flex.getInstance().getChecksConfig().getDouble("checks.motion.modules.step.decrease-buffer"));
                }
            }
            return;
        }
        // A claimed ground state after more than 10 air ticks raises the buffer unless the player
        // is near a boat, liquid, climbable, carpet, vehicle or snow.
        if(packetMoveEvent.isOnGround() && data.getMoveData().airTicks > 10) {
            if(!data.isNearBoat() && !data.isOnLiquidBlock() && !data.isOnClimbable() && !data.isAroundCarpets() && !data.isInVehicle() && !PlayerUtil.isNearBlock(player, XMaterial.SNOW.parseMaterial())) {
                if(!bufferB.containsKey(player)) bufferB.put(player, 0.0D);
                bufferB.put(player, bufferB.get(player) + Flex.getInstance().getChecksConfig().getDouble("checks.motion.modules.groundspoof.increase-buffer"));
                if(bufferB.get(player) >= Flex.getInstance().getChecksConfig().getDouble("checks.motion.modules.groundspoof.max-buffer")) {
                    // At max-buffer a flag fires only when fallDistance exceeds 3.9; otherwise the
                    // buffer keeps growing and is not reset.
                    if(data.getMoveData().fallDistance > 3.9) {
                        Check.flag(data, CheckType.MOTION, "groundspoof", "gt=" + data.getMoveData().onGroundTicks + ", at=" + data.getMoveData().airTicks, false);
                        bufferB.put(player, 0.0D);
                        // Damage equal to the recorded fall distance is dealt after the flag.
                        player.damage(data.getMoveData().fallDistance);
                    }
                }
            }
        } else if(bufferB.containsKey(player) && bufferB.get(player) >= Flex.getInstance().getChecksConfig().getDouble("checks.motion.modules.groundspoof.decrease-buffer")) {
            bufferB.put(player, bufferB.get(player) - Flex.getInstance().getChecksConfig().getDouble("checks.motion.modules.groundspoof.decrease-buffer"));
        }

        // Pitch beyond 90 degrees up or down raises the buffer; its thresholds come from the
        // checks.packet section although the flag uses CheckType.MOTION.
        if (packetMoveEvent.getTo().getPitch() > 90.0F || packetMoveEvent.getTo().getPitch() < -90.0F) {
            if (!bufferC.containsKey(player)) bufferC.put(player, 0.0D);
            bufferC.put(player, bufferC.get(player) + Flex.getInstance().getChecksConfig().getDouble("checks.packet.modules.invalidpitch.increase-buffer"));
            if (bufferC.get(player) >= Flex.getInstance().getChecksConfig().getDouble("checks.packet.modules.invalidpitch.max-buffer")) {
                Check.flag(data, CheckType.MOTION, "invalidpitch", "pitch=" + packetMoveEvent.getTo().getPitch(), true);
                bufferC.put(player, 0.0D);
            }
        } else if (bufferC.containsKey(player) && bufferC.get(player) >= Flex.getInstance().getChecksConfig().getDouble("checks.packet.modules.invalidpitch.decrease-buffer")) {
            bufferC.put(player, bufferC.get(player) - Flex.getInstance().getChecksConfig().getDouble("checks.packet.modules.invalidpitch.decrease-buffer"));
        }
    }
}
