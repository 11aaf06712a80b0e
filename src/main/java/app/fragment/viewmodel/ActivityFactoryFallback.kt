/*
 * Supplies the host activity's default view-model factory; requireActivity throws if the fragment
 * is not attached when this is invoked.
 */
package app.fragment.viewmodel

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityFactoryFallback(
  private val fragment: Fragment
) : () -> ViewModelProvider.Factory {
  override fun invoke(): ViewModelProvider.Factory =
    fragment.requireActivity().defaultViewModelProviderFactory
}
