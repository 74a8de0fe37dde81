package com.beldevia.client;

import com.beldevia.RedstoneEvolved;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;

/**
 * The component panel's fixed-size UI elements ({@code component_ui_elements.png}), drawn with explicit
 * float UV ranges.
 */
final class UiTextures {

    static final Identifier ELEMENTS = RedstoneEvolved.id("textures/gui/component_ui_elements.png");

    static final int ELEMENTS_SIZE = 64;

    static final int SWITCH_OFF_U = 0;
    static final int SWITCH_ON_U = 16;
    static final int SWITCH_V = 0;
    static final int SWITCH_SIZE = 16;

    static final int SELECTOR_U = 0;
    static final int SELECTOR_V = 16;
    static final int SELECTOR_WIDTH = 16;
    static final int SELECTOR_HEIGHT = 33;

    /** Panel text colour, opaque {@code #404040}. */
    static final int TEXT_COLOR = 0xFF404040;

    private UiTextures() {}

    /** Stretches a whole sheet into the rectangle. */
    static void blitFull(GuiGraphicsExtractor graphics, Identifier texture, int x, int y, int width, int height) {
        graphics.blit(texture, x, y, x + width, y + height, 0.0F, 1.0F, 0.0F, 1.0F);
    }

    /**
     * Draws a region of a square texture, given in texels, stretched to the target rectangle.
     */
    static void blitRegion(
        GuiGraphicsExtractor graphics,
        Identifier texture,
        int textureSize,
        int x,
        int y,
        int width,
        int height,
        int u,
        int v,
        int regionWidth,
        int regionHeight
    ) {
        float size = textureSize;
        graphics.blit(
            texture,
            x,
            y,
            x + width,
            y + height,
            u / size,
            (u + regionWidth) / size,
            v / size,
            (v + regionHeight) / size
        );
    }
}
