package app.fragment.viewmodel;

import C7.L_2;

import search.router.HomeRouterKt;

import c0.r_2;

import c0.C_2;

import k0.m_2;

import R7.p_2;

public final class HomeFragmentComposables {
    public static final HomeFragmentComposables INSTANCE = new HomeFragmentComposables();
    private static p_2 homeScreenLambda = m_2.b(-2140974153, false,
            (p_2) (composer, changed) -> renderHomeScreen((r_2) composer, (Integer) changed));

    private static final L_2 renderHomeScreen(r_2 $composer, int changed) {
        if ($composer.q((changed & 3) != 2, changed & 1)) {
            if (C_2.j()) {
                C_2.n(-2140974153, changed, -1, "com.calvotor.segacatcher.fragment.ComposableSingletons$HomeFragmentKt.lambda$-2140974153.<anonymous> (HomeFragment.kt:43)");
            }

            HomeRouterKt.HomeRouter(null, $composer, 0, 1);
            if (C_2.j()) {
                C_2.m();
            }
        } else {
            $composer.O();
        }
        return L_2.a;
    }

    public final p_2 getHomeScreenLambda() {
        return homeScreenLambda;
    }
}
