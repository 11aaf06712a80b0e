package app.ui.organisms;

import compose.atoms.NavButtonType;
import compose.atoms.NavigationBarKt;
import compose.atoms.PhotoSize;
import compose.atoms.PrimaryButtonKt;
import compose.atoms.RoundedTextKt;

import com.calvotor.segacatcher.StringResIds;

import foundation.BackgroundKt;

import functions.Function0;

import kotlin.Unit;

import layout.Arrangement;
import layout.ColumnKt;
import layout.ColumnScopeInstance;
import layout.PaddingKt;
import layout.SizeKt;

import material.TextKt;

import measure.MeasurePolicy;

import node.ComposeUiNode;

import res.StringResources_androidKt;

import runtime.ComposablesKt;
import runtime.Composer;
import runtime.ComposerKt;
import runtime.CompositionLocalMap;
import runtime.RecomposeScopeImplKt;
import runtime.ScopeUpdateScope;
import runtime.Updater;

import shape.RoundedCornerShape;
import shape.RoundedCornerShapeKt;

import text.paragraph.TextStyle;

import app.button.AppColors;
import app.button.AppTypography;
import theme.TextResource;
import app.button.ThemeColors;

import ui.Alignment;
import ui.ComposedModifierKt;
import ui.Modifier;

import unit.Dp;

/* compiled from: PurchaseWarning.kt */
public abstract class PurchaseWarning {
    private static final Unit defaultCloseAction() {
        return Unit.INSTANCE;
    }

    private static final Unit defaultOkAction() {
        return Unit.INSTANCE;
    }

    private static final Unit defaultCancelAction() {
        return Unit.INSTANCE;
    }

