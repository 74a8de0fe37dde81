package com.beldevia.client;

/**
 * The state of one Delayer channel, reduced to the byte of lamp columns the renderer draws.
 *
 * Each queued pulse is a tick at which the control goes high or low. Periods between pulses stay
 * at the state of the pulse that started them, and on the output tip everything after the last
 * passed pulse keeps that state.
 *
 * Each pending pulse paints the columns from the input tip up to how far it has travelled; the
 * columns beyond the oldest pending pulse show the current output state.
 */
public final class DelayerChannel {
    public static final int COLUMNS = 8;
    public static final int ALL_LIT = (1 << COLUMNS) - 1;

    private DelayerChannel() {
    }

    /**
     * @param dueGameTimes dueGameTime of each pending pulse, parallel to {@code states}
     * @param outputPowered whether the output is currently sent (used while no later pulse is due)
     * @param now interpolated now, in tick units (see {@link DelayerClock#now})
     * @param delayTicks configured delay in ticks
     * @return lamp bit set per column, bit 0 at the input tip
     */
    public static int fill(long[] dueGameTimes, boolean[] states, int count, boolean outputPowered, double now, int delayTicks) {
        // The last pulse whose tick has passed decides what the output shows right now.
        int pending = 0;
        boolean emitted = outputPowered;
        while (pending < count && dueGameTimes[pending] <= now) {
            emitted = states[pending];
            pending++;
        }

        int lit = emitted ? ALL_LIT : 0;
        if (pending == count || delayTicks <= 0) {
            return lit;
        }

        // A pulse that is more than one delay away lands on the input column. Newest pulses claim
        // columns first and every pulse gets at least one column past the previous one.
        int frontColumn = 0; // exclusive bound of columns already painted by newer pulses
        int front = 1;
        for (int i = count - 1; i >= pending && frontColumn < COLUMNS; i--) {
            double distance = dueGameTimes[i] - now;
            double column = COLUMNS * (1 - distance / delayTicks);
            front = Math.min(COLUMNS, Math.max(front, (int) Math.ceil(column)));

            int band = ((1 << front) - 1) & ~((1 << frontColumn) - 1);
            lit = states[i] ? lit | band : lit & ~band;
            frontColumn = front;
            front++;
        }
        return lit;
    }
}
