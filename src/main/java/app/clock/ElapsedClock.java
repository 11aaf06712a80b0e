/*
 * Clock reading milliseconds since boot, counting deep sleep and unaffected by changes to the
 * device time.
 */
package app.clock;

import android.os.SystemClock;

public class ElapsedClock implements Clock {

    @Override
    public long getTime() {
        return SystemClock.elapsedRealtime();
    }
}
