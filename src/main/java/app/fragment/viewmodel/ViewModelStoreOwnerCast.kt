/*
 * Adapts an untyped owner producer into one typed as ViewModelStoreOwner.
 */
package app.fragment.viewmodel

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreOwnerCast(
  private val storeOwnerProducer: () -> Any
) : () -> ViewModelStoreOwner {

  override fun invoke(): ViewModelStoreOwner {
    // The cast throws ClassCastException when the produced value is not a ViewModelStoreOwner.
    return storeOwnerProducer() as ViewModelStoreOwner
  }
}
