// Stand-in for the Bukkit API (org.bukkit.util.Vector): a mutable 3D vector.
package org.bukkit.util;


public class Vector implements Cloneable {
	protected double x, y, z;

	public Vector() {}
	public Vector(int x, int y, int z) { this((double) x, y, z); }
	public Vector(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }

	public double getX() { return x; }
	public double getY() { return y; }
	public double getZ() { return z; }
	public Vector setX(double x) { this.x = x; return this; }
	public Vector setY(double y) { this.y = y; return this; }
	public Vector setZ(double z) { this.z = z; return this; }

	public Vector add(Vector v) { x += v.x; y += v.y; z += v.z; return this; }
	public Vector subtract(Vector v) { x -= v.x; y -= v.y; z -= v.z; return this; }
	public Vector multiply(double m) { x *= m; y *= m; z *= m; return this; }
	public double dot(Vector v) { return x * v.x + y * v.y + z * v.z; }
	public double lengthSquared() { return x * x + y * y + z * z; }
	public double length() { return Math.sqrt(lengthSquared()); }
	public double distanceSquared(Vector v) { double a = x - v.x, b = y - v.y, c = z - v.z; return a * a + b * b + c * c; }
	public double distance(Vector v) { return Math.sqrt(distanceSquared(v)); }
	public float angle(Vector v) { return (float) Math.acos(Math.min(1, Math.max(-1, dot(v) / (length() * v.length())))); }
	public Vector normalize() { double l = length(); x /= l; y /= l; z /= l; return this; }

	@Override
	public Vector clone() {
		try { return (Vector) super.clone(); } catch (CloneNotSupportedException e) { throw new Error(e); }
	}
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Vector)) return false;
		Vector v = (Vector) o;
		return Math.abs(x - v.x) < 1e-6 && Math.abs(y - v.y) < 1e-6 && Math.abs(z - v.z) < 1e-6;
	}
	@Override
	public int hashCode() { return java.util.Objects.hash(x, y, z); }
	@Override
	public String toString() { return x + "," + y + "," + z; }
}
