package app.clock;

import inject.Memoizer;
import inject.Provider;

public final class ElapsedClockProvider implements Provider {

    private abstract static class Holder {
        private static final ElapsedClockProvider instance = new ElapsedClockProvider();
    }

    public static ElapsedClockProvider instance() {
        return Holder.instance;
    }

    public static Clock clock() {
        return Memoizer.checkNotNull(Clocks.elapsedClock());
    }

    @Override
    public Clock get() {
        return clock();
    }
}
