/*
 * Tests client rendering of the mod's block entities: component labels, the repeater's pulse
 * stripes, and the two pure helpers DelayerChannel.fill and DelayerClock.advance. Blocks are
 * placed by using an item on the east face of stone at the origin, so they land at PLACED. frame
 * runs the renderer registered for a type once on the client's block entity there: shouldRender,
 * then extractRenderState and submit. Assertions read the texts or vertices left in the returned
 * SubmitNodeStorage, where an empty list means nothing was drawn.
 */
package com.beldevia.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.beldevia.RedstoneEvolved;
import com.beldevia.TestWorld;
import com.beldevia.block.ModBlockEntities;
import com.beldevia.block.ModBlocks;
import com.beldevia.blockentity.ComponentBlockEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.SubmitNodeStorage;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

class RenderTest {
    private static final BlockPos STONE = BlockPos.ZERO;
    private static final BlockPos PLACED = STONE.relative(Direction.EAST);
    /**
     * A single atlas per test instance serves both the renderer in frame and the sprite lookups in
     * the stripe test, so the UV bounds being compared come from the same atlas.
     */
    private final TextureAtlas atlas = new TextureAtlas();

    /** One client frame of the renderer registered for the type, on the client's block entity at PLACED. */
    private <T extends BlockEntity> SubmitNodeStorage frame(TestWorld world, BlockEntityType<T> type) {
        // The cast is unchecked, so the caller must pass the type that matches the block entity at
        // PLACED.
        @SuppressWarnings("unchecked")
        T blockEntity = (T) world.client.getBlockEntity(PLACED);
        BlockEntityRenderer<T, BlockEntityRenderState> renderer = BlockEntityRenderers.get(type)
                .create(new BlockEntityRendererProvider.Context(atlas, Minecraft.getInstance().font));
        SubmitNodeStorage storage = new SubmitNodeStorage();
        CameraRenderState camera = new CameraRenderState();
        // When shouldRender refuses, nothing is submitted and the storage comes back empty.
        if (renderer.shouldRender(blockEntity, camera.pos)) {
            BlockEntityRenderState state = renderer.createRenderState();
            // Extraction runs at partial tick 0 from the default camera position.
            renderer.extractRenderState(blockEntity, state, 0.0F, camera.pos, null);
            renderer.submit(state, new PoseStack(), storage, camera);
        }
        return storage;
    }

    private static TestWorld placedAgainstStone() {
        TestWorld world = new TestWorld();
        world.set(STONE, Blocks.STONE.defaultBlockState());
        return world;
    }

    @Test
    void namedComponentShowsItsLabelWhenLookedAtOrAlwaysShown() {
        TestWorld world = placedAgainstStone();
        world.use(ModBlocks.REDSTONE_CABLE_INVERTER, STONE, Direction.EAST);
        ComponentBlockEntity server = (ComponentBlockEntity) world.level.getBlockEntity(PLACED);
        // An inverter with no label draws no text.
        assertEquals(List.of(), frame(world, ModBlockEntities.REDSTONE_COMPONENT).texts);

        server.setLabel("Gate", false);
        // A label that is not always shown stays hidden unless the crosshair is on the component
        // itself. Looking at the stone next to it does not count.
        assertEquals(List.of(), frame(world, ModBlockEntities.REDSTONE_COMPONENT).texts);
        Minecraft.getInstance().hitResult = new BlockHitResult(Vec3.atCenterOf(STONE), Direction.UP, STONE, false);
        assertEquals(List.of(), frame(world, ModBlockEntities.REDSTONE_COMPONENT).texts);
        Minecraft.getInstance().hitResult = new BlockHitResult(Vec3.atCenterOf(PLACED), Direction.UP, PLACED, false);
        SubmitNodeStorage.Text label = frame(world, ModBlockEntities.REDSTONE_COMPONENT).texts.get(0);
        assertEquals("Gate", label.text());
        assertEquals(-12.0F, label.x());
        // The label is drawn at x -12 on a background of 0x40000000, which is black at alpha 0x40,
        // about a quarter opaque.
        assertEquals(0x40000000, label.backgroundColor());

        Minecraft.getInstance().hitResult = null;
        // With no hit result at all, an always-shown label is still drawn, but an empty name draws
        // nothing even when always shown.
        server.setLabel("Gate", true);
        assertEquals("Gate", frame(world, ModBlockEntities.REDSTONE_COMPONENT).texts.get(0).text());
        server.setLabel("", true);
        assertEquals(List.of(), frame(world, ModBlockEntities.REDSTONE_COMPONENT).texts);
    }

