package app.model

/**
 * ブース（クレーン台）の状態。ソケットの通知から PlayViewModel が決める。
 */
enum class BoothStatus {
    /** 接続・認証中 */
    LOADING,

    /** 予約の順番が来た */
    READY,

    /** 空いていて遊べる */
    PLAYABLE,

    /** 他の人がプレイ中で予約できる */
    RESERVABLE,

    /** 予約中（順番待ち） */
    RESERVED,

    /** 予約がいっぱい */
    FULL,

    /** 支払いが受け付けられた */
    PLAY_ACCEPT,

    /** 続けてプレイするか選べる */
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

    /** アシスト（スタッフ対応）を依頼中 */
    ASSIST_REQUESTING,

    /** 景品獲得 */
    GET_PRIZE,

    MAINTENANCE,
    ;

    /** 自分がすぐ遊べる */
    fun isAvailable(): Boolean = this == PLAYABLE || this == READY

    /** 自分のプレイ中（支払い後、結果が出るまで） */
    fun isPlaying(): Boolean = this in PLAYING

    /** 予約で台を押さえている */
    fun isOccupying(): Boolean = this == RESERVED

    private companion object {
        val PLAYING = setOf(
            PLAY_ACCEPT, CONTINUE_ACCEPT,
            INPUT_ACCEPT_FORWARD, INPUT_ACCEPT_LEFT, INPUT_ACCEPT_RIGHT,
            INPUTTING_FORWARD, INPUTTING_LEFT, INPUTTING_RIGHT,
            INPUT_REJECT_FORWARD, INPUT_REJECT_LEFT, INPUT_REJECT_RIGHT,
            ASSIST_REQUESTING, GET_PRIZE,
        )
    }
}
