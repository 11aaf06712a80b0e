/*
 * Shows a modal, full-screen Compose dialog with an optional title, message and image above two
 * equal-width buttons, negative on the left and positive on the right. create builds the fragment,
 * writes every display value into its arguments Bundle and attaches the two click callbacks to the
 * new instance. The property delegates read those values back by property name each time
 * onCreateDialog composes the content, so the keys written in putArguments must match the property
 * names. Each button runs its callback and then dismisses the dialog, while back presses and
 * outside touches do not close it.
 */
package app.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import app.util.withArguments
import app.util.putBoolean
import app.util.putInt
import app.util.putSerializable
import compose.atoms.NormalButton
import compose.atoms.PhotoSize
import compose.atoms.PrimaryButton
import app.ui.organisms.GigoDialog
import app.button.AppColors
import app.button.AppTypography2
import app.button.DisplayText
import java.io.Serializable
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class TwoHorizontalButtonGigoDialogFragment : DialogFragment() {

    private val titleText by TitleTextDelegate()
    private val message by MessageDelegate()
    private val imageResource by ImageResourceDelegate()
    /**
     * When the Bundle has no usable button label, the delegate returns this empty DisplayText
     * instead of null.
     */
    private val positiveButtonText by PositiveButtonTextDelegate(DisplayText())
    private val negativeButtonText by NegativeButtonTextDelegate(DisplayText())
    /**
     * Falls back to the backing field (false) when arguments are null or the key is absent; the
     * field is never reassigned here, so only the Bundle value can turn the background on.
     */
    private var showTranslucentBackground = false
        get() = arguments?.getBoolean(::showTranslucentBackground.name, field) ?: field
    /**
     * These no-op defaults stay in place until create calls setCallbacks; function values are kept
     * on the instance and are not written to the Bundle.
     */
    private var onClickPositiveButton: () -> Unit = {}
    private var onClickNegativeButton: () -> Unit = {}

    companion object {

        /**
         * A null title, message or image is simply left out of the Bundle, and the nullable
         * delegates then read it back as null; both button labels are always written, defaulting
         * to an empty DisplayText.
         */
        fun create(
            titleText: DisplayText? = null,
            message: TwoHorizontalButtonGigoDialogFragment.Message? = null,
            imageResource: Int? = null,
            positiveButtonText: DisplayText = DisplayText(),
            negativeButtonText: DisplayText = DisplayText(),
            showTranslucentBackground: Boolean = false,
            onClickPositiveButton: () -> Unit,
            onClickNegativeButton: () -> Unit
        ): TwoHorizontalButtonGigoDialogFragment =
            TwoHorizontalButtonGigoDialogFragment()
                .withArguments {
                    putArguments(titleText, message, imageResource, positiveButtonText, negativeButtonText, showTranslucentBackground)
                }
                .let { it as TwoHorizontalButtonGigoDialogFragment }
                .also { it.setCallbacks(onClickPositiveButton, onClickNegativeButton) }

        private fun Bundle.putArguments(
            titleText: DisplayText?, message: TwoHorizontalButtonGigoDialogFragment.Message?, imageResource: Int?,
            positiveButtonText: DisplayText, negativeButtonText: DisplayText, showTranslucentBackground: Boolean
        ) {
            // Keys come from the property references, which matches the property.name that each
            // delegate looks up.
            titleText?.let { putSerializable(TwoHorizontalButtonGigoDialogFragment::titleText, it) }
            message?.let { putSerializable(TwoHorizontalButtonGigoDialogFragment::message, it) }
            imageResource?.let { putInt(TwoHorizontalButtonGigoDialogFragment::imageResource, it) }
            putSerializable(TwoHorizontalButtonGigoDialogFragment::positiveButtonText, positiveButtonText)
            putSerializable(TwoHorizontalButtonGigoDialogFragment::negativeButtonText, negativeButtonText)
            putBoolean(TwoHorizontalButtonGigoDialogFragment::showTranslucentBackground, showTranslucentBackground)
        }

        /**
         * Writes the instance fields directly, because the callbacks are not carried in the
         * arguments Bundle.
         */
        private fun TwoHorizontalButtonGigoDialogFragment.setCallbacks(onClickPositiveButton: () -> Unit, onClickNegativeButton: () -> Unit) {
            this.onClickPositiveButton = onClickPositiveButton
            this.onClickNegativeButton = onClickNegativeButton
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs after super.onStart, once the dialog's window exists, and sizes it to the full
        // display, for example 1080 by 2340 pixels on such a screen, leaving all inner layout to
        // GigoDialog.
        dialog?.window?.setLayout(
            resources.displayMetrics.widthPixels,
            resources.displayMetrics.heightPixels
        )
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        requireContext().let {
            AlertDialog.Builder(it)
                .apply {
                    setView(
                        ComposeView(requireContext()).apply {
                            setContent {
                                // If no Message was given, both the text and the alignment fall
                                // back, to null and to TextAlign.Unspecified.
                                GigoDialog(
                                    titleText = titleText,
                                    messageText = message?.text,
                                    imageResource = imageResource,
                                    showTranslucentBackground = showTranslucentBackground,
                                    messageTextStyle = AppTypography2.body.copy(
                                        color = AppColors.text,
                                        textAlign = message?.align ?: TextAlign.Unspecified
                                    ),
                                    buttonsContent = {
                                        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), modifier = Modifier.fillMaxWidth()) {
                                            // Both boxes take weight 1f, so each gets half of the
                                            // row width minus the 8 dp gap, for example (360 − 8)
                                            // / 2 = 176 dp on a 360 dp row.
                                            Box(modifier = Modifier.weight(1f)) {
                                                // The callback runs before dismiss, so it still sees
                                                // the dialog open; the safe call makes dismiss do
                                                // nothing if no dialog is attached.
                                                NormalButton(
                                                    text = negativeButtonText,
                                                    modifier = Modifier.fillMaxWidth(),
                                                    onClick = { onClickNegativeButton(); dialog?.dismiss() }
                                                )
                                            }
                                            Box(modifier = Modifier.weight(1f)) {
                                                PrimaryButton(
                                                    text = positiveButtonText,
                                                    modifier = Modifier.fillMaxWidth(),
                                                    photoSize = PhotoSize.R8,
                                                    onClick = { onClickPositiveButton(); dialog?.dismiss() }
                                                )
                                            }
                                        }
                                    }
                                )
                            }
                        }
                    )
                }
                .create()
        }.also {
            // A transparent window background means the window draws nothing of its own around the
            // GigoDialog content.
            it.window?.setBackgroundDrawableResource(android.R.color.transparent)
            // Back presses and outside touches do not dismiss the dialog, so the two buttons are
            // the way to close it.
            isCancelable = false
        }

    /**
     * A missing arguments Bundle is replaced by an empty one, so a missing key or a value of
     * another type yields null rather than an exception.
     */
    private class TitleTextDelegate : ReadOnlyProperty<Fragment, DisplayText?> {

        override fun getValue(thisRef: Fragment, property: KProperty<*>): DisplayText? =
            (thisRef.arguments ?: Bundle()).get(property.name) as? DisplayText
    }

    private class MessageDelegate : ReadOnlyProperty<Fragment, TwoHorizontalButtonGigoDialogFragment.Message?> {

        override fun getValue(thisRef: Fragment, property: KProperty<*>): TwoHorizontalButtonGigoDialogFragment.Message? =
            (thisRef.arguments ?: Bundle()).get(property.name) as? TwoHorizontalButtonGigoDialogFragment.Message
    }

    private class ImageResourceDelegate : ReadOnlyProperty<Fragment, Int?> {

        override fun getValue(thisRef: Fragment, property: KProperty<*>): Int? =
            (thisRef.arguments ?: Bundle()).get(property.name) as? Int
    }

    private class PositiveButtonTextDelegate(private val defaultText: DisplayText) : ReadOnlyProperty<Fragment, DisplayText> {

        /**
         * Trace: if the key is absent, the result is defaultText; if a non-DisplayText value is
         * stored, the as? cast fails and also yields defaultText, so the result is never null.
         */
        override fun getValue(thisRef: Fragment, property: KProperty<*>): DisplayText =
            (thisRef.arguments ?: Bundle()).let { it.get(property.name) ?: defaultText } as? DisplayText ?: defaultText
    }

    private class NegativeButtonTextDelegate(private val defaultText: DisplayText) : ReadOnlyProperty<Fragment, DisplayText> {

        override fun getValue(thisRef: Fragment, property: KProperty<*>): DisplayText =
            (thisRef.arguments ?: Bundle()).let { it.get(property.name) ?: defaultText } as? DisplayText ?: defaultText
    }

    /**
     * Serializable so create can place it in the arguments Bundle; align defaults to Unspecified,
     * the same value used when no Message is given.
     */
    data class Message(val text: DisplayText, val align: TextAlign = TextAlign.Unspecified) : Serializable
}
