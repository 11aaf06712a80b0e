/*
 * Supplies creation extras by trying the caller's producer first, then the lazily resolved owner's
 * defaults, and finally an empty set.
 */
package app.fragment.viewmodel

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class OwnerExtrasSupplier(
    private val extrasProducer: (() -> CreationExtras)?,
  private val owner: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {
  override fun invoke(): CreationExtras {
    return extrasProducer?.invoke()
      ?: with(owner.value) {
        // An owner that does not implement HasDefaultViewModelProviderFactory offers no default
        // extras, so CreationExtras.Empty is returned.
        return (this as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
            ?: CreationExtras.Empty
      }
  }
}
