// Stand-in for the game's servers (not part of the app): a small HTTP server on this machine that plays the API
// host (Endpoint.HOST, called by app.prizes.PrizesApi) and the web host's JSON API (Endpoint.WEBVIEW_HOST, /api/...
// called by app.prizes.PurchaseRepository). Every answer is built from the data file (stubs/data/gameserver.json)
// with the request's parameters applied, in the envelope {result, message, data} of app.util.ApiClientKt; the login
// sets the PHPSESSID / XSRF-TOKEN / laravel_session cookies that app.util saveCookies keeps.
package stubs.server

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import stubs.booth.BoothServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.text.Normalizer
import java.time.LocalDate
import java.util.TreeMap
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

class GameServer private constructor(private val data: JsonObject, port: Int, webPort: Int?) {

    private val api: HttpServer = serve(port)
    private val web: HttpServer? = webPort?.let { serve(it) }

    /** Bound port of the API host (and of the web host when no separate port was asked). */
    val port: Int get() = api.address.port
    val webPort: Int get() = (web ?: api).address.port
    /** Values for Endpoint.HOST and Endpoint.WEBVIEW_HOST. */
    val apiBase: String get() = "http://127.0.0.1:$port"
    val webBase: String get() = "http://127.0.0.1:$webPort"

    private val users = data.arr("users").map { it.jsonObject }
    private val prizes = data.arr("prizes").map { it.jsonObject }
    private val codes = data.obj("codes")

    // state changed by requests: points, stock, prize-get counts, sessions, birthdays, purchases
    private val points = ConcurrentHashMap<String, Int>()
    private val gendaPoints = ConcurrentHashMap<String, Int>()
    private val stock = ConcurrentHashMap<String, Int>()
    private val got = ConcurrentHashMap<String, Int>()
    private val sessions = ConcurrentHashMap<String, String>()
    private val birthdays = ConcurrentHashMap<String, String>()
    private val bought = ConcurrentHashMap<String, Int>()
    private val usedTokens = ConcurrentHashMap.newKeySet<String>()

    init {
        users.forEach { u -> points[u.s("id")!!] = u.i("point"); gendaPoints[u.s("id")!!] = u.i("genda_point") }
        prizes.forEach { p -> stock[p.s("id")!!] = p.i("stock"); got[p.s("id")!!] = p.i("got_prize_count") }
    }

    fun stop() {
        api.stop(0)
        web?.stop(0)
        booths.values.forEach { it.stop() }
    }

    // The booths of the prizes' machines (stubs.booth.BoothServer, the users' points and valid tickets of the data), each
    // started on a free port of 127.0.0.1 when the app first reads its machine; the machine then gives that port.
    private val booths = ConcurrentHashMap<String, BoothServer>()
    private val boothUsers by lazy {
        users.associate { u ->
            // the booth pays from the same points the API reports and charges add to
            u.i("id") to object : BoothServer.User(u.s("key")!!, 0,
                u.arr("tickets").map { it.jsonObject }.filter { it.s("expire_date")!! >= LocalDate.now().toString() && it.i("count") > 0 }
                    .associateTo(TreeMap()) { it.s("expire_date")!! to it.i("count") }, u.s("user_name") ?: "") {
                override var points: Int
                    get() = this@GameServer.points[u.s("id")!!] ?: 0
                    set(value) { this@GameServer.points[u.s("id")!!] = value }
            }
        }
    }

    private fun booth(p: JsonObject, m: JsonObject): JsonObject {
        val port = synchronized(booths) {
            booths.getOrPut("${m.s("controller_ip")}:${m.i("controller_port")}") { BoothServer(boothUsers, p.i("service_price"), stock[p.s("id")] ?: 0).apply { start() } }.port
        }
        return JsonObject(m + ("controller_port" to JsonPrimitive(port)) + ("streamer_port" to JsonPrimitive(port)))
    }

