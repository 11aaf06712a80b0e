/*
 * Three navigation directions, each tied to a drawable value from Drawables and exposed through
 * getKeyCode. Kotlin entries keep declaration order.
 */
package compose.atoms;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

import com.calvotor.segacatcher.Drawables;

public enum Direction {
    FORWARD(Drawables.ic_nav_dpad_forward),
    RIGHT(Drawables.ic_nav_dpad_right),
    LEFT(Drawables.ic_nav_dpad_left);

    /**
     * Holds the Drawables value passed by each constant's constructor call.
     */
    private final int keyCode;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

    Direction(int keyCode) { this.keyCode = keyCode; }
    public final int getKeyCode() { return keyCode; }
}
