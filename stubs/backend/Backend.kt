// Stand-in for the app's backend (https://backend.example/): a small in-memory HTTP server for tests and the start command.
package stubs.backend

import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.node.ObjectNode
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.SecureRandom
import java.time.Instant
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import javax.imageio.ImageIO
import kotlin.math.roundToInt

/**
 * Serves every endpoint of DataApi and UserApi from the state in the classpath resource
 * "seed.json" plus what the calls themselves create (users, codes, bonuses, quiz results, orders).
 * Lists paged by `offset` answer [PAGE_SIZE] items at a time and [] past the end. Errors are 4xx
 * with {"message"}. Every string "{base}" in served data becomes [url].
 *
 * Seed conventions: events carry month_offset (0 = the current month, up to 11 months ahead), day
 * and time and get start_datetime at start-up; news and galleries carry days_ago (news promos also
 * promo_days for end_datetime). Payment is never approved by itself: only [markPaid] does that.
 */
class Backend {

    companion object {
        const val PAGE_SIZE = 10
        private const val PHONE = "^\\+380\\d{9}$"
        private const val EMAIL = "^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$"

        private fun parseUrlEncoded(text: String): Map<String, String> = text.split('&').filter { it.isNotEmpty() }.associate {
            URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
        }

        /** Parts of a multipart/form-data body; a part with a filename is a file. */
        private fun parseMultipart(body: ByteArray, boundary: String): List<Part> {
            val delimiter = "--$boundary".toByteArray(Charsets.ISO_8859_1)
            val parts = mutableListOf<Part>()
            var at = indexOf(body, delimiter, 0)
            while (at >= 0) {
                val start = at + delimiter.size + 2                 // skip CRLF (or "--" after the last one)
                val next = indexOf(body, delimiter, start)
                if (next < 0) break
                val headersEnd = indexOf(body, "\r\n\r\n".toByteArray(), start)
                if (headersEnd < 0 || headersEnd > next) break
                val headers = String(body, start, headersEnd - start, Charsets.UTF_8).lines()
                val disposition = headers.firstOrNull { it.startsWith("Content-Disposition", true) } ?: ""
                val name = Regex("\\bname=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1) ?: ""
                val filename = Regex("filename=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1)
                val type = headers.firstOrNull { it.startsWith("Content-Type", true) }?.substringAfter(':')?.trim()
                parts += Part(name, filename, type, body.copyOfRange(headersEnd + 4, maxOf(headersEnd + 4, next - 2)))
                at = next
            }
            return parts
        }

        private fun indexOf(data: ByteArray, what: ByteArray, from: Int): Int {
            outer@ for (i in from..data.size - what.size) {
                for (j in what.indices) if (data[i + j] != what[j]) continue@outer
                return i
            }
            return -1
        }
    }

    private class HttpError(val status: Int, message: String, val extra: Map<String, Any?> = emptyMap()) :
        RuntimeException(message)

    private class Resp(val status: Int, val type: String, val body: ByteArray, val location: String? = null)

    private class Part(val name: String, val filename: String?, val type: String?, val bytes: ByteArray)

    private class Req(val method: String, val path: String, val query: Map<String, String>,
                      val auth: String?, val contentType: String, val body: ByteArray) {
        lateinit var groups: List<String>
        val parts: List<Part> by lazy {
            when {
                contentType.startsWith("multipart/form-data") ->
                    parseMultipart(body, contentType.substringAfter("boundary=").substringBefore(';').trim('"'))
                contentType.startsWith("application/x-www-form-urlencoded") ->
                    parseUrlEncoded(String(body, Charsets.UTF_8)).map { Part(it.key, null, null, it.value.toByteArray()) }
                else -> emptyList()
            }
        }
        val form: Map<String, String> by lazy {
            parts.filter { it.filename == null }.associate { it.name to String(it.bytes, Charsets.UTF_8) }
        }
        fun file(name: String): Part? = parts.firstOrNull { it.name == name && it.filename != null && it.bytes.isNotEmpty() }
        fun field(name: String): String = form[name]?.takeIf { it.isNotBlank() }?.trim()
            ?: throw HttpError(422, "The $name field is required.")
        fun offset(): Int = query["offset"]?.let { it.toIntOrNull() ?: throw HttpError(422, "The offset must be a number.") } ?: 0
    }

    private class Route(val method: String, val regex: Regex, val handler: (Req) -> Any?)

    private class User(val id: Int, var name: String, var email: String, var phone: String, var birthday: Long,
                       var password: String?, val smoke: Boolean, val googleId: String?, val facebookId: String?,
                       var image: String?, var approved: Boolean) {
        val bonuses = mutableListOf<Bonus>()               // oldest first
        val scannedCodes = mutableSetOf<String>()
        val answers = mutableMapOf<Int, MutableMap<Int, Boolean>>()   // quiz id -> question id -> right
        val finishedQuizes = mutableSetOf<Int>()
        val points: Int get() = bonuses.sumOf { it.amount }
    }

    private class Bonus(val name: String, val amount: Int, val createdAt: Long)
    private class Line(val title: String, val count: Int, val price: Double)
    private class Order(val id: Int, val user: User, val placeId: Int, val placeTitle: String, val lines: List<Line>,
                        val total: Double, val bonus: Int, val code: String, val createdAt: Long) {
        var paid = false
    }

    /** A seed item as served ([json]) plus what lists filter and sort it by. */
    private class Item(val placeId: Int, val time: Long, val json: ObjectNode, val main: Boolean = false)

    private val mapper = ObjectMapper()
    private val random = SecureRandom()
    private val lock = Any()
    private val startedAt = now()
    private val seed: JsonNode = mapper.readTree(
        Backend::class.java.classLoader.getResource("seed.json") ?: error("seed.json is not on the classpath"))

    private val places = seed["places"].map { it as ObjectNode }
    private val categories = seed["menu"].toList()
    private val quizes = seed["quizes"].toList()
    private val qrCodes = seed["qr_codes"].associateBy { it["code"].asText() }
    private val news = seed["news"].map { n ->
        val start = startedAt - n["days_ago"].asLong() * 86400
        val json = pick(n, "id", "is_promo", "title", "image", "text").put("start_datetime", start)
        json.put("end_datetime", n["promo_days"]?.let { start + it.asLong() * 86400 })
        Item(n["place_id"].asInt(), start, json)
    }.sortedByDescending { it.time }
    private val galleries = seed["galleries"].map { g ->
        val start = startedAt - g["days_ago"].asLong() * 86400
        Item(g["place_id"].asInt(), start, pick(g, "id", "title", "cover", "photos").put("start_date", start))
    }.sortedByDescending { it.time }
    private val events = seed["events"].map { e ->
        val first = LocalDate.now().withDayOfMonth(1).plusMonths(e["month_offset"].asLong())
        val start = first.withDayOfMonth(minOf(e["day"].asInt(), first.lengthOfMonth()))
            .atTime(LocalTime.parse(e["time"].asText())).atZone(ZoneId.systemDefault()).toEpochSecond()
        val json = pick(e, "id", "title").put("place", place(e["place_id"].asInt())["title"].asText())
        json.setAll<JsonNode>(pick(e, "widget", "widget_link", "image"))
        json.put("start_datetime", start).setAll<JsonNode>(pick(e, "video", "description"))
        Item(e["place_id"].asInt(), start, json, e["main"]?.asBoolean() ?: false)
    }.sortedBy { it.time }

    private val users = mutableListOf<User>()
    private val tokens = mutableMapOf<String, User>()
    private val codes = mutableMapOf<String, String>()          // "approve:<phone>" etc. -> code
    private val lastCodes = mutableMapOf<String, String>()      // phone -> last code sent
    private val regcodes = mutableMapOf<String, Pair<String, String>>()  // regcode -> (social, social id)
    private val orders = mutableListOf<Order>()
    private val uploads = mutableMapOf<String, Part>()
    private val images = mutableMapOf<String, ByteArray>()

    private var server: HttpServer? = null
    private var executor: ExecutorService? = null

    /** "http://127.0.0.1:<port>/"; only valid after [start]. */
    val url: String
        get() = "http://127.0.0.1:${(server ?: error("Backend is not started")).address.port}/"

    init {
        for (u in seed["users"]) {
            val user = User(users.size + 1, u["name"].asText(), u["email"].asText(), u["phone"].asText(),
                u["birthday"].asLong(), text(u["password"]), u["smoke"].asBoolean(), text(u["google_id"]),
                text(u["facebook_id"]), text(u["image"]), true)
            user.bonuses += Bonus("Welcome bonus", seed["welcome_bonus"].asInt(), startedAt)
            users += user
        }
    }

    /** Binds 127.0.0.1 on [port] (0 = a free one) and starts serving. */
    fun start(port: Int = 0): Backend {
        val s = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0)
        val pool = Executors.newFixedThreadPool(4) { r -> Thread(r, "backend").apply { isDaemon = true } }
        s.createContext("/") { handle(it) }
        s.executor = pool
        s.start()
        server = s
        executor = pool
        return this
    }

    fun stop() {
        server?.stop(0)
        executor?.shutdownNow()
    }

    /** The last SMS code "sent" to [phone] (registration, reset or phone change), or null. */
    fun lastCode(phone: String): String? = synchronized(lock) { lastCodes[phone] }

    /** Plays the billing service: the order is paid; its bonus discount leaves the user's points. */
    fun markPaid(orderId: Int): Unit = synchronized(lock) {
        val order = orders.firstOrNull { it.id == orderId } ?: throw IllegalArgumentException("No order $orderId")
        if (!order.paid) {
            order.paid = true
            if (order.bonus > 0) order.user.bonuses += Bonus("Order #${order.id}", -order.bonus, now())
        }
    }

    // ---------------------------------------------------------------- routing

    private val routes = listOf(
        // content
        Route("GET", Regex("api/v1/places")) { places.map { pick(it, "id", "title", "image", "deactive", "lat", "lng") } },
        Route("GET", Regex("api/v1/places/(\\d+)")) { placeInformation(place(it.int(0))) },
        Route("GET", Regex("api/v1/news")) { r -> page(news.filter { r.matchesPlace(it) }, r) },
        Route("GET", Regex("api/v1/news/(\\d+)")) { r -> find(news, r.int(0), "News") },
        Route("GET", Regex("api/v1/gallery")) { r -> page(galleries.filter { r.matchesPlace(it) }, r) },
        Route("GET", Regex("api/v1/gallery/(\\d+)")) { r -> find(galleries, r.int(0), "Gallery") },
        Route("GET", Regex("api/v1/events")) { r -> eventList(r) },
        Route("GET", Regex("api/v1/events/(\\d+)")) { r -> find(events, r.int(0), "Event") },
        Route("GET", Regex("api/v1/menu/(\\d+)")) { r ->
            place(r.int(0))
            categories.filter { it["place_id"].asInt() == r.int(0) }.map { pick(it, "id", "title", "image") }
        },
        Route("GET", Regex("api/v1/menu/(\\d+)/(\\d+)")) { r ->
            val cat = categories.firstOrNull { it["place_id"].asInt() == r.int(0) && it["id"].asInt() == r.int(1) }
                ?: throw HttpError(404, "Category not found.")
            cat["dishes"].drop(r.offset()).take(PAGE_SIZE)
        },
        Route("GET", Regex("api/v1/brands")) { seed["brands"] },
        Route("GET", Regex("api/v1/info")) { r -> user(r); seed["bonus_types"] },
        // account
        Route("POST", Regex("api/v1/user")) { r -> if (r.form["_method"].equals("PATCH", true)) editUser(r) else register(r) },
        Route("GET", Regex("api/v1/user")) { r -> userJson(user(r), r.token()) },
        Route("POST", Regex("api/v1/user/approve")) { r -> approve(r) },
        Route("POST", Regex("api/v1/user/resendCode")) { r -> resendCode(r) },
        Route("POST", Regex("api/v1/login")) { r -> login(r) },
        Route("POST", Regex("api/v1/login/(google|facebook)")) { r -> socialLogin(r) },
        Route("POST", Regex("api/v1/logout")) { r -> user(r); tokens.remove(r.token()); ok("Logged out.") },
        Route("PATCH", Regex("api/v1/user/changePassword")) { r -> changePassword(r) },
        Route("POST", Regex("api/v1/user/(getChangePhoneCode|resendChangePhoneCode)")) { r -> changePhoneCode(r) },
        Route("POST", Regex("api/v1/user/changePhone")) { r -> changePhone(r) },
        Route("POST", Regex("api/v1/user/getResetCode")) { r ->
            val phone = r.field("phone")
            userByPhone(phone)
            sendCode(phone, "reset:$phone")
            ok("The code is sent.")
        },
        Route("POST", Regex("api/v1/user/resetPassword")) { r ->
            checkCode("reset:${r.field("phone")}", r.field("code"))
            ok("The code is right.")
        },
        Route("POST", Regex("api/v1/user/updatePassword")) { r -> updatePassword(r) },
        // bonuses, quizzes
        Route("GET", Regex("api/v1/bonuses")) { r ->
            user(r).bonuses.asReversed().drop(r.offset()).take(PAGE_SIZE)
                .map { mapOf("name" to it.name, "amount" to it.amount, "created_at" to it.createdAt) }
        },
        Route("GET", Regex("api/v1/bonuses/total")) { r -> mapOf("points" to user(r).points) },
        Route("POST", Regex("api/v1/bonuses/GetBonusByQrCode")) { r -> scanQr(r) },
        Route("GET", Regex("api/v1/quizes")) { r ->
            val u = user(r)
            quizes.filter { it["id"].asInt() !in u.finishedQuizes }.map { quizJson(it, u) }
        },
        Route("POST", Regex("api/v1/quizes/(\\d+)/answer")) { r -> answerQuiz(r) },
        Route("POST", Regex("api/v1/answer/(\\d+)")) { r -> answerQuestion(r) },
        // orders and the payment pages
        Route("POST", Regex("api/v1/order")) { r -> createOrder(r) },
        Route("GET", Regex("api/v1/order")) { r ->
            val u = user(r)
            orders.filter { it.user === u }.asReversed().drop(r.offset()).take(PAGE_SIZE).map { orderJson(it) }
        },
        Route("GET", Regex("api/v1/order/([^/]+)")) { r ->
            val u = user(r)
            val order = orders.firstOrNull { it.user === u && it.id.toString() == r.groups[0] }
                ?: throw HttpError(404, "Order not found.")
            if (!order.paid) throw HttpError(422, "The order is not paid yet.")
            mapOf("code" to order.code, "created_at" to order.createdAt)
        },
        Route("GET", Regex("pay/(\\d+)")) { r ->
            val order = orders.firstOrNull { it.id == r.int(0) } ?: throw HttpError(404, "Order not found.")
            val target = if (order.paid) "${url}payApproved/${order.id}" else "${url}payPending"
            Resp(302, "text/html; charset=utf-8", page("Payment", "<a href=\"$target\">Continue</a>").toByteArray(), target)
        },
        Route("GET", Regex("payApproved/(\\d+)")) { r -> html("Payment approved", "Order #${r.groups[0]} is paid.") },
        Route("GET", Regex("payDeclined")) { html("Payment declined", "The payment was declined.") },
        Route("GET", Regex("payPending")) { html("Payment pending", "The payment is not confirmed yet.") },
        // pictures
        Route("GET", Regex("img/(.+)")) { r -> Resp(200, "image/png", images.getOrPut(r.groups[0]) { png(r.groups[0]) }) },
        Route("GET", Regex("uploads/(.+)")) { r ->
            val part = uploads[r.groups[0]] ?: throw HttpError(404, "Not found.")
            Resp(200, part.type ?: "application/octet-stream", part.bytes)
        }
    )

    private fun handle(ex: HttpExchange) {
        val resp = try {
            val path = ex.requestURI.rawPath.split('/').filter { it.isNotEmpty() }
                .joinToString("/") { URLDecoder.decode(it, "UTF-8") }
            val req = Req(ex.requestMethod.uppercase(), path, parseUrlEncoded(ex.requestURI.rawQuery ?: ""),
                ex.requestHeaders.getFirst("Authorization"), ex.requestHeaders.getFirst("Content-Type") ?: "",
                ex.requestBody.readBytes())
            val candidates = routes.filter { it.regex.matches(req.path) }
            val route = candidates.firstOrNull { it.method == req.method }
                ?: if (candidates.isEmpty()) throw HttpError(404, "Not found: /${req.path}")
                else throw HttpError(405, "Method ${req.method} is not allowed for /${req.path}")
            req.groups = route.regex.matchEntire(req.path)!!.groupValues.drop(1)
            val result = synchronized(lock) { route.handler(req) }
            result as? Resp ?: json(200, result)
        } catch (e: HttpError) {
            json(e.status, mapOf("message" to e.message) + e.extra)
        } catch (e: Exception) {
            e.printStackTrace()
            json(500, mapOf("message" to "Server error: $e"))
        }
        ex.responseHeaders.set("Content-Type", resp.type)
        resp.location?.let { ex.responseHeaders.set("Location", it) }
        ex.sendResponseHeaders(resp.status, if (resp.body.isEmpty()) -1 else resp.body.size.toLong())
        ex.responseBody.use { it.write(resp.body) }
    }

    private fun json(status: Int, value: Any?) = Resp(status, "application/json; charset=utf-8",
        mapper.writeValueAsString(value).replace("{base}", url).toByteArray(Charsets.UTF_8))

    private fun page(title: String, body: String, head: String = "") = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">$head" +
        "<title>$title</title></head><body><h1>$title</h1>$body</body></html>"

    private fun html(title: String, body: String) = Resp(200, "text/html; charset=utf-8", page(title, "<p>$body</p>").toByteArray())

    private fun ok(message: String) = mapOf("message" to message)

    // ---------------------------------------------------------------- content

    private fun place(id: Int): ObjectNode =
        places.firstOrNull { it["id"].asInt() == id } ?: throw HttpError(404, "Place not found.")

    private fun placeInformation(p: ObjectNode): ObjectNode {
        val json = pick(p, "id", "title", "description", "address", "phone", "fb_link", "ig_link", "lat", "lng",
            "gallery_cover", "gallery", "logo", "worktime")
        val today = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond()
        val upcoming = events.filter { it.placeId == p["id"].asInt() && it.time >= today }.take(10)
        json.putArray("events").addAll(upcoming.map { it.json })
        return json
    }

    private fun eventList(r: Req): List<ObjectNode> {
        if (r.query["main"] == "1") return events.filter { it.main }.map { it.json }
        val month = r.query["month"]?.toIntOrNull()
        val zone = ZoneId.systemDefault()
        return page(events.filter {
            r.matchesPlace(it) && (month == null || Instant.ofEpochSecond(it.time).atZone(zone).monthValue == month)
        }, r)
    }

    private fun Req.matchesPlace(item: Item) = query["place"]?.toIntOrNull()?.let { it == item.placeId } ?: true

    private fun Req.int(group: Int) = groups[group].toIntOrNull() ?: throw HttpError(404, "Not found.")

    private fun page(items: List<Item>, r: Req) = items.drop(r.offset()).take(PAGE_SIZE).map { it.json }

    private fun find(items: List<Item>, id: Int, what: String) =
        items.firstOrNull { it.json["id"].asInt() == id }?.json ?: throw HttpError(404, "$what not found.")

    // ---------------------------------------------------------------- users and codes

    private fun Req.token(): String? = auth?.takeIf { it.startsWith("Bearer ") }?.removePrefix("Bearer ")?.trim()

    private fun user(r: Req): User = r.token()?.let { tokens[it] } ?: throw HttpError(401, "Unauthenticated.")

    private fun userByPhone(phone: String) = users.firstOrNull { it.phone == phone } ?: throw HttpError(422, "User not found.")

    private fun newToken(u: User): String = randomString(40, "abcdefghijklmnopqrstuvwxyz0123456789").also { tokens[it] = u }

    private fun userJson(u: User, token: String?) = mapOf("token" to token, "name" to u.name, "email" to u.email,
        "phone" to u.phone, "birthday" to u.birthday, "image" to u.image, "points" to u.points,
        "is_aproved" to u.approved, "smoke" to u.smoke, "facebook_id" to u.facebookId, "google_id" to u.googleId)

    private fun sendCode(phone: String, key: String) {
        val code = (1000 + random.nextInt(9000)).toString()
        codes[key] = code
        lastCodes[phone] = code
        println("SMS to $phone: $code")
    }

    private fun checkCode(key: String, code: String) {
        if (codes[key] == null || codes[key] != code) throw HttpError(422, "The code is invalid.")
    }

    private fun checkPhone(phone: String) {
        if (!phone.matches(Regex(PHONE))) throw HttpError(422, "The phone must look like +380XXXXXXXXX.")
    }

    private fun checkEmail(email: String) {
        if (!email.matches(Regex(EMAIL))) throw HttpError(422, "The email must be a valid email address.")
    }

    private fun checkNewPassword(password: String, confirmation: String?) {
        if (password.length < 6) throw HttpError(422, "The password must be at least 6 characters.")
        if (confirmation != null && confirmation != password) throw HttpError(422, "The password confirmation does not match.")
    }

    private fun saveUpload(part: Part?): String? = part?.let {
        val name = randomString(16, "abcdef0123456789") + "." + (it.filename?.substringAfterLast('.', "jpg") ?: "jpg")
        uploads[name] = it
        "{base}uploads/$name"
    }

    private fun register(r: Req): Any {
        val name = r.field("name")
        val email = r.field("email").also { checkEmail(it) }
        val phone = r.field("phone").also { checkPhone(it) }
        val birthday = r.field("birthday").toLongOrNull() ?: throw HttpError(422, "The birthday must be unix seconds.")
        if (users.any { it.phone == phone }) throw HttpError(422, "The phone has already been taken.")
        var password: String? = null
        var googleId: String? = null
        var facebookId: String? = null
        val regcode = r.form["regcode"]?.takeIf { it.isNotBlank() }
        if (regcode != null) {
            val (social, id) = regcodes[regcode] ?: throw HttpError(422, "The registration code is invalid.")
            if (r.form["${social}_id"] != id) throw HttpError(422, "The registration code belongs to another account.")
            if (social == "google") googleId = id else facebookId = id
            regcodes.remove(regcode)
        } else {
            password = r.field("password")
            checkNewPassword(password, r.form["password_confirmation"] ?: "")
        }
        val user = User(users.size + 1, name, email, phone, birthday, password, r.form["smoke"] == "1" || r.form["smoke"] == "true",
            googleId, facebookId, saveUpload(r.file("User[image]")), false)
        users += user
        sendCode(phone, "approve:$phone")
        return userJson(user, newToken(user))
    }

    private fun approve(r: Req): Any {
        val body = readJson(r)
        val phone = text(body["phone"]) ?: throw HttpError(422, "The phone field is required.")
        val user = userByPhone(phone)
        if (user.approved) return ok("The phone is already confirmed.")
        checkCode("approve:$phone", text(body["code"]) ?: "")
        codes.remove("approve:$phone")
        user.approved = true
        user.bonuses += Bonus("Welcome bonus", seed["welcome_bonus"].asInt(), now())
        return ok("The phone is confirmed.")
    }

    private fun resendCode(r: Req): Any {
        val phone = r.field("phone")
        val user = userByPhone(phone)
        when (r.field("scenario")) {
            "approve" -> if (user.approved) throw HttpError(422, "The phone is already confirmed.") else sendCode(phone, "approve:$phone")
            "reset_password" -> sendCode(phone, "reset:$phone")
            else -> throw HttpError(422, "Unknown scenario.")
        }
        return ok("The code is sent.")
    }

    private fun login(r: Req): Any {
        val phone = r.field("login")
        val user = users.firstOrNull { it.phone == phone && it.password != null && it.password == r.form["password"] }
            ?: throw HttpError(401, "Wrong phone or password.")
        if (!user.approved && codes["approve:$phone"] == null) sendCode(phone, "approve:$phone")
        return userJson(user, newToken(user))
    }

    private fun socialLogin(r: Req): Any {
        r.field("token")    // a real server would check it with Google / Facebook
        val social = r.groups[0]
        val id = r.field("${social}_id")
        val user = users.firstOrNull { (if (social == "google") it.googleId else it.facebookId) == id }
        if (user == null) {
            val regcode = randomString(24, "abcdef0123456789")
            regcodes[regcode] = social to id
            throw HttpError(401, "No account is linked to this $social profile.", mapOf("regcode" to regcode))
        }
        return userJson(user, newToken(user))
    }

    private fun editUser(r: Req): Any {
        val user = user(r)
        r.form["name"]?.takeIf { it.isNotBlank() }?.let { user.name = it.trim() }
        r.form["email"]?.takeIf { it.isNotBlank() }?.let { checkEmail(it.trim()); user.email = it.trim() }
        saveUpload(r.file("User[image]"))?.let { user.image = it }
        return userJson(user, r.token())
    }

    private fun changePassword(r: Req): Any {
        val user = user(r)
        if (user.password == null || user.password != r.field("old_password")) throw HttpError(422, "The old password is wrong.")
        val password = r.field("new_password")
        checkNewPassword(password, null)
        user.password = password
        return ok("The password is changed.")
    }

    private fun changePhoneCode(r: Req): Any {
        val user = user(r)
        val phone = r.field("phone").also { checkPhone(it) }
        if (users.any { it.phone == phone }) throw HttpError(422, "The phone has already been taken.")
        sendCode(phone, "change:${user.id}:$phone")
        return ok("The code is sent.")
    }

    private fun changePhone(r: Req): Any {
        val user = user(r)
        val phone = r.field("phone")
        checkCode("change:${user.id}:$phone", r.field("code"))
        if (users.any { it.phone == phone }) throw HttpError(422, "The phone has already been taken.")
        codes.remove("change:${user.id}:$phone")
        user.phone = phone
        return ok("The phone is changed.")
    }

    private fun updatePassword(r: Req): Any {
        val phone = r.field("phone")
        val user = userByPhone(phone)
        checkCode("reset:$phone", r.field("code"))
        val password = r.field("password")
        checkNewPassword(password, r.form["password_confirmation"] ?: "")
        codes.remove("reset:$phone")
        user.password = password
        return ok("The password is updated.")
    }

    // ---------------------------------------------------------------- bonuses and quizzes

    private fun scanQr(r: Req): Any {
        val user = user(r)
        val qr = qrCodes[r.field("qrcode")] ?: throw HttpError(422, "Unknown QR code.")
        val code = qr["code"].asText()
        if (code in user.scannedCodes) throw HttpError(422, "This QR code has already been used.")
        user.scannedCodes += code
        user.bonuses += Bonus("QR code: ${qr["title"].asText()}", qr["amount"].asInt(), now())
        return mapOf("points" to user.points, "type" to qr["type"].asText(), "amount" to qr["amount"].asInt())
    }

    private fun quiz(r: Req, user: User): JsonNode {
        val quiz = quizes.firstOrNull { it["id"].asInt() == r.int(0) } ?: throw HttpError(404, "Quiz not found.")
        if (quiz["id"].asInt() in user.finishedQuizes) throw HttpError(422, "The quiz is already finished.")
        return quiz
    }

    private fun quizJson(quiz: JsonNode, user: User): JsonNode {
        val json = quiz.deepCopy<ObjectNode>()
        val answered = user.answers[quiz["id"].asInt()] ?: emptyMap<Int, Boolean>()
        json["questions"].forEach { (it as ObjectNode).put("finished", it["id"].asInt() in answered) }
        return json
    }

    /**
     * Type 1 sends, per tap in order, the right_indexes value of the tapped answer: right when the
     * taps give "1".."n". Types 2-4 send the 1-based number of the chosen answer: right when it equals `right`.
     */
    private fun isRight(type: Int, question: JsonNode, answers: List<String?>): Boolean =
        if (type == 1) answers == (1..question["right_indexes"].size()).map { it.toString() }
        else answers.singleOrNull() == question["right"].asText()

    private fun record(quiz: JsonNode, user: User, questionId: Int, answers: List<String?>): Boolean {
        val question = quiz["questions"].firstOrNull { it["id"].asInt() == questionId }
            ?: throw HttpError(422, "Question $questionId is not in this quiz.")
        return isRight(quiz["type"].asInt(), question, answers).also {
            user.answers.getOrPut(quiz["id"].asInt()) { mutableMapOf() }[questionId] = it
        }
    }

    /** Ends the quiz for the user: prize * right / total points, credited as a bonus. */
    private fun finish(quiz: JsonNode, user: User): Map<String, Any> {
        val total = quiz["questions"].size()
        val right = user.answers[quiz["id"].asInt()]?.values?.count { it } ?: 0
        val points = if (total == 0) 0 else (quiz["prize"].asDouble() * right / total).roundToInt()
        user.finishedQuizes += quiz["id"].asInt()
        if (points > 0) user.bonuses += Bonus("Quiz: ${quiz["title"].asText()}", points, now())
        return mapOf("finished_quize" to true, "total_questions" to total, "right_answers" to right, "points" to points)
    }

    private fun answerQuiz(r: Req): Any {
        val user = user(r)
        val quiz = quiz(r, user)
        val body = readJson(r)
        if (!body.isArray) throw HttpError(422, "A list of answers is expected.")
        for (a in body) {
            val answers = if (a.has("answers")) a["answers"].map { text(it) } else listOf(text(a["answer"]))
            record(quiz, user, a["question_id"]?.asInt() ?: throw HttpError(422, "The question_id field is required."), answers)
        }
        return finish(quiz, user)
    }

    private fun answerQuestion(r: Req): Any {
        val user = user(r)
        val quiz = quiz(r, user)
        val questionId = r.field("question_id").toIntOrNull() ?: throw HttpError(422, "The question_id must be a number.")
        if (user.answers[quiz["id"].asInt()]?.containsKey(questionId) == true) throw HttpError(422, "The question is already answered.")
        val right = record(quiz, user, questionId, r.form["answer"]?.split(',')?.map { it.trim() } ?: listOf(null))
        val done = user.answers[quiz["id"].asInt()]!!.size >= quiz["questions"].size()
        val result = if (done) finish(quiz, user) else mapOf("finished_quize" to false, "total_questions" to quiz["questions"].size(),
            "right_answers" to user.answers[quiz["id"].asInt()]!!.values.count { it }, "points" to 0)
        return mapOf("answer_is_right" to right) + result
    }

    // ---------------------------------------------------------------- orders

    private fun createOrder(r: Req): Resp {
        val user = user(r)
        val body = readJson(r)
        val place = place(body["place_id"]?.asInt() ?: throw HttpError(422, "The place_id field is required."))
        if (place["deactive"].asBoolean()) throw HttpError(422, "This place does not take orders yet.")
        val dishes = categories.filter { it["place_id"].asInt() == place["id"].asInt() }.flatMap { it["dishes"].toList() }
        val items = body["items"]?.takeIf { it.size() > 0 } ?: throw HttpError(422, "The order has no items.")
        val lines = items.map { item ->
            val dish = dishes.firstOrNull { it["id"].asInt() == item["product_id"]?.asInt() }
                ?: throw HttpError(422, "Product ${item["product_id"]} is not on the menu of this place.")
            val amount = item["amount"]?.asInt() ?: 0
            if (amount < 1) throw HttpError(422, "The amount must be at least 1.")
            Line(dish["title"].asText(), amount, dish["profit_price"].asDouble())
        }
        val total = lines.sumOf { it.price * it.count }
        val bonus = body["bonus_discount"]?.takeIf { !it.isNull }?.asInt() ?: 0
        when {
            bonus < 0 -> throw HttpError(422, "The bonus discount cannot be negative.")
            bonus > user.points -> throw HttpError(422, "Not enough bonus points.")
            bonus > (total / 2).toInt() -> throw HttpError(422, "Bonuses can pay at most half of the order.")
        }
        val order = Order(orders.size + 1, user, place["id"].asInt(), place["title"].asText(), lines, total, bonus,
            randomString(6, "ABCDEFGHJKLMNPQRSTUVWXYZ23456789"), now())
        orders += order
        val pay = "${url}pay/${order.id}"
        val text = page("Order #${order.id}", "<p>To pay: ${money(total - bonus)} UAH</p><a id=\"pay\" href=\"$pay\">Pay</a>",
            "<meta http-equiv=\"refresh\" content=\"0; url=$pay\">")
        return Resp(200, "text/html; charset=utf-8", text.toByteArray())
    }

    private fun orderJson(o: Order) = mapOf("id" to o.id, "place_id" to o.placeId, "place_title" to o.placeTitle,
        "code" to o.code, "transactionStatus" to if (o.paid) "Approved" else "InProcessing",
        "productPrice" to money(o.total), "bonus_discount_uah" to money(o.bonus.toDouble()), "comission" to money(0.0),
        "amount" to money(o.total - o.bonus), "creared_at" to o.createdAt,
        "items" to o.lines.map { mapOf("title" to it.title, "count" to it.count, "price" to money(it.price)) })

    // ---------------------------------------------------------------- small helpers

    private fun now() = System.currentTimeMillis() / 1000

    private fun money(value: Double) = String.format(Locale.US, "%.2f", value)

    private fun text(node: JsonNode?): String? = node?.takeIf { !it.isNull }?.asText()

    private fun randomString(length: Int, alphabet: String) =
        String(CharArray(length) { alphabet[random.nextInt(alphabet.length)] })

    private fun pick(src: JsonNode, vararg names: String): ObjectNode {
        val out = mapper.createObjectNode()
        for (name in names) src[name]?.let { out.set<JsonNode>(name, it) }
        return out
    }

    private fun readJson(r: Req): JsonNode = try {
        mapper.readTree(r.body) ?: throw HttpError(422, "A JSON body is expected.")
    } catch (e: java.io.IOException) {
        throw HttpError(422, "A JSON body is expected.")
    }

    /** A one-colour 16x16 PNG whose colour follows the name. */
    private fun png(name: String): ByteArray {
        val img = BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB)
        val rgb = Color.HSBtoRGB((name.hashCode() and 0xffff) / 65535f, 0.5f, 0.9f)
        for (x in 0 until 16) for (y in 0 until 16) img.setRGB(x, y, rgb)
        return ByteArrayOutputStream().also { ImageIO.write(img, "png", it) }.toByteArray()
    }
}
