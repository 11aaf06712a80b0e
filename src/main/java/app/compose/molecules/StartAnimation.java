package app.compose.molecules;

import C7.Unit;

import c0.Composer;
import c0.ComposerKt;
import c0.MutableState;
import c0.RecomposeScopeImplKt;
import c0.ScopeUpdateScope;
import c0.SnapshotStateKt;

import com.calvotor.segacatcher.Drawables;

import r.AnimationSpecKt;
import r.SpringSpec;

import r0.Modifier;

import R7.Function0;

public abstract class StartAnimation {
    public static final void drawStartAnimation(Modifier modifier, Function0 onFinished, Composer composer, final int changed, final int defaults) {
        Composer restartComposer = composer.i(-555371893);
        // Record which arguments differ from the previous composition.
        int modifierDefault = defaults & 1;
        int dirty;
        if (modifierDefault != 0) {
            dirty = changed | 6;
        } else if ((changed & 6) == 0) {
            dirty = (restartComposer.W(modifier) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        int callbackDefault = defaults & 2;
        if (callbackDefault != 0) {
            dirty |= 48;
        } else if ((changed & 48) == 0) {
            dirty |= restartComposer.H(onFinished) ? 32 : 16;
        }
        if (!restartComposer.q((dirty & 19) != 18, dirty & 1)) {
            restartComposer.O();
        } else {
            if (modifierDefault != 0) {
                modifier = Modifier.Companion;
            }
            if (callbackDefault != 0) {
                Object defaultCallback = restartComposer.F();
                if (defaultCallback == Composer.Companion.a()) {
                    defaultCallback = (Function0) () -> drawStartAnimation$lambda$0();
                    restartComposer.v(defaultCallback);
                }
                onFinished = (Function0) defaultCallback;
            }
            if (ComposerKt.j()) {
                ComposerKt.n(-555371893, dirty, -1, "com.calvotor.segacatcher.compose.molecules.StartAnimation (StartAnimation.kt:15)");
            }
            Object stateHolder = restartComposer.F();
            Composer.Companion companion = Composer.Companion;
            if (stateHolder == companion.a()) {
                stateHolder = SnapshotStateKt.i(Boolean.TRUE, null, 2, null);
                restartComposer.v(stateHolder);
            }
            final MutableState showFirst = (MutableState) stateHolder;
            // The first image plays until it hides itself; the second one then reports completion.
            if (((Boolean) showFirst.getValue()).booleanValue()) {
                restartComposer.X(-869821340);
                Object firstFinished = restartComposer.F();
                if (firstFinished == companion.a()) {
                    firstFinished = (Function0) () -> drawStartAnimation$lambda$1(showFirst);
                    restartComposer.v(firstFinished);
                }
                ScaleAnimation.drawScale(Drawables.start_animation_first, 2000L, AnimationSpecKt.j(1.0f, 200.0f, null, 4, null), modifier, (Function0) firstFinished, restartComposer, ((dirty << 9) & 7168) | 25008, 0);
                restartComposer.R();
            } else {
                restartComposer.X(-869479844);
                int imageRes = Drawables.start_animation_second;
                SpringSpec springSpec = AnimationSpecKt.j(0.5f, 1500.0f, null, 4, null);
                boolean callbackChanged = (dirty & 112) == 32;
                Object secondFinished = restartComposer.F();
                if (callbackChanged || secondFinished == companion.a()) {
                    Function0 callback = onFinished;
                    secondFinished = (Function0) () -> drawStartAnimation$lambda$2$lambda$1(callback);
                    restartComposer.v(secondFinished);
                }
                ScaleAnimation.drawScale(imageRes, 1000L, springSpec, modifier, (Function0) secondFinished, restartComposer, ((dirty << 9) & 7168) | 432, 0);
                restartComposer.R();
            }
            if (ComposerKt.j()) {
                ComposerKt.m();
            }
        }
        ScopeUpdateScope scope = restartComposer.l();
        if (scope != null) {
            Modifier finalModifier = modifier;
            Function0 finalOnFinished = onFinished;
            scope.a((nextComposer, nextChanged) -> drawStartAnimation$lambda$2(finalModifier, finalOnFinished, changed, defaults, (Composer) nextComposer, (Integer) nextChanged));
        }
    }

    private static final Unit drawStartAnimation$lambda$0() {
        return Unit.INSTANCE;
    }

    private static final Unit drawStartAnimation$lambda$1(MutableState mutableState) {
        mutableState.setValue(Boolean.FALSE);
        return Unit.INSTANCE;
    }

    private static final Unit drawStartAnimation$lambda$2$lambda$1(final Function0 callback) {
        callback.invoke();
        return Unit.INSTANCE;
    }

    private static final Unit drawStartAnimation$lambda$2(Modifier modifier, Function0 onFinished, int changed, int defaults, Composer composer, int force) {
        drawStartAnimation(modifier, onFinished, composer, RecomposeScopeImplKt.a(changed | 1), defaults);
        return Unit.INSTANCE;
    }
}
