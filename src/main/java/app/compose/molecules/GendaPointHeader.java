package app.compose.molecules;

import C7.Unit;

import Q0.ComposeUiNode;

import V0.StringResources_androidKt;

import Z.TextKt;

import a8.StringsKt;

import c0.ComposablesKt;
import c0.Composer;
import c0.ComposerKt;
import c0.CompositionLocalMap;
import c0.RecomposeScopeImplKt;
import c0.ScopeUpdateScope;
import c0.Updater;

import com.calvotor.segacatcher.StringResIds;

import n1.Dp;

import r0.Alignment;
import r0.ComposedModifierKt;
import r0.Modifier;

import R7.Function0;

import app.button.AppTypography;
import app.button.AppTypography2;

import O0.MeasurePolicy;

import z.Arrangement;
import z.RowKt;
import z.SizeKt;

public abstract class GendaPointHeader {
    public static final void drawHeader(int point, boolean visible, boolean isEnabled, Modifier modifier, boolean isClear, Composer composer, final int changed, final int defaults) {
        boolean clear;
        int dirty;
        boolean clearChecked;
        Composer restartComposer = composer.i(-1759746090);
        // Record which arguments differ from the previous composition.
        if ((changed & 6) == 0) {
            dirty = (restartComposer.d(point) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 48) == 0) {
            dirty |= restartComposer.b(visible) ? 32 : 16;
        }
        if ((changed & 384) == 0) {
            dirty |= restartComposer.b(isEnabled) ? 256 : 128;
        }
        int modifierDefault = defaults & 8;
        if (modifierDefault != 0) {
            clear = isClear;
            dirty |= 3072;
        } else if ((changed & 3072) == 0) {
            clear = isClear;
            dirty |= restartComposer.W(modifier) ? 2048 : 1024;
        } else {
            clear = isClear;
        }
        if ((defaults & 16) != 0) {
            dirty |= 24576;
            clearChecked = clear;
        } else if ((changed & 24576) == 0) {
            clearChecked = clear;
            dirty |= restartComposer.b(clearChecked) ? 16384 : 8192;
        } else {
            clearChecked = clear;
        }
        if (!restartComposer.q((dirty & 9363) != 9362, dirty & 1)) {
            restartComposer.O();
        } else {
            Modifier resolvedModifier = modifierDefault != 0 ? Modifier.Companion : modifier;
            boolean dimmed = (defaults & 16) != 0 ? false : clearChecked;
            if (ComposerKt.j()) {
                ComposerKt.n(-1759746090, dirty, -1, "com.calvotor.segacatcher.compose.molecules.GendaPointHeader (GendaPointHeader.kt:35)");
            }
            MeasurePolicy measurePolicy = RowKt.b(Arrangement.INSTANCE.p(Dp.f(4)), Alignment.Companion.i(), restartComposer, 54);
            int compositeKeyHash = Long.hashCode(ComposablesKt.b(restartComposer, 0));
            CompositionLocalMap localMap = restartComposer.t();
            Modifier materializedModifier = ComposedModifierKt.e(restartComposer, resolvedModifier);
            Function0 constructor = ComposeUiNode.Companion.b();
            if (restartComposer.k() == null) {
                ComposablesKt.d();
            }
            // Create or reuse the layout node, then apply policy, locals and modifier.
            restartComposer.M();
            if (restartComposer.g()) {
                restartComposer.I(constructor);
            } else {
                restartComposer.u();
            }
            Composer updater = Updater.b(restartComposer);
            Updater.f(updater, measurePolicy, ComposeUiNode.Companion.d());
            Updater.f(updater, localMap, ComposeUiNode.Companion.f());
            Updater.c(updater, compositeKeyHash, ComposeUiNode.Companion.c());
            Updater.d(updater, ComposeUiNode.Companion.a());
            Updater.f(updater, materializedModifier, ComposeUiNode.Companion.e());
            GendaPointLogoKt.GendaPointLogo(SizeKt.i(SizeKt.v(Modifier.Companion, Dimens.INSTANCE.getCardWidth()), Dimens.INSTANCE.getCardSpacing()), dimmed ? 0.5f : 1.0f, restartComposer, 6, 0);
            String text;
            if (isEnabled && visible) {
                restartComposer.X(-1076255731);
                text = StringResources_androidKt.c(StringResIds.point_amount, new Object[]{Integer.valueOf(point)}, restartComposer, 0);
                restartComposer.R();
            } else {
                restartComposer.X(-1076357969);
                text = StringsKt.L(StringResources_androidKt.c(StringResIds.point_amount_placeholder, new Object[]{0}, restartComposer, 0), "0", "-", false, 4, null);
                restartComposer.R();
            }
            TextKt.j(text, null, isEnabled ? AppTypography.INSTANCE.l() : AppTypography.INSTANCE.j(), null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, AppTypography2.INSTANCE.h(), restartComposer, 0, 12582912, 131066);
            restartComposer.x();
            if (ComposerKt.j()) {
                ComposerKt.m();
            }
        }
        ScopeUpdateScope scope = restartComposer.l();
        if (scope != null) {
            scope.a((nextComposer, nextChanged) -> drawHeaderWrapper(point, visible, isEnabled, modifier, isClear, changed, defaults, (Composer) nextComposer, (Integer) nextChanged));
        }
    }

    private static final Unit drawHeaderWrapper(int point, boolean visible, boolean isEnabled, Modifier modifier, boolean isClear, int changed, int defaults, Composer composer, int force) {
        drawHeader(point, visible, isEnabled, modifier, isClear, composer, RecomposeScopeImplKt.a(changed | 1), defaults);
        return Unit.INSTANCE;
    }
}