    private fun serve(port: Int) = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0).apply {
        createContext("/") { ex -> ex.use { handle(it) } }
        start()
    }

    private class Answer(val body: JsonElement, val status: Int = 200, val session: String? = null, val html: String? = null, val location: String? = null)

    private class Req(val ex: HttpExchange) {
        val path: String = ex.requestURI.path
        val query: Map<String, String> = (ex.requestURI.rawQuery ?: "").split('&').filter { it.isNotEmpty() }
            .associate { val kv = it.split('=', limit = 2); dec(kv[0]) to dec(kv.getOrElse(1) { "" }) }
        val body: JsonObject = ex.requestBody.readBytes().decodeToString().let {
            if (it.isBlank()) JsonObject(emptyMap()) else runCatching { Json.parseToJsonElement(it).jsonObject }.getOrElse { JsonObject(emptyMap()) }
        }
        // the app sends each kept Set-Cookie string as its own Cookie header
        val sessionId: String? = ex.requestHeaders["Cookie"].orEmpty().firstNotNullOfOrNull {
            Regex("laravel_session=([0-9a-f]+)").find(it)?.groupValues?.get(1)
        }

        fun p(name: String): String? = query[name] ?: body[name]?.let { if (it is JsonPrimitive) it.contentOrNull else null }
        fun ids(name: String): List<String> = p(name)?.let { v -> Regex("\\d+").findAll(v).map { it.value }.toList() }.orEmpty()

        private fun dec(s: String) = URLDecoder.decode(s, "UTF-8")
    }

    private fun handle(ex: HttpExchange) {
        // the data's images: plain colour placeholders in stubs/data/img (made by src/build/art.py)
        File("stubs/data", ex.requestURI.path).takeIf { ex.requestURI.path.startsWith("/img/") && it.isFile }?.let { f ->
            ex.responseHeaders.add("Content-Type", "image/png")
            ex.sendResponseHeaders(200, f.length())
            return f.inputStream().use { it.copyTo(ex.responseBody); Unit }
        }
        val req = Req(ex)
        val answer = try {
            route(req)
        } catch (e: Exception) {
            Answer(err("server_error", e.toString()), 500)
        }
        // a known session is sent back each time, as the app replaces its cookies with each response's
        (answer.session ?: req.sessionId?.takeIf { sessions.containsKey(it) })?.let { sid ->
            ex.responseHeaders.add("Set-Cookie", "PHPSESSID=${sid.take(26)}; path=/")
            ex.responseHeaders.add("Set-Cookie", "XSRF-TOKEN=${sid.reversed()}; path=/")
            ex.responseHeaders.add("Set-Cookie", "laravel_session=$sid; path=/; httponly")
        }
        answer.location?.let { ex.responseHeaders.add("Location", it) }
        val bytes = (answer.html ?: answer.body.toString()).replace("{web}", webBase).replace("{api}", apiBase).toByteArray()
        ex.responseHeaders.add("Content-Type", if (answer.html != null) "text/html; charset=utf-8" else "application/json; charset=utf-8")
        ex.sendResponseHeaders(answer.status, bytes.size.toLong())
        ex.responseBody.write(bytes)
    }

    private fun route(r: Req): Answer {
        val path = r.path
        if (users.any { it.s("key") == r.p("user_key") && it.b("banned") }) return Answer(err("banned", "このアカウントは利用停止中です"))
        val post = r.ex.requestMethod == "POST"
        Regex("^/prizes/(\\d+)/stock/([^/]+)$").find(path)?.let { m ->
            users.find { it.s("key") == m.groupValues[2] } ?: return loginRequired()
            val prize = prize(m.groupValues[1]) ?: return notFound()
            return ok(obj("stock" to stock[prize.s("id")]))
        }
        Regex("^/prizes/search/(\\d+)$").find(path)?.let { m ->
            apiUser(r) ?: return loginRequired()
            return ok(obj("prize" to out(prize(m.groupValues[1]) ?: return notFound())))
        }
        Regex("^/+(?:[^/]+/)*prizes/(\\d+)/info$").find(path)?.let { m -> return prizeInfo(m.groupValues[1]) }
        webPage(r)?.let { return it }
        return when (path) {
            "/comm/start" -> marketStatus(r)
            "/ggp/member/login" -> login(r)
            "/prizes" -> apiUser(r)?.let { prizeTop(r) } ?: loginRequired()
            "/prizes/ranking" -> apiUser(r)?.let {
                val ranks = data.obj("rankings")
                ok(obj("weekly" to ranked(ranks.arr("weekly")).map { p -> out(p) }, "daily" to ranked(ranks.arr("daily")).map { p -> out(p) }))
            } ?: loginRequired()
            "/prizes/search_category_list" -> apiUser(r)?.let {
                val f = data.obj("filters")
                ok(obj("category_list" to obj("pick_ups" to f["tags"], "play_types" to f["playtypes"],
                    "genres" to f["genres"], "characters" to f["characters"])))
            } ?: loginRequired()
            "/prizes/search" -> apiUser(r)?.let { search(r) } ?: loginRequired()
            "/prizes/search_results" -> apiUser(r)?.let { ok(obj("total_count" to filter(r).size)) } ?: loginRequired()
            "/prizes/dai_play_status" -> apiUser(r)?.let {
                ok(obj("daiPlayStatusList" to JsonArray(prizes.map { obj("id" to it.s("id"), "status" to status(it)) })))
            } ?: loginRequired()
            "/iron_source/reward_count/today" -> apiUser(r)?.let {
                ok(obj("count" to it.i("reward_count_today"), "rewardAmount" to data.i("reward_amount")))
            } ?: loginRequired()
            "/skyflag/ow" -> apiUser(r)?.let {
                ok(obj("url" to data.s("offer_wall_url")!!.replace("{user_id}", it.s("id")!!)
                    .replace("{tracking_id}", r.p("tracking_id").orEmpty())))
            } ?: loginRequired()
            "/ggp/user_assets" -> apiUser(r)?.let { u ->
                val today = LocalDate.now().toString()
                ok(obj("play_tickets" to JsonArray(u.arr("tickets").filter { it.jsonObject.s("expire_date")!! >= today }),
                    "user_point" to points[u.s("id")]))
            } ?: loginRequired()
            "/braze/goc_play", "/braze/goc_prize_get" -> if (!post) notFound(404) else apiUser(r)?.let {
                val id = prize(r.p("prize_uuid") ?: "")?.s("id") ?: return notFound()
                // a prize won counts in the prize's record and leaves its stock
                if (path.endsWith("goc_prize_get")) won(it).add(id)
                if (path.endsWith("goc_prize_get")) { got.merge(id, 1, Int::plus); stock.computeIfPresent(id) { _, n -> (n - 1).coerceAtLeast(0) } }
                ok(obj())
            } ?: loginRequired()
            "/api/purchase/v2/methods" -> webUser(r)?.let {
                val pay = data.obj("payment")
                ok(obj("payment_methods" to pay["methods"], "credit_card_edit_url" to pay["credit_card_edit_url"],
                    "terms_url" to pay["terms_url"], "trade_law_url" to pay["trade_law_url"],
                    "comparison_table_image_url" to pay["comparison_table_image_url"], "legal_notes" to pay["legal_notes"]))
            } ?: loginRequired()
            "/api/purchase/v2/items" -> webUser(r)?.let { paymentItems(it, r.p("method")) } ?: loginRequired()
            "/api/user/genda-point" -> webUser(r)?.let {
                val g = data.obj("genda_point")
                ok(obj("is_genda_id_user" to (it.s("genda_id") != null), "available_points" to gendaPoints[it.s("id")].toString(),
                    "genda_point_page_url" to g["page_url"], "genda_point_combo_url" to g["combo_url"]))
            } ?: loginRequired()
            "/api/purchase/v2/genda-point-simulate" -> webUser(r)?.let { simulate(it, r) } ?: loginRequired()
            "/api/purchase/check-purchasable" -> webUser(r)?.let { checkPurchasable(it, r) } ?: loginRequired()
            "/api/settings/profile/birthday" -> webUser(r)?.let { birthday(it, r) } ?: loginRequired()
            "/api/purchase/google" -> webUser(r)?.let { savePurchase(it, r) } ?: loginRequired()
            else -> notFound(404)
        }
    }

    // ---- API host

    private fun marketStatus(r: Req): Answer {
        val m = data.obj("market")
        val version = r.p("version") ?: "0"
        val lang = (r.p("lang") ?: "ja").split('_', '-').first()
        val message = m["maintenance_message"].let { if (it is JsonObject) it[lang] ?: it["ja"] else it } ?: JsonPrimitive("")
        val updateType = when {
            older(version, m.s("min_version") ?: "0") -> 1
            older(version, m.s("latest_version") ?: "0") -> 2
            else -> 0
        }
        return ok(obj("market_status" to m.i("market_status"), "maintenance_message" to message,
            "update_type" to updateType.toString(), "update_url" to (m.s("update_url") ?: "")))
    }

    private fun login(r: Req): Answer {
        // GENDA ID (genda_key), GOC id or mail + password, or the user key of a simple login
        val gendaKey = r.p("genda_key").orEmpty()
        val password = r.p("password").orEmpty()
        val key = r.p("user_key").orEmpty()
        val user = when {
            gendaKey.isNotEmpty() -> users.find { it.s("genda_key") == gendaKey }
            password.isNotEmpty() -> users.find { u -> u.s("password") == password && r.p("user_id") in listOf(u.s("id"), u.s("email"), u.s("login_id")) }
            key.isNotEmpty() -> users.find { it.s("key") == key }
            else -> null
        } ?: return Answer(err("login_failed", "ユーザーが見つかりません"))
        if (user.b("banned")) return Answer(err("banned", "このアカウントは利用停止中です"))
        val sid = UUID.randomUUID().toString().replace("-", "") + UUID.randomUUID().toString().replace("-", "")
        sessions[sid] = user.s("id")!!
        val info = obj("id" to user.s("id"), "key" to user.s("key"), "user_name" to user.s("user_name").orEmpty(),
            "point" to points[user.s("id")].toString(), "level" to user.i("level").toString(), "email" to user.s("email").orEmpty(),
            "phone" to user.s("phone").orEmpty(), "locale" to user.s("locale").orEmpty(), "country" to user.s("country"),
            "is_premium" to user.b("is_premium"), "genda_id" to user.s("genda_id").orEmpty())
        val base = data.obj("login")
        val consent = if (user.s("id") in agreed) mapOf("need_terms_consent" to JsonPrimitive(false)) else emptyMap()
        return Answer(envelope(JsonObject(base + user.obj("login") + consent + ("user_info" to JsonArray(listOf(info))))), session = sid)
    }

    private fun prizeTop(r: Req): Answer {
        val only = r.p("category_id")
        val pattern = r.p("recommend_test_pattern") ?: "default"
        val filters = data.obj("filters")
        val categories = data.arr("categories").map { it.jsonObject }.filter { only == null || it.s("id") == only }.mapNotNull { c ->
            fun group(list: String, has: (JsonObject, String) -> Boolean) = filters.arr(list).map { f ->
                val fid = f.jsonObject.s("id")!!
                sub(fid, f.jsonObject.s("name"), prizes.filter { has(it, fid) })
            }
            val subs = when (c.s("master_name")) {
                "new_prize" -> listOf(sub(null, null, prizes.filter { it.b("is_new") }))
                "practice" -> listOf(sub(null, null, prizes.filter { it.b("is_practice") }))
                "ranking" -> listOf(sub(null, null, ranked(data.obj("rankings").arr(c.s("ranking") ?: "daily"))))
                "recommend" -> listOf(sub(null, null, recommended(pattern)))
                "tag" -> group("tags") { p, id -> p.arr("tag_ids").any { it.jsonPrimitive.content == id } }
                "character" -> group("characters") { p, id -> p.s("character_id") == id }
                "genre" -> group("genres") { p, id -> p.s("genre_id") == id }
                else -> emptyList()
            }.filter { (it["prize_list"] as JsonArray).isNotEmpty() }
            if (subs.isEmpty()) null
            else obj("title" to c["title"], "id" to c.i("id"), "master_name" to c["master_name"],
                "sub_category_list" to JsonArray(subs), "logic_id" to if (c.s("master_name") == "recommend") pattern else null)
        }
        return ok(obj("banner_list" to if (r.p("banner") == "true") data["banners"] else null,
            "category_list" to JsonArray(categories)))
    }

    private fun sub(id: String?, title: String?, list: List<JsonObject>) = obj("id" to id, "title" to title, "prize_list" to JsonArray(list.map { out(it) }))

    private fun search(r: Req): Answer {
        val found = r.p("recommend_test_pattern")?.let { recommended(it) } ?: filter(r)
        val size = r.p("limit")?.toIntOrNull() ?: data.i("page_size")
        val page = (r.p("page")?.toIntOrNull() ?: 1).coerceAtLeast(1)
        return ok(obj("total_count" to found.size.toString(), "prize_list" to JsonArray(found.drop((page - 1) * size).take(size).map { out(it) })))
    }

    /** Prizes matching keyword (all words), new_prizes, character_id, genre_ids, tag_ids and playtype_ids. */
    private fun filter(r: Req): List<JsonObject> {
        val words = norm(r.p("keyword") ?: "").split(Regex("[\\s,\\[\\]]+")).filter { it.isNotEmpty() }
        val character = r.ids("character_id")
        val genres = r.ids("genre_ids")
        val tags = r.ids("tag_ids")
        val playTypes = r.ids("playtype_ids")
        val names = data.obj("filters").values.flatMap { it.jsonArray }.map { it.jsonObject }
        return prizes.filter { p ->
            val tagIds = p.arr("tag_ids").map { it.jsonPrimitive.content }
            val text = norm(listOfNotNull(p.s("title"), p.s("keywords")).joinToString(" ") + " " + names.filter {
                it.s("id") in tagIds || it.s("id") == p.s("character_id")
            }.joinToString(" ") { it.s("name").orEmpty() })
            words.all { it in text } &&
                (r.p("new_prizes") != "true" || p.b("is_new")) &&
                (character.isEmpty() || p.s("character_id") in character) &&
                (genres.isEmpty() || p.s("genre_id") in genres) &&
                (tags.isEmpty() || tagIds.any { it in tags }) &&
                (playTypes.isEmpty() || p.arr("machine_list").any { it.jsonObject.s("play_type_id") in playTypes })
        }
    }

    private fun recommended(pattern: String): List<JsonObject> {
        val rec = data.obj("recommend")
        return ranked((rec[pattern] ?: rec["default"] ?: JsonArray(emptyList())).jsonArray)
    }

    private fun ranked(ids: JsonArray) = ids.mapNotNull { prize(it.jsonPrimitive.content) }

    // ---- web host (/api/...): the user comes from the laravel_session cookie

    private fun prizeInfo(id: String): Answer {
        val p = prize(id) ?: return notFound()
        return ok(obj("name" to p["title"], "description" to p["description"], "content" to p["content"],
            "image_url" to p["image_url"], "start_date" to p["start_date"], "got_prize_count" to got[p.s("id")].toString()))
    }

    private fun itemsFor(method: String?) = data.obj("payment").arr("items").map { it.jsonObject }
        .filter { method == null || it.arr("methods").any { m -> m.jsonPrimitive.content == method } }

    private fun remaining(user: JsonObject, item: JsonObject): Int? =
        item["limit"]?.let { item.i("limit") - (bought["${user.s("id")}/${item.s("item_code")}"] ?: 0) }

    private fun paymentItems(user: JsonObject, method: String?): Answer {
        if (data.obj("payment").arr("methods").none { it.jsonObject.s("method") == method })
            return Answer(err("bad_request", "この決済方法は使えません"))
        val pay = data.obj("payment")
        val items = itemsFor(method).map { item ->
            val left = remaining(user, item)
            JsonObject(item - "methods" - "limit" - "stopped" + ("remaining_count" to JsonPrimitive(left?.toString())) +
                ("is_valid" to JsonPrimitive(!item.b("stopped") && (left == null || left > 0))))
        }
        return ok(obj("items" to JsonArray(items), "terms_url" to pay["terms_url"], "trade_law_url" to pay["trade_law_url"]))
    }

    private fun simulate(user: JsonObject, r: Req): Answer {
        val item = itemsFor(null).find { it.s("item_code") == r.p("item_id") } ?: return notFound()
        val use = r.p("genda_point")?.toIntOrNull() ?: 0
        if (use < 0 || use > (gendaPoints[user.s("id")] ?: 0)) return Answer(err("bad_request", "GENDAポイントが足りません"))
        val g = data.obj("genda_point")
        val paid = (item.i("item_price") - use).coerceAtLeast(0)
        return ok(obj("current_return_rate" to g["current_return_rate"], "future_return_rate" to g["future_return_rate"],
            "future_awarded_points" to (paid * g.i("future_return_rate") / 100).toString()))
    }

    private fun checkPurchasable(user: JsonObject, r: Req): Answer {
        val code = r.p("item_id") ?: r.p("productId") ?: r.p("product_id")
        val method = r.p("method") ?: r.p("platform")
        val item = itemsFor(method).find { it.s("item_code") == code || it.s("product_id") == code }
        val left = item?.let { remaining(user, it) }
        val (errorType, message) = when {
            item == null -> "1" to "この商品は購入できません"
            item.b("stopped") -> "2" to "この商品の販売は停止中です"
            left != null && left <= 0 -> "3" to "購入上限に達しています"
            else -> return ok(obj("status" to "success", "error_type" to null))
        }
        return Answer(obj("result" to code("bad_request"), "message" to message,
            "data" to obj("status" to "error", "error_type" to errorType)), 400)
    }

    private fun birthday(user: JsonObject, r: Req): Answer {
        val date = runCatching { LocalDate.of(r.p("year")!!.toInt(), r.p("month")!!.toInt(), r.p("day")!!.toInt()) }.getOrNull()
        if (date == null || date.isAfter(LocalDate.now())) return Answer(err("bad_request", "誕生日が正しくありません"))
        birthdays[user.s("id")!!] = date.toString()
        return ok(obj("birthday" to date.toString()))
    }

    /** A purchase counts only when its token is listed in the data file (a test writes it); others answer unpaid. */
    private fun savePurchase(user: JsonObject, r: Req): Answer {
        val token = r.p("purchaseToken") ?: r.p("purchase_token") ?: ""
        val item = itemsFor(null).find { it.s("product_id") == (r.p("productId") ?: r.p("product_id")) }
        val valid = data.arr("valid_purchase_tokens").any { it.jsonPrimitive.content == token }
        if (item == null || !valid || !usedTokens.add(token)) return Answer(obj("result" to code("bad_request"), "message" to code("purchase_error")))
        points.merge(user.s("id")!!, item.i("total_point"), Int::plus)
        bought.merge("${user.s("id")}/${item.s("item_code")}", 1, Int::plus)
        return ok(obj("user_point" to points[user.s("id")]))
    }

    // ---- web host pages (the tabs' and notice pages' WebViews): the login's session cookie names the user

    private val wonPrizes = ConcurrentHashMap<String, MutableList<String>>()
    private val delivered = ConcurrentHashMap.newKeySet<String>()
    private val agreed = ConcurrentHashMap.newKeySet<String>()

    /** The prizes [user] won: the data's won_prizes, then each prize get. */
    private fun won(user: JsonObject) = wonPrizes.getOrPut(user.s("id")!!) { user.arr("won_prizes").map { it.jsonPrimitive.content }.toMutableList() }
    private fun page(title: String, vararg body: String) =
        Answer(JsonNull, html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>$title</title></head><body><h1>$title</h1>${body.joinToString("")}</body></html>")
    private fun redirect(to: String) = Answer(JsonNull, 302, location = to)
    private fun a(href: String, text: String) = "<p><a href=\"$href\">$text</a></p>"

    private fun webPage(r: Req): Answer? {
        val user = webUser(r)
        if (r.path == "/logout") { r.sessionId?.let { sessions.remove(it) }; return page("ログアウトしました") }
        val (lang, path) = Regex("^/(ja|en|zh-cmn-hans|zh-cmn-hant)(/.*)$").find(r.path)?.destructured ?: return null
        val base = "$webBase/$lang"
        val news = data.obj("login").arr("news_list").map { it.jsonObject }
        return when {
            path == "/support" -> page("サポート", a("$base/support/contact", "お問い合わせ"), a("tel:0120000000", "電話で問い合わせる"),
                user?.let { "<p>会員ID: ${it.s("id")}</p>" }.orEmpty())
            path == "/news/overlay" -> page("お知らせ", *news.map { a("overlay://" + it.s("url")!!.replace("://", "//"), it.s("title")!!) }.toTypedArray(), a("overlay://close", "閉じる"))
            path.startsWith("/news/") -> news.find { it.s("id") == path.removePrefix("/news/") }?.let { page(it.s("title")!!, a("segacatcher://close_webview", "閉じる")) }
            path == "/agreement" -> page("利用規約とプライバシーポリシー", "<p>改定しました。</p>", a("$base/agreement/agree", "同意する"))
            user == null -> if (path.startsWith("/mypage") || path in listOf("/prize-history", "/settings/locale", "/agreement/agree"))
                redirect("segacatcher://session_expired") else null
            path == "/agreement/agree" -> { agreed.add(user.s("id")); redirect("segacatcher://agreed") }
            path == "/mypage" -> page("マイページ", "<p>${user.s("user_name")}（ID ${user.s("id")}）</p>", "<p>${points[user.s("id")]} pt</p>",
                a("segacatcher://purchase", "ポイント購入"), a("$base/mypage/delivery-order", "配送申請"), a("$base/settings/locale", "言語設定"),
                a("segacatcher://withdrawal_open", "退会"), a("segacatcher://logout", "ログアウト"))
            path == "/settings/locale" -> page("言語設定", *listOf("ja", "en", "zh-cmn-hans", "zh-cmn-hant").map {
                a("segacatcher://change_locale?locale=$it", if (it == lang) "✓ $it" else it) }.toTypedArray())
            path == "/prize-history" -> page("獲得景品", *won(user).map { id ->
                if ("${user.s("id")}:$id" in delivered) "<p>${prize(id)?.s("title")}（配送申請済み）</p>"
                else a("$base/mypage/delivery-order?prize=$id", "${prize(id)?.s("title")}（配送申請する）") }.toTypedArray())
            path == "/mypage/delivery-order" -> page("配送申請", *won(user).filter { r.p("prize") in listOf(null, it) && "${user.s("id")}:$it" !in delivered }
                .map { a("$base/mypage/delivery-order/done?prize=$it", "${prize(it)?.s("title")} を配送する") }.toTypedArray())
            path == "/mypage/delivery-order/done" -> r.p("prize")?.takeIf { it in won(user) }?.let {
                delivered.add("${user.s("id")}:$it"); page("配送申請を受け付けました", a("$base/prize-history", "獲得景品へ")) } ?: notFound(404)
            else -> null
        }
    }

    // ---- helpers

    private fun apiUser(r: Req): JsonObject? = users.find { it.s("id") == r.p("user_id") && it.s("key") == r.p("user_key") && !it.b("banned") }
    private fun webUser(r: Req): JsonObject? = sessions[r.sessionId ?: ""]?.let { id -> users.find { it.s("id") == id } }
    private fun prize(id: String) = prizes.find { it.s("id") == id || it.s("product_index") == id }

    private fun status(p: JsonObject): String = if ((stock[p.s("id")] ?: 1) <= 0) "OUT_OF_STOCK" else p.s("play_status") ?: "PLAYABLE"

    /** The prize as the app reads it: the data's fields less the server's own, with stock applied to the status. */
    private fun out(p: JsonObject): JsonObject {
        val status = JsonPrimitive(status(p))
        val machines = p.arr("machine_list").map { m ->
            val mo = booth(p, m.jsonObject)
            JsonObject(mo + ("play_status" to if (status.content == "OUT_OF_STOCK") status else mo["play_status"] ?: status))
        }
        return JsonObject(p - serverOnly + ("play_status" to status) + ("machine_list" to JsonArray(machines)))
    }

    private val serverOnly = setOf("character_id", "tag_ids", "keywords", "is_new", "stock", "got_prize_count", "description", "content", "start_date")

    private fun code(name: String) = codes.s(name) ?: name
    private fun envelope(d: JsonElement) = obj("result" to code("ok"), "message" to "", "data" to d)
    private fun ok(d: JsonElement) = Answer(envelope(d))
    private fun err(name: String, message: String) = obj("result" to code(name), "message" to message)
    private fun loginRequired() = Answer(err("login_required", "ログインしてください"))
    private fun notFound(status: Int = 200) = Answer(err("not_found", "見つかりません"), status)

    companion object {
        /** Starts the server on [port] (0 = any free port); [webPort] gives the web host its own port. */
        @JvmStatic
        @JvmOverloads
        fun start(port: Int = 0, dataFile: File = File("stubs/data/gameserver.json"), webPort: Int? = null): GameServer =
            GameServer(Json.parseToJsonElement(dataFile.readText()).jsonObject, port, webPort)

        /** Standalone: GameServer [dataFile] [port] [webPort] */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = start(args.getOrNull(1)?.toInt() ?: 8080, File(args.getOrNull(0) ?: "stubs/data/gameserver.json"), args.getOrNull(2)?.toInt())
            println("game server: HOST=${server.apiBase} WEBVIEW_HOST=${server.webBase}")
        }

        private fun norm(s: String) = Normalizer.normalize(s, Normalizer.Form.NFKC).lowercase()

        private fun older(a: String, b: String): Boolean {
            val x = a.split('.').map { it.toIntOrNull() ?: 0 }
            val y = b.split('.').map { it.toIntOrNull() ?: 0 }
            for (i in 0 until maxOf(x.size, y.size)) {
                val d = x.getOrElse(i) { 0 } - y.getOrElse(i) { 0 }
                if (d != 0) return d < 0
            }
            return false
        }

        private fun obj(vararg pairs: Pair<String, Any?>) = JsonObject(pairs.associate { (k, v) -> k to el(v) })
        private fun el(v: Any?): JsonElement = when (v) {
            null -> JsonNull
            is JsonElement -> v
            is String -> JsonPrimitive(v)
            is Number -> JsonPrimitive(v)
            is Boolean -> JsonPrimitive(v)
            is List<*> -> JsonArray(v.map { el(it) })
            else -> JsonPrimitive(v.toString())
        }

        private fun JsonObject.s(k: String): String? = (this[k] as? JsonPrimitive)?.contentOrNull
        private fun JsonObject.i(k: String): Int = s(k)?.toIntOrNull() ?: 0
        private fun JsonObject.b(k: String): Boolean = s(k) == "true"
        private fun JsonObject.obj(k: String): JsonObject = this[k] as? JsonObject ?: JsonObject(emptyMap())
        private fun JsonObject.arr(k: String): JsonArray = this[k] as? JsonArray ?: JsonArray(emptyList())
    }
}
