/*
 * Chooses a view-model factory: the lazily resolved owner's default when it offers one, otherwise
 * the fragment's own default.
 */
package app.fragment.viewmodel

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class OwnerFactorySupplier(
  private val fragment: Fragment,
  private val owner: Lazy<ViewModelStoreOwner>
) : () -> ViewModelProvider.Factory {
  override fun invoke(): ViewModelProvider.Factory {
    with(owner.value) {
      // The owner is resolved on the first invoke; an owner without
      // HasDefaultViewModelProviderFactory falls back to the fragment's factory.
      return (this as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
          ?: fragment.defaultViewModelProviderFactory
    }
  }
}
