/* Stand-in for the host (Minecraft): a quarter-turn rotation. */
package com.mojang.math;

public enum Quadrant {
    R0,
    R90,
    R180,
    R270;

    public float radians() {
        return (float) Math.toRadians(ordinal() * 90);
    }
}