    @Test
    void repeaterDrawsItsPendingPulsesAsStripesTurnedToItsInput() {
        TestWorld world = placedAgainstStone();
        world.use(ModBlocks.REDSTONE_CABLE_REPEATER, STONE, Direction.EAST);
        BlockPos lever = STONE.relative(Direction.WEST);
        world.set(lever, TestWorld.control(Blocks.LEVER, Direction.WEST));
        // On, off, on, four ticks apart: at the last flip the pulses are due in 2, 6 and 10 ticks of 10.
        world.use(null, lever, Direction.WEST);
        world.tick(4);
        world.use(null, lever, Direction.WEST);
        world.tick(4);
        world.use(null, lever, Direction.WEST);

        // Each four consecutive vertices form one quad. The loop tags each quad with the delayer
        // sprite its UVs fall in and with its x extent.
        List<SubmitNodeStorage.Vertex> vertices = frame(world, ModBlockEntities.REDSTONE_CABLE_REPEATER).vertices;
        String[] names = { "delayer", "delayer_powered", "delayer_shadow" };
        Set<String> stripes = new TreeSet<>();
        for (int quad = 0; quad < vertices.size(); quad += 4) {
            // min starts at 1 and max at 0, so any x inside the block replaces them on the first
            // corner.
            float min = 1;
            float max = 0;
            String strip = null;
            List<SubmitNodeStorage.Vertex> corners = vertices.subList(quad, quad + 4);
            // The cross product of the first two edges points out of the front face. A positive
            // dot with the normal means the corners wind counter-clockwise seen from that side.
            Vector3f winding = new Vector3f(corners.get(1).position).sub(corners.get(0).position)
                    .cross(new Vector3f(corners.get(2).position).sub(corners.get(1).position));
            assertTrue(winding.dot(corners.get(0).normal) > 0, "counter-clockwise seen from the side it faces");
            for (SubmitNodeStorage.Vertex vertex : corners) {
                min = Math.min(min, vertex.position.x);
                max = Math.max(max, vertex.position.x);
                for (String name : names) {
                    TextureAtlasSprite sprite = atlas.get(Sheets.BLOCKS_MAPPER.apply(RedstoneEvolved.id("delayer/" + name)));
                    if (vertex.u >= sprite.u0() && vertex.u <= sprite.u1() && vertex.v >= sprite.v0() && vertex.v <= sprite.v1()) {
                        // A quad whose corners fall in different sprites is tagged mixed, and one
                        // matching no sprite stays null. Either would break the expected set.
                        strip = strip == null || strip.equals(name) ? name : "mixed";
                    }
                }
            }
            // The key is the sprite plus the x range in sixteenths. For example, x 0.125 to 0.1875
            // gives "delayer_powered 2-3". The set merges quads with the same key, so the vertex
            // count is checked separately below.
            stripes.add(strip + " " + Math.round(min * 16) + "-" + Math.round(max * 16));
        }
        // Input west: the channel runs from x = 2/16 (input) to 10/16; the lit input cap sits on the west face.
        assertEquals(Set.of("delayer_powered 0-0", "delayer_powered 2-3", "delayer_shadow 3-4",
                "delayer_powered 6-9", "delayer_shadow 9-10"), stripes);
        // Seventeen quads of four vertices each, although several share a key in the set.
        assertEquals(17 * 4, vertices.size());

        // Frames every tick until the pulses have gone through: the output then stays on, nothing pending.
        for (int i = 0; i < 40; i++) {
            world.tick(1);
            frame(world, ModBlockEntities.REDSTONE_CABLE_REPEATER);
        }
        // After 40 more ticks no pulse is pending, so the repeater draws no vertices at all.
        assertEquals(List.of(), frame(world, ModBlockEntities.REDSTONE_CABLE_REPEATER).vertices);
    }

    @Test
    void channelColumnsFollowThePendingPulses() {
        long[] due = new long[10];
        boolean[] on = new boolean[10];
        // The result is an eight-bit column mask: 0xFF lights all eight columns, and 0x55
        // (01010101) lights every other one.
        assertEquals(0xFF, DelayerChannel.fill(due, on, 0, true, 3.0, 10));
        due[0] = 5;
        on[0] = true;
        assertEquals(0xFF, DelayerChannel.fill(due, on, 1, false, 5.0, 0), "a pulse due now has passed");
        assertEquals(0x00, DelayerChannel.fill(due, on, 1, false, 4.0, 0), "no delay, no train");
        assertEquals(0x01, DelayerChannel.fill(due, on, 1, false, -25.0, 10), "far pulses land on the input column");
        due[1] = 8;
        // 0xC0 sets only the top two bits.
        assertEquals(0xC0, DelayerChannel.fill(due, on, 2, false, 4.5, 10), "the passed pulse shows beyond the pending one");
        for (int i = 0; i < 10; i++) {
            due[i] = 10;
            on[i] = i % 2 == 1;
        }
        assertEquals(0x55, DelayerChannel.fill(due, on, 10, false, 0.0, 10), "one column each, newest first, eight at most");
    }

    @Test
    void clockFollowsGameTimeSmoothlyAndNeverBack() {
        // tick is the spacing used for the last argument. Each call passes a multiple of it.
        long tick = 50_000_000L;
        Object level = new Object();
        // Any fresh Object is a new level key with its own clock, which starts at game time plus
        // partial tick: 100 + 0.5.
        assertEquals(100.5, DelayerClock.advance(level, 100, 0.5F, 0), 1e-9, "a new level starts at game time");
        assertEquals(100.5, DelayerClock.advance(level, 100, 0.5F, 7 * tick), 1e-9, "the same frame gives the same time");
        // Target 101.5 against 100.5: the step is 1 × 1.15, giving 101.65.
        assertEquals(101.65, DelayerClock.advance(level, 101, 0.5F, tick), 1e-9, "behind by one: 15% faster");
        // Target 108.5 is far ahead, but the step is capped at 1.3: 101.65 + 1.3 = 102.95.
        assertEquals(102.95, DelayerClock.advance(level, 108, 0.5F, 101 * tick), 1e-9, "one tick a frame at most, 1.3 times");
        assertEquals(102.95, DelayerClock.advance(level, 90, 0.5F, 102 * tick), 1e-9, "far ahead: waits");
        // Target 120 is more than 10 ahead of 102.95, so the clock jumps straight to it.
        assertEquals(120.0, DelayerClock.advance(level, 120, 0.0F, 103 * tick), 1e-9, "more than 10 behind: snaps");
        assertEquals(7.0, DelayerClock.advance(new Object(), 7, 0.0F, 104 * tick), 1e-9);
    }
}
