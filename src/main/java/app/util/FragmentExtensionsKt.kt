/*
 * Replaces the fragment's arguments with a new Bundle filled by the block.
 */
package app.util

import android.os.Bundle
import androidx.fragment.app.Fragment

inline fun Fragment.withArguments(block: Bundle.() -> Unit): Fragment {
	val bundle = Bundle()
	block.invoke(bundle)
	arguments = bundle
	return this
}
