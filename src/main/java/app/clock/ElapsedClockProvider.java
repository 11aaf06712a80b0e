/*
 * Provider for elapsed-time clocks; one provider object is shared, but get() and clock() each
 * build a new ElapsedClock and throw NullPointerException if it is null.
 */
package app.clock;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ElapsedClockProvider implements Provider {

    /**
     * The JVM initializes Holder once, on the first instance() call, so every caller gets the same
     * provider.
     */
    private abstract static class Holder {
        private static final ElapsedClockProvider instance = new ElapsedClockProvider();
    }

    public static ElapsedClockProvider instance() {
        return Holder.instance;
    }

    public static Clock clock() {
        return Preconditions.checkNotNullFromProvides(Clocks.elapsedClock());
    }

    @Override
    public Clock get() {
        return clock();
    }
}
