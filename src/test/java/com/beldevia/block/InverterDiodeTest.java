/*
 * Tests the inverter and diode components fed by a cable that has a lever on top.
 * leverCableInverter builds the shared scene, and the other tests add lamps, stone or cables and
 * check outputs after each lever flip. The cable tool turns component outputs on and off when used
 * on the component's face or on the neighbour's face that looks at it. The tests also check that
 * output changes beyond the per-tick work are held until the tick ends, and that an inverter wired
 * back into its own input only changes at intervals and emits smoke.
 */
package com.beldevia.block;

import static net.minecraft.core.Direction.EAST;
import static net.minecraft.core.Direction.NORTH;
import static net.minecraft.core.Direction.SOUTH;
import static net.minecraft.core.Direction.UP;
import static net.minecraft.core.Direction.WEST;
import static net.minecraft.world.level.block.RedstoneLampBlock.LIT;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.beldevia.TestWorld;
import com.beldevia.item.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.FaceAttachedHorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.Test;

class InverterDiodeTest {
    static final BlockPos FLOOR = new BlockPos(0, 64, 0);
    /**
     * The floor sits at y=64; A is on top of it, LEVER on top of A, and INVERTER east of A.
     */
    static final BlockPos A = FLOOR.relative(UP);
    static final BlockPos LEVER = A.relative(UP);
    static final BlockPos INVERTER = A.relative(EAST);

    /** Stone floor, a cable at A with a lever on it, and an inverter placed against the cable's east face. */
    static TestWorld leverCableInverter() {
        TestWorld world = new TestWorld();
        world.set(FLOOR, Blocks.STONE.defaultBlockState());
        // Clicking the floor's top face places the cable at A.
        world.use(ModBlocks.REDSTONE_CABLE, FLOOR, UP);
        world.set(LEVER, TestWorld.control(Blocks.LEVER, UP));
        // Clicking A's east face places the inverter at INVERTER, which then takes WEST, toward
        // the cable, as its input.
        world.use(ModBlocks.REDSTONE_CABLE_INVERTER, A, EAST);
        return world;
    }

    static boolean lit(TestWorld world, BlockPos pos) {
        return world.get(pos).getValue(LIT);
    }

    static boolean active(TestWorld world, BlockPos pos) {
        BlockState state = world.get(pos);
        // Cables and components read different ACTIVATED properties, so the block's class picks
        // which one; the diode is read through the inverter's property.
        return state.getValue(state.getBlock() instanceof RedstoneCableBlock ? RedstoneCableBlock.ACTIVATED : RedstoneCableInverterBlock.ACTIVATED);
    }

    @Test
    void inverterAndDiodeFeedTheirConnectedOutputs() {
        TestWorld world = leverCableInverter();
        assertEquals(WEST, world.get(INVERTER).getValue(RedstoneCableInverterBlock.INPUT));
        assertTrue(world.get(A).getValue(RedstoneCableBlock.EAST));
        BlockPos lamp = INVERTER.relative(NORTH);
        BlockPos stone = INVERTER.relative(SOUTH);
        world.set(lamp, Blocks.REDSTONE_LAMP.defaultBlockState());
        world.set(stone, Blocks.STONE.defaultBlockState());
        // The tool on the inverter's north face enables the output toward the lamp; the tool on
        // the stone's north face, which faces the inverter, enables the south output.
        world.use(ModItems.CABLE_TOOL, INVERTER, NORTH);
        world.use(ModItems.CABLE_TOOL, stone, NORTH);
        BlockPos diode = INVERTER.relative(EAST);
        // Placing against a component takes sneaking, else the component's own use (its screen) wins.
        world.use(ModBlocks.REDSTONE_CABLE_DIODE, INVERTER, EAST);
        // Without sneaking, the click opens the component's screen and the diode's cell stays air.
        assertTrue(world.get(diode).is(Blocks.AIR));
        world.player.setShiftKeyDown(true);
        world.use(ModBlocks.REDSTONE_CABLE_DIODE, INVERTER, EAST);
        BlockPos out = diode.relative(EAST);
        // A cable placed against the diode's east face ends up linked back to it on its west side.
        world.use(ModBlocks.REDSTONE_CABLE, diode, EAST);
        assertTrue(world.get(out).getValue(RedstoneCableBlock.WEST));
        // The lever starts off, so the first pass checks the unpowered state without a flip; later
        // passes flip only when POWERED differs. With pulled false: A is inactive, the lamp is
        // lit, the stone gets a direct signal of 15, and the diode and the cable beyond it are
        // active.
        for (boolean pulled : new boolean[] {false, true, false}) {
            if (pulled != world.get(LEVER).getValue(FaceAttachedHorizontalDirectionalBlock.POWERED)) {
                world.use(null, LEVER, UP);
            }
            assertEquals(pulled, active(world, A));
            assertEquals(!pulled, lit(world, lamp));
            assertEquals(pulled ? 0 : 15, world.level.getDirectSignalTo(stone));
            assertEquals(!pulled, active(world, diode));
            assertEquals(!pulled, active(world, out));
        }
    }

