package com.calvotor.segacatcher.domain.model

import kotlinx.serialization.Serializable

/**
 * 筐体情報
 * @property serviceCode サービスコード
 * @property controllerIp コントローラーIP
 * @property streamerIp ストリーマーIP
 * @property controllerPort コントローラーポート
 * @property streamerPort ストリーマーポート
 * @property moveType 移動タイプ
 * @property daiNumber 台番号
 * @property playTypeText プレイタイプ(テキスト)
 * @property playTutorialType プレイチュートリアル種別
 * @property playStatus プレイ状況
 * @property machineType 機種タイプ
 * @property displayName 表示名
 * @property serviceProductId 商品ID
 */
@Serializable
data class Machine(
  val serviceCode: String,
  val controllerIp: String,
  val streamerIp: String,
  val controllerPort: Int,
  val streamerPort: Int,
  val moveType: MoveType,
  val daiNumber: Int,
  val playTypeText: String,
  val playTutorialType: PlayTutorialType?,
  val playStatus: Prize.PlayStatus,
  val machineType: MachineType,
  val displayName: String,
  val serviceProductId: Int,
  ) {
  /**
   * The empty companion lets extension functions be declared on Machine.Companion and called as
   * Machine.name(). Removing it breaks any such extension. The serialization plugin also adds
   * serializer() here.
   */
  companion object
}
