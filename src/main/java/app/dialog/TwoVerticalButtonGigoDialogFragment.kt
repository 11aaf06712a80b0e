/*
 * Builds a two-button Compose dialog. Its texts, image and background flag travel in the fragment
 * arguments, and its two click callbacks are held in fields. newInstance writes each argument
 * under its matching property, and the delegates read it back by property name on every access.
 * Each button runs its callback and then dismisses the dialog. onStart stretches the window to the
 * full display size.
 */
package app.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.fragment.app.DialogFragment
import app.ui.organisms.GigoDialog
import app.util.putSerializable
import app.util.withArguments
import compose.atoms.NormalButton
import compose.atoms.PhotoSize
import compose.atoms.PrimaryButton
import app.button.DisplayText as TextResource
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import androidx.fragment.app.Fragment

class TwoVerticalButtonGigoDialogFragment : DialogFragment() {
  /**
   * Each delegate reads the argument keyed by the property's name. A missing or wrongly typed
   * value yields null through the safe cast.
   */
  private val titleText by TitleTextDelegate
  private val messageText by MessageTextDelegate
  private val imageResource by ImageResourceDelegate
  /**
   * The button texts fall back to a default TextResource() when no argument is present, so they
   * are never null.
   */
  private val positiveButtonText by PositiveButtonTextDelegate(TextResource())
  private val negativeButtonText by NegativeButtonTextDelegate(TextResource())
  /**
   * Absent or non-Boolean values read as false.
   */
  private val showTranslucentBackground: Boolean
    get() = arguments?.get(::showTranslucentBackground.name) as? Boolean ?: false

  /**
   * These start as no-ops. A click before setClickHandlers, or on an instance not built by
   * newInstance, only dismisses the dialog.
   */
  private var onClickPositiveButton: () -> Unit = ::defaultPositiveClick
  private var onClickNegativeButton: () -> Unit = ::defaultNegativeClick

  private object TitleTextDelegate : ReadOnlyProperty<Fragment, TextResource?> {
    override fun getValue(thisRef: Fragment, property: KProperty<*>): TextResource? =
      thisRef.arguments?.get(property.name) as? TextResource
  }

  private object MessageTextDelegate : ReadOnlyProperty<Fragment, TextResource?> {
    override fun getValue(thisRef: Fragment, property: KProperty<*>): TextResource? =
      thisRef.arguments?.get(property.name) as? TextResource
  }

  private object ImageResourceDelegate : ReadOnlyProperty<Fragment, Int?> {
    override fun getValue(thisRef: Fragment, property: KProperty<*>): Int? =
      thisRef.arguments?.get(property.name) as? Int
  }

  /**
   * Unlike the title and message delegates, this one returns the fallback given at construction
   * instead of null.
   */
  private class PositiveButtonTextDelegate(
    private val fallback: TextResource
  ) : ReadOnlyProperty<Fragment, TextResource> {
    override fun getValue(thisRef: Fragment, property: KProperty<*>): TextResource =
      thisRef.arguments?.get(property.name) as? TextResource ?: fallback
  }

  private class NegativeButtonTextDelegate(private val fallback: TextResource
  ) : ReadOnlyProperty<Fragment, TextResource> {
    override fun getValue(thisRef: Fragment, property: KProperty<*>): TextResource =
      thisRef.arguments?.get(property.name) as? TextResource ?: fallback
  }

  private fun defaultPositiveClick() = Unit

  private fun defaultNegativeClick() = Unit

  companion object {
    /**
     * Null title, message and image are left out of the arguments, so the delegates later read
     * them as null. The button texts and the background flag are always stored.
     */
    fun newInstance(
      titleText: TextResource? = null,
      messageText: TextResource? = null,
      imageResource: Int? = null,
      positiveButtonText: TextResource = TextResource(),
      negativeButtonText: TextResource = TextResource(),
      onClickPositiveButton: () -> Unit,
      onClickNegativeButton: () -> Unit,
      showTranslucentBackground: Boolean = false,
    ): TwoVerticalButtonGigoDialogFragment = (TwoVerticalButtonGigoDialogFragment().withArguments {
      if (titleText != null) {
        putSerializable(TwoVerticalButtonGigoDialogFragment::titleText, titleText)
      }

      if (messageText != null) {
        putSerializable(TwoVerticalButtonGigoDialogFragment::messageText, messageText)
      }

      if (imageResource != null) {
        putSerializable(TwoVerticalButtonGigoDialogFragment::imageResource, imageResource)
      }

      putSerializable(TwoVerticalButtonGigoDialogFragment::positiveButtonText, positiveButtonText)
      putSerializable(TwoVerticalButtonGigoDialogFragment::negativeButtonText, negativeButtonText)

      putSerializable(TwoVerticalButtonGigoDialogFragment::showTranslucentBackground, showTranslucentBackground)
    } as TwoVerticalButtonGigoDialogFragment).apply {
      // The callbacks are kept in fields rather than in the argument bundle, so only this instance
      // carries them.
      setClickHandlers(onClickPositiveButton, onClickNegativeButton)
    }
  }

  /**
   * Reads every argument-backed property at composition time and hands the button column to
   * GigoDialog as its buttons slot.
   */
  @Composable
   private fun DrawDialogContent() {
    GigoDialog(
      titleText = titleText,
      messageText = messageText,
      imageResource = imageResource,
      showTranslucentBackground = showTranslucentBackground,
      buttonsContent = { ComposeDialogBody() }
    )
  }

  /**
   * Stacks the full-width primary and normal buttons 8 dp apart, centred horizontally.
   */
  @Composable
   private fun ColumnScope.ComposeDialogBody() {
    Column(
      modifier = Modifier.fillMaxWidth(),
      verticalArrangement = Arrangement.spacedBy(8.dp),
      horizontalAlignment = Alignment.CenterHorizontally
    ) {
      PrimaryButton(
        text = positiveButtonText,
        onClick = { handlePositiveClick() },
        modifier = Modifier.fillMaxWidth(),
        photoSize = PhotoSize.R8
      )
      NormalButton(
        text = negativeButtonText,
        onClick = { handleNegativeClick() },
        modifier = Modifier.fillMaxWidth(),
      )
    }
  }

  /**
   * Runs the caller's callback before dismissing, so the dialog is still showing while the
   * callback executes.
   */
  private fun handlePositiveClick() {
    onClickPositiveButton()
    dialog?.dismiss()
  }

  private fun handleNegativeClick() {
    onClickNegativeButton()
    dialog?.dismiss()
  }

  private fun setClickHandlers(onClickPositive: () -> Unit, onClickNegative: () -> Unit) {
    onClickPositiveButton = onClickPositive
    onClickNegativeButton = onClickNegative
  }

  /**
   * Runs after super.onStart, which shows the dialog, and then sizes the window to the display's
   * full width and height in pixels.
   */
  override fun onStart() {
    super.onStart()
    dialog?.window?.setLayout(
      resources.displayMetrics.widthPixels,
      resources.displayMetrics.heightPixels
    )
  }

  /**
   * An AlertDialog hosts the ComposeView as its custom view. The transparent window background
   * leaves only what GigoDialog draws visible.
   */
  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    val builder = AlertDialog.Builder(requireContext())
    val composeView = ComposeView(requireContext()).apply {
      setContent {
        DrawDialogContent()
      }
    }
    builder.setView(composeView)

    return builder.create().apply {
      window?.setBackgroundDrawableResource(android.R.color.transparent)
    }
  }
}