    @Test
    void toolTogglesComponentOutputsAndItsInputLink() {
        TestWorld world = leverCableInverter();
        BlockPos lamp = INVERTER.relative(NORTH);
        world.set(lamp, Blocks.REDSTONE_LAMP.defaultBlockState());
        assertFalse(lit(world, lamp));
        // The tool on the lamp's south face, which faces the inverter, enables that output, and
        // the lamp lights at once because the lever is off.
        assertEquals(InteractionResult.SUCCESS, world.use(ModItems.CABLE_TOOL, lamp, SOUTH));
        assertTrue(lit(world, lamp));
        // The tool on the inverter's own north face toggles the same output off again.
        world.use(ModItems.CABLE_TOOL, INVERTER, NORTH);
        assertFalse(lit(world, lamp));
        // The top face gives PASS: there is nothing there for the tool to toggle.
        assertEquals(InteractionResult.PASS, world.use(ModItems.CABLE_TOOL, INVERTER, UP));
        world.use(null, LEVER, UP);
        assertFalse(active(world, INVERTER));
        // The tool on the input face cuts the link with A, so the inverter loses its input and
        // turns active even with the lever on; a second use relinks it and it turns inactive.
        world.use(ModItems.CABLE_TOOL, INVERTER, WEST);
        assertFalse(world.get(A).getValue(RedstoneCableBlock.EAST));
        assertTrue(active(world, INVERTER));
        world.use(ModItems.CABLE_TOOL, INVERTER, WEST);
        assertFalse(active(world, INVERTER));
    }

    @Test
    void notificationsOverTheTickBudgetAreReplayedAtTheFlush() {
        TestWorld world = leverCableInverter();
        BlockPos lamp = INVERTER.relative(EAST);
        world.set(lamp, Blocks.REDSTONE_LAMP.defaultBlockState());
        world.use(ModItems.CABLE_TOOL, INVERTER, EAST);
        // Forty flips run with no tick in between, all within one game tick, and an even count
        // leaves the lever as it started.
        for (int i = 0; i < 40; i++) {
            world.use(null, LEVER, UP);
        }
        // The lever ends off and the inverter on; its late transitions wait for the end of the tick.
        assertTrue(active(world, INVERTER));
        assertFalse(lit(world, lamp));
        world.tick(1);
        assertTrue(lit(world, lamp));
        // Rapid flipping from outside only defers output; it produces none of the smoke that a
        // self-feeding inverter produces.
        assertTrue(world.level.sentParticles.isEmpty());
    }

    @Test
    void anInverterFeedingItsOwnInputIsThrottledAndSmokes() {
        TestWorld world = new TestWorld();
        world.set(FLOOR, Blocks.STONE.defaultBlockState());
        world.use(ModBlocks.REDSTONE_CABLE, FLOOR, UP);
        // Cables from A round to the east side of the inverter's place: its output will feed its input.
        BlockPos at = A;
        // Walking from A: south, then east twice, then north puts the last cable at
        // INVERTER.east(), so the loop ends beside the inverter's east face.
        for (Direction step : new Direction[] {SOUTH, EAST, EAST, NORTH}) {
            world.use(ModBlocks.REDSTONE_CABLE, at, step);
            at = at.relative(step);
        }
        world.use(ModBlocks.REDSTONE_CABLE_INVERTER, A, EAST);
        // The tool on the inverter's east face enables the output into the loop's end, so the
        // inverter now drives its own input through the cables.
        world.use(ModItems.CABLE_TOOL, INVERTER, EAST);
        world.tick(1);
        // One tick gives one smoke particle, centred on the inverter's cell (x + 0.5).
        assertEquals(1, world.level.sentParticles.size());
        ServerLevel.SentParticles smoke = world.level.sentParticles.get(0);
        assertEquals(ParticleTypes.SMOKE, smoke.type());
        assertEquals(INVERTER.getX() + 0.5, smoke.x());
        // No new smoke for the next nine ticks; the second puff comes on the eleventh tick, ten
        // ticks after the first.
        world.tick(9);
        assertEquals(1, world.level.sentParticles.size());
        world.tick(1);
        assertEquals(2, world.level.sentParticles.size());
        // Cutting the feedback settles the circuit and ends the smoke.
        world.use(ModItems.CABLE_TOOL, INVERTER, EAST);
        // After the loop is cut, fifteen ticks pass with no new smoke; A gets no power, so the
        // inverter stays active.
        world.tick(15);
        assertEquals(2, world.level.sentParticles.size());
        assertTrue(active(world, INVERTER));
        assertFalse(active(world, A));
    }
}
