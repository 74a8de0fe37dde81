/*
 * Edits a repeater's delay with a horizontal slider and sends the result to the server.
 * extractBackground and extractRenderState draw a panel centred on the window. They position the
 * handle from the current delay and show a label above a larger "Nt" value. A left click on the
 * track starts a drag, and each click or drag sets delay from the mouse x, clamped to
 * 0..MAX_DELAY. Releasing the button or closing the screen sends the value once, and only when it
 * differs from the last value sent.
 */
package com.beldevia.client;

import com.beldevia.RedstoneEvolved;
import com.beldevia.blockentity.RedstoneCableRepeaterBlockEntity;
import com.beldevia.network.SetDelayerDelayPayload;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

import org.joml.Matrix3x2fStack;

/**
 * Delayer tuner with a slider for the delay, from 0 to 20 ticks.
 *
 * <p>The chosen delay is sent to the server with {@link SetDelayerDelayPayload} when the slider is released
 * or the screen is closed, and only if it changed.</p>
 */
public final class DelayerScreen extends Screen {

    /**
     * Stretched over the whole panel rectangle.
     */
    private static final Identifier BACKGROUND = RedstoneEvolved.id("textures/gui/delayer_ui_background.png");

    /**
     * Panel size in GUI units; every other position below is an offset from the panel's centred
     * top-left corner.
     */
    private static final int UI_WIDTH = 246;
    private static final int UI_HEIGHT = 100;

    /**
     * Half of UI_WIDTH, so text is centred on the panel.
     */
    private static final int DISPLAY_CENTER_X = 123;
    private static final int LABEL_Y = 13;
    private static final int VALUE_Y = 25;
    // Size of the delay value relative to the label.
    private static final float VALUE_SCALE = 1.5F;

    /**
     * Top of the clickable strip; the hit area runs from here to the panel bottom.
     */
    private static final int TRACK_TOP = 53;
    private static final int SELECTOR_TOP = 60;
    private static final int SELECTOR_WIDTH = 16;
    private static final int SELECTOR_HEIGHT = 33;
    /**
     * The track spans 200 GUI units. Delay 0 maps to TRACK_START and MAX_DELAY maps to TRACK_END.
     */
    private static final int TRACK_START = 23;
    private static final int TRACK_END = 223;

    // Half the selector width: the handle is centred on its track position.
    private static final int SELECTOR_AXIS = 8;

    private final BlockPos delayerPos;
    /**
     * Value being edited; sentDelay is the last value the server was told.
     */
    private int delay;
    private int sentDelay;
    /**
     * Set only by a left click on the track, so drags that begin elsewhere are ignored.
     */
    private boolean dragging;

    public DelayerScreen(BlockPos delayerPos, int delay) {
        super(Component.translatable("block.redstone-evolved.redstone_cable_repeater"));
        // Stored as an immutable copy, so later changes to a mutable position passed in cannot
        // change the target.
        this.delayerPos = delayerPos.immutable();
        this.delay = delay;
        // Starting equal to delay means opening and closing without a change sends nothing.
        this.sentDelay = delay;
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractBackground(graphics, mouseX, mouseY, partialTick);
        UiTextures.blitFull(graphics, BACKGROUND, (width - UI_WIDTH) / 2, (height - UI_HEIGHT) / 2, UI_WIDTH, UI_HEIGHT);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        int left = (width - UI_WIDTH) / 2;
        int top = (height - UI_HEIGHT) / 2;

        UiTextures.blitRegion(
            graphics,
            UiTextures.ELEMENTS,
            UiTextures.ELEMENTS_SIZE,
            selectorX(left),
            top + SELECTOR_TOP,
            SELECTOR_WIDTH,
            SELECTOR_HEIGHT,
            UiTextures.SELECTOR_U,
            UiTextures.SELECTOR_V,
            UiTextures.SELECTOR_WIDTH,
            UiTextures.SELECTOR_HEIGHT
        );

        // Text is placed in device pixels so it can be centred exactly at any GUI scale.
        int guiScale = minecraft.getWindow().getGuiScale();
        int centerX = left + DISPLAY_CENTER_X;
        centeredText(
            graphics,
            Component.translatable("gui.redstone-evolved.delayer.delay"),
            centerX,
            top + LABEL_Y,
            guiScale,
            guiScale
        );
        // The value is drawn larger than the label, at valuePixelSize device pixels per font
        // pixel.
        centeredText(graphics, Component.literal(delay + "t"), centerX, top + VALUE_Y, valuePixelSize(guiScale), guiScale);

        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
    }

