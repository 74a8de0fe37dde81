/*
 * Draws a component block entity's name as a text label that faces the camera, floating just above
 * the block's centre. shouldRender drops components without a name and, unless the label is always
 * shown, any the player is not aiming at. extractRenderState then copies the text, its pixel width
 * and a background colour into a State, and submit turns that State into a single see-through text
 * draw. register must run to attach the renderer to the component block entity type.
 */
package com.beldevia.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.beldevia.block.ModBlockEntities;
import com.beldevia.blockentity.ComponentBlockEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.network.chat.Component;
import net.minecraft.util.ARGB;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class ComponentLabelRenderer implements BlockEntityRenderer<ComponentBlockEntity, ComponentLabelRenderer.State> {
    private static final float TEXT_SCALE = 0.025F;
    private static final float TEXT_Y = -4.0F;
    private static final int TEXT_COLOR = 0xFFFFFFFF;
    private static final float DEFAULT_BACKGROUND_OPACITY = 0.25F;

    private final Font font;

    public ComponentLabelRenderer(BlockEntityRendererProvider.Context context) {
        this.font = context.font();
    }

    public static void register() {
        BlockEntityRenderers.register(ModBlockEntities.REDSTONE_COMPONENT, ComponentLabelRenderer::new);
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public boolean shouldRenderOffScreen() {
        // Returning true asks the renderer not to cull this block entity for being off screen.
        return true;
    }

    @Override
    public boolean shouldRender(ComponentBlockEntity component, Vec3 cameraPos) {
        if (!component.hasName()) {
            return false;
        }

        // A label that is not always shown appears only while the client's crosshair hit is on
        // this exact block.
        if (!component.isAlwaysShown() && !isLookedAt(component)) {
            return false;
        }

        // Once the name and visibility tests pass, the default renderer check still gets the final
        // say.
        return BlockEntityRenderer.super.shouldRender(component, cameraPos);
    }

    @Override
    public void extractRenderState(
            ComponentBlockEntity component,
            State state,
            float partialTick,
            Vec3 cameraPos,
            ModelFeatureRenderer.CrumblingOverlay breakProgress
    ) {
        BlockEntityRenderState.extractBase(component, state, breakProgress);
        // The name is turned into display-ordered text and measured here, so submit works only
        // from the precomputed sequence and width.
        state.text = Component.literal(component.getName()).getVisualOrderText();
        state.width = font.width(state.text);

        // The background opacity comes from the client options with 0.25 passed as the default,
        // and is applied as the alpha of opaque black.
        float opacity = Minecraft.getInstance().options.getBackgroundOpacity(DEFAULT_BACKGROUND_OPACITY);
        state.backgroundColor = ARGB.color(opacity, 0xFF000000);
    }

    @Override
    public void submit(State state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState camera) {
        // A State whose text was never filled draws nothing.
        if (state.text == null) {
            return;
        }

        poseStack.pushPose();
        // Centres on the block, turns to face the camera, then scales to text pixels with Y
        // flipped; TEXT_Y of -4 times -0.025 puts the text 0.1 block above the centre.
        poseStack.translate(0.5, 0.5, 0.5);
        poseStack.last().rotate(camera.orientation);
        poseStack.scale(TEXT_SCALE, -TEXT_SCALE, TEXT_SCALE);
        // An x of minus half the width centres the line, e.g. a width of 40 starts at -20 pixels,
        // which is half a block to the left.
        collector.submitText(
                poseStack,
                -state.width / 2.0F,
                TEXT_Y,
                state.text,
                false,
                Font.DisplayMode.SEE_THROUGH,
                15728880, // full brightness
                TEXT_COLOR,
                state.backgroundColor,
                0
        );
        poseStack.popPose();
    }

    /**
     * Only a block hit at this block entity's position counts; a null hit, a miss or an entity hit
     * returns false.
     */
    private static boolean isLookedAt(ComponentBlockEntity component) {
        HitResult hit = Minecraft.getInstance().hitResult;
        return hit != null
                && hit.getType() == HitResult.Type.BLOCK
                && hit instanceof BlockHitResult blockHit
                && blockHit.getBlockPos().equals(component.getBlockPos());
    }

    /**
     * Per-frame data passed from extractRenderState to submit; text stays null until it has been
     * extracted.
     */
    public static final class State extends BlockEntityRenderState {
        FormattedCharSequence text;
        int width;
        int backgroundColor;
    }
}
