/* Stand-in for the host (Minecraft): a block model variant's rotation by quarter turns. */
package net.minecraft.client.renderer.block.dispatch;

import com.mojang.math.Quadrant;

import org.joml.Matrix4f;
import org.joml.Matrix4fc;
import org.joml.Quaternionf;

public final class Variant {
    private Variant() {
    }

    /** Turns by x about the X axis, then by y about the Y axis, both as the blockstate file counts them (clockwise seen from the positive end). */
    public record SimpleModelState(Quadrant x, Quadrant y, Quadrant z, boolean uvLock) {
        public ModelState asModelState() {
            Matrix4f matrix = new Matrix4f().rotation(new Quaternionf().rotateYXZ(-y.radians(), -x.radians(), -z.radians()));
            return () -> () -> matrix;
        }
    }

    @FunctionalInterface
    public interface ModelState {
        Transformation transformation();
    }

    @FunctionalInterface
    public interface Transformation {
        Matrix4fc getMatrix();
    }
}
