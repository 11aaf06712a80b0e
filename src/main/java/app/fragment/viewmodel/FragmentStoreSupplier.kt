/*
 * Supplies the view-model store of an owner that is resolved lazily.
 */
package app.fragment.viewmodel

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class FragmentStoreSupplier(
  private val owner: Lazy<ViewModelStoreOwner>
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
      // Reading owner.value resolves the lazy owner on the first call only.
      return owner.value.viewModelStore
    }
}
