package me.franco.flex.e;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.util.Vector;

public class Maths {

	/**
	 * Rotation deltas are scaled by this before the GCD, so that they can be handled as whole
	 * numbers.
	 */
	public static final double EXPANDER = Math.pow(2, 24);

	public static long abs(long value) {
		return Math.abs(value);
	}

	public static double abs(double value) {
		return Math.abs(value);
	}

	public static double offset(double a, double b) {
		return Math.abs(a - b);
	}

	public static double max(double a, double b) {
		return Math.max(a, b);
	}

	/**
	 * Half-up rounding. For example, round(1.23456, 3) is Math.round(1234.56) / 1000 = 1.235.
	 */
	public static double round(double value, int places) {
		double scale = Math.pow(10, places);
		return Math.round(value * scale) / scale;
	}

	/**
	 * Euclid's algorithm on two scaled deltas. It stops once the remainder is below 2^14, since
	 * the scaled floats carry rounding noise that would otherwise reduce every GCD to 1.
	 */
	public static long getGCD(long current, long previous) {
		if(previous <= 16384L) {
			return current;
		}
		return getGCD(previous, current % previous);
	}

	public static double getStandardDeviation(List<? extends Number> values) {
		// An empty list gives mean and variance 0, so the result is 0, not NaN. Variance divides
		// by n, so 2 and 4 give mean 3 and deviation 1.
		double mean = values.stream().mapToDouble(Number::doubleValue).average().orElse(0.0);
		double variance = values.stream().mapToDouble(n -> Math.pow(n.doubleValue() - mean, 2)).average().orElse(0.0);
		return Math.sqrt(variance);
	}

	/**
	 * Block heights are multiples of 1/64, so a Y on that grid can be standing on something.
	 */
	public static boolean isMathematicallyOnGround(double y) {
		// 64.5 lies on the 1/64 grid and gives true, while 64.51 does not.
		return y % (1D / 64D) == 0;
	}

	/**
	 * Angle in degrees between the way from faces (its yaw) and the horizontal move from from to
	 * to.
	 */
	public static float getMoveAngle(Location from, Location to) {
		double yaw = Math.toRadians(from.getYaw());
		// Yaw 0 faces +Z and yaw 90 faces -X.
		Vector facing = new Vector(-Math.sin(yaw), 0, Math.cos(yaw));
		Vector move = to.toVector().subtract(from.toVector()).setY(0);
		return (float) Math.toDegrees(move.angle(facing));
	}
}
