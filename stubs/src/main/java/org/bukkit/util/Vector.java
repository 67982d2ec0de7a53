// Stand-in for the Bukkit API (no registry serves it): the members the project's code calls.
package org.bukkit.util;

import java.util.HashMap;
import java.util.Map;
import org.bukkit.configuration.serialization.ConfigurationSerializable;

public class Vector implements Cloneable, ConfigurationSerializable {
    protected double x, y, z;

    public Vector() { }
    public Vector(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }

    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public Vector setX(double x) { this.x = x; return this; }
    public Vector setY(double y) { this.y = y; return this; }
    public Vector setZ(double z) { this.z = z; return this; }
    public Vector add(Vector v) { x += v.x; y += v.y; z += v.z; return this; }
    public Vector multiply(double m) { x *= m; y *= m; z *= m; return this; }
    public org.bukkit.Location toLocation(org.bukkit.World world) { return new org.bukkit.Location(world, x, y, z); }
    public double length() { return Math.sqrt(x * x + y * y + z * z); }
    /**
     * A zero vector comes back unchanged here; Bukkit divides by zero and gives NaN.
     */
    public Vector normalize() { double l = length(); return l == 0 ? this : multiply(1 / l); }

    public Vector clone() {
        try { return (Vector) super.clone(); } catch (CloneNotSupportedException e) { throw new Error(e); }
    }

    /**
     * Compares exactly; Bukkit's equals allows a small epsilon.
     */
    public boolean equals(Object o) { return o instanceof Vector && ((Vector) o).x == x && ((Vector) o).y == y && ((Vector) o).z == z; }
    public int hashCode() { return Double.hashCode(x) * 31 * 31 + Double.hashCode(y) * 31 + Double.hashCode(z); }
    public String toString() { return x + "," + y + "," + z; }

    public Map<String, Object> serialize() {
        Map<String, Object> data = new HashMap<>();
        data.put("x", x); data.put("y", y); data.put("z", z);
        return data;
    }

    public static Vector deserialize(Map<String, Object> args) {
        // A missing key throws here; Bukkit leaves that component at 0.
        return new Vector(((Number) args.get("x")).doubleValue(), ((Number) args.get("y")).doubleValue(), ((Number) args.get("z")).doubleValue());
    }
}
