/* Stand-in for the host (Minecraft): the renderer provider of each block entity type. */
package net.minecraft.client.renderer.blockentity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class BlockEntityRenderers {
    private static final Map<BlockEntityType<?>, BlockEntityRendererProvider<?, ?>> PROVIDERS = new HashMap<>();

    private BlockEntityRenderers() {
    }

    public static <T extends BlockEntity, S extends BlockEntityRenderState> void register(
            BlockEntityType<? extends T> type, BlockEntityRendererProvider<T, S> provider) {
        PROVIDERS.put(type, provider);
    }

    /**
     * Minecraft has no such lookup and builds every renderer at once through
     * createEntityRenderers; here an unregistered type gives null.
     */
    @SuppressWarnings("unchecked")
    public static <T extends BlockEntity> BlockEntityRendererProvider<T, BlockEntityRenderState> get(BlockEntityType<T> type) {
        return (BlockEntityRendererProvider<T, BlockEntityRenderState>) PROVIDERS.get(type);
    }
}
