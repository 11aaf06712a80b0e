package app.ui.organisms;

import unit.Dp;

public final class Dimens {
    public static final Dimens INSTANCE = new Dimens();
    private static final float paddingLarge;
    private static final float paddingSmall;
    private static final float paddingMedium;

    private Dimens() {
    }

    static {
        paddingLarge = Dp.constructor(20);
        paddingSmall = Dp.constructor(8);
        paddingMedium = Dp.constructor(16);
    }

    public final float getPaddingLarge() {
        return paddingLarge;
    }

    public final float getPaddingSmall() {
        return paddingSmall;
    }

    public final float getPaddingMedium() {
        return paddingMedium;
    }
}
