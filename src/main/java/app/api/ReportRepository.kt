package app.api

import app.model.LoginData

interface ReportRepository {
    suspend fun submit(auth: AuthParams): LoginData
}
