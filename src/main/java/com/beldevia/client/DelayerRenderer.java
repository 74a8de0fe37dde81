/*
 * Draws a repeater block entity's queued signal changes as striped quads along its channel, as
 * long as its output changed recently or a transition is still due. shouldRender decides when to
 * draw at all. extractRenderState copies the block state, lighting and pending transitions into a
 * reused State and folds them into a column bitmask through DelayerChannel.fill. submit then reads
 * only that State. It merges neighbouring columns into runs and emits quads for each long face
 * plus two end caps. Runs that match the block's own powered look are skipped unless
 * meshMayBeStale is set.
 */
package com.beldevia.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.beldevia.RedstoneEvolved;
import com.beldevia.block.ModBlockEntities;
import com.beldevia.block.RedstoneCableInverterBlock;
import com.beldevia.block.RedstoneCableRepeaterBlock;
import com.beldevia.blockentity.RedstoneCableRepeaterBlockEntity;

import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.sprite.SpriteGetter;
import net.minecraft.client.resources.model.sprite.SpriteId;
import net.minecraft.core.Direction;
import net.minecraft.world.level.CardinalLighting;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Draws the pending pulse train of a delayer as lit, dark and shadow stripes along the channel's faces.
 *
 * <p>The pending transitions are folded into an 8-column activation bitmask; columns that match the
 * block's own powered state are skipped unless the mesh may be stale.</p>
 */
public final class DelayerRenderer implements BlockEntityRenderer<RedstoneCableRepeaterBlockEntity, DelayerRenderer.State> {

    /**
     * Strip indices. They index both STRIPS and the per-submit strips array, so the two must keep
     * this order.
     */
    private static final int DARK = 0;
    private static final int LIT = 1;
    private static final int SHADOW = 2;

    private static final SpriteId[] STRIPS = {
        sprite("delayer/delayer"),
        sprite("delayer/delayer_powered"),
        sprite("delayer/delayer_shadow")
    };

    /**
     * Capacity of the two State arrays handed to copyPendingTransitions; the count it returns says
     * how many entries are valid.
     */
    private static final int MAX_PENDING = 32;
    /**
     * Window in game ticks shared by shouldRender and meshMayBeStale, so drawing and forced full
     * redraws stop at the same tick after a change.
     */
    private static final int MESH_REBUILD_TICKS = 20;

    /**
     * Sprites are resolved from this getter on every submit rather than cached.
     */
    private final SpriteGetter sprites;

    public DelayerRenderer(BlockEntityRendererProvider.Context context) {
        this.sprites = context.sprites();
    }

