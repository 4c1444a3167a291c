/*
 * Routes Bukkit and plugin events to the individual checks. Each handler looks up the player's
 * PlayerData and, in most cases, stops when none exists, so players without data are never
 * checked. The checks then run one after another in the listed order on the same event, and any
 * state they share through PlayerData is seen in that order. Some checks receive the data object
 * while others receive only the event and must look up what they need themselves.
 */
package me.franco.flex.b;

import me.franco.flex.Flex;
import me.franco.flex.a.PlayerData;
import me.franco.flex.f.AttackEvent;
import me.franco.flex.f.MoveEvent;
import me.franco.flex.f.PacketEvent;
import me.franco.flex.f.RotateEvent;
import me.franco.flex.f.TickEvent;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityRegainHealthEvent;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerVelocityEvent;

// Dispatches player events to the individual checks
public class PlayerListener implements Listener {
	
	@EventHandler
	public void onClientMove(PlayerMoveEvent event) {
		// PlayerMoveEvent carries the from/to pair; the motion check gets both explicitly.
		PlayerData data = Flex.getInstance().getPlayerData(event.getPlayer());
		if(data == null) return;
		me.franco.flex.d.a.MotionCheck.check(data, event.getFrom(), event.getTo());
		me.franco.flex.d.a.FlyAscensionCheck.handle(event, data);
		me.franco.flex.d.a.SoulSandCheck.check(event, data);
		me.franco.flex.d.a.SprintCheck.check(event, data);
		me.franco.flex.d.k.InvMoveCheck.check(event, data);
	}
	
	@EventHandler
	public void onServerMove(MoveEvent event) {
		// MoveEvent, AttackEvent, RotateEvent and TickEvent are plugin events, fired elsewhere and
		// handled like Bukkit ones.
		PlayerData data = Flex.getInstance().getPlayerData(event.getPlayer());
		if(data == null) return;
		me.franco.flex.d.a.MoveCheck.check(event, data);
		me.franco.flex.d.c.TimerCheck.check(event, data);
		me.franco.flex.d.c.TimerCheck.check(event, data);
		me.franco.flex.d.i.HorseCheck.check(event, data);
		me.franco.flex.d.c.TeleportCheck.check(event, data);
	}
	
	@EventHandler
	public void onAttack(AttackEvent event) {
		PlayerData data = Flex.getInstance().getPlayerData(event.getPlayer());
		if(data == null) return;
		me.franco.flex.d.b.ReachCheck.check(event, data);
		me.franco.flex.d.h.CriticalsCheck.check(event, data);
		me.franco.flex.d.b.FrequencyCheck.handleAttack(event, data);
		me.franco.flex.d.b.ImpossibleCheck.check(event, data);
	}
	
	@EventHandler
	public void onRotate(RotateEvent event) {
		PlayerData data = Flex.getInstance().getPlayerData(event.getPlayer());
		if(data == null) return;
		me.franco.flex.d.b.AimbotCheck.check(event, data);
		me.franco.flex.d.d.RotationCheck.handle(event, data);
	}
	
	@EventHandler
	public void onPacket(PacketEvent event) {
		PlayerData data = Flex.getInstance().getPlayerData(event.getPlayer());
		if(data == null) return;
		// AccuracyCheck receives only the event, whereas the other two receive the data.
		me.franco.flex.d.b.AccuracyCheck.handle(event);
		me.franco.flex.d.j.InvalidPacketCheck.check(event.getPacket(), data);
		me.franco.flex.d.b.FrequencyCheck.handleFlying(event, data);
	}
	
	@EventHandler
	public void onConsume(PlayerItemConsumeEvent event) {
		PlayerData data = Flex.getInstance().getPlayerData(event.getPlayer());
		if(data == null) return;
		// The data lookup here only gates the call; EatCheck is given the event alone.
		me.franco.flex.d.e.EatCheck.handle(event);
	}
	
	@EventHandler
	public void onRegain(EntityRegainHealthEvent event) {
		if(event.getEntity() instanceof Player) {
			// The returned data is not used, so RegenCheck runs for every player who regains
			// health.
			Flex.getInstance().getPlayerData((Player)event.getEntity());
			me.franco.flex.d.e.RegenCheck.handle(event);
		}
	}
	
	@EventHandler
	public void onPlace(BlockPlaceEvent event) {
		PlayerData data = Flex.getInstance().getPlayerData(event.getPlayer());
		if(data == null) return;
		// ScaffoldCheck also gets only the event.
		me.franco.flex.d.d.ScaffoldCheck.handle(event);
	}
	
	@EventHandler
	public void onTick(TickEvent event) {
		PlayerData data = Flex.getInstance().getPlayerData(event.getPlayer());
		if(data == null) return;
		me.franco.flex.d.f.AutoclickCheck.handle(event);
	}
	
	@EventHandler
	public void onShootBow(EntityShootBowEvent event) {
		if(event.getEntity() instanceof Player) {
			// Only player shooters are passed to the bow check; other entities are ignored.
			PlayerData data = Flex.getInstance().getPlayerData((Player)event.getEntity());
			if(data == null) return;
			me.franco.flex.d.e.BowCheck.handle(event, data);
		}
	}
	
	@EventHandler
	public void onVelocity(PlayerVelocityEvent event) {
		PlayerData data = Flex.getInstance().getPlayerData(event.getPlayer());
		if(data == null) return;
		me.franco.flex.d.g.VelocityCheck.check(event, data);
	}
	
	@EventHandler
	public void onClick(InventoryClickEvent event) {
		// The clicker is cast to Player; FirstItemCheck receives only the data, not the click
		// details.
		PlayerData data = Flex.getInstance().getPlayerData((Player) event.getWhoClicked());
		if(data == null) return;
		me.franco.flex.d.k.FirstItemCheck.check(data);
	}
	
}
