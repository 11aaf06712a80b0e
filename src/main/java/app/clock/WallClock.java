/*
 * Clock reading System.currentTimeMillis, epoch milliseconds that jump when the device time is
 * changed.
 */
package app.clock;

public class WallClock implements Clock {

    @Override
    public long getTime() {
        return System.currentTimeMillis();
    }
}
