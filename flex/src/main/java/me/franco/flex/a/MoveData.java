/*
 * Per-player movement state, stored as public fields that move checks read and update directly. It
 * holds tick counters, last deltas and angles, yaw and pitch sample lists, and a MoveSample built
 * with 20.
 */
package me.franco.flex.a;

import java.util.ArrayList;

import me.franco.flex.e.MoveSample;

import org.bukkit.entity.Player;

public class MoveData {
	private Player player;
	public long lastMoveUnderBlock;
	public long lastInIce;
	public long lastInSoulSand;
	
	public double lastDeltaY;
	public double lastDeltaXZ;
	
	public double lastAccel;
	public double fallDistance;
	
	//Move Data Yaw/Pitch
	public double lastDeltaYaw;
	public double lastDeltaPitch;
	public float lastYaw;
	public float lastPitch;
	/**
	 * Milliseconds, compared with System.currentTimeMillis in Flex's per-tick task. Left at 0, the
	 * gap is huge, so bugged is cleared on the next tick.
	 */
	public long lastMove;
	
	//Move Data Ground
	public int airTicks;
	public int offGroundTicks;
	public int onGroundTicks;
	public int groundTicks;
	
	public int accelZeroTicks;
	public int accelConstanteTicks;
	public int nsAirTicks;
	
	public int climbingTicks;
	public int sprintTicks;
	
	//Custom Lists
	public ArrayList<Float> samplesYaw;
	public ArrayList<Float> samplesPitch;
	public MoveSample movingStats;
	
	public MoveData(Player player) {
		this.player = player;
		samplesYaw = new ArrayList<>();
		samplesPitch = new ArrayList<>();
		movingStats = new MoveSample(20);
	}
}