    /**
     * Registers the renderer for the repeater block entity type; called from the client entrypoint.
     */
    public static void register() {
        BlockEntityRenderers.register(ModBlockEntities.REDSTONE_CABLE_REPEATER, DelayerRenderer::new);
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public boolean shouldRender(RedstoneCableRepeaterBlockEntity delayer, Vec3 cameraPosition) {
        Level level = delayer.getLevel();
        BlockState blockState = delayer.getBlockState();
        // A missing level or a block that is no longer a repeater stops rendering, as does the
        // default distance check from the interface.
        if (level == null || !(blockState.getBlock() instanceof RedstoneCableRepeaterBlock)
                || !BlockEntityRenderer.super.shouldRender(delayer, cameraPosition)) {
            return false;
        }

        // Render only while the output changed recently or a transition is still pending.
        long now = level.getGameTime();
        // Drawing continues while either check holds; both use MESH_REBUILD_TICKS as their window.
        return delayer.renderedOutputChangedWithin(blockState.getValue(RedstoneCableInverterBlock.ACTIVATED), now, MESH_REBUILD_TICKS)
                || delayer.hasTransitionDueAfter(now, MESH_REBUILD_TICKS);
    }

    @Override
    public void extractRenderState(RedstoneCableRepeaterBlockEntity delayer, State state, float partialTick, Vec3 cameraPosition,
            ModelFeatureRenderer.CrumblingOverlay breakProgress) {
        // Base extraction copies lightCoords plus crumbling state; the rest below is delayer-specific.
        BlockEntityRenderState.extractBase(delayer, state, breakProgress);

        BlockState blockState = delayer.getBlockState();
        Level level = delayer.getLevel();
        // The State object is reused, so these fields are reset here to stop the previous frame's
        // mask from drawing. With activated false, columns 0 and no stale flag, submit sees 0 == 0
        // and returns early; input and lighting keep their old values.
        if (level == null || !(blockState.getBlock() instanceof RedstoneCableRepeaterBlock)) {
            state.activated = false;
            state.columns = 0;
            state.meshMayBeStale = false;
            return;
        }

        state.input = blockState.getValue(RedstoneCableInverterBlock.INPUT);
        boolean activated = blockState.getValue(RedstoneCableInverterBlock.ACTIVATED);
        state.activated = activated;
        // Falls back to default face lighting when the level cannot supply cardinal lighting.
        state.lighting = level instanceof BlockAndTintGetter tintGetter
            ? tintGetter.cardinalLighting()
            : CardinalLighting.DEFAULT;

        // Fold the pending transitions into an activation bitmask.
        long now = level.getGameTime();
        state.meshMayBeStale = delayer.renderedOutputChangedWithin(activated, now, MESH_REBUILD_TICKS);
        // Returns how many transitions were written into the two parallel arrays; fill reads only
        // that many.
        int queued = delayer.copyPendingTransitions(now, state.dueGameTimes, state.powered);
        // The mask is built from the queued entries, the block's current state, a clock that also
        // takes partialTick, and the configured delay. Its bits are read back by stripAt and the
        // cap checks in submit.
        state.columns = DelayerChannel.fill(
            state.dueGameTimes,
            state.powered,
            queued,
            activated,
            DelayerClock.now(level, now, partialTick),
            delayer.getConfiguredDelay()
        );
    }

    @Override
    public void submit(State state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState camera) {
        int columns = state.columns;
        boolean activated = state.activated;
        // A recent output change forces a full redraw even if the mask reads uniform.
        boolean meshMayBeStale = state.meshMayBeStale;
        // Nothing differs from the block's own look when the mask is uniform in its current state:
        // all lit while activated, or zero while not. Example: activated with columns == ALL_LIT
        // returns without emitting anything.
        if (!meshMayBeStale && columns == (activated ? DelayerChannel.ALL_LIT : 0)) {
            return;
        }

        // Runs whose strip equals this base are skipped below, because the block already appears
        // that way.
        int base = activated ? LIT : DARK;
        // Indexed by DARK, LIT and SHADOW, so strips[strip] can take stripAt's result directly.
        TextureAtlasSprite[] strips = new TextureAtlasSprite[] { sprites.get(STRIPS[DARK]), sprites.get(STRIPS[LIT]), sprites.get(STRIPS[SHADOW]) };
        Direction input = state.input;
        CardinalLighting lighting = state.lighting;
        // Packed light copied into the state by extractBase.
        int light = state.lightCoords;

        collector.submitCustomGeometry(poseStack, RenderTypes.cutoutMovingBlock(), (pose, vertices) -> {
            // Four vertices of x, y, z, u, v.
            float[] quad = new float[20];

            // Adjacent columns with the same strip are merged into one quad.
            for (int column = 0; column < DelayerChannel.COLUMNS; ) {
                // Run merging, traced for columns 0b110 while unpowered (base DARK): column 0 is
                // DARK, columns 1 and 2 are LIT, column 3 is SHADOW, and the rest are DARK. The
                // loop yields runs [0,1), [1,3), [3,4) and [4,COLUMNS). Only the LIT and SHADOW
                // runs are emitted.
                int strip = stripAt(columns, column);
                int end = column + 1;
                while (end < DelayerChannel.COLUMNS && stripAt(columns, end) == strip) {
                    end++;
                }
                if (strip != base || meshMayBeStale) {
                    for (DelayerGeometry.Face face : DelayerGeometry.LONG_FACES) {
                        // The run covers u from CHANNEL_U + column to CHANNEL_U + end in texels.
                        // The same rectangle is drawn on every long face.
                        emit(vertices, pose, face, DelayerGeometry.CHANNEL_U + column, DelayerGeometry.CHANNEL_V,
                            DelayerGeometry.CHANNEL_U + end, DelayerGeometry.CHANNEL_V + DelayerGeometry.CHANNEL_HEIGHT,
                            input, strips[strip], lighting, light, quad);
                    }
                }
                // Continues from the first column after the run, so each column is visited once.
                column = end;
            }

            // The end caps follow the first and last column.
            int inputPhase = (columns & 1) != 0 ? LIT : DARK;
            // The input cap follows bit 0 and is only ever LIT or DARK, never SHADOW.
            if (inputPhase != base || meshMayBeStale) {
                emitCap(vertices, pose, DelayerGeometry.INPUT_CAP, input, strips[inputPhase], lighting, light, quad);
            }
            // The output cap follows the highest column's bit.
            int outputPhase = ((columns >> DelayerChannel.COLUMNS - 1) & 1) != 0 ? LIT : DARK;
            if (outputPhase != base || meshMayBeStale) {
                emitCap(vertices, pose, DelayerGeometry.OUTPUT_CAP, input, strips[outputPhase], lighting, light, quad);
            }
        });
    }

    /** A lit column uses the powered strip; a dark column right after a lit one uses the shadow strip. */
    private static int stripAt(int columns, int column) {
        // A set bit means lit.
        if ((columns >> column & 1) != 0) {
            return LIT;
        }
        // Column 0 has no column before it, so it can never be SHADOW; any other dark column is
        // SHADOW only when the column just before it is lit.
        return column > 0 && (columns >> column - 1 & 1) != 0 ? SHADOW : DARK;
    }

    private static void emitCap(VertexConsumer vertices, PoseStack.Pose pose, DelayerGeometry.Face face, Direction input,
            TextureAtlasSprite sprite, CardinalLighting lighting, int light, float[] quad) {
        // Caps always use the same CAP_SIZE square of texels; only the sprite changes with the
        // phase.
        emit(
            vertices,
            pose,
            face,
            DelayerGeometry.CAP_U,
            DelayerGeometry.CAP_V,
            DelayerGeometry.CAP_U + DelayerGeometry.CAP_SIZE,
            DelayerGeometry.CAP_V + DelayerGeometry.CAP_SIZE,
            input,
            sprite,
            lighting,
            light,
            quad
        );
    }

    private static void emit(
        VertexConsumer vertices,
        PoseStack.Pose pose,
        DelayerGeometry.Face face,
        int u0,
        int v0,
        int u1,
        int v1,
        Direction input,
        TextureAtlasSprite sprite,
        CardinalLighting lighting,
        int light,
        float[] quad
    ) {
        // Fills quad with four vertices of five floats each and returns the direction used for
        // both shading and the normal.
        Direction facing = DelayerGeometry.quad(face, u0, v0, u1, v1, input, quad);
        // Turns the face brightness into a grey byte. For example, 0.8 gives round(204.0) = 204,
        // so color becomes 0xFFCCCCCC.
        int shade = Math.round(lighting.byFace(facing) * 0xFF);
        int color = 0xFF000000 | shade << 16 | shade << 8 | shade;

        for (int i = 0; i < 4; i++) {
            // Each vertex takes five floats, so vertex i starts at i * 5.
            int o = i * 5;
            vertices.addVertex(pose, quad[o], quad[o + 1], quad[o + 2])
                .setColor(color)
                .setUv(
                    sprite.getU(quad[o + 3] / DelayerGeometry.TEXTURE_SIZE),
                    sprite.getV(quad[o + 4] / DelayerGeometry.TEXTURE_SIZE)
                )
                .setOverlay(OverlayTexture.NO_OVERLAY)
                .setLight(light)
                .setNormal(pose, facing.getStepX(), facing.getStepY(), facing.getStepZ());
        }
    }

    private static SpriteId sprite(String path) {
        // Resolves a mod texture path to a sprite on the block atlas.
        return Sheets.BLOCKS_MAPPER.apply(RedstoneEvolved.id(path));
    }

    /**
     * Per-frame render state, reused across frames. The two trailing arrays stay at capacity; the count
     * returned by {@code copyPendingTransitions} bounds how much of them is meaningful.
     */
    public static final class State extends BlockEntityRenderState {

        /**
         * Defaults that hold until the first successful extraction writes real values.
         */
        private Direction input = Direction.SOUTH;
        private boolean activated;
        private boolean meshMayBeStale;
        private int columns;
        private CardinalLighting lighting = CardinalLighting.DEFAULT;

        /**
         * Parallel arrays: entry i pairs a due game time with the powered value at that time.
         */
        private final long[] dueGameTimes = new long[MAX_PENDING];
        private final boolean[] powered = new boolean[MAX_PENDING];
    }
}
