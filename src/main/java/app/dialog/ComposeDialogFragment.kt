/*
 * Shows a dialog that cannot be cancelled and whose only content is the Compose loading screen,
 * drawn over a transparent window background.
 */
package app.dialog

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.DialogFragment
import app.compose.pages.LoadingScreen as LoadingContent

class ComposeDialogFragment : DialogFragment() {
  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    val view = ComposeView(requireContext()).apply {
      setContent {
        LoadingContent()
      }
    }

    // Both the fragment flag and the dialog's own flag are set, so back presses and outside taps
    // cannot close it.
    isCancelable = false
    return Dialog(requireContext()).apply {
      setContentView(view)
      setCancelable(false)
      window?.setBackgroundDrawable(ColorDrawable(0))
    }
  }

  companion object {
    fun getTag(): String = ComposeDialogFragment::class.java.simpleName
  }
}