    public static final void PurchaseWarning(Modifier modifier, Function0 onClose, Function0 onOk, Function0 onCancel, Composer composer, final int changed, final int defaults) {
        int dirty = changed;
        Composer restartComposer = composer.startRestartGroup(-1859231915);
        int modifierDefault = defaults & 1;
        Modifier resolvedModifier;
        if (modifierDefault != 0) {
            dirty = changed | 6;
            resolvedModifier = modifier;
        } else if ((changed & 6) == 0) {
            resolvedModifier = modifier;
            dirty = (restartComposer.changed(modifier) ? 4 : 2) | changed;
        } else {
            resolvedModifier = modifier;
        }
        int onCloseDefault = defaults & 2;
        Function0 resolvedOnClose;
        if (onCloseDefault != 0) {
            dirty |= 48;
            resolvedOnClose = onClose;
        } else if ((changed & 48) == 0) {
            resolvedOnClose = onClose;
            dirty |= restartComposer.changedInstance(onClose) ? 32 : 16;
        } else {
            resolvedOnClose = onClose;
        }
        int onOkDefault = defaults & 4;
        Function0 resolvedOnOk;
        if (onOkDefault != 0) {
            dirty |= 384;
            resolvedOnOk = onOk;
        } else if ((changed & 384) == 0) {
            resolvedOnOk = onOk;
            dirty |= restartComposer.changedInstance(onOk) ? 256 : 128;
        } else {
            resolvedOnOk = onOk;
        }
        int onCancelDefault = defaults & 8;
        Function0 resolvedOnCancel;
        if (onCancelDefault != 0) {
            dirty |= 3072;
            resolvedOnCancel = onCancel;
        } else if ((changed & 3072) == 0) {
            resolvedOnCancel = onCancel;
            dirty |= restartComposer.changedInstance(onCancel) ? 2048 : 1024;
        } else {
            resolvedOnCancel = onCancel;
        }
        if (restartComposer.shouldExecute((dirty & 1171) != 1170, dirty & 1)) {
            if (modifierDefault != 0) {
                resolvedModifier = Modifier.Companion;
            }
            if (onCloseDefault != 0) {
                Object remembered = restartComposer.rememberedValue();
                if (remembered == Composer.Companion.getEmpty()) {
                    remembered = (Function0) () -> defaultCloseAction();
                    restartComposer.updateRememberedValue(remembered);
                }
                resolvedOnClose = (Function0) remembered;
            }
            if (onOkDefault != 0) {
                Object remembered = restartComposer.rememberedValue();
                if (remembered == Composer.Companion.getEmpty()) {
                    remembered = (Function0) () -> defaultOkAction();
                    restartComposer.updateRememberedValue(remembered);
                }
                resolvedOnOk = (Function0) remembered;
            }
            if (onCancelDefault != 0) {
                Object remembered = restartComposer.rememberedValue();
                if (remembered == Composer.Companion.getEmpty()) {
                    remembered = (Function0) () -> defaultCancelAction();
                    restartComposer.updateRememberedValue(remembered);
                }
                resolvedOnCancel = (Function0) remembered;
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1859231915, dirty, -1, "com.calvotor.segacatcher.compose.organisms.PurchaseWarning (PurchaseWarning.kt:32)");
            }
            Modifier rootModifier = BackgroundKt.background$default(SizeKt.fillMaxSize$default(resolvedModifier, 0.0f, 1, null), AppColors.INSTANCE.getBackground(), null, 2, null);
            Arrangement arrangement = Arrangement.INSTANCE;
            Arrangement.Vertical top = arrangement.getTop();
            Alignment.Companion alignment = Alignment.Companion;
            MeasurePolicy measurePolicy = ColumnKt.columnMeasurePolicy(top, alignment.getStart(), restartComposer, 0);
            int keyHash = Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode(restartComposer, 0));
            CompositionLocalMap localMap = restartComposer.getCurrentCompositionLocalMap();
            Modifier materialized = ComposedModifierKt.materializeModifier(restartComposer, rootModifier);
            ComposeUiNode.Companion node = ComposeUiNode.Companion;
            Function0 factory = node.getConstructor();
            if (restartComposer.getApplier() == null) {
                ComposablesKt.invalidApplier();
            }
            restartComposer.startReusableNode();
            if (restartComposer.getInserting()) {
                restartComposer.createNode(factory);
            } else {
                restartComposer.useNode();
            }
            Composer updater = Updater.constructor(restartComposer);
            Updater.set(updater, measurePolicy, node.getSetMeasurePolicy());
            Updater.set(updater, localMap, node.getSetResolvedCompositionLocals());
            Updater.set(updater, keyHash, node.getSetCompositeKeyHash());
            Updater.init(updater, node.getApplyOnDeferredModifier());
            Updater.set(updater, materialized, node.getSetModifier());
            ColumnScopeInstance columnScope = ColumnScopeInstance.INSTANCE;
            NavigationBarKt.NavigationBar(StringResources_androidKt.stringResource(StringResIds.purchase_warning_title, restartComposer, 0), NavButtonType.Close, resolvedOnClose, null, restartComposer, dirty << 3 & 896 | 48, 8);
            Modifier.Companion modifierCompanion = Modifier.Companion;
            float padding = 16;
            Modifier contentModifier = PaddingKt.padding(modifierCompanion, Dp.constructor(padding));
            MeasurePolicy contentPolicy = ColumnKt.columnMeasurePolicy(arrangement.getTop(), alignment.getStart(), restartComposer, 0);
            int contentKeyHash = Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode(restartComposer, 0));
            CompositionLocalMap contentLocalMap = restartComposer.getCurrentCompositionLocalMap();
            Modifier contentMaterialized = ComposedModifierKt.materializeModifier(restartComposer, contentModifier);
            Function0 contentFactory = node.getConstructor();
            if (restartComposer.getApplier() == null) {
                ComposablesKt.invalidApplier();
            }
            restartComposer.startReusableNode();
            if (restartComposer.getInserting()) {
                restartComposer.createNode(contentFactory);
            } else {
                restartComposer.useNode();
            }
            Composer contentUpdater = Updater.constructor(restartComposer);
            Updater.set(contentUpdater, contentPolicy, node.getSetMeasurePolicy());
            Updater.set(contentUpdater, contentLocalMap, node.getSetResolvedCompositionLocals());
            Updater.set(contentUpdater, contentKeyHash, node.getSetCompositeKeyHash());
            Updater.init(contentUpdater, node.getApplyOnDeferredModifier());
            Updater.set(contentUpdater, contentMaterialized, node.getSetModifier());
            TextResource badgeText = new TextResource(Integer.valueOf(StringResIds.purchase_warning_badge), null, 2, null);
            Modifier badgeModifier = PaddingKt.padding$default(modifierCompanion, 0.0f, 0.0f, 0.0f, Dp.constructor(padding), 7, null);
            AppTypography typography = AppTypography.INSTANCE;
            TextStyle badgeStyle = typography.getLabel();
            RoundedCornerShape badgeShape = RoundedCornerShapeKt.RoundedCornerShape(Dp.constructor(4));
            long badgeColor = ThemeColors.INSTANCE.getAccent();
            float badgePadding = 12;
            RoundedTextKt.RoundedText(badgeText, badgeModifier, Dp.constructor(badgePadding), Dp.constructor(badgePadding), badgeShape, 0.0f, 0L, badgeColor, null, badgeStyle, restartComposer, 817892784, 352);
            Modifier messageModifier = PaddingKt.padding$default(modifierCompanion, Dp.constructor(padding), 0.0f, Dp.constructor(padding), Dp.constructor(24), 2, null);
            TextKt.Text(StringResources_androidKt.stringResource(StringResIds.purchase_warning_message, restartComposer, 0), messageModifier, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, typography.getBody(), restartComposer, 48, 12582912, 131068);
            Modifier buttonsModifier = PaddingKt.padding$default(SizeKt.fillMaxWidth$default(modifierCompanion, 0.0f, 1, null), Dp.constructor(39), 0.0f, 2, null);
            MeasurePolicy buttonsPolicy = ColumnKt.columnMeasurePolicy(arrangement.spacedBy(Dp.constructor(padding)), alignment.getStart(), restartComposer, 6);
            int buttonsKeyHash = Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode(restartComposer, 0));
            CompositionLocalMap buttonsLocalMap = restartComposer.getCurrentCompositionLocalMap();
            Modifier buttonsMaterialized = ComposedModifierKt.materializeModifier(restartComposer, buttonsModifier);
            Function0 buttonsFactory = node.getConstructor();
            if (restartComposer.getApplier() == null) {
                ComposablesKt.invalidApplier();
            }
            restartComposer.startReusableNode();
            if (restartComposer.getInserting()) {
                restartComposer.createNode(buttonsFactory);
            } else {
                restartComposer.useNode();
            }
            Composer buttonsUpdater = Updater.constructor(restartComposer);
            Updater.set(buttonsUpdater, buttonsPolicy, node.getSetMeasurePolicy());
            Updater.set(buttonsUpdater, buttonsLocalMap, node.getSetResolvedCompositionLocals());
            Updater.set(buttonsUpdater, buttonsKeyHash, node.getSetCompositeKeyHash());
            Updater.init(buttonsUpdater, node.getApplyOnDeferredModifier());
            Updater.set(buttonsUpdater, buttonsMaterialized, node.getSetModifier());
            TextResource okText = new TextResource(Integer.valueOf(StringResIds.purchase_warning_confirm), null, 2, null);
            PhotoSize buttonSize = PhotoSize.R8;
            PrimaryButtonKt.PrimaryButton(okText, resolvedOnOk, SizeKt.fillMaxWidth$default(modifierCompanion, 0.0f, 1, null), buttonSize, false, restartComposer, dirty >> 3 & 112 | 3456, 16);
            PrimaryButtonKt.PrimaryButton(new TextResource(Integer.valueOf(StringResIds.purchase_warning_cancel), null, 2, null), resolvedOnCancel, SizeKt.fillMaxWidth$default(modifierCompanion, 0.0f, 1, null), buttonSize, false, restartComposer, dirty >> 6 & 112 | 3456, 16);
            restartComposer.endNode();
            restartComposer.endNode();
            restartComposer.endNode();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            restartComposer.skipToGroupEnd();
        }
        ScopeUpdateScope scope = restartComposer.endRestartGroup();
        if (scope != null) {
            Modifier finalModifier = resolvedModifier;
            Function0 finalOnClose = resolvedOnClose;
            Function0 finalOnOk = resolvedOnOk;
            Function0 finalOnCancel = resolvedOnCancel;
            scope.updateScope((scopeComposer, scopeChanged) -> PurchaseWarning$lambda$1(finalModifier, finalOnClose, finalOnOk, finalOnCancel, changed, defaults, (Composer) scopeComposer, (Integer) scopeChanged));
        }
    }

    private static final Unit PurchaseWarning$lambda$1(Modifier modifier, Function0 onClose, Function0 onOk, Function0 onCancel, int changed, int defaults, Composer composer, int recomposeChanged) {
        PurchaseWarning(modifier, onClose, onOk, onCancel, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
        return Unit.INSTANCE;
    }
}
