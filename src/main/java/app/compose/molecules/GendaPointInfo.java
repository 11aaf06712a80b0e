package app.compose.molecules;

import C7.Unit;

import app.button.AppColors;
import app.button.AppTypography;
import app.button.AppTypography2;

import Q0.ComposeUiNode;

import V0.PainterResources_androidKt;
import V0.StringResources_androidKt;

import Z.IconKt;
import Z.TextKt;

import text.paragraph.TextStyle;

import c0.ComposablesKt;
import c0.Composer;
import c0.ComposerKt;
import c0.CompositionLocalMap;
import c0.RecomposeScopeImplKt;
import c0.ScopeUpdateScope;
import c0.Updater;

import com.calvotor.segacatcher.Drawables;
import com.calvotor.segacatcher.StringResIds;

import l1.TextAlign;

import n1.Dp;

import r0.Alignment;
import r0.ComposedModifierKt;
import r0.Modifier;

import t.BorderKt;
import t.ClickableKt;

import z.Arrangement;
import z.BoxKt;
import z.BoxScope;
import z.BoxScopeInstance;
import z.ColumnKt;
import z.ColumnScopeInstance;
import z.PaddingKt;
import z.RowKt;
import z.SizeKt;

import C0.Painter;

import H.RoundedCornerShapeKt;

import O0.MeasurePolicy;

import R7.Function0;

public abstract class GendaPointInfo {
    public static final int statusStringRes(boolean isEnabled) {
        return isEnabled ? StringResIds.point_status_enabled : StringResIds.point_status_disabled;
    }

