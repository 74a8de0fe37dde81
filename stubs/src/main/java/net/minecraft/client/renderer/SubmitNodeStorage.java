/* Stand-in for the host (Minecraft): records what renderers submit in a frame; custom geometry is built at once into vertices. */
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.util.FormattedCharSequence;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public class SubmitNodeStorage implements SubmitNodeCollector {
    public final List<Text> texts = new ArrayList<>();
    public final List<Vertex> vertices = new ArrayList<>();

    @Override
    public void submitText(PoseStack poseStack, float x, float y, FormattedCharSequence text, boolean dropShadow,
            Font.DisplayMode displayMode, int lightCoords, int color, int backgroundColor, int outlineColor) {
        // Shadow, display mode, light and outline colour are not recorded, though the real storage
        // keeps them for drawing.
        texts.add(new Text(new Matrix4f(poseStack.last().pose()), x, y, text.text(), color, backgroundColor));
    }

    @Override
    public void submitCustomGeometry(PoseStack poseStack, RenderType renderType, CustomGeometryRenderer renderer) {
        renderer.render(poseStack.last(), new Builder());
    }

    public record Text(Matrix4f pose, float x, float y, String text, int color, int backgroundColor) {
    }

    /** A vertex placed by its pose, with what was set on it. */
    public static final class Vertex {
        public final Vector3f position;
        public final Vector3f normal = new Vector3f();
        public int color;
        public float u;
        public float v;

        Vertex(Vector3f position) {
            this.position = position;
        }
    }

    private final class Builder implements VertexConsumer {
        private Vertex last;

        @Override
        public VertexConsumer addVertex(PoseStack.Pose pose, float x, float y, float z) {
            last = new Vertex(pose.pose().transformPosition(new Vector3f(x, y, z)));
            vertices.add(last);
            return this;
        }

        @Override
        public VertexConsumer setColor(int color) {
            last.color = color;
            return this;
        }

        @Override
        public VertexConsumer setUv(float u, float v) {
            last.u = u;
            last.v = v;
            return this;
        }

        /**
         * Overlay and light are ignored here and below, unlike a real vertex consumer, which
         * writes them into the vertex.
         */
        @Override
        public VertexConsumer setOverlay(int overlay) {
            return this;
        }

        @Override
        public VertexConsumer setLight(int light) {
            return this;
        }

        @Override
        public VertexConsumer setNormal(PoseStack.Pose pose, float x, float y, float z) {
            pose.normal().transform(last.normal.set(x, y, z));
            return this;
        }
    }
}
