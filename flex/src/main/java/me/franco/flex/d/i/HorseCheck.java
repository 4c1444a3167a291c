/*
 * When a player moves while riding a horse, computes the squared distance between the event's from
 * and to locations.
 */
package me.franco.flex.d.i;

import me.franco.flex.a.PlayerData;
import me.franco.flex.f.MoveEvent;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Horse;

public class HorseCheck {

    public static void check(MoveEvent e, PlayerData data) {

        if(data.getPlayer().getVehicle() != null) {
            Entity vehicle = data.getPlayer().getVehicle();
            if(vehicle instanceof Horse) {
                e.getFrom().distanceSquared(e.getTo());
            }
        }

    }

}
