// Stand-in endpoints of the driver's smart-card renewal (smartcard_tamdid/DriverSmartCardRenewalActivity): the fee
// (`tamdid_fee`) and the driver's requests by state, a new request (multipart, with the medical-check image; the
// fee from the wallet) or a rejected one sent again (free), and the files that the requests name (`files`: bytes
// uploaded here, or base64 in the data). Part of the backend stand-in (Backend.kt).
package stubs.backend

import java.util.Base64
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartReader
import okhttp3.mockwebserver.MockResponse
import okio.Buffer

object SmartCard : Area() {
    private const val DIR = "backend.example/api/php/tamdid_smart_card/"
    private val STATES = listOf("dar_hale_barrasi", "tamdid_shode", "rad_shode")

    init {
        route(DIR + "get_tamdid_smart_card.php") { call ->
            val user = user(call["phone"]) ?: return@route mapOf("success" to false, "message" to "راننده یافت نشد.")
            val requests = list("tamdid_requests").filter { it.str("phone") == user.str("phone") }.sortedByDescending { it.str("id").toInt() }
            mapOf("success" to true, "hazineh_tamdid" to Backend.data["tamdid_fee"], "driver_info" to mapOf("wallet_amount" to user["balance"]),
                "can_submit_new" to requests.none { it.str("state") == STATES[0] },
                "data" to STATES.associateWith { state -> requests.filter { it.str("state") == state }.map(::shown) })
        }

        route(DIR + "submit_tamdid_smart_card.php") { call ->
            val parts = parts(call)
            val user = parts["phone"]?.let { user(String(it)) } ?: return@route failure("راننده یافت نشد.")
            val requests = list("tamdid_requests").filter { it.str("phone") == user.str("phone") }
            val image = parts["tasvir_moayene"]
            val request = parts["request_id"]?.let { id -> requests.find { it.str("id") == String(id) && it.str("state") == STATES[2] } ?: return@route failure("درخواست رد شده‌ای با این شماره یافت نشد.") }
                ?: when {
                    image == null -> return@route failure("تصویر برگه معاینه پزشکی ارسال نشده است.")
                    requests.any { it.str("state") == STATES[0] } -> return@route failure("درخواست قبلی شما در حال بررسی است.")
                    !charge(user, (Backend.data["tamdid_fee"] as Number).toLong()) -> return@route failure("موجودی کیف پول شما کافی نیست.")
                    else -> mutableMapOf<String, Any?>("id" to nextId(list("tamdid_requests")), "phone" to user["phone"]).also { list("tamdid_requests").add(it) }
                }
            request += mapOf("state" to STATES[0], "contact_phone" to parts["contact_phone"]?.let(::String), "tozihat_driver" to parts["tozihat_driver"]?.let(::String),
                "tarikh_sabt_shamsi" to shamsi(System.currentTimeMillis()), "zaman_sabt_shamsi" to now().substring(11, 16))
            if (image != null) {
                request["tasvir_moayene"] = "moayene_${request["id"]}_${list("files").size + 1}.png"
                list("files").add(mutableMapOf("name" to request["tasvir_moayene"], "bytes" to image))
            }
            mapOf("success" to true, "message" to if (parts["request_id"] != null) "درخواست اصلاح‌شده دوباره ارسال شد." else "درخواست تمدید ثبت شد و هزینه آن از کیف پول کسر شد.")
        }

        route(DIR + "file.php") { call ->
            val file = list("files").find { it.str("name") == call["name"] } ?: return@route MockResponse().setResponseCode(404)
            val bytes = file["bytes"] as? ByteArray ?: Base64.getDecoder().decode(file.str("base64"))
            MockResponse().setHeader("Content-Type", if (file.str("name").endsWith(".png")) "image/png" else "application/octet-stream").setBody(Buffer().write(bytes))
        }
    }

    /** A request as the app reads it: its files as URLs. */
    private fun shown(request: Rec) = (request - listOf("phone", "state", "tasvir_moayene", "file_tamdid")) + mapOf(
        "tasvir_moayene_full_url" to request["tasvir_moayene"]?.let { "https://${DIR}file.php?name=$it" },
        "file_tamdid_full_url" to request["file_tamdid"]?.let { "https://${DIR}file.php?name=$it" })

    /** The parts of a multipart/form-data body by name. */
    private fun parts(call: Call): Map<String, ByteArray> {
        val boundary = call.request.getHeader("Content-Type")?.toMediaTypeOrNull()?.parameter("boundary") ?: return emptyMap()
        val reader = MultipartReader(Buffer().write(call.bytes), boundary)
        return buildMap {
            while (true) {
                val part = reader.nextPart() ?: break
                val name = Regex("\\bname=\"([^\"]*)\"").find(part.headers["Content-Disposition"].orEmpty())?.groupValues?.get(1) ?: continue
                put(name, part.body.readByteArray())
            }
        }
    }

    private fun failure(message: String) = mapOf("success" to false, "message" to message)
}
