/*
 * Wraps one fragment as a function that returns that same instance on every call.
 */
package app.fragment.viewmodel

import androidx.fragment.app.Fragment

class FragmentHolder(
  private val fragment: Fragment
) : () -> Fragment {

  override fun invoke(): Fragment = fragment
}
