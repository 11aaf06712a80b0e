package app.compose.molecules;

import n1.Dp;

public final class Dimens {
    public static final Dimens INSTANCE = new Dimens();
    private static final float cardWidth = Dp.f(106);
    private static final float cardSpacing = Dp.f(24);

    private Dimens() {
    }

    public final float getCardWidth() {
        return cardWidth;
    }

    public final float getCardSpacing() {
        return cardSpacing;
    }
}
