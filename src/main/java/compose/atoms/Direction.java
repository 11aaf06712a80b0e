package compose.atoms;

import J7.b_2;

import app.util.entries.ItemList;

import com.calvotor.segacatcher.Drawables;

public enum Direction {
    FORWARD(Drawables.ic_nav_dpad_forward),
    RIGHT(Drawables.ic_nav_dpad_right),
    LEFT(Drawables.ic_nav_dpad_left);

    private final int keyCode;

    private static final ItemList entries = b_2.a(values());

    Direction(int keyCode) { this.keyCode = keyCode; }
    public final int getKeyCode() { return keyCode; }
}
