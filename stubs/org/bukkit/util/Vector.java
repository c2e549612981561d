// Stand-in for the Paper server's Vector: a mutable 3D vector.
package org.bukkit.util;

public class Vector {
    private double x, y, z;

    public Vector(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public Vector setX(double x) {
        this.x = x;
        return this;
    }

    public Vector setY(double y) {
        this.y = y;
        return this;
    }

    public Vector setZ(double z) {
        this.z = z;
        return this;
    }

    public Vector add(Vector other) {
        x += other.x;
        y += other.y;
        z += other.z;
        return this;
    }

    public Vector multiply(double factor) {
        x *= factor;
        y *= factor;
        z *= factor;
        return this;
    }

    @Override
    public Vector clone() {
        return new Vector(x, y, z);
    }

    /** Equal when every component differs by less than 1e-6. */
    @Override
    public boolean equals(Object other) {
        // Unlike Bukkit's Vector, this stub has no matching hashCode override.
        return other instanceof Vector v && Math.abs(x - v.x) < 1e-6 && Math.abs(y - v.y) < 1e-6
                && Math.abs(z - v.z) < 1e-6;
    }
}