    private void centeredText(GuiGraphicsExtractor graphics, Component text, int centerX, int y, int pixelSize, int guiScale) {
        // Example: text width 20 at pixelSize 3 gives 57 device pixels. With centerX 200 and
        // guiScale 2, x = 400 - 28 = 372, which is translated to 186 GUI units and drawn at scale
        // 1.5.
        int visibleWidth = (font.width(text) - 1) * pixelSize;
        int x = centerX * guiScale - visibleWidth / 2;
        float scale = (float) pixelSize / guiScale;

        // The centring is computed in device pixels, then converted back to GUI units.
        Matrix3x2fStack pose = graphics.pose();
        pose.pushMatrix();
        pose.translate((float) x / guiScale, y);
        pose.scale(scale, scale);
        graphics.text(font, text, 0, 0, UiTextures.TEXT_COLOR, false);
        pose.popMatrix();
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // Only a left click inside the track area is consumed; anything else is left to other
        // handlers.
        if (event.button() != 0 || !isOverTrack(event.x(), event.y())) {
            return false;
        }
        dragging = true;
        // A click jumps the delay straight to the clicked position before any drag.
        updateDelayFromMouse(event.x());
        return true;
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) {
        if (!dragging) {
            return false;
        }
        updateDelayFromMouse(event.x());
        return true;
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent event) {
        // Releasing any other button during a drag does not end it.
        if (!dragging || event.button() != 0) {
            return false;
        }
        dragging = false;
        sendDelayIfChanged();
        return true;
    }

    @Override
    public void onClose() {
        // Closing is another way of letting go, and must not lose the last value.
        sendDelayIfChanged();
        super.onClose();
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    /** Device-pixel size of the value text, at least one pixel. */
    private static int valuePixelSize(int guiScale) {
        // Examples: GUI scale 1 gives round(1.5) = 2, scale 2 gives 3, and scale 3 gives
        // round(4.5) = 5.
        return Math.max(1, Math.round(VALUE_SCALE * guiScale));
    }

    private boolean isOverTrack(double mouseX, double mouseY) {
        int left = (width - UI_WIDTH) / 2;
        int top = (height - UI_HEIGHT) / 2;
        // The hit area reaches SELECTOR_AXIS past each track end, so the handle is still clickable
        // when it sits at 0 or the maximum.
        return mouseX >= left + TRACK_START - SELECTOR_AXIS
            && mouseX <= left + TRACK_END + SELECTOR_AXIS
            && mouseY >= top + TRACK_TOP
            && mouseY <= top + UI_HEIGHT;
    }

    private void updateDelayFromMouse(double mouseX) {
        int left = (width - UI_WIDTH) / 2;
        // Example: a mouse at left + 123 gives ratio 100 / 200 = 0.5, so delay becomes half of
        // MAX_DELAY, rounded. Positions past either end are clamped to 0 or MAX_DELAY.
        double ratio = (mouseX - (left + TRACK_START)) / (double) (TRACK_END - TRACK_START);
        ratio = Math.max(0.0D, Math.min(1.0D, ratio));
        delay = (int) Math.round(ratio * RedstoneCableRepeaterBlockEntity.MAX_DELAY);
    }

    // The handle follows the chosen delay, not the free mouse position, so it snaps to whole ticks.
    private int selectorX(int left) {
        // Example: delay 0 puts the handle's left edge at left + 15, centred on TRACK_START.
        return left + TRACK_START
            + Math.round(delay * (TRACK_END - TRACK_START) / (float) RedstoneCableRepeaterBlockEntity.MAX_DELAY)
            - SELECTOR_AXIS;
    }

    private void sendDelayIfChanged() {
        if (delay == sentDelay) {
            return;
        }
        // The position and new delay go to the server in one payload.
        ClientPlayNetworking.send(new SetDelayerDelayPayload(delayerPos, delay));
        // Recorded only after sending, so a later close does not send the same value again.
        sentDelay = delay;
    }
}
