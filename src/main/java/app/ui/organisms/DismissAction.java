package app.ui.organisms;

import enums.EnumEntries;
import enums.EnumEntriesKt;

public enum DismissAction {
    CLOSE,
    BACK;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}
