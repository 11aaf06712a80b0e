/*
 * Lists four animation phases in declaration order, from INIT through SLIDE_OUT.
 */
package app.compose.molecules;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

enum AnimationPhase {
    INIT,
    SLIDE_IN,
    SCALE_OUT,
    SLIDE_OUT;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}
