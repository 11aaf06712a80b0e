/*
 * Shows a full-screen dialog with an optional title, message and image and one button, drawn in
 * Compose inside an AlertDialog. The companion's create stores the display values in the
 * fragment's arguments Bundle. The private delegates read them back by property name on every
 * access and fall back to defaults. The click callback and cancelability are set on the instance,
 * not in the Bundle. After show, onCreateDialog builds the Compose view, buildDialogContent draws
 * it and buildButtonContent picks the button, and onStart sizes the window.
 */
package app.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import app.button.DisplayText
import app.ui.organisms.GigoDialog
import app.util.withArguments
import app.util.putSerializable
import compose.atoms.NormalButton
import compose.atoms.PhotoSize
import compose.atoms.PrimaryButton
import compose.atoms.SecondaryButton
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class SingleButtonGigoDialogFragment : DialogFragment() {

    enum class ButtonType {
        PRIMARY,
        SECONDARY,
        NORMAL,
    }

    private val titleText by TitleTextDelegate

    private val messageText by MessageTextDelegate

    private val imageResource by ImageResourceDelegate

    private val buttonText by ButtonTextDelegate(DisplayText())

    private val buttonType by ButtonTypeDelegate(ButtonType.PRIMARY)

    private val showTranslucentBackground by TranslucentBackgroundDelegate(false)

    /**
     * Set only through create and kept only in this field, so it is not part of the arguments
     * Bundle; a fragment built with the no-argument constructor keeps this empty lambda.
     */
    private var onClickButton: () -> Unit = {}

    /**
     * Each click handler runs the callback first, then dismisses; if the dialog is null, only the
     * callback runs.
     */
    private fun onPrimaryClick() {
        onClickButton()
        dialog?.dismiss()
    }

    private fun onSecondaryClick() {
        onClickButton()
        dialog?.dismiss()
    }

    private fun onNormalClick() {
        onClickButton()
        dialog?.dismiss()
    }

    @Composable
    private fun buildDialogContent() = GigoDialog(
        titleText = titleText,
        messageText = messageText,
        imageResource = imageResource,
        showTranslucentBackground = showTranslucentBackground,
        buttonsContent = { buildButtonContent() }
    )

    @Composable
    private fun ColumnScope.buildButtonContent() {
        // Picks the composable by buttonType, e.g. NORMAL gives NormalButton wired to
        // onNormalClick. Only PRIMARY passes PhotoSize.R8, as its fourth positional argument.
        when (buttonType) {
            ButtonType.PRIMARY -> PrimaryButton(
                text = buttonText,
                onClick = ::onPrimaryClick,
                modifier = Modifier.fillMaxWidth(),
                PhotoSize.R8,
            )
            ButtonType.SECONDARY -> SecondaryButton(
                text = buttonText,
                onClick = ::onSecondaryClick,
                modifier = Modifier.fillMaxWidth(),
            )

            ButtonType.NORMAL -> NormalButton(
                text = buttonText,
                onClick = ::onNormalClick,
                modifier = Modifier.fillMaxWidth(),
            )
        }
    }

    override fun onStart() {
        super.onStart()
        // The window exists only after the dialog is created, so the layout is set here; it is
        // stretched to the full display size in pixels, e.g. 1080 by 2400.
        dialog?.window?.setLayout(resources.displayMetrics.widthPixels, resources.displayMetrics.heightPixels)
    }

    /**
     * The Compose content is built when the view composes, so the delegated properties read the
     * arguments then, not when the fragment is constructed.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = AlertDialog.Builder(requireContext()).apply {
        setView(
            ComposeView(requireContext()).apply {
                setContent { buildDialogContent() }
            }
        )
    }.create().apply {
        // A transparent window background stops the AlertDialog's default frame from showing
        // around GigoDialog's own drawing.
        window?.setBackgroundDrawableResource(android.R.color.transparent)
    }

    companion object {

        /**
         * The defaults here match the delegates' fallbacks, so an omitted argument and a missing
         * Bundle entry give the same result.
         */
        fun create(
            titleText: DisplayText? = null,
            messageText: DisplayText? = null,
            imageResource: Int? = null,
            buttonText: DisplayText = DisplayText(),
            buttonType: ButtonType = ButtonType.PRIMARY,
            showTranslucentBackground: Boolean = false,
            cancelable: Boolean = true,
            onClickButton: () -> Unit = {},
        ) = (SingleButtonGigoDialogFragment().withArguments {
            putArguments(
                titleText = titleText,
                messageText = messageText,
                imageResource = imageResource,
                buttonText = buttonText,
                buttonType = buttonType,
                showTranslucentBackground = showTranslucentBackground,
            )
        } as SingleButtonGigoDialogFragment).apply {
            // These two settings live on the instance rather than in the arguments Bundle.
            isCancelable = cancelable
            this.onClickButton = onClickButton
        }

        private fun Bundle.putArguments(
            titleText: DisplayText?,
            messageText: DisplayText?,
            imageResource: Int?,
            buttonText: DisplayText,
            buttonType: ButtonType,
            showTranslucentBackground: Boolean
        ) {
            // Null optional values are not stored, so their keys stay absent and the matching
            // delegates return null.
            titleText?.let { putSerializable(SingleButtonGigoDialogFragment::titleText, it) }
            messageText?.let { putSerializable(SingleButtonGigoDialogFragment::messageText, it) }
            imageResource?.let { putSerializable(SingleButtonGigoDialogFragment::imageResource, it) }
            // The delegates look each value up by property name, so every entry is keyed by the
            // matching property reference.
            putSerializable(SingleButtonGigoDialogFragment::buttonText, buttonText)
            putSerializable(SingleButtonGigoDialogFragment::buttonType, buttonType)
            putSerializable(SingleButtonGigoDialogFragment::showTranslucentBackground, showTranslucentBackground)
        }
    }

    // Each delegate reads the fragment argument stored under the property's name.
    private object TitleTextDelegate : ReadOnlyProperty<Fragment, DisplayText?> {
        /**
         * When the fragment has no arguments, an empty Bundle is used, so the lookup yields null
         * instead of failing.
         */
        override fun getValue(thisRef: Fragment, property: KProperty<*>): DisplayText? =
            (thisRef.arguments ?: Bundle()).get(property.name) as? DisplayText
    }

    private object MessageTextDelegate : ReadOnlyProperty<Fragment, DisplayText?> {
        override fun getValue(thisRef: Fragment, property: KProperty<*>): DisplayText? =
            (thisRef.arguments ?: Bundle()).get(property.name) as? DisplayText
    }

    private object ImageResourceDelegate : ReadOnlyProperty<Fragment, Int?> {
        override fun getValue(thisRef: Fragment, property: KProperty<*>): Int? =
            (thisRef.arguments ?: Bundle()).get(property.name) as? Int
    }

    /**
     * The default covers a missing key and a stored value of another type. For example, a stored
     * String fails the cast and gives the default.
     */
    private class ButtonTextDelegate(private val default: DisplayText) : ReadOnlyProperty<Fragment, DisplayText> {
        override fun getValue(thisRef: Fragment, property: KProperty<*>): DisplayText =
            ((thisRef.arguments ?: Bundle()).get(property.name) ?: default) as? DisplayText ?: default
    }

    private class ButtonTypeDelegate(private val default: ButtonType) : ReadOnlyProperty<Fragment, ButtonType> {
        override fun getValue(thisRef: Fragment, property: KProperty<*>): ButtonType =
            ((thisRef.arguments ?: Bundle()).get(property.name) ?: default) as? ButtonType ?: default
    }

    /**
     * Same fallback as the other defaulted delegates: a missing or non-Boolean entry gives the
     * default passed in, false here.
     */
    private class TranslucentBackgroundDelegate(private val default: Boolean) : ReadOnlyProperty<Fragment, Boolean> {
        override fun getValue(thisRef: Fragment, property: KProperty<*>): Boolean =
            ((thisRef.arguments ?: Bundle()).get(property.name) ?: default) as? Boolean ?: default
    }
}
