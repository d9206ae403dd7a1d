// Stand-in for the Supabase back end (auth/PostgREST/storage/functions) of Lenon, written from the app's calls
// and from what supabase-kt 3.7 sends: one in-memory server on the JDK's HttpServer (127.0.0.1:54321 by default).
package supabase.standin

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.json.*
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.Base64
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors

/** A refusal the back end answers with (PostgREST P0001, GoTrue or Storage error shape by area). */
class Refused(message: String, val status: Int = 400, val code: String = "P0001") : Exception(message)

class Mail(val to: String, val subject: String, val body: String)
class User(val id: String, val email: String, var password: String, val createdAt: String, val metadata: JsonObject)
class Profile(val id: String, var username: String?, var lenonId: String, val baseLenonId: String, var avatarUrl: String?)
class Chat(val id: String, var title: String?, val type: String, val ownerId: String?, val parentId: String?, val createdAt: String) {
    var lenonId: String? = null
    var avatarUrl: String? = null
    var branchesEnabled = type == "cooperative"
    var pair: Set<String> = emptySet() // the two users of a direct chat, kept when one leaves
    val members = LinkedHashMap<String, String>() // user id -> owner|admin|editor|member|subscriber
}
class Branch(val id: String, val cooperativeId: String, val chatId: String, var title: String, val position: Int, var adminsOnly: Boolean, val createdAt: String)
class Message(
    val id: String, val chatId: String, val senderId: String, val content: String, val createdAt: String,
    val replyTo: String?, val imageUrl: String?, val fileName: String?,
) { var deliveredAt: String? = null; var readAt: String? = null }
class Presence(val userId: String, val isOnline: Boolean, val activeChatId: String?, val updatedAt: String)
class PushToken(
    val userId: String, val deviceId: String, val provider: String, val token: String, val permissionGranted: Boolean,
    val deviceModel: String?, val osVersion: String?, val appVersion: String?, val updatedAt: String,
)
class PreKey(val keyId: String, val publicKey: String) { var used = false }
class DeviceBundle(
    val userId: String, val deviceId: String, val identityPublicKey: String, val signedPreKeyPublicKey: String,
    val signedPreKeySignature: String, val identityFingerprint: String?, val updatedAt: String, val preKeys: MutableList<PreKey>,
)
class KeyBackup(val userId: String, val payload: String, val fingerprint: String, val version: Int, val createdAt: String, val updatedAt: String)
class Hold(val id: String, val lenonId: String, val userId: String, val expiresAt: Instant) {
    var paid = false; var boundType: String? = null; var boundId: String? = null
}
class StoredFile(val bytes: ByteArray, val contentType: String)
internal class Session(val userId: String, val access: String, val refresh: String, val expiresAt: Long)

class SupabaseStandIn(private val mailDir: File? = null) {
    private var server: HttpServer? = null
    internal val lock = Any()
    internal val usersM = LinkedHashMap<String, User>()
    internal val profilesM = LinkedHashMap<String, Profile>()
    internal val chatsM = LinkedHashMap<String, Chat>()
    internal val branchesM = LinkedHashMap<String, Branch>()
    internal val messagesM = ArrayList<Message>()
    internal val presenceM = LinkedHashMap<String, Presence>()
    internal val pushTokensM = ArrayList<PushToken>()
    internal val bundlesM = ArrayList<DeviceBundle>()
    internal val backupsM = LinkedHashMap<String, KeyBackup>()
    internal val holdsM = ArrayList<Hold>()
    internal val filesM = LinkedHashMap<String, StoredFile>()
    private val sessions = HashMap<String, Session>() // by access token
    private val refreshes = HashMap<String, Session>() // by refresh token
    private var lastMicros = 0L

    // Test API: read-only snapshots of the stored state.
    val outbox: MutableList<Mail> = CopyOnWriteArrayList()
    val users get() = synchronized(lock) { usersM.values.toList() }
    val profiles get() = synchronized(lock) { profilesM.values.toList() }
    val chats get() = synchronized(lock) { chatsM.values.toList() }
    val branches get() = synchronized(lock) { branchesM.values.toList() }
    val messages get() = synchronized(lock) { messagesM.toList() }
    val presence get() = synchronized(lock) { presenceM.values.toList() }
    val pushTokens get() = synchronized(lock) { pushTokensM.toList() }
    val deviceBundles get() = synchronized(lock) { bundlesM.toList() }
    val keyBackups get() = synchronized(lock) { backupsM.values.toList() }
    val holds get() = synchronized(lock) { holdsM.toList() }
    val files get() = synchronized(lock) { filesM.toMap() }
    val port get() = server?.address?.port ?: -1
    /** Runs with each request's path once its reply is made and before it is sent, so a test can hold one back. */
    @Volatile var beforeReply: (String) -> Unit = {}

