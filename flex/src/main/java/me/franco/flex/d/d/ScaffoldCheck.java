/*
 * Checks block placements for two patterns, each with its own per-player buffer. The angle module
 * flags when the look direction and the placed face are more than 90° apart. The item-spoof module
 * flags when the stored heldItemSlot differs from the slot the inventory reports. Both buffers
 * reset to zero after a flag and drain on normal placements.
 */
package me.franco.flex.d.d;

import java.util.WeakHashMap;

import me.franco.flex.Flex;
import me.franco.flex.a.PlayerData;
import me.franco.flex.d.Check;
import me.franco.flex.d.CheckType;

import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.util.Vector;

public class ScaffoldCheck {

    /**
     * bufferA belongs to the angle module and bufferB to item-spoof; both are weak maps keyed by
     * Player.
     */
    private static WeakHashMap<Player, Double> bufferA = new WeakHashMap<>(), bufferB = new WeakHashMap<>();

    public static void handle(BlockPlaceEvent event) {
        PlayerData data = Flex.getInstance().getPlayerData(event.getPlayer());

        BlockFace placedFace = event.getBlock().getFace(event.getBlockAgainst());

        // Turns the face of the placed block that touches the clicked block into a unit axis
        // vector, so it can be compared with the look direction.
        Vector placedVector = new Vector(placedFace.getModX(), placedFace.getModY(), placedFace.getModZ());

        // angle returns radians, so the limit is converted; looking straight along the face vector
        // gives 0, and looking opposite gives π.
        if (data.getPlayer().getLocation().getDirection().angle(placedVector) > Math.toRadians(90.0D)) {
            if (!bufferA.containsKey(data.getPlayer())) {
                bufferA.put(data.getPlayer(), 0.0D);
            }
            bufferA.put(data.getPlayer(), bufferA.get(data.getPlayer()) + Flex.getInstance().getChecksConfig().getDouble("checks.scaffold.modules.angle.increase-buffer"));
            if (bufferA.get(data.getPlayer()) >= Flex.getInstance().getChecksConfig().getDouble("checks.scaffold.modules.angle.max-buffer")) {
                Check.flag(data, CheckType.SCAFFOLD, "angle", "d=" + data.getPlayer().getLocation().getDirection().angle(placedVector), true);
                bufferA.put(data.getPlayer(), 0.0D);
            }
        } else {
            if (bufferA.containsKey(data.getPlayer())) {
                if (bufferA.get(data.getPlayer()) >= Flex.getInstance().getChecksConfig().getDouble("checks.scaffold.modules.angle.decrease-buffer")) {
                    bufferA.put(data.getPlayer(), bufferA.get(data.getPlayer()) - Flex.getInstance().getChecksConfig().getDouble("checks.scaffold.modules.angle.decrease-buffer"));
                }
            }
        }

        if (data.heldItemSlot != data.getPlayer().getInventory().getHeldItemSlot()) {
            if (!bufferB.containsKey(data.getPlayer())) {
                bufferB.put(data.getPlayer(), 0.0D);
            }
            // A mismatch adds the value read from max-buffer, not from increase-buffer. With a
            // non-negative buffer, this reaches the threshold on the first mismatch.
            bufferB.put(data.getPlayer(), bufferB.get(data.getPlayer()) + Flex.getInstance().getChecksConfig().getDouble("checks.scaffold.modules.item-spoof.max-buffer"));
            if (bufferB.get(data.getPlayer()) >= Flex.getInstance().getChecksConfig().getDouble("checks.scaffold.modules.item-spoof.max-buffer")) {
                Check.flag(data, CheckType.SCAFFOLD, "item-spoof", "s=" + data.heldItemSlot + ", c=" + data.getPlayer().getInventory().getHeldItemSlot(), true);
                bufferB.put(data.getPlayer(), 0.0D);
            }
        } else {
            if (bufferB.containsKey(data.getPlayer())) {
                // Like the angle branch, the buffer drains only when it holds at least one full
                // decrease step, so it stays at zero or above.
                if (bufferB.get(data.getPlayer()) >= Flex.getInstance().getChecksConfig().getDouble("checks.scaffold.modules.item-spoof.decrease-buffer")) {
                    bufferB.put(data.getPlayer(), bufferB.get(data.getPlayer()) - Flex.getInstance().getChecksConfig().getDouble("checks.scaffold.modules.item-spoof.decrease-buffer"));
                }
            }
        }
    }

}
