/* Stand-in for the host (Minecraft): what a block entity renderer draws from, taken once a frame. */
package net.minecraft.client.renderer.blockentity.state;

import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.world.level.block.entity.BlockEntity;

public class BlockEntityRenderState {
    public static final int FULL_BRIGHT = 15728880;

    public int lightCoords;

    public static void extractBase(BlockEntity blockEntity, BlockEntityRenderState state, ModelFeatureRenderer.CrumblingOverlay breakProgress) {
        state.lightCoords = FULL_BRIGHT;
    }
}
