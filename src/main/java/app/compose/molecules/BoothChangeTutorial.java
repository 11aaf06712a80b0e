/*
 * Draws a tutorial hint: a speech bubble image with the booth change string stacked in one box,
 * lifted by an animated bottom padding. drawTutorial resolves its modifier from the defaults
 * bitmask and builds an infinitely repeating Dp animation that reverses between 8 and 16. It reads
 * the current value into the box's padding, so value changes make this composition run again. It
 * then emits the box node, writes its measure policy, locals, key hash and modifier through
 * Updater, and adds the image and then the text. On exit it registers drawTutorialWrapper with the
 * restart scope, so a later recomposition re-enters drawTutorial with the same arguments.
 */
package app.compose.molecules;

import C7.Unit;

import C0.Painter;

import app.button.AppColors;
import app.button.AppTypography2;

import O0.MeasurePolicy;

import Q0.ComposeUiNode;

import R7.Function0;

import V0.PainterResources_androidKt;
import V0.StringResources_androidKt;

import Z.TextKt;

import text.paragraph.TextStyle;

import c0.ComposablesKt;
import c0.Composer;
import c0.ComposerKt;
import c0.CompositionLocalMap;
import c0.RecomposeScopeImplKt;
import c0.ScopeUpdateScope;
import c0.State;

import com.calvotor.segacatcher.Drawables;
import com.calvotor.segacatcher.StringResIds;

import l1.TextAlign;

import n1.Dp;

import r.AnimationSpecKt;
import r.InfiniteRepeatableSpec;
import r.InfiniteTransition;
import r.InfiniteTransitionKt;
import r.RepeatMode;
import r.VectorConvertersKt;

import r0.Alignment;
import r0.ComposedModifierKt;
import r0.Modifier;

import t.ImageKt;

import z.BoxKt;
import z.BoxScopeInstance;
import z.PaddingKt;

public abstract class BoothChangeTutorial {
    /**
     * Unwraps the state's current value as a Dp and returns the float from its l() accessor; a
     * non-Dp value makes the cast throw ClassCastException.
     */
    private static final float getBubbleOffset(State state) {
        return ((Dp) state.getValue()).l();
    }

