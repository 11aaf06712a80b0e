package app.compose.molecules;

import J7.EnumEntries;
import J7.EnumEntriesKt;

enum AnimationPhase {
    INIT,
    SLIDE_IN,
    SCALE_OUT,
    SLIDE_OUT;

    private static final EnumEntries entries = EnumEntriesKt.a(values());
}
