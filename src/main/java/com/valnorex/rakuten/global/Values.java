package com.valnorex.rakuten.global;

public class Values {

    /**
     * ゲーム画面のモード名（Activity_Game.curPlayMode が添字、handleByPlayStatus の case と同じ番号）
     */
    public static final String[] CRANE_MODE_STRING = {
            "CRANE_MODE_CONTINUE_POPUP",    // 0
            "CRANE_MODE_PAUSE",             // 1
            "CRANE_MODE_PLAY",              // 2
            "CRANE_MODE_COUNTDOWN",         // 3
            "CRANE_MODE_PRIZE",             // 4
            "CRANE_MODE_5",
            "CRANE_MODE_READY",             // 6
            "CRANE_MODE_7",
            "CRANE_MODE_ERR",               // 8
            "CRANE_MODE_RESUME",            // 9
            "CRANE_MODE_VIEWER",            // 10
            "CRANE_MODE_11",
            "CRANE_MODE_12",
            "CRANE_MODE_13",
            "CRANE_MODE_CANT_PLAY_ANYMORE", // 14
            "CRANE_MODE_COUNTDOWN_READY",   // 15
    };

    /**
     * API の result が成功か（200: 成功、2030: 成功・利用規約の再同意あり）。
     * それ以外（2005 未登録、2006 ログイン失敗、2007 セッション切れ など）は onHttpFailed に渡る。
     */
    public static boolean isSuccessHttp(String result) {
        return "200".equals(result) || "2030".equals(result);
    }
}
