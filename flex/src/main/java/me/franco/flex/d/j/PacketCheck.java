/*
 * Inspects incoming rotation packets from players who are not in a vehicle. Yaw and pitch are read
 * from each look or position-look packet and compared with the last values stored in the move
 * data. A rotation packet that repeats the previous angles feeds one buffer, and a pitch outside
 * -90..90 feeds another. Both buffers follow the same increase, flag-and-reset and decrease
 * pattern. The new angles are then saved for the next packet.
 */
package me.franco.flex.d.j;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.PacketContainer;

import java.util.WeakHashMap;

import me.franco.flex.Flex;
import me.franco.flex.a.PlayerData;
import me.franco.flex.d.Check;
import me.franco.flex.d.CheckType;

import org.bukkit.entity.Player;

public class PacketCheck {

    private static WeakHashMap<Player, Double> bufferA = new WeakHashMap<>();
    private static WeakHashMap<Player, Double> bufferB = new WeakHashMap<>();

    public static void check(PacketContainer packet, PlayerData data) {
        // Returning here also skips the angle update at the end. After leaving a vehicle, the
        // first delta is measured against the angles stored before the player entered it.
        if(data.isInVehicle()) {
            return;
        }

        // Only packets that carry rotation are checked. Float field 0 is read as yaw and field 1
        // as pitch.
        if(packet.getType().equals(PacketType.Play.Client.LOOK)
                || packet.getType().equals(PacketType.Play.Client.POSITION_LOOK)) {
            float newYaw = packet.getFloat().read(0);
            float newPitch = packet.getFloat().read(1);
            float deltaYaw = data.getMoveData().lastYaw - newYaw;
            float deltaPitch = data.getMoveData().lastPitch - newPitch;

            // A rotation packet whose yaw and pitch both equal the previous ones counts toward the
            // invalid-packet buffer.
            if(deltaYaw == 0 && deltaPitch == 0) {
                if(!bufferA.containsKey(data.getPlayer())) {
                    bufferA.put(data.getPlayer(), 0.0);
                }
                bufferA.put(data.getPlayer(), bufferA.get(data.getPlayer()) + Flex.getInstance().getChecksConfig().getDouble("checks.packet.modules.invalidpacket.increase-buffer"));
                if(bufferA.get(data.getPlayer()) >= Flex.getInstance().getChecksConfig().getDouble("checks.packet.modules.invalidpacket.max-buffer")) {
                    Check.flag(data, CheckType.PACKET, "invalidpacket", "sending invalid packets", true);
                    bufferA.put(data.getPlayer(), 0.0);
                }
            } else {
                // Any real change in rotation lowers the buffer by one decrease step, but only
                // while at least that much is stored, so it stays non-negative.
                if(bufferA.containsKey(data.getPlayer()) && bufferA.get(data.getPlayer()) >= Flex.getInstance().getChecksConfig().getDouble("checks.packet.modules.invalidpacket.decrease-buffer")) {
                    bufferA.put(data.getPlayer(), bufferA.get(data.getPlayer()) - Flex.getInstance().getChecksConfig().getDouble("checks.packet.modules.invalidpacket.decrease-buffer"));
                }
            }


            // Pitch is valid only from -90 to 90 inclusive; for example, 90.5 or -91 raises the
            // invalid-pitch buffer.
            if(newPitch > 90 || newPitch < -90) {
                if(!bufferB.containsKey(data.getPlayer())) {
                    bufferB.put(data.getPlayer(), 0.0);
                }
                bufferB.put(data.getPlayer(), bufferB.get(data.getPlayer()) + Flex.getInstance().getChecksConfig().getDouble("checks.packet.modules.invalidpitch.increase-buffer"));
                if(bufferB.get(data.getPlayer()) >= Flex.getInstance().getChecksConfig().getDouble("checks.packet.modules.invalidpitch.max-buffer")) {
                    Check.flag(data, CheckType.PACKET, "invalidpitch", "pitch out of range", true);
                    bufferB.put(data.getPlayer(), 0.0);
                }
            } else {
                if(bufferB.containsKey(data.getPlayer()) && bufferB.get(data.getPlayer()) >= Flex.getInstance().getChecksConfig().getDouble("checks.packet.modules.invalidpitch.decrease-buffer")) {
                    bufferB.put(data.getPlayer(), bufferB.get(data.getPlayer()) - Flex.getInstance().getChecksConfig().getDouble("checks.packet.modules.invalidpitch.decrease-buffer"));
                }
            }

            // The angles are saved after both checks have used the old values, so the next
            // packet's deltas are taken against this one.
            data.getMoveData().lastYaw = newYaw;
            data.getMoveData().lastPitch = newPitch;
        }
    }

}
