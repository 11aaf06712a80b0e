package model

import android.net.Uri

/**
 * ホームタブを開くリンク（{スキーム}://home）
 */
data class HomeLink(val uri: Uri) {
    companion object {
        fun factory(uri: Uri?): HomeLink? = uri?.takeIf { it.host == "home" }?.let(::HomeLink)
    }
}
