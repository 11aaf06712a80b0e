package app.dialog

import android.app.Activity
import android.app.AlertDialog
import android.view.Gravity

/**
 * タイトル・メッセージ・ボタン1つのダイアログ (アップデート案内)
 * ボタンで [Listener.openUpdateUrl]、キャンセルで [Listener.onUpdateDismissed]
 */
class AppDialog(private val activity: Activity) {
  interface Listener {
    fun openUpdateUrl()
    fun onUpdateDismissed()
  }

  /** 表示位置と最小サイズ (px) */
  class Placement {
    var x: Int? = null
      private set
    var y: Int? = null
      private set
    var width: Int? = null
      private set
    var height: Int? = null
      private set

    fun setX(x: Int) { this.x = x }
    fun setY(y: Int) { this.y = y }
    fun setWidth(width: Int) { this.width = width }
    fun setHeight(height: Int) { this.height = height }
  }

  val placement = Placement()
  private var title: String? = null
  private var message: String? = null
  private var positiveButton: String? = null
  private var cancelable = true
  private var listener: Listener? = null

  fun setTitle(title: String) { this.title = title }
  fun setMessage(message: String) { this.message = message }
  fun setPositiveButton(message: String) { this.positiveButton = message }
  fun setCancelable(cancelable: Boolean) { this.cancelable = cancelable }
  fun setListener(listener: Listener) { this.listener = listener }

  fun show(): AlertDialog {
    val dialog = AlertDialog.Builder(activity)
      .setTitle(title)
      .setMessage(message)
      .setPositiveButton(positiveButton) { _, _ -> listener?.openUpdateUrl() }
      .setCancelable(cancelable)
      .setOnCancelListener { listener?.onUpdateDismissed() }
      .create()
    dialog.show()
    dialog.window?.let { window ->
      val attributes = window.attributes
      if (placement.x != null || placement.y != null) attributes.gravity = Gravity.TOP or Gravity.START
      placement.x?.let { attributes.x = it }
      placement.y?.let { attributes.y = it }
      // 大きさは最小: タイトル・メッセージ・ボタンは切らない
      placement.width?.let { window.decorView.minimumWidth = it }
      placement.height?.let { window.decorView.minimumHeight = it }
      window.attributes = attributes
    }
    return dialog
  }
}
