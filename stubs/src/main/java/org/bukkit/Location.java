// Stand-in for the Bukkit API (org.bukkit.Location): a position with rotation in a world.
package org.bukkit;

import org.bukkit.block.Block;
import org.bukkit.util.Vector;

public class Location implements Cloneable {
	private World world;
	private double x, y, z;
	private float yaw, pitch;

	public Location(World world, double x, double y, double z) { this(world, x, y, z, 0, 0); }
	public Location(World world, double x, double y, double z, float yaw, float pitch) {
		this.world = world; this.x = x; this.y = y; this.z = z; this.yaw = yaw; this.pitch = pitch;
	}

	public World getWorld() { return world; }
	public void setWorld(World world) { this.world = world; }
	public Block getBlock() { return world.getBlockAt(this); }
	public double getX() { return x; }
	public double getY() { return y; }
	public double getZ() { return z; }
	public void setX(double x) { this.x = x; }
	public void setY(double y) { this.y = y; }
	public void setZ(double z) { this.z = z; }
	public int getBlockX() { return (int) Math.floor(x); }
	public int getBlockY() { return (int) Math.floor(y); }
	public int getBlockZ() { return (int) Math.floor(z); }
	public float getYaw() { return yaw; }
	public float getPitch() { return pitch; }
	public void setYaw(float yaw) { this.yaw = yaw; }
	public void setPitch(float pitch) { this.pitch = pitch; }

	public Vector getDirection() {
		double ry = Math.toRadians(yaw), rp = Math.toRadians(pitch), xz = Math.cos(rp);
		return new Vector(-xz * Math.sin(ry), -Math.sin(rp), xz * Math.cos(ry));
	}

	public Location add(Location l) { sameWorld(l, "add"); return add(l.x, l.y, l.z); }
	public Location add(Vector v) { return add(v.getX(), v.getY(), v.getZ()); }
	public Location add(double x, double y, double z) { this.x += x; this.y += y; this.z += z; return this; }
	public Location subtract(Location l) { sameWorld(l, "subtract"); return add(-l.x, -l.y, -l.z); }
	public Location subtract(Vector v) { return add(-v.getX(), -v.getY(), -v.getZ()); }
	public Location subtract(double x, double y, double z) { return add(-x, -y, -z); }

	public double distanceSquared(Location l) {
		if (l == null) throw new IllegalArgumentException("Cannot measure distance to a null location");
		if (l.world == null || world == null) throw new IllegalArgumentException("Cannot measure distance to a null world");
		if (l.world != world) throw new IllegalArgumentException("Cannot measure distance between " + world.getName() + " and " + l.world.getName());
		double a = x - l.x, b = y - l.y, c = z - l.z;
		return a * a + b * b + c * c;
	}
	public double distance(Location l) { return Math.sqrt(distanceSquared(l)); }
	public Vector toVector() { return new Vector(x, y, z); }

	private void sameWorld(Location l, String op) {
		if (l == null || l.world != world) throw new IllegalArgumentException("Cannot " + op + " Locations of differing worlds");
	}

	@Override
	public Location clone() {
		try { return (Location) super.clone(); } catch (CloneNotSupportedException e) { throw new Error(e); }
	}
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Location)) return false;
		Location l = (Location) o;
		return world == l.world && Double.compare(x, l.x) == 0 && Double.compare(y, l.y) == 0 && Double.compare(z, l.z) == 0
				&& Float.compare(yaw, l.yaw) == 0 && Float.compare(pitch, l.pitch) == 0;
	}
	@Override
	public int hashCode() { return java.util.Objects.hash(world, x, y, z, yaw, pitch); }
	@Override
	public String toString() {
		return "Location{world=" + (world == null ? null : world.getName()) + ",x=" + x + ",y=" + y + ",z=" + z + ",pitch=" + pitch + ",yaw=" + yaw + "}";
	}
}
