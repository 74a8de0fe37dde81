/*
 * Tests the cable repeater's delay along a line at y=0. circuit builds a lever on the input cable,
 * the repeater against that cable's east face, and tool links from the repeater to the output
 * cable and from that cable to the lamp, then runs two ticks to settle. lamp records the lamp once
 * per tick as a string, so timing reads straight from the assertion. The tests cover delayed and
 * queued output, changing the delay, saving and loading, sync to a client whose clock differs, and
 * the pending queue's rules and encoding.
 */
package com.beldevia.blockentity;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.beldevia.TestWorld;
import com.beldevia.block.ModBlocks;
import com.beldevia.item.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RedstoneLampBlock;

import org.junit.jupiter.api.Test;

class RepeaterTest {
    /**
     * Everything sits on x from 1 to 4 with the lever one block above INPUT.
     */
    private static final BlockPos INPUT = new BlockPos(1, 0, 0);
    private static final BlockPos LEVER = new BlockPos(1, 1, 0);
    private static final BlockPos REPEATER = new BlockPos(2, 0, 0);
    private static final BlockPos OUTPUT = new BlockPos(3, 0, 0);
    private static final BlockPos LAMP = new BlockPos(4, 0, 0);
    private static final HolderLookup.Provider NO_REGISTRIES = HolderLookup.Provider.EMPTY;

    /** A lever on a cable, a repeater placed against that cable, and its output linked by the tool to a cable linked to a lamp. */
    private static TestWorld circuit() {
        TestWorld world = new TestWorld();
        world.set(INPUT, ModBlocks.REDSTONE_CABLE.defaultBlockState());
        world.set(LEVER, TestWorld.control(Blocks.LEVER, Direction.UP));
        world.set(OUTPUT, ModBlocks.REDSTONE_CABLE.defaultBlockState());
        world.set(LAMP, Blocks.REDSTONE_LAMP.defaultBlockState());
        // Clicking INPUT's east face places the repeater at REPEATER; the two tool uses then carry
        // its output east through OUTPUT to LAMP.
        world.use(ModBlocks.REDSTONE_CABLE_REPEATER, INPUT, Direction.EAST);
        world.use(ModItems.CABLE_TOOL, REPEATER, Direction.EAST);
        world.use(ModItems.CABLE_TOOL, OUTPUT, Direction.EAST);
        // Two ticks let the initial state settle before any trace is read.
        world.tick(2);
        return world;
    }

    private static void flip(TestWorld world) {
        world.use(null, LEVER, Direction.UP);
    }

    private static String flipThen(TestWorld world, int ticks) {
        flip(world);
        return lamp(world, ticks);
    }

    /** The lamp after each of the next ticks: '#' lit, '.' dark. */
    private static String lamp(TestWorld world, int ticks) {
        StringBuilder trace = new StringBuilder();
        for (int i = 0; i < ticks; i++) {
            world.tick(1);
            trace.append(world.get(LAMP).getValue(RedstoneLampBlock.LIT) ? '#' : '.');
        }
        return trace.toString();
    }

    private static void setDelay(TestWorld world, int delay) {
        ModBlocks.REDSTONE_CABLE_REPEATER.setConfiguredDelay(world.level, REPEATER, world.get(REPEATER), delay);
    }

    private static RedstoneCableRepeaterBlockEntity fresh() {
        return new RedstoneCableRepeaterBlockEntity(REPEATER, ModBlocks.REDSTONE_CABLE_REPEATER.defaultBlockState());
    }

    @Test
    void outputFollowsTheInputAfterTheDelayAndPulsesQueueInOrder() {
        TestWorld world = circuit();
        // Dark for nine ticks, then lit from the tenth tick after the flip: the default delay of
        // 10.
        assertEquals(".........##", flipThen(world, 11));
        // Turning off takes the same 10 ticks: lit for nine, dark from the tenth.
        assertEquals("#########..", flipThen(world, 11));
        // Two pulses of 2 ticks, shorter than the delay of 10, come out whole and in order.
        String pulses = flipThen(world, 2) + flipThen(world, 2) + flipThen(world, 2) + flipThen(world, 12);
        // The flips fall at ticks 0, 2, 4 and 6, and the lamp changes at ticks 10, 12, 14 and 16,
        // each edge exactly 10 ticks after its flip.
        assertEquals(".........##..##...", pulses);
        // Changing the delay drops the pending on and off: the lamp never lights.
        flipThen(world, 2);
        // The lever is on for two ticks and then off again, so one on and one off are pending when
        // the delay changes to 4.
        flip(world);
        setDelay(world, 4);
        assertEquals("....................", lamp(world, 20));
        // Delay 0: at once, before any tick.
        setDelay(world, 0);
        // After the off from just above, this flip turns the lever on, and the lamp lights within
        // the flip itself.
        flip(world);
        assertTrue(world.get(LAMP).getValue(RedstoneLampBlock.LIT));
        // A delay that clamps to the one set is no change: the pending off and on still come out.
        setDelay(world, 20);
        // The off flip comes at T0, two ticks pass, then the on flip comes at T2; 25 clamps to the
        // 20 already set, so the queue stays. The trace covers T3 to T22: dark at T20, which is T0
        // + 20, and lit again at T22, which is T2 + 20.
        flipThen(world, 2);
        flip(world);
        setDelay(world, 25);
        assertEquals("#################..#", lamp(world, 20));
    }

