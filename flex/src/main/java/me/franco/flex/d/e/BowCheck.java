/*
 * Limits how fast a player can fire fully drawn bows. Shots with force above 0.7 are timed against
 * the player's previous such shot. Gaps under one second fill a buffer, and when the buffer
 * reaches max-buffer the shot is cancelled and flagged FASTACTION. Slower shots drain the buffer.
 */
package me.franco.flex.d.e;

import java.util.WeakHashMap;

import me.franco.flex.Flex;
import me.franco.flex.a.PlayerData;
import me.franco.flex.d.Check;
import me.franco.flex.d.CheckType;
import me.franco.flex.e.Maths;

import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityShootBowEvent;

public class BowCheck {

    /**
     * Both maps are keyed by Player; an entry goes once its player has quit and is no longer held.
     */
    private static WeakHashMap<Player, Long> lastShoot = new WeakHashMap<>();
    private static WeakHashMap<Player, Double> buffer = new WeakHashMap<>();

    public static void handle(EntityShootBowEvent event, PlayerData data) {
        if (event.getEntity() instanceof Player) {
            // Weaker draws are ignored entirely and do not update lastShoot, so the next gap is
            // measured from the last strong shot.
            if (event.getForce() > 0.7) {
                // A stored 0 means no earlier shot, so the first strong shot only records its time
                // and cannot flag.
                if (lastShoot.getOrDefault(data.getPlayer(), 0L) == 0L) {
                    lastShoot.put(data.getPlayer(), System.currentTimeMillis());
                } else {
                    long time = Maths.abs(lastShoot.get(data.getPlayer()) - System.currentTimeMillis());
                    if (time < 1000L) {
                        if (!buffer.containsKey(data.getPlayer())) {
                            buffer.put(data.getPlayer(), 0.0);
                        }
                        buffer.put(data.getPlayer(), buffer.get(data.getPlayer()) + Flex.getInstance().getChecksConfig().getDouble("checks.fastaction.modules.bow.increase-buffer"));
                        if (buffer.get(data.getPlayer()) >= Flex.getInstance().getChecksConfig().getDouble("checks.fastaction.modules.bow.max-buffer")) {
                            event.setCancelled(true);
                            // The gap is shown in seconds as a double; for example, 750 ms prints
                            // as 0.75.
                            Check.flag(data, CheckType.FASTACTION, "bow", "d=" + (time / 1000.0) + " sec" , true);
                            buffer.put(data.getPlayer(), 0.0);
                        }
                    } else {
                        if (buffer.containsKey(data.getPlayer())) {
                            if (buffer.get(data.getPlayer()) >= Flex.getInstance().getChecksConfig().getDouble("checks.fastaction.modules.bow.decrease-buffer")) {
                                buffer.put(data.getPlayer(), buffer.get(data.getPlayer()) - Flex.getInstance().getChecksConfig().getDouble("checks.fastaction.modules.bow.decrease-buffer"));
                            }
                        }
                    }

                    // Every strong shot after the first refreshes lastShoot, whether it was fast
                    // or not.
                    lastShoot.put(data.getPlayer(), System.currentTimeMillis());
                }
            }
        }
    }

}
