/*
 * Four photo resolution options, with Kotlin entries kept in declaration order.
 */
package compose.atoms;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum PhotoResolution {
    DEFAULT,
    R8,
    R50,
    SMALL;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}
