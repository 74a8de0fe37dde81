/* Stand-in for the host (Minecraft): the orientation of a neighbour update (the mod passes null). */
package net.minecraft.world.level.redstone;

public final class Orientation {
    private Orientation() {
    }
}
