/*
 * Turns the cable diode's power input into a delayed output. Each input change that differs from
 * the planned output is queued in the block entity with the configured delay, and scheduled block
 * ticks drain due entries into the ACTIVATED state. A delay of zero with an empty queue switches
 * the output at once. Changing the delay drops the queued entries and the scheduled ticks, then
 * reads the input again.
 */
package com.beldevia.block;

import com.beldevia.blockentity.RedstoneCableRepeaterBlockEntity;

import java.util.function.BiConsumer;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

/**
 * Redstone Cable Repeater: a powerable diode-like block with configurable delay.
 */
public class RedstoneCableRepeaterBlock extends RedstoneCableDiodeBlock implements EntityBlock {
    /** Opens the delay configuration screen; does nothing unless replaced. */
    public static BiConsumer<Level, BlockPos> delayerScreenOpener = (level, pos) -> {};

    public RedstoneCableRepeaterBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected void openScreen(Level level, BlockPos pos) {
        delayerScreenOpener.accept(level, pos);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new RedstoneCableRepeaterBlockEntity(pos, state);
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        super.onPlace(state, level, pos, oldState, movedByPiston);

        // Only a fresh placement, not a state change of this same block, schedules a tick; with an
        // empty queue that tick falls through to handlePowerUpdate, so the initial input is read.
        if (!level.isClientSide() && !oldState.is(state.getBlock())) {
            level.scheduleTick(pos, this, 1);
        }
    }

    @Override
    protected void handlePowerUpdate(Level level, BlockPos pos, BlockState ignoredState) {
        if (level.isClientSide()) {
            return;
        }

        // The passed state is not used; the state is read again from the level so the ACTIVATED
        // check below reflects the current output.
        BlockState state = level.getBlockState(pos);
        if (!state.is(this)) {
            return;
        }

        RedstoneCableRepeaterBlockEntity delayer = delayerAt(level, pos);
        if (delayer == null) {
            return;
        }

        boolean inputPowered = hasInputSignal(level, pos, state);
        // Compares against the last queued target rather than the current output, so a change is
        // not queued twice; e.g. output off, 'on' queued and input on returns here.
        if (inputPowered == delayer.plannedOutputState(state.getValue(ACTIVATED))) {
            return;
        }

        int configuredDelay = delayer.getConfiguredDelay();
        // Zero delay switches immediately only when nothing is queued; otherwise the entry goes
        // behind the others (enqueueTransition makes it at least one tick) so their order is kept.
        if (configuredDelay == 0 && !delayer.hasPendingTransitions()) {
            applyOutput(level, pos, state, inputPowered);
            return;
        }

        delayer.enqueueTransition(inputPowered, configuredDelay, level.getGameTime(), state.getValue(ACTIVATED));

        // enqueueTransition may cancel the tail and leave the queue empty, in which case no tick
        // is needed.
        if (delayer.hasPendingTransitions()) {
            scheduleNextWakeUp(level, pos, delayer);
        }
    }

    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        RedstoneCableRepeaterBlockEntity delayer = delayerAt(level, pos);
        if (delayer == null) {
            return;
        }
        // A tick with an empty queue, such as the one onPlace schedules, just re-evaluates the
        // input.
        if (!delayer.hasPendingTransitions()) {
            handlePowerUpdate(level, pos, state);
            return;
        }

        long gameTime = level.getGameTime();
        BlockState currentState = state;
        // Several entries can be due at once when the tick runs late; they are applied in queue
        // order, and any that match the current output are skipped.
        while (delayer.hasDueTransition(gameTime)) {
            boolean powered = delayer.pollDueTransition();
            if (currentState.getValue(ACTIVATED) != powered) {
                applyOutput(level, pos, currentState, powered);
                // applyOutput changes the block in the level, so the state is read again before
                // comparing with the next entry.
                currentState = level.getBlockState(pos);
            }
        }

        if (delayer.hasPendingTransitions()) {
            scheduleNextWakeUp(level, pos, delayer);
        }
    }

    private void scheduleNextWakeUp(Level level, BlockPos pos, RedstoneCableRepeaterBlockEntity delayer) {
        int remaining = delayer.nextTransitionRemainingTicks(level.getGameTime());
        // At least one tick ahead, since an overdue head yields zero; e.g. head due at 105 at game
        // time 100 wakes in 5 ticks.
        level.scheduleTick(pos, this, Math.max(1, remaining));
    }

    private void applyOutput(Level level, BlockPos pos, BlockState state, boolean outputPowered) {
        BlockState updatedState = state.setValue(ACTIVATED, outputPowered);
        // Writes the new ACTIVATED state first, so the output notification and the visual refresh
        // both see the updated state.
        RedstoneCableBlock.setActivated(level, pos, updatedState);
        notifyOutputs(level, pos, updatedState, true);
        refreshOutputVisualsFacing(level, pos);
    }

    public static RedstoneCableRepeaterBlockEntity delayerAt(BlockGetter level, BlockPos pos) {
        // Returns null when the position holds no repeater entity, which every caller here checks.
        return level.getBlockEntity(pos) instanceof RedstoneCableRepeaterBlockEntity delayer ? delayer : null;
    }

    /** Applies a configured delay only when it actually changes. */
    public void setConfiguredDelay(Level level, BlockPos pos, BlockState ignoredState, int delay) {
        BlockState state = level.getBlockState(pos);
        if (!state.is(this)) {
            return;
        }

        RedstoneCableRepeaterBlockEntity delayer = delayerAt(level, pos);
        // Compares against the clamped request, so asking for 25 while already set to 20 changes
        // nothing and keeps the queue.
        if (delayer == null || delayer.getConfiguredDelay() == Math.max(RedstoneCableRepeaterBlockEntity.MIN_DELAY, Math.min(RedstoneCableRepeaterBlockEntity.MAX_DELAY, delay))) {
            return;
        }

        delayer.setConfiguredDelay(delay);
        // Queued entries were timed with the old delay, so they are discarded along with any tick
        // already scheduled here.
        delayer.clearPendingTransitions();
        if (level instanceof ServerLevel serverLevel) {
            // clearArea over a one-block box removes every scheduled block tick at this position.
            serverLevel.getBlockTicks().clearArea(BoundingBox.fromCorners(pos, pos));
        }
        // Compares the input with the current output; if they differ, the change is queued with
        // the new delay.
        handlePowerUpdate(level, pos, level.getBlockState(pos));
    }
}
