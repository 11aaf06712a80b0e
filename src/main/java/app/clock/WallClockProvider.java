/*
 * Provider for wall-time clocks; one provider object is shared, but each get() or clock() call
 * builds a new WallClock and null-checks it.
 */
package app.clock;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class WallClockProvider implements Provider {

    /**
     * Initialized by the JVM once, on the first instance() call, so all callers share one
     * provider.
     */
    private abstract static class Holder {
        private static final WallClockProvider instance = new WallClockProvider();
    }

    public static WallClockProvider instance() {
        return Holder.instance;
    }

    public static Clock clock() {
        return Preconditions.checkNotNullFromProvides(Clocks.wallClock());
    }

    @Override
    public Clock get() {
        return clock();
    }
}
