/* Stand-in for the host (Minecraft): the four corners of each face of a box, counter-clockwise seen from outside. */
package net.minecraft.client.renderer;

import net.minecraft.core.Direction;

import org.joml.Vector3f;
import org.joml.Vector3fc;

public enum FaceInfo {
    DOWN("--+", "---", "+--", "+-+"),
    UP("-+-", "-++", "+++", "++-"),
    NORTH("++-", "+--", "---", "-+-"),
    SOUTH("-++", "--+", "+-+", "+++"),
    WEST("-+-", "---", "--+", "-++"),
    EAST("+++", "+-+", "+--", "++-");

    private final VertexInfo[] vertices = new VertexInfo[4];

    /** Each corner as three signs, x y z: '-' picks the minimum, '+' the maximum. */
    FaceInfo(String... corners) {
        for (int i = 0; i < 4; i++) {
            vertices[i] = new VertexInfo(corners[i].charAt(0) == '+', corners[i].charAt(1) == '+', corners[i].charAt(2) == '+');
        }
    }

    public static FaceInfo fromFacing(Direction direction) {
        return values()[direction.ordinal()];
    }

    public VertexInfo getVertexInfo(int index) {
        return vertices[index];
    }

    public record VertexInfo(boolean maxX, boolean maxY, boolean maxZ) {
        public Vector3f select(Vector3fc min, Vector3fc max) {
            return new Vector3f(maxX ? max.x() : min.x(), maxY ? max.y() : min.y(), maxZ ? max.z() : min.z());
        }
    }
}
