/* Stand-in for the host (Minecraft): something with a level and a position. */
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class Entity {
    private final Level level;
    private double x;
    private double y;
    private double z;
    private boolean shiftKeyDown;

    public Entity(Level level) {
        this.level = level;
    }

    public Level level() {
        return level;
    }

    /**
     * Only stores coordinates, while the game's setPos also moves the bounding box and block
     * position.
     */
    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public boolean isShiftKeyDown() {
        return shiftKeyDown;
    }

    public void setShiftKeyDown(boolean shiftKeyDown) {
        this.shiftKeyDown = shiftKeyDown;
    }

    public double distanceToSqr(double toX, double toY, double toZ) {
        double dx = x - toX;
        double dy = y - toY;
        double dz = z - toZ;
        return dx * dx + dy * dy + dz * dz;
    }
}
