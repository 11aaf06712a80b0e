package compose.atoms;

import J7.b_2;

import app.util.entries.ItemList;

public enum ComponentSize {
    DEFAULT,
    SMALL;

    private static final ItemList entries = b_2.a(values());
}
