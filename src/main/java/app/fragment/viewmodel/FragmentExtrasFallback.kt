/*
 * Supplies creation extras for a view model, preferring the caller's producer when one is given.
 */
package app.fragment.viewmodel

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class FragmentExtrasFallback(
  private val extrasProducer: (() -> CreationExtras)?,
  private val fragment: Fragment
) : () -> CreationExtras {
  /**
   * Without a producer, the host activity's default extras are used, so the fragment must be
   * attached.
   */
  override fun invoke(): CreationExtras =
    extrasProducer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
}
