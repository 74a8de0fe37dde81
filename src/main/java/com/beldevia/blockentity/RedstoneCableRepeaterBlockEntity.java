/*
 * Holds one repeater's delay setting and a first-in, first-out queue of output targets with
 * absolute due game times, which the block fills with enqueueTransition and drains with
 * hasDueTransition and pollDueTransition. Saved and synced data stores each entry as remaining
 * ticks, so after loading the times are relative until resolveDueTimes adds a game time, which the
 * time-taking methods do before reading the queue. Most delay and queue changes mark the entity
 * dirty and, on the server, send a block update whose tag carries the server's game time. It also
 * records when the rendered output last flipped.
 */
package com.beldevia.blockentity;

import com.beldevia.block.ModBlockEntities;

import java.util.ArrayDeque;
import java.util.Deque;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * Stores one Redstone Cable Repeater's configured delay and pending output states.
 */
public class RedstoneCableRepeaterBlockEntity extends BlockEntity {
    /**
     * Delays are in game ticks; loading and setConfiguredDelay clamp to this range, and encode
     * caps remaining ticks at MAX_DELAY.
     */
    public static final int MIN_DELAY = 0;
    public static final int MAX_DELAY = 20;
    public static final int DEFAULT_DELAY = 10;
    private static final String CONFIGURED_DELAY_KEY = "configured_delay";
    private static final String PENDING_KEY = "pending_transitions";
    private static final String SENT_GAME_TIME_KEY = "sent_game_time";
    /**
     * Marks renderedOutput as not yet observed, distinct from 0 and 1.
     */
    private static final int UNKNOWN_OUTPUT = -1;

    private int configuredDelay = DEFAULT_DELAY;
    /**
     * Ordered by insertion: the head is the next entry to apply, the tail is the latest planned
     * output.
     */
    private final Deque<PendingTransition> pending = new ArrayDeque<>();
    /**
     * True between loading and the first resolveDueTimes; while set, due times hold remaining
     * ticks, not game times.
     */
    private boolean dueTimesAreRelative;
    private int renderedOutput = UNKNOWN_OUTPUT;
    /**
     * Game time of the last observed flip; only meaningful once hasRenderedOutputChanged is true.
     */
    private long renderedOutputChangedAt;
    private boolean hasRenderedOutputChanged;

    public RedstoneCableRepeaterBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.REDSTONE_CABLE_REPEATER, pos, state);
    }

    public int getConfiguredDelay() {
        return configuredDelay;
    }

    public void setConfiguredDelay(int delay) {
        // Out-of-range values are clamped, e.g. 30 becomes 20 and -3 becomes 0; the queue is left
        // as it is.
        int clamped = Math.max(MIN_DELAY, Math.min(MAX_DELAY, delay));
        if (configuredDelay == clamped) {
            return;
        }
        configuredDelay = clamped;
        setChanged();
        syncToClients();
    }

    public boolean hasPendingTransitions() {
        return !pending.isEmpty();
    }

    public boolean plannedOutputState(boolean currentOutput) {
        return pending.isEmpty() ? currentOutput : pending.peekLast().powered;
    }

    /**
     * Appends the newest target.
     *
     * <p>A target due on the same tick as the tail replaces it, and is dropped entirely when it
     * matches the output planned before the tail.</p>
     */
    public void enqueueTransition(boolean powered, int delayTicks, long gameTime, boolean currentOutput) {
        resolveDueTimes(gameTime);
        // A delay of 0 still becomes one tick, so an entry is never due on the tick it is queued.
        long dueGameTime = gameTime + Math.max(1, delayTicks);
        // Example: output off, queue [on at 105]; if the input drops on a tick that also yields
        // 105, 'on' is removed and the new 'off' matches the planned off, leaving the queue empty.
        // The removal alone changed the queue, hence the save and sync.
        if (!pending.isEmpty() && pending.peekLast().dueGameTime == dueGameTime) {
            pending.removeLast();
            if (powered == plannedOutputState(currentOutput)) {
                setChanged();
                syncToClients();
                return;
            }
        }
        pending.addLast(new PendingTransition(dueGameTime, powered));
        setChanged();
        syncToClients();
    }

    public boolean hasDueTransition(long gameTime) {
        resolveDueTimes(gameTime);
        // Only the head is checked, so callers must drain in queue order.
        return !pending.isEmpty() && gameTime >= pending.peekFirst().dueGameTime;
    }

    public boolean pollDueTransition() {
        // ArrayDeque.removeFirst throws on an empty queue, so call this only after
        // hasDueTransition returns true.
        PendingTransition transition = pending.removeFirst();
        setChanged();
        return transition.powered;
    }

    public int nextTransitionRemainingTicks(long gameTime) {
        resolveDueTimes(gameTime);
        // Zero when the queue is empty or the head is already overdue.
        if (pending.isEmpty()) {
            return 0;
        }
        return (int) Math.max(0L, pending.peekFirst().dueGameTime - gameTime);
    }

    /**
     * Copies absolute due times from head to tail and stops when dueGameTimes is full; powered
     * must be at least as long, and the count copied is returned.
     */
    public int copyPendingTransitions(long gameTime, long[] dueGameTimes, boolean[] powered) {
        resolveDueTimes(gameTime);
        int count = 0;
        for (PendingTransition transition : pending) {
            if (count == dueGameTimes.length) {
                break;
            }
            dueGameTimes[count] = transition.dueGameTime;
            powered[count] = transition.powered;
            count++;
        }
        return count;
    }

    /**
     * Whether the last pending transition is due later than {@code ticksAgo} ticks before {@code gameTime}.
     */
    public boolean hasTransitionDueAfter(long gameTime, int ticksAgo) {
        resolveDueTimes(gameTime);
        // E.g. at game time 100 with ticksAgo 5, a tail due at 97 gives true and one due at 95
        // gives false.
        return !pending.isEmpty() && pending.peekLast().dueGameTime > gameTime - ticksAgo;
    }

    /**
     * Tracks when the rendered output last changed.
     *
     * @return true if the output changed less than {@code ticks} ticks before {@code gameTime}
     */
    public boolean renderedOutputChangedWithin(boolean activated, long gameTime, int ticks) {
        int output = activated ? 1 : 0;
        // The first call only records the output, so the initial value never counts as a flip.
        if (renderedOutput == UNKNOWN_OUTPUT) {
            renderedOutput = output;
        } else if (renderedOutput != output) {
            renderedOutput = output;
            renderedOutputChangedAt = gameTime;
            hasRenderedOutputChanged = true;
        }
        // E.g. flipped at 200 with ticks 10: true up to game time 209, false from 210.
        return hasRenderedOutputChanged && gameTime - renderedOutputChangedAt < ticks;
    }

    public void clearPendingTransitions() {
        if (pending.isEmpty()) {
            return;
        }
        pending.clear();
        setChanged();
        syncToClients();
    }

    @Override
    public void setLevel(Level level) {
        super.setLevel(level);
        // An entity loaded before it had a level keeps relative times until it is attached here.
        resolveDueTimes(level.getGameTime());
    }

    /** Converts relative due times read on load to absolute game times. */
    private void resolveDueTimes(long gameTime) {
        if (!dueTimesAreRelative) {
            return;
        }
        // The flag is cleared first, so the game time is added only once per load, turning
        // remaining ticks into absolute due times.
        dueTimesAreRelative = false;
        for (PendingTransition transition : pending) {
            transition.dueGameTime += gameTime;
        }
    }

    private void syncToClients() {
        if (level == null || level.isClientSide()) {
            return;
        }
        BlockState state = getBlockState();
        level.sendBlockUpdated(worldPosition, state, state, Block.UPDATE_CLIENTS);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // A missing key yields DEFAULT_DELAY; stored values out of range are clamped.
        configuredDelay = Math.max(MIN_DELAY, Math.min(MAX_DELAY, input.getIntOr(CONFIGURED_DELAY_KEY, DEFAULT_DELAY)));
        pending.clear();
        dueTimesAreRelative = true;
        // Entries are decoded in saved order, which is queue order.
        input.getIntArray(PENDING_KEY).ifPresent(encoded -> {
            for (int value : encoded) {
                pending.addLast(PendingTransition.decode(value));
            }
        });
        // With a level, as when a client receives an update, times are resolved against the game
        // time sent with the tag, or the local time if absent; without one, setLevel resolves
        // them.
        if (level != null) {
            resolveDueTimes(input.getLongOr(SENT_GAME_TIME_KEY, level.getGameTime()));
        }
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.putInt(CONFIGURED_DELAY_KEY, configuredDelay);
        // If times are still relative, encoding against 0 writes them back unchanged, apart from
        // the MAX_DELAY cap.
        long now = !dueTimesAreRelative && level != null ? level.getGameTime() : 0L;
        int[] encoded = new int[pending.size()];
        int index = 0;
        for (PendingTransition transition : pending) {
            encoded[index++] = transition.encode(now);
        }
        output.putIntArray(PENDING_KEY, encoded);
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        // A packet is sent even with an empty queue; loadAdditional clears the queue first, so the
        // receiver's queue then empties too.
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // saveCustomOnly runs saveAdditional, so entries are encoded relative to the current time;
        // the added time lets loadAdditional on the client turn them back into game times.
        CompoundTag tag = saveCustomOnly(registries);
        if (level != null) {
            tag.putLong(SENT_GAME_TIME_KEY, level.getGameTime());
        }
        return tag;
    }

    /**
     * A queued output target and its due game time.
     *
     * <p>Due times are absolute in memory; the packed saved form is relative to the current game time.</p>
     */
    private static final class PendingTransition {
        /** Relative in serialized input until a loaded level converts it to an absolute game time. */
        private long dueGameTime;
        private final boolean powered;

        private PendingTransition(long dueGameTime, boolean powered) {
            this.dueGameTime = dueGameTime;
            this.powered = powered;
        }

        /** Packs remaining delay into the upper bits and output polarity into bit 0. */
        private int encode(long gameTime) {
            // Remaining ticks are clamped to 0..MAX_DELAY; e.g. due at 107, saved at 100, powered
            // gives 7*2+1 = 15.
            long remaining = Math.max(0L, Math.min(MAX_DELAY, dueGameTime - gameTime));
            return (int) remaining * 2 + (powered ? 1 : 0);
        }

        private static PendingTransition decode(int value) {
            // Halving recovers the remaining ticks and bit 0 the output, so 15 gives 7 ticks,
            // powered; the time stays relative until resolveDueTimes.
            return new PendingTransition(Math.max(0, value) / 2, (value & 1) != 0);
        }
    }
}