    @Test
    void delayAndPendingSurviveSaveAndLoadAndReachTheClientAgainstTheSentTime() {
        TestWorld world = circuit();
        // The client clock runs 100 ticks ahead of the server's.
        world.client.setGameTime(world.level.getGameTime() + 100);
        setDelay(world, 15);
        flip(world);
        long flipped = world.level.getGameTime();
        world.tick(3);
        // Saved three ticks after the flip with delay 15, so 12 ticks remain.
        CompoundTag saved = world.level.getBlockEntity(REPEATER).saveCustomOnly(NO_REGISTRIES);
        world.tick(5);
        RedstoneCableRepeaterBlockEntity loaded = fresh();
        loaded.loadWithComponents(saved);
        loaded.setLevel(world.level);
        assertEquals(15, loaded.getConfiguredDelay());
        // Five more ticks pass before the load, but the loaded entity gets its level after loading
        // and counts the 12 remaining ticks from the current game time.
        assertEquals(12, loaded.nextTransitionRemainingTicks(world.level.getGameTime()));
        // The queued transition turns the output on, so the planned output is on.
        assertTrue(loaded.plannedOutputState(false));

        RedstoneCableRepeaterBlockEntity client = (RedstoneCableRepeaterBlockEntity) world.client.getBlockEntity(REPEATER);
        long[] due = new long[2];
        boolean[] powered = new boolean[2];
        assertEquals(15, client.getConfiguredDelay());
        // The client sees one pending transition due at the server's flip tick plus 15, not moved
        // by its own 100-tick lead.
        assertEquals(1, client.copyPendingTransitions(world.client.getGameTime(), due, powered));
        assertEquals(flipped + 15, due[0]);
        assertTrue(powered[0]);
    }

    @Test
    void pendingQueueReplacesSameTickTargetsClampsAndEncodesRemainingTicks() {
        RedstoneCableRepeaterBlockEntity delayer = fresh();
        // A target due on the tail's tick replaces it, and goes when it matches the output planned before the tail.
        delayer.enqueueTransition(true, 10, 100, false);
        // With false as the last argument, an on then an off due on the same tick leave nothing
        // queued; with true, the same pair leaves one entry and a planned output of off.
        delayer.enqueueTransition(false, 10, 100, false);
        assertFalse(delayer.hasPendingTransitions());
        delayer.enqueueTransition(true, 10, 100, true);
        delayer.enqueueTransition(false, 10, 100, true);
        assertEquals(1, delayer.copyPendingTransitions(100, new long[2], new boolean[2]));
        assertFalse(delayer.plannedOutputState(true));
        // Due ticks: 107 + 4 = 111 and 108 + 3 = 111, so the off replaces the on at the tail and,
        // matching the off planned before it, goes. Only the off due at 110 remains: 3 ticks from
        // 107, not due at 109, due at 110, and polled as false.
        delayer.enqueueTransition(true, 4, 107, true);
        delayer.enqueueTransition(false, 3, 108, true);
        assertEquals(3, delayer.nextTransitionRemainingTicks(107));
        assertFalse(delayer.hasDueTransition(109));
        assertTrue(delayer.hasDueTransition(110));
        assertFalse(delayer.pollDueTransition());
        assertFalse(delayer.hasPendingTransitions());
        // Delay 0 still waits one tick once something is pending.
        RedstoneCableRepeaterBlockEntity zeroDelay = fresh();
        // Delay 0 at tick 200 still reports 1 tick remaining.
        zeroDelay.enqueueTransition(true, 0, 200, false);
        assertEquals(1, zeroDelay.nextTransitionRemainingTicks(200));
        // Saved as remaining ticks * 2 + polarity, remaining clamped to 0..20; loaded times stay relative until a level.
        RedstoneCableRepeaterBlockEntity encoded = fresh();
        encoded.enqueueTransition(true, 1, -5, false);
        // Due ticks -4 and 25, counted from 0 with no level, clamp to 0 and 20: 0 * 2 + 1 = 1 for
        // the on and 20 * 2 + 0 = 40 for the off.
        encoded.enqueueTransition(false, 25, 0, false);
        assertArrayEquals(new int[] {1, 40}, encoded.saveCustomOnly(NO_REGISTRIES).getIntArray("pending_transitions").orElseThrow());
        CompoundTag tag = new CompoundTag();
        tag.putInt("configured_delay", 99);
        tag.putIntArray("pending_transitions", new int[] {7, 40});
        // A loaded delay of 99 saves as 20, and the pending entries, with no level to anchor them,
        // save back exactly as loaded: 7 means 3 ticks remaining and powered.
        RedstoneCableRepeaterBlockEntity reloaded = fresh();
        reloaded.loadWithComponents(tag);
        CompoundTag again = reloaded.saveCustomOnly(NO_REGISTRIES);
        assertEquals(20, again.getIntOr("configured_delay", 0));
        assertArrayEquals(new int[] {7, 40}, again.getIntArray("pending_transitions").orElseThrow());
    }
}
