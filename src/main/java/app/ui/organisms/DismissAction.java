/*
 * Defines two constants, CLOSE and BACK, plus a Kotlin entries list.
 */
package app.ui.organisms;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum DismissAction {
    CLOSE,
    BACK;

    /**
     * Wraps values() as a read-only Kotlin list holding both constants in declaration order.
     */
    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}
