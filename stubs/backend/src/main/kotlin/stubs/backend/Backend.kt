// Stand-in for the app's servers: every https://<host>.example endpoint, every wss://<host>/ws socket and
// https://www.google.com/generate_204, served by one TLS server on 127.0.0.1:443 (a hosts file points the
// names here). State lives in memory, loaded from stubs/backend/data.json; each area's endpoints stand in
// their own file of this package as an `object : Area()` (Start.kt, Payments.kt, ...), found at start.
package stubs.backend

import com.google.gson.GsonBuilder
import com.google.gson.ToNumberPolicy
import com.google.gson.reflect.TypeToken
import java.io.File
import java.net.InetAddress
import java.net.URLDecoder
import java.security.KeyStore
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.CopyOnWriteArraySet
import java.util.jar.JarFile
import java.util.logging.Level
import java.util.logging.Logger
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import okhttp3.MultipartReader
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer

/** A record of the data file: a JSON object. */
typealias Rec = MutableMap<String, Any?>

/**
 * One area's endpoints: an `object` of this package, found at start. A handler gets the request and
 * returns the answer: a [MockResponse] as it is, a String as an HTML page, anything else as JSON (status 200).
 */
abstract class Area {
    internal val routes = mutableMapOf<String, (Call) -> Any?>()

    /** [url] is host and path, e.g. "backend.example/api/php/x.php". */
    fun route(url: String, handler: (Call) -> Any?) {
        routes[url] = handler
    }
}

/**
 * One request: its host (from the Host header), path and fields (query, form, JSON or multipart body, in
 * that order); a multipart body's file parts are in [files].
 */
class Call(val request: RecordedRequest) {
    val host = request.getHeader("Host").orEmpty().substringBefore(':')
    val path = request.requestUrl?.encodedPath.orEmpty()
    /** The raw body: multipart files keep their bytes here. */
    val bytes: ByteArray = request.body.readByteArray()
    val body = String(bytes, Charsets.UTF_8)
    /** A multipart body's file parts: part name to the file's name and content. */
    val files = mutableMapOf<String, Pair<String, ByteArray>>()
    val fields: Map<String, Any?> = buildMap {
        request.requestUrl?.let { url -> url.queryParameterNames.forEach { put(it, url.queryParameter(it)) } }
        val type = request.getHeader("Content-Type").orEmpty()
        if (type.contains("json") || body.startsWith("{")) {
            runCatching { putAll(Backend.gson.fromJson<Rec>(body, Backend.recType)) }
        } else if (type.contains("x-www-form-urlencoded")) {
            body.split('&').filter { it.isNotEmpty() }.forEach {
                put(URLDecoder.decode(it.substringBefore('='), "UTF-8"), URLDecoder.decode(it.substringAfter('=', ""), "UTF-8"))
            }
        } else if (type.startsWith("multipart/")) {
            MultipartReader(Buffer().write(bytes), type.substringAfter("boundary=").trim('"')).use { reader ->
                generateSequence { reader.nextPart() }.forEach { part ->
                    val disposition = part.headers["Content-Disposition"].orEmpty()
                    fun param(key: String) = Regex("""\b$key="([^"]*)"""").find(disposition)?.groupValues?.get(1)
                    val name = param("name") ?: return@forEach
                    val file = param("filename")
                    if (file == null) put(name, part.body.readUtf8()) else files[name] = file to part.body.readByteArray()
                }
            }
        }
    }

    /** A field as text, or null when it wasn't sent. */
    operator fun get(name: String): String? = fields[name]?.let(::text)
}

object Backend {
    internal val gson = GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).disableHtmlEscaping().create()
    internal val recType = object : TypeToken<Rec>() {}.type
    // Held so that its level stays: MockWebServer logs each request at INFO.
    private val logger = Logger.getLogger(MockWebServer::class.java.name).apply { level = Level.WARNING }
    private val sockets = CopyOnWriteArraySet<WebSocket>()
    private val routes = mutableMapOf<String, (Call) -> Any?>()
    private lateinit var dataFile: File
    private var server: MockWebServer? = null

    /** The data, as loaded from the data file and changed by the requests since. */
    lateinit var data: Rec
        private set

    /** When the data was last loaded, as [now] gives it. */
    var loadedAt = now()
        private set

