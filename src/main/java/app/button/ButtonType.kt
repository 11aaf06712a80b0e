package app.button

// ボタンの種別（Secondary は白地の控えめなボタン）
enum class ButtonType { Primary, Secondary }

// NormalButton の配色
enum class NormalButtonColorType { DEFAULT, DEFAULT_WHITE_BLUE_TEXT }
