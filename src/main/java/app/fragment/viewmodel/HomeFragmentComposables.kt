package app.fragment.viewmodel

import androidx.compose.runtime.Composable
import search.router.HomeRouter

// com.calvotor.segacatcher.fragment.ComposableSingletons$HomeFragmentKt.lambda$-2140974153 (HomeFragment.kt:43)
object HomeFragmentComposables {
    val homeScreenLambda: @Composable () -> Unit = { HomeRouter() }
}
