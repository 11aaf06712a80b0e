/*
 * Two size options, with a Kotlin entries list built in declaration order.
 */
package compose.atoms;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum ComponentSize {
    DEFAULT,
    SMALL;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}
