package com.beldevia.client;

import java.lang.ref.WeakReference;

/**
 * Monotonic client time for the Delayer animations.
 *
 * The animation keeps its own timeline. While gameTime arrives steadily it advances with elapsed
 * wall time. When the timeline falls behind gameTime the rate is raised so it catches up, and when
 * it gets ahead the rate drops, so the timeline stays continuous. A gap of more than
 * {@link #SNAP_TICKS} snaps straight to gameTime.
 */
public final class DelayerClock {
    private static final double NANOS_PER_TICK = 1.0E9 / 20.0;
    private static final double SNAP_TICKS = 10.0;
    private static final double GAIN = 0.15;
    private static final double MAX_RATE = 1.3;
    private static final double MAX_FRAME_TICKS = 1.0;

    private static WeakReference<Object> level = new WeakReference<>(null);
    private static long lastGameTime;
    private static float lastPartialTick;
    private static long lastNanos;
    private static double time;

    private DelayerClock() {
    }

    /**
     * Repeated calls for the same level, game time and partial tick return the same time.
     */
    public static double now(Object currentLevel, long gameTime, float partialTick) {
        return advance(currentLevel, gameTime, partialTick, System.nanoTime());
    }

    // The level is held weakly so the clock never keeps it alive; a new level resets the timeline.
    static double advance(Object currentLevel, long gameTime, float partialTick, long nanos) {
        boolean newFrame = level.get() != currentLevel
                || gameTime != lastGameTime
                || partialTick != lastPartialTick;
        if (!newFrame) {
            return time;
        }

        double gameTimeNow = gameTime + partialTick;
        if (level.get() != currentLevel) {
            level = new WeakReference<>(currentLevel);
            time = gameTimeNow;
        } else {
            double drift = gameTimeNow - time;
            if (drift > SNAP_TICKS) {
                // Too far behind to catch up smoothly.
                time = gameTimeNow;
            } else {
                double wallTicks = Math.min(MAX_FRAME_TICKS, Math.max(0, nanos - lastNanos) / NANOS_PER_TICK);
                double rate = Math.max(0, Math.min(MAX_RATE, 1 + drift * GAIN));
                time += wallTicks * rate;
            }
        }

        lastGameTime = gameTime;
        lastPartialTick = partialTick;
        lastNanos = nanos;
        return time;
    }
}