    fun start(port: Int = 54321): SupabaseStandIn {
        val s = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        s.createContext("/") { ex -> handle(ex) }
        s.executor = Executors.newFixedThreadPool(4) { r -> Thread(r, "supabase-stand-in").apply { isDaemon = true } }
        s.start()
        server = s
        return this
    }

    fun stop() { server?.stop(0); server = null }

    /** The payment stand-in: marks the caller's latest hold of [lenonId] paid, so the ID becomes theirs. */
    fun markHoldPaid(lenonId: String) = synchronized(lock) {
        (holdsM.lastOrNull { it.lenonId == lenonId && !it.paid } ?: error("No hold for $lenonId")).paid = true
    }

    /** Creates a confirmed user with a profile directly (no HTTP); the nickname completes the profile. */
    fun createUser(email: String, password: String, nickname: String? = null): Profile = synchronized(lock) { signUp(email, password, nickname) }

    internal fun now(): String {
        val micros = ChronoUnit.MICROS.between(Instant.EPOCH, Instant.now()).coerceAtLeast(lastMicros + 1)
        lastMicros = micros
        return TS.format(Instant.EPOCH.plus(micros, ChronoUnit.MICROS))
    }

    internal fun uuid() = UUID.randomUUID().toString()

    internal fun mail(to: String, subject: String, body: String) {
        outbox += Mail(to, subject, body)
        mailDir?.let { dir -> dir.mkdirs(); File(dir, "mail-${outbox.size}-${to.replace(Regex("[^A-Za-z0-9@._-]"), "_")}.txt").writeText("To: $to\nSubject: $subject\n\n$body\n") }
    }

    internal fun profileByLenonId(id: String) = profilesM.values.firstOrNull { it.lenonId == id } ?: profilesM.values.firstOrNull { it.baseLenonId == id }

    // ---- HTTP ----

    private class Reply(val status: Int, val body: ByteArray, val type: String = "application/json; charset=utf-8")

    private fun json(status: Int, e: JsonElement?) = if (e == null) Reply(204, ByteArray(0)) else Reply(status, e.toString().toByteArray())

    private fun handle(ex: HttpExchange) {
        val reply = try {
            val path = ex.requestURI.path
            val body = ex.requestBody.readBytes()
            val query = (ex.requestURI.rawQuery ?: "").split('&').filter { it.isNotEmpty() }.map {
                URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
            }
            synchronized(lock) {
                // A missing, unknown or expired bearer token just leaves the caller anonymous here
                // (uid is null), whereas PostgREST answers a request whose JWT is expired or
                // cannot be verified with a 401 error.
                val uid = ex.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")?.let { sessions[it] }
                    ?.takeIf { it.expiresAt > Instant.now().epochSecond }?.userId
                val method = ex.requestMethod
                when {
                    path.startsWith("/auth/v1/") -> area(::authError) { auth(method, path.removePrefix("/auth/v1/"), query, body, ex) }
                    path.startsWith("/rest/v1/rpc/") -> area(::pgError) { json(200, rpc(path.removePrefix("/rest/v1/rpc/"), parse(body), uid)) }
                    path.startsWith("/rest/v1/") -> area(::pgError) { table(path.removePrefix("/rest/v1/"), query, uid, ex.requestHeaders.getFirst("Accept")) }
                    path.startsWith("/storage/v1/object/") -> area(::storageError) { storage(method, path.removePrefix("/storage/v1/object/"), body, uid, ex) }
                    path.startsWith("/functions/v1/") -> area(::authError) { function(path.removePrefix("/functions/v1/"), parse(body), uid) }
                    else -> json(404, buildJsonObject { put("message", "Not found: $path") })
                }
            }
        } catch (e: Throwable) {
            json(500, buildJsonObject { put("message", e.toString()) })
        }
        beforeReply(ex.requestURI.path)
        ex.responseHeaders.set("Content-Type", reply.type)
        ex.sendResponseHeaders(reply.status, if (reply.status == 204) -1 else reply.body.size.toLong())
        if (reply.status != 204) ex.responseBody.use { it.write(reply.body) } else ex.close()
    }

