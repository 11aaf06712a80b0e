/*
 * Lets an activity show or hide one loading dialog, found by its class-name tag in the support
 * fragment manager, and keeps the current instance in step through the implementer's accessors.
 */
package app.dialog

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment

interface DialogHost {
  fun getDialogFragment(): ComposeDialogFragment?
  fun setDialogFragment(dialogFragment: ComposeDialogFragment?)

  fun setDialogShown(activity: AppCompatActivity, shown: Boolean) {
    val supportFragmentManager = activity.supportFragmentManager
    if (shown) {
      // While a dialog with this tag exists, further show calls add no second copy.
      if (supportFragmentManager.findFragmentByTag(ComposeDialogFragment.getTag()) == null) {
        setDialogFragment(ComposeDialogFragment())
        getDialogFragment()?.show(supportFragmentManager, ComposeDialogFragment.getTag())
      }
    } else {
      val dialogFragment =
        supportFragmentManager.findFragmentByTag(ComposeDialogFragment.getTag()) as? DialogFragment
      dialogFragment?.dismiss()

      setDialogFragment(null)
    }
  }
}
