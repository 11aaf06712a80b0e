package compose.atoms;

import C7.L_2;

import app.button.AppColors;

import O0.P_2;

import R7.a_2;

import V0.c_2;

import Z.r1_2;

import c0.C_2;
import c0.I1_2;
import c0.O_2;
import c0.l2_2;
import c0.m1_2;
import c0.r_2;

import n1.i_2;

import r0.e_2;
import r0.k_2;
import r0.m_2;

import t.E_2;
import t.j_2;

import z.Y0_2;
import z.q1_2;
import z.q_2;
import z.w_2;

public abstract class CircleIconKt {
    public static final void CircleIcon(int resId,
                                        boolean enabled,
                                        m_2 modifier,
                                        String contentDescription,
                                        long backgroundColor,
                                        a_2 onClick,
                                        r_2 $composer,
                                        final int $changed,
                                        int $default) {

        r_2 $composer$ = $composer.i(72993395);
        int $dirty = $changed;
        if ((6 & $changed) == 0)
            $dirty |= $composer$.d(resId) ? 4 : 2;

        if ((48 & $changed) == 0)
            $dirty |= $composer$.b(enabled) ? 32 : 16;

        int $modifierMask = (int) ((4 & $default));
        if ($modifierMask != 0)
            $dirty |= 384;
        else
        if (((384 & $changed) == 0))
            $dirty |= $composer$.W(modifier) ? 256 : 128;

        int $descriptionMask = (int) ((8 & $default));
        if ($descriptionMask != 0)
            $dirty |= 3072;
        else
        if (((3072 & $changed) == 0))
            $dirty |= $composer$.W(contentDescription) ? 2048 : 1024;


        int $colorMask = (int) ((16 & $default));
        if ($colorMask != 0)
            $dirty |= 24576;
        else
        if (((24576 & $changed) == 0))
            $dirty |= $composer$.e(backgroundColor) ? 16384 : 8192;


        int $onClickMask = (int) ((32 & $default));
        if ($onClickMask != 0)
            $dirty |= 196608;
        else
        if (((196608 & $changed) == 0))
            $dirty |= $composer$.H(onClick) ? 131072 : 65536;

        if ($composer$.q((($dirty & 74899) != 74898), ($dirty & 1))) {
            if ($modifierMask != 0)
                modifier = m_2.a_5;

            if ($descriptionMask != 0)
                contentDescription = "CircleIcon";

            if ($colorMask != 0)
                backgroundColor = AppColors.INSTANCE.getIconBackground();

            if ($onClickMask != 0) {
                Object defaultOnClick = $composer$.F();
                if (defaultOnClick == r_2.a.a()) {
                    defaultOnClick = (a_2)
                            () -> emptyAction();
                    $composer$.v(defaultOnClick);
                }

                onClick = (a_2) defaultOnClick;
            }

            if (C_2.j())
                C_2.n(72993395, $dirty, -1, "com.calvotor.segacatcher.compose.atoms.CircleIcon (CircleIcon.kt:32)");

            w_2 boxScope = w_2.a;
            P_2 measurePolicy =
                    q_2.i(e_2.a.o(), false);

            int compositeKeyHash = Long.hashCode(c0.m_2.b($composer$, 0));
            O_2 localMap = $composer$.t();

            m_2 materialized = k_2.e($composer$, modifier);
            Q0.g_2.a_2 companion = Q0.g_2.M6;

            a_2 invoke = companion.b();

            if ($composer$.k() == null)
                c0.m_2.d();

            $composer$.M();
            if ($composer$.g())
                $composer$.I(invoke);
            else
                $composer$.u();

            r_2 updater = l2_2.b($composer$);
            l2_2.f(updater, measurePolicy, companion.d());
            l2_2.f(updater,
                    localMap, companion.f());
            l2_2.c(updater, compositeKeyHash,
                    companion.c());
            l2_2.d(updater, companion.a());
            l2_2.f(updater,
                    materialized, companion.e());

            m_2 iconBoxModifier;

            H.f_2 shape = H.g_2.e();
            iconBoxModifier = q1_2.f(m_2.a_5, 0.0F, 1, null);
            float peripheralDp = i_2.f(4);
            long shadowColor = AppColors.INSTANCE.getShadow();
            iconBoxModifier = v0.w_2.b(iconBoxModifier, peripheralDp, shape, false,
                    AppColors.INSTANCE.getShadow(), shadowColor, 4, null);
            iconBoxModifier = v0.f_2.a(iconBoxModifier, H.g_2.e());
            m_2 backgroundModifier = j_2.d(iconBoxModifier,
                    backgroundColor, null, 2, null);
            backgroundModifier = v0.a_2.a(backgroundModifier,
                    enabled ? 1.0F : 0.5F);

            // The click lambda is cached until the enabled flag or the click action changes
            boolean enabledChanged = ($dirty & 112) == 32;
            boolean onClickChanged = ($dirty & 458752) == 131072;
            int invalid;

            invalid = (enabledChanged ? 1 : 0)
                    | (onClickChanged ? 1 : 0);

            Object clickAction = $composer$.F();
            if ((invalid != 0)
                || (clickAction == r_2.a.a())) {

                a_2 obj = onClick;
                clickAction = (a_2)
                        () -> invokeIfEnabled(enabled, obj);
                $composer$.v(clickAction);
            }

            m_2 clickableModifier = E_2.m(backgroundModifier,
                    false, null, null, null, (a_2) clickAction, 15, null);
            q_2.b(Y0_2.n(
                    clickableModifier, i_2.f(8)), $composer$, 0);
            m_2 iconModifier = q1_2.f(m_2.a_5, 0.0F, 1, null);
            iconModifier = v0.a_2.a(iconModifier, enabled ? 1.0F : 0.3F);
            iconModifier = Y0_2.n(iconModifier, i_2.f(8));

            String contentDescription2 = contentDescription;

            C0.c_2 painter = c_2
                    .c(resId, $composer$, $dirty & 14);
            r1_2.d(painter, contentDescription2, iconModifier, AppColors.INSTANCE.getIconTint(),
                    $composer$, C0.c_2.g | 3072 | (($dirty >> 6) & 112), 0);

            $composer$.x();
            if (C_2.j())
                C_2.m();
        } else {
            $composer$.O();
        }

        I1_2 $composer$$ = $composer$.l();
        if ($composer$$ != null) {
            m_2 imgModifier =modifier;
            String descriptionStr = contentDescription;
            long imgBgColor = backgroundColor;
            a_2 onClick2 = onClick;

            $composer$$.a((c, i) ->
                    circleIconImpl(resId, enabled,
                            imgModifier, descriptionStr, imgBgColor, onClick2, $changed, $default,
                            (r_2) c, ((Number) i).intValue()));
        }
    }

    // Default click action: does nothing
    private static final L_2 emptyAction() {
        return L_2.a;
    }

    // Runs the click action only while enabled
    private static final L_2 invokeIfEnabled(boolean enabled,
                                              a_2 onClick) {
        if (enabled)
            onClick.invoke();

        return L_2.a;
    }


    // Restarts CircleIcon with the same arguments
    private static final L_2 circleIconImpl(int resId, boolean enabled,
                                             m_2 imgModifier, String contentDescription,
                                             long imgBgColor, a_2 onClick,
                                             int $changed, int $default, r_2 c, int i) {
        CircleIcon(resId, enabled, imgModifier, contentDescription, imgBgColor, onClick,
                c, m1_2.a($changed | 1), $default);
        return L_2.a;
    }
}
