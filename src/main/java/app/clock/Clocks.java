/*
 * Hands out a new wall-time or elapsed-time Clock on every call.
 */
package app.clock;

public abstract class Clocks {

    static Clock wallClock() {
        return new WallClock();
    }

    static Clock elapsedClock() {
        return new ElapsedClock();
    }
}
