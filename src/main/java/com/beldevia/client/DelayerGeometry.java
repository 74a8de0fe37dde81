/*
 * Builds the quads of the Delayer tongue. Each Face describes a plane in 16-unit model pixels for
 * a south-facing input, tying texture pixels to positions through a corner, its origin UV and two
 * unit axes. quad turns a UV sub-rectangle into a box on that plane, lifts it slightly outward and
 * emits four vertices, with UVs recomputed from the positions. It then rotates the positions about
 * the block centre to match the input direction. A static block precomputes one rotation matrix
 * per input direction and a table of the world direction each unrotated face ends up facing.
 */
package com.beldevia.client;

import com.mojang.math.Quadrant;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.client.renderer.FaceInfo;
import net.minecraft.client.renderer.block.dispatch.Variant;
import net.minecraft.core.Direction;

import org.joml.Matrix4fc;
import org.joml.Vector3f;
import org.joml.Vector3fc;

/** Quad geometry for the Delayer tongue, worked out for a south-facing input and then rotated. */
final class DelayerGeometry {
    /**
     * Texture constants in texture pixels of a 32-pixel-square texture.
     */
    static final int TEXTURE_SIZE = 32;
    static final int CHANNEL_U = 12;
    static final int CHANNEL_V = 3;
    static final int CHANNEL_HEIGHT = 4;
    static final int CAP_U = 3;
    static final int CAP_V = 3;
    static final int CAP_SIZE = 4;
    /**
     * LIFT is added in model pixels before the divide by 16, so each quad sits 0.02/16 of a block
     * outside its face plane.
     */
    private static final float LIFT = 0.02F;

    /**
     * corner is the model-space point at texture pixel (originU, originV); alongU and alongV are
     * the model-space steps for one texture pixel of u and of v.
     */
    record Face(Direction direction, int originU, int originV, Vector3fc corner, Vector3fc alongU, Vector3fc alongV) {
    }

    // Channel UVs start at the input (south) end and run toward the output.
    static final Face[] LONG_FACES = {
            new Face(Direction.EAST, 10, 1, vector(12, 12, 16), vector(0, 0, -1), vector(0, -1, 0)),
            new Face(Direction.WEST, 10, 1, vector(4, 4, 16), vector(0, 0, -1), vector(0, 1, 0)),
            new Face(Direction.UP, 10, 1, vector(4, 12, 16), vector(0, 0, -1), vector(1, 0, 0)),
            new Face(Direction.DOWN, 10, 1, vector(12, 4, 16), vector(0, 0, -1), vector(-1, 0, 0))
    };

    /**
     * The input cap lies on the z = 16 plane and the output cap on z = 4, both with texture origin
     * (1, 1).
     */
    static final Face INPUT_CAP = new Face(Direction.SOUTH, 1, 1, vector(4, 12, 16), vector(1, 0, 0), vector(0, -1, 0));
    static final Face OUTPUT_CAP = new Face(Direction.NORTH, 1, 1, vector(12, 12, 4), vector(-1, 0, 0), vector(0, -1, 0));

    /**
     * Keyed by input direction; the matrices are only applied after quad moves positions so the
     * block centre is the origin.
     */
    private static final Map<Direction, Matrix4fc> ROTATIONS = new EnumMap<>(Direction.class);
    /**
     * FACING[input][face] gives the world direction that an unrotated face direction points to
     * once the model is rotated for that input.
     */
    private static final Direction[][] FACING = new Direction[6][6];

    static {
        // SOUTH needs no rotation because all Face data is laid out for a south-facing input.
        ROTATIONS.put(Direction.SOUTH, rotation(Quadrant.R0, Quadrant.R0));
        ROTATIONS.put(Direction.WEST, rotation(Quadrant.R0, Quadrant.R90));
        ROTATIONS.put(Direction.NORTH, rotation(Quadrant.R0, Quadrant.R180));
        ROTATIONS.put(Direction.EAST, rotation(Quadrant.R0, Quadrant.R270));
        ROTATIONS.put(Direction.UP, rotation(Quadrant.R90, Quadrant.R0));
        ROTATIONS.put(Direction.DOWN, rotation(Quadrant.R270, Quadrant.R0));

        for (Direction input : Direction.values()) {
            for (Direction face : Direction.values()) {
                Vector3f normal = new Vector3f(face.getStepX(), face.getStepY(), face.getStepZ());
                // transformDirection ignores translation, and nearest snaps the rotated normal
                // back to a Direction despite float error.
                ROTATIONS.get(input).transformDirection(normal);
                FACING[input.ordinal()][face.ordinal()] = nearest(normal);
            }
        }
    }

