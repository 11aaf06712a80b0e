package app.login

/**
 * Web ページから戻る segacatcher://registered・login・login_genda の種類
 */
enum class AuthType {
    /** segacatcher://registered?user_key= */
    Simple,

    /** segacatcher://login?user_id=&password= */
    GOC,

    /** segacatcher://login_genda?user_id=&genda_key=&user_key= */
    GendaID,
}