    public static final void drawInfo(int point, boolean visible, boolean isEnabled, Function0 onClick, Modifier modifier, Composer composer, final int changed, final int defaults) {
        int dirty;
        boolean enabled;
        Function0 clickHandler;
        Composer restartComposer = composer.i(-1529793058);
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
        if ((changed & 3072) == 0) {
            clickHandler = onClick;
            dirty |= restartComposer.H(clickHandler) ? 2048 : 1024;
        } else {
            clickHandler = onClick;
        }
        if ((defaults & 16) != 0) {
            dirty |= 24576;
            enabled = isEnabled;
        } else if ((changed & 24576) == 0) {
            enabled = isEnabled;
            dirty |= restartComposer.W(modifier) ? 16384 : 8192;
        } else {
            enabled = isEnabled;
        }
        if (!restartComposer.q((dirty & 9363) != 9362, dirty & 1)) {
            restartComposer.O();
        } else {
            Modifier resolvedModifier = (defaults & 16) != 0 ? Modifier.Companion : modifier;
            if (ComposerKt.j()) {
                ComposerKt.n(-1529793058, dirty, -1, "com.calvotor.segacatcher.compose.molecules.GendaPointInfo (GendaPointInfo.kt:48)");
            }
            MeasurePolicy columnPolicy = ColumnKt.a(Arrangement.INSTANCE.p(Dp.f(8)), Alignment.Companion.k(), restartComposer, 6);
            int columnKeyHash = Long.hashCode(ComposablesKt.b(restartComposer, 0));
            CompositionLocalMap columnLocals = restartComposer.t();
            Modifier columnModifier = ComposedModifierKt.e(restartComposer, resolvedModifier);
            Function0 columnConstructor = ComposeUiNode.Companion.b();
            if (restartComposer.k() == null) {
                ComposablesKt.d();
            }
            restartComposer.M();
            if (restartComposer.g()) {
                restartComposer.I(columnConstructor);
            } else {
                restartComposer.u();
            }
            Composer columnUpdater = Updater.b(restartComposer);
            Updater.f(columnUpdater, columnPolicy, ComposeUiNode.Companion.d());
            Updater.f(columnUpdater, columnLocals, ComposeUiNode.Companion.f());
            Updater.c(columnUpdater, columnKeyHash, ComposeUiNode.Companion.c());
            Updater.d(columnUpdater, ComposeUiNode.Companion.a());
            Updater.f(columnUpdater, columnModifier, ComposeUiNode.Companion.e());
            ColumnScopeInstance columnScope = ColumnScopeInstance.INSTANCE;
            Modifier borderedModifier = PaddingKt.n(BorderKt.i(SizeKt.h(Modifier.Companion, 0.0f, 1, null), Dp.f(1), AppColors.INSTANCE.b(), RoundedCornerShapeKt.c(Dp.f(4))), Dp.f(12));
            MeasurePolicy boxPolicy = BoxKt.i(Alignment.Companion.o(), false);
            int boxKeyHash = Long.hashCode(ComposablesKt.b(restartComposer, 0));
            CompositionLocalMap boxLocals = restartComposer.t();
            Modifier boxModifier = ComposedModifierKt.e(restartComposer, borderedModifier);
            Function0 boxConstructor = ComposeUiNode.Companion.b();
            if (restartComposer.k() == null) {
                ComposablesKt.d();
            }
            restartComposer.M();
            if (restartComposer.g()) {
                restartComposer.I(boxConstructor);
            } else {
                restartComposer.u();
            }
            Composer boxUpdater = Updater.b(restartComposer);
            Updater.f(boxUpdater, boxPolicy, ComposeUiNode.Companion.d());
            Updater.f(boxUpdater, boxLocals, ComposeUiNode.Companion.f());
            Updater.c(boxUpdater, boxKeyHash, ComposeUiNode.Companion.c());
            Updater.d(boxUpdater, ComposeUiNode.Companion.a());
            Updater.f(boxUpdater, boxModifier, ComposeUiNode.Companion.e());
            BoxScope boxScope = BoxScopeInstance.INSTANCE;
            boolean showPoints = enabled && visible;
            if (enabled && !visible) {
                restartComposer.X(504176031);
                String notice = StringResources_androidKt.b(StringResIds.point_notice, restartComposer, 0);
                TextStyle noticeStyle = AppTypography2.INSTANCE.c();
                TextKt.j(notice, boxScope.g(SizeKt.h(Modifier.Companion, 0.0f, 1, null), Alignment.Companion.e()), AppTypography.INSTANCE.b(), null, 0L, null, null, null, 0L, null, TextAlign.h(TextAlign.Companion.a()), 0L, 0, false, 0, 0, null, noticeStyle, restartComposer, 384, 12582912, 130040);
            } else {
                restartComposer.X(501827936);
            }
            restartComposer.R();
            MeasurePolicy rowPolicy = RowKt.b(Arrangement.INSTANCE.f(), Alignment.Companion.i(), restartComposer, 54);
            int rowKeyHash = Long.hashCode(ComposablesKt.b(restartComposer, 0));
            CompositionLocalMap rowLocals = restartComposer.t();
            Modifier rowModifier = ComposedModifierKt.e(restartComposer, SizeKt.h(Modifier.Companion, 0.0f, 1, null));
            Function0 rowConstructor = ComposeUiNode.Companion.b();
            if (restartComposer.k() == null) {
                ComposablesKt.d();
            }
            restartComposer.M();
            if (restartComposer.g()) {
                restartComposer.I(rowConstructor);
            } else {
                restartComposer.u();
            }
            Composer rowUpdater = Updater.b(restartComposer);
            Updater.f(rowUpdater, rowPolicy, ComposeUiNode.Companion.d());
            Updater.f(rowUpdater, rowLocals, ComposeUiNode.Companion.f());
            Updater.c(rowUpdater, rowKeyHash, ComposeUiNode.Companion.c());
            Updater.d(rowUpdater, ComposeUiNode.Companion.a());
            Updater.f(rowUpdater, rowModifier, ComposeUiNode.Companion.e());
            GendaPointLogoKt.GendaPointLogo(SizeKt.i(SizeKt.v(Modifier.Companion, Dimens.INSTANCE.getCardWidth()), Dimens.INSTANCE.getCardSpacing()), visible ? 1.0f : 0.5f, restartComposer, 6, 0);
            String pointText;
            if (showPoints) {
                restartComposer.X(-985467971);
                pointText = point + " " + StringResources_androidKt.b(StringResIds.point_unit, restartComposer, 0);
                restartComposer.R();
            } else {
                restartComposer.X(-985360308);
                pointText = "- " + StringResources_androidKt.b(StringResIds.point_unit, restartComposer, 0);
                restartComposer.R();
            }
            TextKt.j(pointText, null, showPoints ? AppTypography.INSTANCE.l() : AppTypography.INSTANCE.j(), null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, AppTypography2.INSTANCE.h(), restartComposer, 0, 12582912, 131066);
            restartComposer.x();
            restartComposer.x();
            Modifier clickModifier = clickHandler != null ? ClickableKt.m(Modifier.Companion, false, null, null, null, clickHandler, 15, null) : Modifier.Companion;
            MeasurePolicy statusPolicy = RowKt.b(Arrangement.INSTANCE.p(Dp.f(2)), Alignment.Companion.i(), restartComposer, 54);
            int statusKeyHash = Long.hashCode(ComposablesKt.b(restartComposer, 0));
            CompositionLocalMap statusLocals = restartComposer.t();
            Modifier statusModifier = ComposedModifierKt.e(restartComposer, clickModifier);
            Function0 statusConstructor = ComposeUiNode.Companion.b();
            if (restartComposer.k() == null) {
                ComposablesKt.d();
            }
            restartComposer.M();
            if (restartComposer.g()) {
                restartComposer.I(statusConstructor);
            } else {
                restartComposer.u();
            }
            Composer statusUpdater = Updater.b(restartComposer);
            Updater.f(statusUpdater, statusPolicy, ComposeUiNode.Companion.d());
            Updater.f(statusUpdater, statusLocals, ComposeUiNode.Companion.f());
            Updater.c(statusUpdater, statusKeyHash, ComposeUiNode.Companion.c());
            Updater.d(statusUpdater, ComposeUiNode.Companion.a());
            Updater.f(statusUpdater, statusModifier, ComposeUiNode.Companion.e());
            TextKt.j(StringResources_androidKt.b(statusStringRes(enabled), restartComposer, 0), null, AppTypography.INSTANCE.m(), null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, AppTypography2.INSTANCE.c(), restartComposer, 384, 12582912, 131066);
            IconKt.d(PainterResources_androidKt.c(Drawables.status_icon, restartComposer, 0), null, SizeKt.q(Modifier.Companion, Dp.f(14)), AppTypography.INSTANCE.m(), restartComposer, Painter.$stable | 3504, 0);
            restartComposer.x();
            restartComposer.x();
            if (ComposerKt.j()) {
                ComposerKt.m();
            }
        }
        ScopeUpdateScope scope = restartComposer.l();
        if (scope != null) {
            scope.a((nextComposer, nextChanged) -> drawInfoWrapper(point, visible, isEnabled, onClick, modifier, changed, defaults, (Composer) nextComposer, (Integer) nextChanged));
        }
    }

    private static final Unit drawInfoWrapper(int point, boolean visible, boolean isEnabled, Function0 onClick, Modifier modifier, int changed, int defaults, Composer composer, int force) {
        drawInfo(point, visible, isEnabled, onClick, modifier, composer, RecomposeScopeImplKt.a(changed | 1), defaults);
        return Unit.INSTANCE;
    }
}
