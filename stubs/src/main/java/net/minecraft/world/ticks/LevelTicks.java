/* Stand-in for the host (Minecraft): scheduled ticks by position and type, one per pair. */
package net.minecraft.world.ticks;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

public final class LevelTicks<T> {
    private final List<ScheduledTick<T>> scheduled = new ArrayList<>();
    private long order;

    public void schedule(BlockPos pos, T type, long triggerTick) {
        if (scheduled.stream().noneMatch(tick -> tick.pos().equals(pos) && tick.type() == type)) {
            scheduled.add(new ScheduledTick<>(pos, type, triggerTick, order++));
        }
    }

    public List<ScheduledTick<T>> pollDue(long gameTime) {
        List<ScheduledTick<T>> due = new ArrayList<>(scheduled.stream().filter(tick -> tick.triggerTick() <= gameTime).toList());
        scheduled.removeAll(due);
        // Orders by trigger tick, then by scheduling order; Minecraft also sorts by tick priority
        // between those two.
        due.sort(Comparator.comparingLong(ScheduledTick<T>::triggerTick).thenComparingLong(ScheduledTick::order));
        return due;
    }

    public void clearArea(BoundingBox area) {
        scheduled.removeIf(tick -> area.isInside(tick.pos()));
    }

    public record ScheduledTick<T>(BlockPos pos, T type, long triggerTick, long order) {
    }
}
