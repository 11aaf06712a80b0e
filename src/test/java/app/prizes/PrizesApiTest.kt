package app.prizes

import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.api.AuthParams
import app.di.NetworkModule
import app.di.RepositoryModule
import app.di.UseCaseModule
import stubs.keystore.AndroidKeyStoreStandIn
import app.error.ApiErrorException
import app.error.ForbiddenException
import app.error.LoginRequiredException
import com.calvotor.segacatcher.global.Prefs
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import java.net.InetSocketAddress

@RunWith(AndroidJUnit4::class)
@Config(application = android.app.Application::class)
class PrizesApiTest {

    companion object {
        private lateinit var server: HttpServer
        private val cookiesSeen = mutableListOf<String>()
        private val loginBodies = mutableListOf<String>()

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
            server.createContext("/ggp/member/login") { ex ->
                loginBodies.add(ex.requestBody.readBytes().decodeToString())
                ex.responseHeaders.add("Set-Cookie", "laravel_session=s1; path=/")
                ex.responseHeaders.add("Set-Cookie", "XSRF-TOKEN=x1; path=/")
                val body = """{"result":"200","message":"","data":{"user_info":[{"id":42,"key":"k42","country":392}],
                  "news_list":[],"banner_width":"1","banner_height":"1","product_img_width":"1","product_img_height":"1",
                  "event_no":"0","notice_no":"0","delivery_no":"0","popup_news":true,"agreement_list":[],"login_bonus":[]}}"""
                    .encodeToByteArray()
                ex.sendResponseHeaders(200, body.size.toLong())
                ex.responseBody.use { it.write(body) }
            }
            // 結果コードは user_key で指定する
            server.createContext("/prizes/ranking") { ex ->
                cookiesSeen.addAll(ex.requestHeaders["Cookie"].orEmpty())
                val code = ex.requestURI.query.split("&").first { it.startsWith("user_key=") }.substringAfter("=")
                val body = """{"result":"$code","message":"error $code"}""".encodeToByteArray()
                ex.sendResponseHeaders(200, body.size.toLong())
                ex.responseBody.use { it.write(body) }
            }
            server.start()
            System.setProperty("segacatcher.host", "http://127.0.0.1:${server.address.port}")
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = server.stop(0)
    }


    private fun api(): Pair<app.api.GigoApi, Prefs> {
        Prefs.init(ApplicationProvider.getApplicationContext())
        val prefs = Prefs.getInstance()
        return NetworkModule.provideGigoApi(NetworkModule.provideHttpClient(), prefs, RepositoryModule.provideCrashlyticsRepository()) to prefs
    }

    @Test
    fun loginStoresUserAndCookiesForLaterRequests() = runBlocking {
        AndroidKeyStoreStandIn.register()
        val (api, prefs) = api()
        val reportRepository = RepositoryModule.provideReportRepository(
            api, prefs, RepositoryModule.provideDeviceInformation(ApplicationProvider.getApplicationContext()),
        )

        val params = AuthParams.Encoded(user_id = "a@b.example", password = "pw")
        val loginData = reportRepository.submit(params)
        val sessionEventHandler = UseCaseModule.provideSessionEventHandler(
            RepositoryModule.provideUserPreferencesRepository(ApplicationProvider.getApplicationContext()),
            RepositoryModule.provideSessionRepository(),
        )
        assertEquals(42, sessionEventHandler.handleEvent(params, loginData))
        assertEquals(42, prefs.userId)
        assertEquals("k42", prefs.userKey)
        assertEquals("pw", prefs.password)
        assertTrue(prefs.autoLoginFlag)
        assertTrue(loginBodies.single().contains("\"user_id\":\"a@b.example\",\"password\":\"pw\""))
        assertEquals("laravel_session=s1; path=/", prefs.cookieInfo.laravelSessionId)
        runCatching { api.getRankingPrizes("42", "500") }
        val sent = cookiesSeen.joinToString()
        assertTrue(sent, sent.contains("laravel_session=s1") && sent.contains("XSRF-TOKEN=x1"))
    }

    @Test
    fun errorEnvelopeBecomesTheErrorCallersHandle() = runBlocking {
        val (api, _) = api()
        assertTrue(runCatching { api.getRankingPrizes("1", "301") }.exceptionOrNull() is ForbiddenException)
        assertTrue(runCatching { api.getRankingPrizes("1", "801") }.exceptionOrNull() is LoginRequiredException)
        val other = runCatching { api.getRankingPrizes("1", "403") }.exceptionOrNull() as ApiErrorException
        assertEquals(ApiErrorException.ErrorType.BAN, other.errorType)
        assertEquals("error 403", other.message)
    }
}
