package me.franco.flex.d.a;

import java.util.HashMap;

import me.franco.flex.Flex;
import me.franco.flex.a.PlayerData;
import me.franco.flex.c.NMStuffv1_8_R1;
import me.franco.flex.c.NMStuffv1_8_R2;
import me.franco.flex.c.NMStuffv1_8_R3;
import me.franco.flex.d.Check;
import me.franco.flex.d.CheckType;
import me.franco.flex.e.Maths;
import me.franco.flex.e.PlayerUtil;
import me.franco.flex.e.XMaterial;
import me.franco.flex.e.XPotion;
import me.franco.flex.f.MoveEvent;

import org.bukkit.entity.Player;

public class MotionCheck {
	
	private static HashMap<Player, Double> bufferA = new HashMap<Player, Double>();
	private static HashMap<Player, Double> bufferB = new HashMap<Player, Double>();
	private static HashMap<Player, Double> bufferC = new HashMap<Player, Double>();
	private static HashMap<Player, Double> bufferD = new HashMap<Player, Double>();
	private static HashMap<Player, Double> bufferE = new HashMap<Player, Double>();
	
	public static void check(MoveEvent e, PlayerData data){
		Player player = data.getPlayer();
		
		// levitation only exists on servers newer than 1.8
		if(!(Flex.nms instanceof NMStuffv1_8_R1) &&
				!(Flex.nms instanceof NMStuffv1_8_R2) &&
				!(Flex.nms instanceof NMStuffv1_8_R3)){
			// Maths.abs keeps the elapsed time positive, so the 2000 ms grace after levitation
			// holds whichever timestamp is larger.
			final long sinceLevitation = Maths.abs(data.lastLevitation - System.currentTimeMillis());
			if(data.getEffectLevel(XPotion.LEVITATION) != -1 || sinceLevitation < 2000){
				return;
			}
		}
		
		// elytra only exists on servers newer than 1.8
		if(!(Flex.nms instanceof NMStuffv1_8_R1) &&
				!(Flex.nms instanceof NMStuffv1_8_R2) &&
				!(Flex.nms instanceof NMStuffv1_8_R3)){
			// A chestplate slot can be empty, so the null test must come before reading its type.
			if(data.getPlayer().getInventory().getChestplate() != null &&
					data.getPlayer().getInventory().getChestplate().getType() == XMaterial.ELYTRA.parseMaterial()){
				return;
			}
		}
		
		// Positive when the player moved up, negative when falling; shared by the ladder and step
		// modules below.
		double yGain = e.getTo().getY() - e.getFrom().getY();

		
		if(data.isAroundCarpets() || data.isAroundStairs()) {
			return;
		}
		
		// Players above 350 ms ping are skipped entirely, so lag cannot build up any of the
		// buffers.
		if(data.getPing() > 350) return;

		// Once past the climbing-tick threshold, only the ladder module runs; the return below
		// skips step and ground checks.
		if(data.getMoveData().climbingTicks > Flex.a().getChecksConfig().getDouble("checks.motion.modules.fastladder.climbing-ticks")) {
			if(e.getFrom().getY() < e.getTo().getY()) {
	
				
				if(yGain > Flex.a().getChecksConfig().getDouble("checks.motion.modules.fastladder.max-dist")) {
					
					if(!bufferE.containsKey(player)) {
						bufferE.put(player, 0.0);
					}
					// Each buffer rises by increase-buffer per suspicious move and flags at
					// max-buffer. With increase 1 and max 3, three fast climbs in a row flag, then
					// it resets to 0.
					bufferE.put(player, bufferE.get(player) + 
							Flex.a().getChecksConfig().getDouble("checks.motion.modules.fastladder.increase-buffer"));
					
					if(bufferE.get(player) >= Flex.a().getChecksConfig().getDouble("checks.motion.modules.fastladder.max-buffer")) {
						Check.flag(data, CheckType.MOTION, "fastladder", "climbing up too fast", true);
						bufferE.put(player, 0.0);
					}
					
				}else {
					// It is only lowered when at least decrease-buffer remains, so it never goes
					// below zero.
					if(bufferE.containsKey(player) && bufferE.get(player) >=
							Flex.a().getChecksConfig().getDouble("checks.motion.modules.fastladder.decrease-buffer")) {
						bufferE.put(player, bufferE.get(player) - 
								Flex.a().getChecksConfig().getDouble("checks.motion.modules.fastladder.decrease-buffer"));
					}
				}
				
				}
			return;
		}		
		
		// Step moves are handled here alone and then return, so they never reach the ground check.
		if(e.isStep()) {
			if(e.getType() == MoveEvent.PacketType.LOOK) return;
			if(yGain > Flex.a().getChecksConfig().getDouble("checks.motion.modules.step.max-step")) {
				
				if(!bufferA.containsKey(player)) {
					bufferA.put(player, 0.0);
				}
				bufferA.put(player, bufferA.get(player) + 
						Flex.a().getChecksConfig().getDouble("checks.motion.modules.step.increase-buffer"));
				
				if(bufferA.get(player) >= Flex.a().getChecksConfig().getDouble("checks.motion.modules.step.max-buffer")) {
					Check.flag(data, CheckType.MOTION, "step", "steping " +yGain, true);
					bufferA.put(player, 0.0);
				}

				
			}else {
				if(bufferA.containsKey(player) && bufferA.get(player) >=
						Flex.a().getChecksConfig().getDouble("checks.motion.modules.step.decrease-buffer")) {
					bufferA.put(player, bufferA.get(player) - 
							Flex.a().getChecksConfig().getDouble("checks.motion.modules.step.decrease-buffer"));
				}
			}
			return;
		}
		

		// Claiming ground after more than 10 air ticks is suspect unless a boat, liquid, ladder,
		// carpet, vehicle or snow nearby explains the landing.
		if(e.isOnGround() && data.getMoveData().airTicks > 10) {	
			if(!data.isNearBoat() && !data.isOnLiquidBlock() && !data.isOnClimbable() && !data.isAroundCarpets()
					&& !data.isInVehicle() && !PlayerUtil.isNearBlock(player, XMaterial.SNOW.parseMaterial())) {
					
				if(!bufferB.containsKey(player)) {
					bufferB.put(player, 0.0);
				}
				bufferB.put(player, bufferB.get(player) + 
						Flex.a().getChecksConfig().getDouble("checks.motion.modules.groundspoof.increase-buffer"));
				
				if(bufferB.get(player) >= Flex.a().getChecksConfig().getDouble("checks.motion.modules.groundspoof.max-buffer")) {
					
					// The flag only fires for falls over 3.9 blocks. The player then takes the
					// fall distance as damage, for example 5.0 damage after a 5-block fall.
					if(data.getMoveData().fallDistance > 3.9) {
						Check.flag(data, CheckType.MOTION, "groundspoof", "gt=" 
					+ data.getMoveData().onGroundTicks + ", at=" + data.getMoveData().airTicks, false);
						bufferB.put(player, 0.0);
						player.damage(data.getMoveData().fallDistance);
					}
					
				}
				
			}
			
		}else {
			if(bufferB.containsKey(player) && bufferB.get(player) >= Flex.a().getChecksConfig().getDouble("checks.motion.modules.groundspoof.decrease-buffer")) {
				bufferB.put(player, bufferB.get(player) - 
						Flex.a().getChecksConfig().getDouble("checks.motion.modules.groundspoof.decrease-buffer"));
			}
		}
	}

}
