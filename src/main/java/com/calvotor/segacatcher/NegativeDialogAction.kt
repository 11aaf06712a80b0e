package com.calvotor.segacatcher

class NegativeDialogAction(private val activity: MainActivity) : () -> Unit {

    override fun invoke() {
        activity.onTwoVerticalDialogNegativeButtonClick()
    }
}
