package compose.atoms;

import C7.L_2;

import app.button.AppColors;

import c0.C_2;
import c0.I1_2;
import c0.m1_2;
import c0.r_2;

import n1.i_2;

import r0.m_2;

import t.j_2;

import z.q1_2;
import z.t1_2;

public abstract class HorizontalDividerKt {
    public static final void HorizontalDivider(m_2 modifier,
                                               r_2 $composer,
                                               int $changed,
                                               final int $default) {
        $composer = $composer.i(-657229026);
        int $dirty = $changed;
        if ((1 & $default)!=0)
            $dirty |= 6;
        else
        if (($changed & 6) == 0)
            $dirty |= ($composer.W(modifier)) ? 4 : 2;

        if ($composer.q(($dirty & 3) != 2, 1 & $dirty)) {
            if ((1 & $default) != 0)
                modifier = m_2.a_5;

            if (C_2.j()) {
                C_2.n(-657229026, $dirty, -1, "com.calvotor.segacatcher.compose.atoms.HorizontalDivider (HorizontalDivider.kt:14)");
            }

            t1_2.a(
                    j_2.d(
                            q1_2.i(
                                    q1_2.h(modifier, 0.0F, 1, null), i_2.f(1)),
                            AppColors.INSTANCE.getDivider(), null, 2, null),
                    $composer, 0);

            if (C_2.j()) {
                C_2.m();
            }
        } else {
            $composer.O();
        }

        I1_2 $composer$ = $composer.l();
        if ($composer$ != null) {
            m_2 modifier1 = modifier;
            $composer$.a((c,i) ->
                    horizontalDividerWrapper(
                            modifier1, $changed, $default, (r_2) c, ((Number) i).intValue()));
        }
    }

    private static final L_2 horizontalDividerWrapper(m_2 modifier, int $changed, int $default, r_2 $composer, int i) {
        HorizontalDivider(modifier, $composer, m1_2.a($changed | 1), $default);

        return L_2.a;
    }
}