    public static final void drawTutorial(Modifier modifier, Composer composer, final int changed, final int defaults) {
        int dirty;
        Modifier resolvedModifier;
        Composer restartComposer = composer.i(-1720238037);
        int modifierDefault = defaults & 1;
        // Bit 0 of defaults means the caller omitted the modifier, so bits 1–2 of dirty are forced
        // on and the argument is not checked.
        if (modifierDefault != 0) {
            dirty = changed | 6;
            resolvedModifier = modifier;
        } else if ((changed & 6) == 0) {
            // Only when the caller left bits 1–2 of changed clear is the modifier tested here,
            // giving 4 or 2 in those bits.
            dirty = (restartComposer.W(modifier) ? 4 : 2) | changed;
            resolvedModifier = modifier;
        } else {
            resolvedModifier = modifier;
            dirty = changed;
        }
        // The body runs only if q accepts the pair ((dirty & 3) != 2, dirty bit 0); otherwise O is
        // called and all emission below is skipped.
        if (!restartComposer.q((dirty & 3) != 2, dirty & 1)) {
            restartComposer.O();
        } else {
            if (modifierDefault != 0) {
                resolvedModifier = Modifier.Companion;
            }
            if (ComposerKt.j()) {
                ComposerKt.n(-1720238037, dirty, -1, "com.calvotor.segacatcher.compose.molecules.BoothChangeTutorial (BoothChangeTutorial.kt:27)");
            }
            // Bottom padding bounces between 8dp and 16dp so the bubble floats up and down.
            State bubbleOffset = InfiniteTransitionKt.d(InfiniteTransitionKt.g(null, restartComposer, 0, 1), Dp.c(Dp.f(8)), Dp.c(Dp.f(16)), VectorConvertersKt.N(Dp.Companion), AnimationSpecKt.e(AnimationSpecKt.l(500, 0, null, 6, null), RepeatMode.Reverse, 0L, 4, null), null, restartComposer, InfiniteTransition.$stable | 432 | (InfiniteRepeatableSpec.$stable << 12), 16);
            MeasurePolicy measurePolicy = BoxKt.i(Alignment.Companion.e(), false);
            // Long.hashCode folds the long by xoring its halves, e.g. 0x100000002 gives 1 ^ 2 = 3.
            int compositeKeyHash = Long.hashCode(ComposablesKt.b(restartComposer, 0));
            CompositionLocalMap localMap = restartComposer.t();
            // Reading bubbleOffset here ties this composition to the animated value.
            Modifier materializedModifier = ComposedModifierKt.e(restartComposer, PaddingKt.r(resolvedModifier, 0.0f, 0.0f, 0.0f, getBubbleOffset(bubbleOffset), 7, null));
            Function0 constructor = ComposeUiNode.Companion.b();
            if (restartComposer.k() == null) {
                ComposablesKt.d();
            }
            // Node creation and reuse are paired with the x() call after the children; g() chooses
            // between building a node via the constructor and u().
            restartComposer.M();
            if (restartComposer.g()) {
                restartComposer.I(constructor);
            } else {
                restartComposer.u();
            }
            Composer updater = Updater.b(restartComposer);
            // Each write pairs a value with its ComposeUiNode setter key, and they run in the
            // order measure policy, locals, key hash, a(), modifier.
            Updater.f(updater, measurePolicy, ComposeUiNode.Companion.d());
            Updater.f(updater, localMap, ComposeUiNode.Companion.f());
            Updater.c(updater, compositeKeyHash, ComposeUiNode.Companion.c());
            Updater.d(updater, ComposeUiNode.Companion.a());
            Updater.f(updater, materializedModifier, ComposeUiNode.Companion.e());
            BoxScopeInstance boxScope = BoxScopeInstance.INSTANCE;
            // The image is emitted before the text, so the text comes later in the box's child
            // order.
            ImageKt.c(PainterResources_androidKt.c(Drawables.speech_bubble, restartComposer, 0), "speech_bubble", null, null, null, 0.0f, null, restartComposer, Painter.$stable | 48, 124);
            // The text carries its own 32dp bottom padding, separate from the animated padding on
            // the box.
            TextKt.j(StringResources_androidKt.b(StringResIds.booth_change_tutorial, restartComposer, 0), PaddingKt.r(Modifier.Companion, 0.0f, 0.0f, 0.0f, Dp.f(32), 7, null), 0L, null, 0L, null, null, null, 0L, null, TextAlign.h(TextAlign.Companion.a()), 0L, 0, false, 0, 0, null, TextStyle.c(AppTypography2.INSTANCE.i(), AppColors.INSTANCE.k(), 0L, null, null, null, null, null, 0L, null, null, null, 0L, null, null, null, 0, 0, 0L, null, null, null, 0, 0, null, 16777214, null), restartComposer, 48, 0, 130044);
            restartComposer.x();
            if (ComposerKt.j()) {
                ComposerKt.m();
            }
        }
        // This runs whether or not the body was skipped, so the restart lambda is always refreshed
        // with the original modifier, changed and defaults.
        ScopeUpdateScope scope = restartComposer.l();
        if (scope != null) {
            scope.a((nextComposer, nextChanged) -> drawTutorialWrapper(modifier, changed, defaults, (Composer) nextComposer, (Integer) nextChanged));
        }
    }

    private static final Unit drawTutorialWrapper(Modifier modifier, int changed, int defaults, Composer composer, int force) {
        // Bit 0 is ORed into changed before RecomposeScopeImplKt.a adjusts it; Unit is returned to
        // satisfy the lambda's result type.
        drawTutorial(modifier, composer, RecomposeScopeImplKt.a(changed | 1), defaults);
        return Unit.INSTANCE;
    }
}