    private fun area(error: (Refused) -> Reply, block: () -> Reply) = try { block() } catch (e: Refused) { error(e) }

    private fun pgError(e: Refused) = json(e.status, buildJsonObject {
        put("code", e.code); put("message", e.message); put("details", JsonNull); put("hint", JsonNull)
    })

    private fun authError(e: Refused) = json(e.status, buildJsonObject {
        put("code", e.status); put("error", if (e.code == "invalid_credentials") "invalid_grant" else e.code)
        put("error_code", e.code); put("error_description", e.message); put("msg", e.message)
    })

    private fun storageError(e: Refused) = json(400, buildJsonObject {
        put("statusCode", e.status); put("error", e.code); put("message", e.message)
    })

    private fun parse(body: ByteArray): JsonObject =
        if (body.isEmpty()) JsonObject(emptyMap()) else Json.parseToJsonElement(body.decodeToString()) as? JsonObject ?: JsonObject(emptyMap())

    // ---- Auth (GoTrue) ----

    private fun signUp(email: String, password: String, nickname: String? = null, metadata: JsonObject = JsonObject(emptyMap())): Profile {
        val mail = email.trim().lowercase()
        if (!mail.matches(Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))) throw Refused("Unable to validate email address: invalid format", 400, "validation_failed")
        if (password.length < 6) throw Refused("Password should be at least 6 characters.", 422, "weak_password")
        if (usersM.values.any { it.email == mail }) throw Refused("User already registered", 422, "user_already_exists")
        val user = User(uuid(), mail, password, now(), metadata)
        usersM[user.id] = user
        val lenonId = LenonIds.randomOrdinary { id -> profileByLenonId(id) != null || holdsM.any { it.lenonId == id } }
        return Profile(user.id, nickname, lenonId, lenonId, null).also { profilesM[it.id] = it }
    }

    private fun b64(s: String) = Base64.getUrlEncoder().withoutPadding().encodeToString(s.toByteArray())

    private fun newSession(user: User): Session {
        val exp = Instant.now().epochSecond + 3600
        val claims = buildJsonObject {
            put("sub", user.id); put("email", user.email); put("role", "authenticated"); put("aud", "authenticated")
            put("exp", exp); put("iat", exp - 3600); put("session_id", uuid())
        }
        val access = "${b64("""{"alg":"HS256","typ":"JWT"}""")}.${b64(claims.toString())}.${b64(uuid())}"
        return Session(user.id, access, uuid().replace("-", ""), exp).also { sessions[it.access] = it; refreshes[it.refresh] = it }
    }

    private fun userJson(u: User) = buildJsonObject {
        put("id", u.id); put("aud", "authenticated"); put("role", "authenticated"); put("email", u.email); put("phone", "")
        put("email_confirmed_at", u.createdAt); put("confirmed_at", u.createdAt); put("created_at", u.createdAt); put("updated_at", u.createdAt)
        put("app_metadata", buildJsonObject { put("provider", "email"); putJsonArray("providers") { add("email") } })
        put("user_metadata", u.metadata)
        put("is_anonymous", false)
    }

    private fun sessionJson(s: Session) = buildJsonObject {
        put("access_token", s.access); put("token_type", "bearer"); put("expires_in", 3600); put("expires_at", s.expiresAt)
        put("refresh_token", s.refresh); put("user", userJson(usersM.getValue(s.userId)))
    }

    private fun auth(method: String, path: String, query: List<Pair<String, String>>, body: ByteArray, ex: HttpExchange): Reply {
        val p = parse(body)
        val bearer = ex.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")
        val session = bearer?.let { sessions[it] }?.takeIf { it.expiresAt > Instant.now().epochSecond }
        fun current() = session ?: throw Refused("invalid JWT: unable to parse or verify signature", 401, "bad_jwt")
        val grant = query.firstOrNull { it.first == "grant_type" }?.second
        return when {
            path == "signup" && method == "POST" -> {
                val profile = signUp(p.str("email") ?: "", p.str("password") ?: "", metadata = p["data"] as? JsonObject ?: JsonObject(emptyMap()))
                // The new user counts as confirmed at once (email_confirmed_at is its creation
                // time) and signup returns a session straight away, which GoTrue does only when
                // email confirmation is turned off.
                json(200, sessionJson(newSession(usersM.getValue(profile.id))))
            }
            path == "token" && grant == "password" -> {
                val user = usersM.values.firstOrNull { it.email == p.str("email")?.trim()?.lowercase() && it.password == p.str("password") }
                    ?: throw Refused("Invalid login credentials", 400, "invalid_credentials")
                json(200, sessionJson(newSession(user)))
            }
            path == "token" && grant == "refresh_token" -> {
                val old = refreshes.remove(p.str("refresh_token") ?: "")
                    ?: throw Refused("Invalid Refresh Token: Refresh Token Not Found", 400, "refresh_token_not_found")
                json(200, sessionJson(newSession(usersM.getValue(old.userId))))
            }
            path == "logout" -> {
                val s = current()
                val scope = query.firstOrNull { it.first == "scope" }?.second ?: "global"
                sessions.values.filter { it.userId == s.userId && (scope == "global" || (scope == "local") == (it === s)) }.forEach {
                    sessions.remove(it.access); refreshes.remove(it.refresh)
                }
                json(204, null)
            }
            path == "user" && method == "GET" -> json(200, userJson(usersM.getValue(current().userId)))
            path == "user" && method == "PUT" -> {
                val user = usersM.getValue(current().userId)
                // Only the password from the body is applied; GoTrue's update-user call also
                // changes email, phone and user metadata (data), which are ignored here.
                p.str("password")?.let {
                    if (it.length < 6) throw Refused("Password should be at least 6 characters.", 422, "weak_password")
                    if (it == user.password) throw Refused("New password should be different from the old password.", 422, "same_password")
                    user.password = it
                }
                json(200, userJson(user))
            }
            path == "recover" && method == "POST" -> {
                val email = p.str("email")?.trim()?.lowercase()
                usersM.values.firstOrNull { it.email == email }?.let { user ->
                    val s = newSession(user)
                    val redirect = query.firstOrNull { it.first == "redirect_to" }?.second ?: "lenon://reset-password"
                    // The mailed link carries a fresh session directly in its fragment, whereas
                    // GoTrue mails a link to its verify endpoint, which then redirects to
                    // redirect_to with the tokens.
                    val link = "$redirect#access_token=${s.access}&refresh_token=${s.refresh}&expires_in=3600&token_type=bearer&type=recovery"
                    mail(user.email, "Сброс пароля Lenon", "Чтобы задать новый пароль, откройте ссылку:\n$link")
                }
                json(200, buildJsonObject { })
            }
            else -> throw Refused("Unsupported auth call: $method $path", 404, "not_found")
        }
    }

    // ---- Functions ----

    private fun function(name: String, p: JsonObject, uid: String?): Reply {
        if (name != "send-lenon-id-email") throw Refused("Function not found", 404, "not_found")
        val user = usersM[uid ?: throw Refused("Invalid JWT", 401, "unauthorized")]!!
        val to = p.str("email")?.takeIf { it.isNotBlank() } ?: user.email
        mail(to, "Ваш Lenon ID", "Ваш Lenon ID: ${profilesM.getValue(user.id).lenonId}\nВходите в Lenon по этому ID и своему паролю.")
        return json(200, buildJsonObject { put("sent", true) })
    }

    // ---- PostgREST tables: selects with eq filters, limit and order; rows limited as RLS would ----

    private fun table(name: String, query: List<Pair<String, String>>, uid: String?, accept: String?): Reply {
        val rows: List<JsonObject> = when (name) {
            "profiles" -> profilesM.values.filter { it.id == uid }.map {
                row("id" to it.id, "username" to it.username, "lenon_id" to it.lenonId, "avatar_url" to it.avatarUrl)
            }
            "chats" -> chatsM.values.filter { uid != null && uid in rootOf(it).members }.map {
                row("id" to it.id, "title" to it.title, "chat_type" to it.type, "owner_id" to it.ownerId, "lenon_id" to it.lenonId,
                    "avatar_url" to it.avatarUrl, "branches_enabled" to it.branchesEnabled, "created_at" to it.createdAt)
            }
            "e2ee_key_backups" -> backupsM.values.filter { it.userId == uid }.map {
                row("user_id" to it.userId, "payload" to it.payload, "key_fingerprint" to it.fingerprint, "fingerprint" to it.fingerprint,
                    "backup_version" to it.version, "created_at" to it.createdAt, "updated_at" to it.updatedAt)
            }
            else -> throw Refused("relation \"public.$name\" does not exist", 404, "42P01")
        }
        var result = rows
        // Every query key other than select and limit must be an eq. filter, so order, offset or
        // any other operator is refused with PGRST100, while PostgREST itself accepts them.
        for ((key, value) in query) if (key != "select" && key != "limit") {
            if (!value.startsWith("eq.")) throw Refused("Unsupported filter $value", 400, "PGRST100")
            result = result.filter { it[key].text() == value.removePrefix("eq.") }
        }
        query.firstOrNull { it.first == "limit" }?.second?.toIntOrNull()?.let { result = result.take(it) }
        val select = query.firstOrNull { it.first == "select" }?.second ?: "*"
        if (select.trim() != "*") {
            val cols = select.split(',').map { it.trim().trim('"') }
            // A selected column the row lacks is silently left out here, where PostgREST answers
            // with an error for an unknown column; renames, casts and embedded resources in select
            // are not understood either.
            result = result.map { r -> JsonObject(cols.filter { it in r }.associateWith { r.getValue(it) }) }
        }
        if (accept?.contains("vnd.pgrst.object") == true) {
            if (result.size != 1) throw Refused("JSON object requested, multiple (or no) rows returned", 406, "PGRST116")
            return json(200, result.single())
        }
        return json(200, JsonArray(result))
    }

    // ---- Storage ----

    private fun storage(method: String, path: String, body: ByteArray, uid: String?, ex: HttpExchange): Reply {
        // Downloads check neither the token nor chat membership, even under authenticated/,
        // whereas Supabase Storage requires a valid token for objects read through authenticated/.
        if (method == "GET") {
            val key = path.removePrefix("public/").removePrefix("authenticated/")
            val file = filesM[key] ?: throw Refused("Object not found", 404, "not_found")
            return Reply(200, file.bytes, file.contentType)
        }
        if (method != "POST" && method != "PUT") throw Refused("Method not allowed", 400, "invalid_request")
        val me = uid ?: throw Refused("Не выполнен вход", 403, "Unauthorized")
        val parts = path.split('/')
        // Row-level rules: own avatar folder; a chat's avatar and media only for its members.
        val chatId = when {
            parts[0] == "avatars" && parts.getOrNull(1) == "users" && parts.getOrNull(2) != me -> throw Refused("Нет доступа", 403, "Unauthorized")
            parts[0] == "avatars" && parts.getOrNull(1) == "chats" -> parts.getOrNull(2)
            parts[0] == "chat-media" -> parts.getOrNull(1)
            else -> null
        }
        if (chatId != null && chatsM[chatId]?.let { me in rootOf(it).members } != true) throw Refused("Нет доступа к чату", 403, "Unauthorized")
        val upsert = ex.requestHeaders.getFirst("x-upsert") == "true"
        if (path in filesM && !upsert) throw Refused("The resource already exists", 409, "Duplicate")
        filesM[path] = StoredFile(body, ex.requestHeaders.getFirst("Content-Type") ?: "application/octet-stream")
        return json(200, buildJsonObject { put("Key", path); put("Id", uuid()) })
    }

    internal fun rootOf(chat: Chat): Chat = chat.parentId?.let { chatsM[it] } ?: chat
}

internal val TS: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSSSS'Z'").withZone(ZoneOffset.UTC)

internal fun JsonObject.str(key: String): String? = (this[key] as? JsonPrimitive)?.takeUnless { it is JsonNull }?.content
internal fun JsonElement?.text(): String? = (this as? JsonPrimitive)?.takeUnless { it is JsonNull }?.content

/** A JSON row from Kotlin values (String, Number, Boolean, null, JsonElement, List). */
internal fun row(vararg pairs: Pair<String, Any?>): JsonObject = JsonObject(pairs.associate { it.first to toJson(it.second) })

internal fun toJson(v: Any?): JsonElement = when (v) {
    null -> JsonNull
    is JsonElement -> v
    is String -> JsonPrimitive(v)
    is Number -> JsonPrimitive(v)
    is Boolean -> JsonPrimitive(v)
    is List<*> -> JsonArray(v.map { toJson(it) })
    else -> JsonPrimitive(v.toString())
}

/** Starts the stand-in alone: args [port] [mail folder]; runs until the process ends. */
fun main(args: Array<String>) {
    val server = SupabaseStandIn(args.getOrNull(1)?.let(::File)).start(args.getOrNull(0)?.toIntOrNull() ?: 54321)
    println("Supabase stand-in listening on http://127.0.0.1:${server.port}")
    Thread.currentThread().join()
}
