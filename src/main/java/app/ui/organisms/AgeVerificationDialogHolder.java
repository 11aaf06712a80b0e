package app.ui.organisms;

import com.calvotor.segacatcher.StringResIds;

import functions.Function0;
import functions.Function2;

import internal.ComposableLambdaKt;

import kotlin.Unit;

import layout.Arrangement;
import layout.ColumnKt;
import layout.ColumnScopeInstance;

import material.TextKt;

import measure.MeasurePolicy;

import node.ComposeUiNode;

import res.StringResources_androidKt;

import runtime.ComposablesKt;
import runtime.Composer;
import runtime.ComposerKt;
import runtime.CompositionLocalMap;
import runtime.Updater;

import app.button.AppTypography;

import ui.Alignment;
import ui.ComposedModifierKt;
import ui.Modifier;

import unit.Dp;

/* compiled from: AgeVerificationDialog.kt */
public final class AgeVerificationDialogHolder {
    public static final AgeVerificationDialogHolder INSTANCE = new AgeVerificationDialogHolder();
    private static Function2 lambda_542044138 = ComposableLambdaKt.composableLambdaInstance(-542044138, false, (Function2) (scopeComposer, scopeChanged) -> AgeVerificationDialogContent((Composer) scopeComposer, (Integer) scopeChanged));

    private static final Unit AgeVerificationDialogContent(Composer composer, int changed) {
        if (composer.shouldExecute((changed & 3) != 2, 1 & changed)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-542044138, changed, -1, "com.calvotor.segacatcher.compose.organisms.ComposableSingletons$AgeVerificationDialogKt.lambda$-542044138.<anonymous> (AgeVerificationDialog.kt:27)");
            }
            Arrangement.HorizontalOrVertical spacing = Arrangement.INSTANCE.spacedBy(Dp.constructor(16));
            Modifier.Companion modifierCompanion = Modifier.Companion;
            MeasurePolicy measurePolicy = ColumnKt.columnMeasurePolicy(spacing, Alignment.Companion.getStart(), composer, 6);
            int keyHash = Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0));
            CompositionLocalMap localMap = composer.getCurrentCompositionLocalMap();
            Modifier materialized = ComposedModifierKt.materializeModifier(composer, modifierCompanion);
            ComposeUiNode.Companion node = ComposeUiNode.Companion;
            Function0 factory = node.getConstructor();
            if (composer.getApplier() == null) {
                ComposablesKt.invalidApplier();
            }
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(factory);
            } else {
                composer.useNode();
            }
            Composer updater = Updater.constructor(composer);
            Updater.set(updater, measurePolicy, node.getSetMeasurePolicy());
            Updater.set(updater, localMap, node.getSetResolvedCompositionLocals());
            Updater.set(updater, keyHash, node.getSetCompositeKeyHash());
            Updater.init(updater, node.getApplyOnDeferredModifier());
            Updater.set(updater, materialized, node.getSetModifier());
            ColumnScopeInstance columnScope = ColumnScopeInstance.INSTANCE;
            String title = StringResources_androidKt.stringResource(StringResIds.age_verification_title, composer, 0);
            AppTypography typography = AppTypography.INSTANCE;
            TextKt.Text(title, null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, typography.getHeadline(), composer, 0, 12582912, 131070);
            TextKt.Text(StringResources_androidKt.stringResource(StringResIds.age_verification_message, composer, 0), null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, typography.getBody(), composer, 0, 12582912, 131070);
            composer.endNode();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    public final Function2 getLambda_542044138() {
        return lambda_542044138;
    }
}