    /** Starts the server once: [keyStore] is the PKCS12 file made by the build. */
    @Synchronized
    fun start(dataFile: File, keyStore: File, password: String) {
        if (server != null) return
        this.dataFile = dataFile
        reset()
        areas().forEach { routes.putAll(it.routes) }
        val keys = KeyStore.getInstance("PKCS12").apply { keyStore.inputStream().use { load(it, password.toCharArray()) } }
        val keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(keys, password.toCharArray()) }.keyManagers
        val tls = SSLContext.getInstance("TLS").apply { init(keyManagers, null, null) }
        // Sets up the JDK's TLS classes now: once Robolectric puts Conscrypt first, they can't start.
        tls.createSSLEngine()
        server = MockWebServer().apply {
            useHttps(tls.socketFactory, false)
            protocolNegotiationEnabled = false
            dispatcher = object : Dispatcher() {
                override fun dispatch(request: RecordedRequest) = answer(Call(request))
            }
            start(InetAddress.getByName("127.0.0.1"), 443)
        }
    }

    /** Loads the data file again, dropping every change, and sets the payment gateway back to unpaid. */
    @Synchronized
    fun reset() {
        data = gson.fromJson(dataFile.readText(), recType)
        loadedAt = now()
        Payments.paid = false
    }

    /** Tells every open socket that the data changed. */
    fun reload() = sockets.forEach { it.send("""{"action":"reload_data"}""") }

    private fun answer(call: Call): MockResponse {
        if (call.path == "/ws") return MockResponse().withWebSocketUpgrade(socketListener)
        val handler = routes[call.host + call.path]
            ?: return MockResponse().setResponseCode(404).also { System.err.println("stand-in backend: no endpoint ${call.host}${call.path}") }
        return try {
            when (val answer = synchronized(this) { handler(call) }) {
                is MockResponse -> answer
                is String -> MockResponse().setHeader("Content-Type", "text/html; charset=utf-8").setBody(answer)
                else -> MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(gson.toJson(answer))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            MockResponse().setResponseCode(500)
        }
    }

    private val socketListener = object : WebSocketListener() {
        override fun onOpen(webSocket: WebSocket, response: Response) {
            sockets.add(webSocket)
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            sockets.remove(webSocket)
            webSocket.close(1000, null)
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            sockets.remove(webSocket)
        }
    }

    /** Every `object : Area()` of this package, read from the folder or jar that holds these classes. */
    private fun areas(): List<Area> {
        val base = File(Backend::class.java.protectionDomain.codeSource.location.toURI())
        val names = if (base.isFile) JarFile(base).use { jar -> jar.entries().toList().map { it.name } }
        else base.walk().map { it.relativeTo(base).invariantSeparatorsPath }.toList()
        return names.filter { it.startsWith("stubs/backend/") && it.endsWith(".class") }
            .map { Class.forName(it.removeSuffix(".class").replace('/', '.')) }
            .filter { Area::class.java.isAssignableFrom(it) && it != Area::class.java }
            .map { it.getField("INSTANCE").get(null) as Area }
    }
}

// Reading and changing the data

/** A list of records of the data file, made when it is missing. */
@Suppress("UNCHECKED_CAST")
fun list(name: String): MutableList<Rec> = Backend.data.getOrPut(name) { mutableListOf<Rec>() } as MutableList<Rec>

/** An object of the data file (or of a record), made when it is missing. */
@Suppress("UNCHECKED_CAST")
fun Rec.obj(name: String): Rec = getOrPut(name) { mutableMapOf<String, Any?>() } as Rec

/** A new id for a record of [records]: one more than the highest. */
fun nextId(records: List<Rec>): Long = (records.maxOfOrNull { (it["id"] as? Number)?.toLong() ?: 0L } ?: 0L) + 1

/** A value as the app reads it in text: whole numbers without a fraction. */
fun text(value: Any?): String = when (value) {
    null -> ""
    is Double -> if (value % 1.0 == 0.0) value.toLong().toString() else value.toString()
    else -> value.toString()
}

/** Text of a field of a record, "" when missing. */
fun Map<String, Any?>.str(name: String): String = text(this[name])

/** Now, in the form the app's server dates take. */
fun now(): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())

fun user(phone: String?): Rec? = list("users").find { !phone.isNullOrEmpty() && it.str("phone") == phone }

fun userByDevice(deviceId: String?): Rec? = list("users").find { !deviceId.isNullOrEmpty() && it.str("device_id") == deviceId }

/** Takes [amount] (toman; a negative one gives it back) from the user's balance; false, taking nothing, when it is short. */
fun charge(user: Rec, amount: Long): Boolean {
    val balance = (user["balance"] as? Number)?.toLong() ?: 0L
    if (balance < amount) return false
    user["balance"] = balance - amount
    return true
}
