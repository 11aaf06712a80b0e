package com.calvotor.segacatcher

class PositiveDialogAction(private val activity: MainActivity) : () -> Unit {

    override fun invoke() {
        activity.onTwoVerticalDialogPositiveButtonClick()
    }
}
