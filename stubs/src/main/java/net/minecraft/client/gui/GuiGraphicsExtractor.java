/* Stand-in for the host (Minecraft): records what a screen asks to draw in a frame. */
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

import org.joml.Matrix3x2f;
import org.joml.Matrix3x2fStack;

public class GuiGraphicsExtractor {
    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);
    public final List<Object> drawn = new ArrayList<>();

    public Matrix3x2fStack pose() {
        return pose;
    }

    public void blit(Identifier texture, int x0, int y0, int x1, int y1, float u0, float u1, float v0, float v1) {
        drawn.add(new Blit(texture, x0, y0, x1, y1, u0, u1, v0, v1));
    }

    public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
        drawn.add(new Text(text.getString(), x, y, color, new Matrix3x2f(pose)));
    }

    /**
     * Fills and blits are recorded without the current pose, which Minecraft applies to every
     * draw; text ignores the font and shadow flag.
     */
    public void fill(int x0, int y0, int x1, int y1, int color) {
        drawn.add(new Fill(x0, y0, x1, y1, color));
    }

    public record Blit(Identifier texture, int x0, int y0, int x1, int y1, float u0, float u1, float v0, float v1) {
    }

    public record Text(String text, int x, int y, int color, Matrix3x2f pose) {
    }

    public record Fill(int x0, int y0, int x1, int y1, int color) {
    }
}
