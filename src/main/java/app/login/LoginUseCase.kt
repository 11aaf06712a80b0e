package app.login

import app.api.AuthParams

/**
 * ログイン API を呼び、結果を保存する（実装は LoginUseCaseImpl）
 */
interface LoginUseCase {
    suspend fun login(params: AuthParams): Result<Unit>

    suspend operator fun invoke(params: AuthParams): Result<Unit> = login(params)

    /** 登録直後（segacatcher://registered）のユーザーキーでの簡易ログイン */
    suspend fun loginWithUserKey(
        userKey: String,
        dependencyAccessor: Any?,
        onSuccess: () -> Unit,
        onFailure: (Throwable) -> Unit,
    ) {
        login(AuthParams.Simple(userKey)).fold(onSuccess = { onSuccess() }, onFailure = onFailure)
    }
}
