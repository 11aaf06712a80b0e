package app.model

/**
 * ブース（筐体）の状態
 */
enum class BoothStatus {
    /** 読み込み中 */
    LOADING,

    /** プレイ開始待ち（決済済み） */
    READY,

    /** プレイ可能 */
    PLAYABLE,

    /** 予約可能 */
    RESERVABLE,

    /** 予約中 */
    RESERVED,

    /** 予約満員 */
    FULL,

    /** 予約の順番が来てプレイ受付中 */
    PLAY_ACCEPT,

    /** コンティニュー受付中 */
    CONTINUE_ACCEPT,

    INPUT_ACCEPT_FORWARD,
    INPUT_ACCEPT_LEFT,
    INPUT_ACCEPT_RIGHT,
    INPUTTING_FORWARD,
    INPUTTING_LEFT,
    INPUTTING_RIGHT,
    INPUT_REJECT_FORWARD,
    INPUT_REJECT_LEFT,
    INPUT_REJECT_RIGHT,

    /** アシスト要求中 */
    ASSIST_REQUESTING,

    /** 景品獲得 */
    GET_PRIZE,

    /** メンテナンス中 */
    MAINTENANCE,
    ;

    /** すぐにプレイできる */
    fun isAvailable(): Boolean = this == PLAYABLE

    /** 決済してからプレイ結果が出るまで */
    fun isPlaying(): Boolean = this == READY || this in INPUT_ACCEPT_FORWARD..GET_PRIZE

    /** 自分のために筐体が確保されている（プレイ受付・コンティニュー受付） */
    fun isOccupying(): Boolean = this == PLAY_ACCEPT || this == CONTINUE_ACCEPT
}
