/*
 * Vertical or horizontal layout option, with Kotlin entries in declaration order.
 */
package compose.atoms;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum Orientation {
    VERTICAL,
    HORIZONTAL;

    private static final EnumEntries entries
            = EnumEntriesKt.enumEntries(values());
}
