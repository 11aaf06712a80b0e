package compose.atoms;

import J7.b_2;

import app.util.entries.ItemList;

public enum PhotoSize {
    DEFAULT,
    R8,
    R50,
    SMALL;

    private static final
    ItemList entries = b_2.a(values());
}
