package app.ui.organisms;

import foundation.BackgroundKt;
import foundation.ImageKt;

import functions.Function0;
import functions.Function3;

import kotlin.Unit;

import layout.Arrangement;
import layout.BoxKt;
import layout.BoxScopeInstance;
import layout.ColumnKt;
import layout.ColumnScopeInstance;
import layout.PaddingKt;
import layout.SizeKt;
import layout.SpacerKt;

import material.TextKt;

import measure.MeasurePolicy;

import node.ComposeUiNode;

import painter.Painter;

import res.PainterResources_androidKt;

import runtime.ComposablesKt;
import runtime.Composer;
import runtime.ComposerKt;
import runtime.CompositionLocalMap;
import runtime.RecomposeScopeImplKt;
import runtime.ScopeUpdateScope;
import runtime.Updater;

import shape.RoundedCornerShapeKt;

import style.TextAlign;

import text.paragraph.TextStyle;

import app.button.AppColors;
import app.button.AppTypography;
import app.button.ColorUtils;
import theme.TextResource;

import ui.Alignment;
import ui.ComposedModifierKt;
import ui.Modifier;

import unit.Dp;

/* compiled from: GigoDialog.kt */
public abstract class GigoDialog {
    public static final void GigoDialog(TextResource title, TextResource message, Integer image, boolean dimBackground, TextStyle messageStyle, Function3 content, Composer composer, final int changed, final int defaults) {
        int dirty = changed;
        Composer restartComposer = composer.startRestartGroup(-1888039103);
        int titleDefault = defaults & 1;
        TextResource resolvedTitle;
        if (titleDefault != 0) {
            dirty = changed | 6;
            resolvedTitle = title;
        } else if ((changed & 6) == 0) {
            resolvedTitle = title;
            dirty = (restartComposer.changed(title) ? 4 : 2) | changed;
        } else {
            resolvedTitle = title;
        }
        int messageDefault = defaults & 2;
        TextResource resolvedMessage;
        if (messageDefault != 0) {
            dirty |= 48;
            resolvedMessage = message;
        } else if ((changed & 48) == 0) {
            resolvedMessage = message;
            dirty |= restartComposer.changed(message) ? 32 : 16;
        } else {
            resolvedMessage = message;
        }
        int imageDefault = defaults & 4;
        Integer resolvedImage;
        if (imageDefault != 0) {
            dirty |= 384;
            resolvedImage = image;
        } else if ((changed & 384) == 0) {
            resolvedImage = image;
            dirty |= restartComposer.changed(image) ? 256 : 128;
        } else {
            resolvedImage = image;
        }
        int dimDefault = defaults & 8;
        if (dimDefault != 0) {
            dirty |= 3072;
        } else if ((changed & 3072) == 0) {
            dirty |= restartComposer.changed(dimBackground) ? 2048 : 1024;
        }
        TextStyle resolvedStyle;
        if ((changed & 24576) == 0) {
            int styleFlag;
            if ((defaults & 16) == 0) {
                resolvedStyle = messageStyle;
                if (restartComposer.changed(messageStyle)) {
                    styleFlag = 16384;
                } else {
                    styleFlag = 8192;
                }
            } else {
                resolvedStyle = messageStyle;
                styleFlag = 8192;
            }
            dirty |= styleFlag;
        } else {
            resolvedStyle = messageStyle;
        }
        int contentDefault = defaults & 32;
        Function3 resolvedContent;
        if (contentDefault != 0) {
            dirty |= 196608;
            resolvedContent = content;
        } else if ((changed & 196608) == 0) {
            resolvedContent = content;
            dirty |= restartComposer.changedInstance(content) ? 131072 : 65536;
        } else {
            resolvedContent = content;
        }
        if (restartComposer.shouldExecute((dirty & 74899) != 74898, dirty & 1)) {
            restartComposer.startDefaults();
            if ((changed & 1) != 0 && !restartComposer.getDefaultsInvalid()) {
                restartComposer.skipToGroupEnd();
                if ((defaults & 16) != 0) {
                    dirty &= -57345;
                }
            } else {
                if (titleDefault != 0) {
                    resolvedTitle = null;
                }
                if (messageDefault != 0) {
                    resolvedMessage = null;
                }
                if (imageDefault != 0) {
                    resolvedImage = null;
                }
                if (dimDefault != 0) {
                    dimBackground = false;
                }
                if ((defaults & 16) != 0) {
                    resolvedStyle = TextStyle.copy$default(AppTypography.INSTANCE.getBody(), AppColors.INSTANCE.getTextSecondary(), 0L, null, null, null, null, null, 0L, null, null, null, 0L, null, null, null, TextAlign.Companion.getCenter(), 0, 0L, null, null, null, 0, 0, null, 16744446, null);
                    dirty &= -57345;
                }
                if (contentDefault != 0) {
                    resolvedContent = GigoDialogComposables.INSTANCE.getEmptyContentLambda();
                }
            }
            restartComposer.endDefaults();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1888039103, dirty, -1, "com.calvotor.segacatcher.compose.organisms.GigoDialog (GigoDialog.kt:42)");
            }
            Alignment.Companion alignment = Alignment.Companion;
            Alignment center = alignment.getCenter();
            Modifier.Companion modifierCompanion = Modifier.Companion;
            Modifier rootModifier = SizeKt.fillMaxSize$default(modifierCompanion, 0.0f, 1, null);
            MeasurePolicy boxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(center, false);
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
            Updater.set(updater, boxPolicy, node.getSetMeasurePolicy());
            Updater.set(updater, localMap, node.getSetResolvedCompositionLocals());
            Updater.set(updater, keyHash, node.getSetCompositeKeyHash());
            Updater.init(updater, node.getApplyOnDeferredModifier());
            Updater.set(updater, materialized, node.getSetModifier());
            BoxScopeInstance boxScope = BoxScopeInstance.INSTANCE;
            if (dimBackground) {
                restartComposer.startReplaceGroup(1935298990);
                BoxKt.Box(BackgroundKt.background$default(SizeKt.fillMaxSize$default(modifierCompanion, 0.0f, 1, null), AppColors.INSTANCE.getScrim(), null, 2, null), restartComposer, 6);
            } else {
                restartComposer.startReplaceGroup(1933410811);
            }
            restartComposer.endReplaceGroup();
            float outerPadding = 24;
            Modifier cardSize = SizeKt.widthIn(PaddingKt.padding$default(modifierCompanion, Dp.constructor(outerPadding), 0.0f, 2, null), Dp.constructor(0), Dp.constructor(312));
            AppColors colors = AppColors.INSTANCE;
            long cardColor = colors.getBackground();
            float spacing = 16;
            Modifier cardModifier = PaddingKt.padding(BackgroundKt.background(cardSize, cardColor, RoundedCornerShapeKt.RoundedCornerShape(Dp.constructor(spacing))), Dp.constructor(outerPadding));
            Alignment.Horizontal centerHorizontally = alignment.getCenterHorizontally();
            MeasurePolicy columnPolicy = ColumnKt.columnMeasurePolicy(Arrangement.INSTANCE.getTop(), centerHorizontally, restartComposer, 48);
            int columnKeyHash = Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode(restartComposer, 0));
            CompositionLocalMap columnLocalMap = restartComposer.getCurrentCompositionLocalMap();
            Modifier columnMaterialized = ComposedModifierKt.materializeModifier(restartComposer, cardModifier);
            Function0 columnFactory = node.getConstructor();
            if (restartComposer.getApplier() == null) {
                ComposablesKt.invalidApplier();
            }
            restartComposer.startReusableNode();
            if (restartComposer.getInserting()) {
                restartComposer.createNode(columnFactory);
            } else {
                restartComposer.useNode();
            }
            Composer columnUpdater = Updater.constructor(restartComposer);
            Updater.set(columnUpdater, columnPolicy, node.getSetMeasurePolicy());
            Updater.set(columnUpdater, columnLocalMap, node.getSetResolvedCompositionLocals());
            Updater.set(columnUpdater, columnKeyHash, node.getSetCompositeKeyHash());
            Updater.init(columnUpdater, node.getApplyOnDeferredModifier());
            Updater.set(columnUpdater, columnMaterialized, node.getSetModifier());
            ColumnScopeInstance columnScope = ColumnScopeInstance.INSTANCE;
            if (resolvedTitle != null) {
                restartComposer.startReplaceGroup(-2122419098);
                String titleText = ColorUtils.getString(resolvedTitle, restartComposer, dirty & 14);
                long titleColor = colors.getTextPrimary();
                TextStyle titleStyle = AppTypography.INSTANCE.getTitle();
                int textAlign = TextAlign.Companion.getCenter();
                TextKt.Text(titleText, SizeKt.fillMaxWidth$default(modifierCompanion, 0.0f, 1, null), titleColor, null, 0L, null, null, null, 0L, null, TextAlign.box(textAlign), 0L, 0, false, 0, 0, null, titleStyle, restartComposer, 432, 12582912, 130040);
                SpacerKt.Spacer(SizeKt.height(modifierCompanion, Dp.constructor(spacing)), restartComposer, 6);
            } else {
                restartComposer.startReplaceGroup(-2124910971);
            }
            restartComposer.endReplaceGroup();
            if (resolvedImage != null) {
                restartComposer.startReplaceGroup(-2122004225);
                ImageKt.Image(PainterResources_androidKt.painterResource(resolvedImage, restartComposer, dirty >> 6 & 14), "image", null, null, null, 0.0f, null, restartComposer, Painter.$stable | 48, 124);
                SpacerKt.Spacer(SizeKt.height(modifierCompanion, Dp.constructor(spacing)), restartComposer, 6);
            } else {
                restartComposer.startReplaceGroup(-2124910971);
            }
            restartComposer.endReplaceGroup();
            if (resolvedMessage != null) {
                restartComposer.startReplaceGroup(-2121736974);
                TextKt.Text(ColorUtils.getString(resolvedMessage, restartComposer, dirty >> 3 & 14), SizeKt.fillMaxWidth$default(modifierCompanion, 0.0f, 1, null), 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, resolvedStyle, restartComposer, 48, dirty << 9 & 29360128, 131068);
                SpacerKt.Spacer(SizeKt.height(modifierCompanion, Dp.constructor(spacing)), restartComposer, 6);
            } else {
                restartComposer.startReplaceGroup(-2124910971);
            }
            restartComposer.endReplaceGroup();
            resolvedContent.invoke(columnScope, restartComposer, dirty >> 12 & 112 | 6);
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
            TextResource finalTitle = resolvedTitle;
            TextResource finalMessage = resolvedMessage;
            Integer finalImage = resolvedImage;
            boolean finalDimBackground = dimBackground;
            TextStyle finalStyle = resolvedStyle;
            Function3 finalContent = resolvedContent;
            scope.updateScope((scopeComposer, scopeChanged) -> GigoDialog$lambda$0(finalTitle, finalMessage, finalImage, finalDimBackground, finalStyle, finalContent, changed, defaults, (Composer) scopeComposer, (Integer) scopeChanged));
        }
    }

    private static final Unit GigoDialog$lambda$0(TextResource title, TextResource message, Integer image, boolean dimBackground, TextStyle messageStyle, Function3 content, int changed, int defaults, Composer composer, int recomposeChanged) {
        GigoDialog(title, message, image, dimBackground, messageStyle, content, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
        return Unit.INSTANCE;
    }
}
