/*
 * Back and close navigation button kinds, with Kotlin entries in declaration order.
 */
package compose.atoms;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum NavButtonType {
    Back, Close;

    private static final EnumEntries entries =
            EnumEntriesKt.enumEntries(values());
}