    private DelayerGeometry() {
    }

    /**
     * Writes one quad's vertices from a sub-rect of the unrotated face.
     *
     * @param vertices 4 vertices of (x, y, z, u, v); positions in block units, UVs in texture pixels
     * @return the world direction this quad faces
     */
    static Direction quad(Face face, int u0, int v0, int u1, int v1, Direction input, float[] vertices) {
        // The two UV corners may come in either order; min and max turn them into a box that is
        // flat along the face normal.
        Vector3f first = point(face, u0, v0);
        Vector3f second = point(face, u1, v1);
        Vector3f min = new Vector3f(first).min(second);
        Vector3f max = new Vector3f(first).max(second);

        Direction direction = face.direction();
        Vector3f lift = new Vector3f(direction.getStepX(), direction.getStepY(), direction.getStepZ()).mul(LIFT);
        min.add(lift);
        max.add(lift);

        // FaceInfo gives the vertex order for a face of this direction and takes each coordinate
        // from either min or max.
        FaceInfo info = FaceInfo.fromFacing(direction);
        Matrix4fc rotation = ROTATIONS.get(input);
        for (int i = 0; i < 4; i++) {
            Vector3f position = info.getVertexInfo(i).select(min, max);

            // UVs are read back from the lifted position; the lift runs along the normal, which is
            // perpendicular to alongU and alongV, so it leaves the UVs unchanged.
            Vector3f offset = new Vector3f(position).sub(face.corner());
            int index = i * 5;
            vertices[index + 3] = face.originU() + offset.dot(face.alongU());
            vertices[index + 4] = face.originV() + offset.dot(face.alongV());

            // Converts to block units and rotates about (0.5, 0.5, 0.5); e.g. model pixel 16
            // becomes 1.0 before rotation.
            position.div(16).sub(0.5F, 0.5F, 0.5F);
            rotation.transformPosition(position);
            position.add(0.5F, 0.5F, 0.5F);
            vertices[index] = position.x;
            vertices[index + 1] = position.y;
            vertices[index + 2] = position.z;
        }

        return FACING[input.ordinal()][direction.ordinal()];
    }

    /**
     * E.g. the EAST face at (u, v) = (14, 3) gives (12, 12, 16) + (0, 0, -4) + (0, -2, 0) = (12,
     * 10, 12).
     */
    private static Vector3f point(Face face, int u, int v) {
        return new Vector3f(face.corner())
                .add(new Vector3f(face.alongU()).mul(u - face.originU()))
                .add(new Vector3f(face.alongV()).mul(v - face.originV()));
    }

    /**
     * Builds the same matrix a block model variant with these X and Y quadrant rotations would
     * use.
     */
    private static Matrix4fc rotation(Quadrant x, Quadrant y) {
        return new Variant.SimpleModelState(x, y, Quadrant.R0, false)
                .asModelState()
                .transformation()
                .getMatrix();
    }

    private static Direction nearest(Vector3f normal) {
        float x = Math.abs(normal.x);
        float y = Math.abs(normal.y);
        float z = Math.abs(normal.z);

        // On ties x wins, then y, so an equal-length diagonal resolves toward EAST or WEST first.
        if (x >= y && x >= z) {
            return normal.x > 0 ? Direction.EAST : Direction.WEST;
        }

        if (y >= z) {
            return normal.y > 0 ? Direction.UP : Direction.DOWN;
        }

        return normal.z > 0 ? Direction.SOUTH : Direction.NORTH;
    }

    private static Vector3fc vector(float x, float y, float z) {
        return new Vector3f(x, y, z);
    }
}
