/*
 * Handles attacks on players and villagers with two buffered checks. The first compares the
 * distance between the attacker's and victim's locations with a configured allowance, which grows
 * when the victim is moving and with ping. The second counts attacks that come more than 500 ms
 * after the attacker's last recorded swing. Each check keeps its own per-player buffer, which is
 * raised on a suspicious hit, decayed otherwise and reset to zero after a flag.
 */
package me.franco.flex.d.b;

import com.comphenix.protocol.wrappers.EnumWrappers;

import java.util.WeakHashMap;

import me.franco.flex.Flex;
import me.franco.flex.a.PlayerData;
import me.franco.flex.c.NMStuffv1_8_R1;
import me.franco.flex.c.NMStuffv1_8_R2;
import me.franco.flex.c.NMStuffv1_8_R3;
import me.franco.flex.d.Check;
import me.franco.flex.d.CheckType;
import me.franco.flex.e.Maths;
import me.franco.flex.f.AttackEvent;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Villager;

public class ReachCheck {

    private static WeakHashMap<Player, Double> bufferA = new WeakHashMap();
    private static WeakHashMap<Player, Double> bufferB = new WeakHashMap();


    public static void check(AttackEvent event, PlayerData data) {

        Entity victim = event.getVictim();
        Player player = data.getPlayer();


        if (event.getAction() != EnumWrappers.EntityUseAction.ATTACK) return;
        if (victim instanceof Player || victim instanceof Villager) {

            // The distance between the two entity locations is measured in three dimensions, so a
            // height difference adds to it.
            double reached = victim.getLocation().toVector().distance(data.getPlayer().getLocation().toVector());
            // A victim whose velocity length is 0.08 or more gets the separate moving allowance.
            double allowedReach = victim.getVelocity().length() < 0.08 ?
                    Flex.getInstance().getChecksConfig().getDouble("checks.killaura.modules.reach.max-reach") :
                    Flex.getInstance().getChecksConfig().getDouble("checks.killaura.modules.reach.max-reach-velocity");
            double lagExtraReach = Flex.getInstance().getChecksConfig().getDouble("checks.killaura.modules.reach.lag-extra-reach");
            double pingCompensation = Flex.getInstance().getChecksConfig().getDouble("checks.killaura.modules.reach.ping-compensation");


            // Ping is scaled by the configured compensation; for example, a ping of 100 with a
            // compensation of 0.002 adds 0.2 blocks.
            allowedReach += data.getPing() * pingCompensation;

            // Above 400 ms ping the lag allowance is added. It is added again when the victim is a
            // player who is also above 400 ms, so two lagging players get it twice.
            if (data.getPing() > 400) {
                allowedReach += lagExtraReach;
            }

            if (victim instanceof Player) {
                PlayerData victimData = Flex.getInstance().getPlayerData((Player) victim);
                if (victimData.getPing() > 400) {
                    allowedReach += lagExtraReach;
                }
            }

            if (reached > allowedReach) {

                if (!bufferA.containsKey(player)) {
                    bufferA.put(player, 0.0D);
                }

                bufferA.put(player, bufferA.get(player) + Flex.getInstance().getChecksConfig().getDouble("checks.killaura.modules.reach.increase-buffer"));

                if (bufferA.get(player) >= Flex.getInstance().getChecksConfig().getDouble("checks.killaura.modules.reach.max-buffer")) {
                    Check.flag(data, CheckType.KILLAURA, "reach", "reached=" + reached + ", max=" + allowedReach, false);
                    bufferA.put(player, 0.0D);
                }


            } else if (bufferA.containsKey(player) && bufferA.get(player) >= Flex.getInstance().getChecksConfig().getDouble("checks.killaura.modules.reach.decrease-buffer")) {
                // The buffer decays only when it holds at least the decrease amount, so it never
                // drops below zero.
                bufferA.put(player, bufferA.get(player) - Flex.getInstance().getChecksConfig().getDouble("checks.killaura.modules.reach.decrease-buffer"));
            }


            // Maths.abs makes the gap the same whichever side of now lastSwing lies.
            long timeSinceSwing = Maths.abs(data.getCombatData().lastSwing - System.currentTimeMillis());
            if (timeSinceSwing > 500L) {

                // This return ends the whole method, so for other Flex.nms types a late attack
                // neither raises nor decays the swing buffer, while timely attacks still decay it.
                if (!(Flex.nms instanceof NMStuffv1_8_R2) && !(Flex.nms instanceof NMStuffv1_8_R1) && !(Flex.nms instanceof NMStuffv1_8_R3)) {
                    return;
                }

                if (!bufferB.containsKey(player)) {
                    bufferB.put(player, 0.0D);
                }


                bufferB.put(player, bufferB.get(player) + Flex.getInstance().getChecksConfig().getDouble("checks.killaura.modules.swing.increase-buffer"));

                if (bufferB.get(player) >= Flex.getInstance().getChecksConfig().getDouble("checks.killaura.modules.swing.max-buffer")) {
                    Check.flag(data, CheckType.KILLAURA, "swing", "t=" + timeSinceSwing, false);
                    bufferB.put(player, 0.0D);
                }
            } else if (bufferB.containsKey(player) && bufferB.get(player) >= Flex.getInstance().getChecksConfig().getDouble("checks.killaura.modules.swing.decrease-buffer")) {
                bufferB.put(player, bufferB.get(player) - Flex.getInstance().getChecksConfig().getDouble("checks.killaura.modules.swing.decrease-buffer"));
            }
        }
    }
}
