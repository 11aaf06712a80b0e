package sdk

import android.app.Activity
import com.google.android.play.core.review.ReviewManagerFactory

/**
 * アプリのレビュー依頼（Google Play のアプリ内レビュー）。
 * 依頼できない端末（Play ストアなし）では何も表示しない。
 */
class Analytics private constructor(private val activity: Activity) {

    fun start() {
        val manager = ReviewManagerFactory.create(activity)
        manager.requestReviewFlow().addOnCompleteListener { request ->
            if (request.isSuccessful) {
                manager.launchReviewFlow(activity, request.result)
            }
        }
    }

    companion object {
        fun with(activity: Activity): Analytics = Analytics(activity)
    }
}
