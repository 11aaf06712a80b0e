package compose.atoms;

import J7.b_2;

import app.util.entries.ItemList;

public enum NavButtonType {
    Back, Close;

    private static final ItemList entries =
            b_2.a(values());
}
