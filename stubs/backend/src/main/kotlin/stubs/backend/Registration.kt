// Stand-in endpoints of the driver's profile and fleet registration and editing (driver/RegisterDriver,
// OstanCityDriver, LocationHandler, ProfileUpdateHelper, navgan/*): provinces and cities, the profile's text
// and documents (app_driver_profile), the profile picture, the fleet's dropdowns, text and documents (the active
// fleet's navgan), and the uploaded files themselves. Part of the backend stand-in (Backend.kt).
package stubs.backend

import java.util.Base64
import okhttp3.mockwebserver.MockResponse
import okio.Buffer

/** Keeps an uploaded file under [path] and returns the address it is served at. */
fun store(path: String, data: ByteArray): String {
    list("uploads").removeIf { it.str("path") == path }
    val url = "https://api.example/uploads/file.php?path=$path"
    list("uploads").add(mutableMapOf("path" to path, "url" to url, "data" to Base64.getEncoder().encodeToString(data)))
    return url
}

object Registration : Area() {
    /** The file parts of the profile edit and the fields of app_driver_profile that hold their addresses. */
    private val profileFiles = mapOf("profile_pic" to "selfi_adress", "meli_card_pic" to "pic_meli_code_address",
        "hoshmand_card_pic" to "pic_hoshmand_driver_address", "salamat_card_pic" to "pic_bimeh_salamat_address")

    /** The fleet's file parts and the fields of its navgan that hold their addresses. */
    private val fleetFiles = mapOf("smart_card" to "pic_hoshmand_number_navgan_address", "mayne_front" to "pic_mayne_front_address",
        "mayne_back" to "pic_mayne_back_address", "sales_img" to "pic_bimeh_sales_address")

    init {
        route("api.example/uploads/file.php") { call ->
            val file = list("uploads").find { it.str("path") == call["path"] } ?: return@route MockResponse().setResponseCode(404)
            MockResponse().setHeader("Content-Type", "image/jpeg").setBody(Buffer().write(Base64.getDecoder().decode(file.str("data"))))
        }

        route("api.example/api/php/ostan_update.php") { list("provinces") }

        route("api.example/api/php/city_update.php") { call -> list("cities").filter { it.str("ostan_id") == call["ostan_id"] } }

        // RegisterDriver's four documents, one per endpoint, each a part "file" named <kind>_<phone>_<time>.jpg.
        for ((kind, field) in listOf("selfi" to "selfi_adress", "meli_card" to "pic_meli_code_address",
            "hoshmand" to "pic_hoshmand_driver_address", "salamat" to "pic_bimeh_salamat_address")) {
            route("api.example/api/php/register_driver/upload_driver_images_$kind.php") { call ->
                val (name, data) = call.files["file"] ?: return@route MockResponse().setResponseCode(400).setBody("فایلی ارسال نشده است.")
                val user = user(Regex("_(\\d{11})_\\d+\\.jpg$").find(name)?.groupValues?.get(1))
                    ?: return@route MockResponse().setResponseCode(404).setBody("راننده‌ای با این شماره یافت نشد.")
                user.obj("app_driver_profile")[field] = store("driver/$name", data)
                mapOf("status" to "success", "message" to "تصویر ذخیره شد.")
            }
        }

        route("api.example/api/php/register_driver/upload_text_register_driver.php") { call ->
            val user = user(call["phone"]) ?: return@route MockResponse().setResponseCode(404).setBody("راننده‌ای با این شماره یافت نشد.")
            user.obj("app_driver_profile").putAll(call.fields.mapValues { text(it.value) })
            Backend.reload()
            mapOf("status" to "success", "message" to "اطلاعات راننده ثبت شد.")
        }

        route("api.example/api/php/register_driver/upload_edit_register_driver.php") { call ->
            val user = user(call["phone"]) ?: return@route mapOf("status" to "error", "message" to "راننده‌ای با این شماره یافت نشد.")
            val profile = user.obj("app_driver_profile")
            profile.putAll(call.fields.filterKeys { it != "phone" }.mapValues { text(it.value) })
            val uploaded = call.files.filterKeys { it in profileFiles }.mapValues { (part, file) ->
                store("driver/${file.first}", file.second).also { profile[profileFiles.getValue(part)] = it }
            }
            Backend.reload()
            mapOf("status" to "success", "message" to "اطلاعات پروفایل به‌روزرسانی شد.", "uploaded_images" to uploaded)
        }

        route("api.example/api/php/register_driver/profile_img_fetch.php") { call ->
            val address = user(call["phone"])?.obj("app_driver_profile")?.str("selfi_adress")
            val file = list("uploads").find { it.str("url") == address }
                ?: return@route mapOf("success" to false, "message" to "تصویر پروفایل یافت نشد.",
                    "error_details" to "برای شماره ${call["phone"]} تصویری بارگذاری نشده است.")
            mapOf("success" to true, "image" to "data:image/jpeg;base64,${file.str("data")}", "file_path" to file.str("path"))
        }

        // The fleet's four chained dropdowns.
        route("backend.example/api/php/register_navgan/spiner_navgan_type.php") { list("navgan_types") }
        route("backend.example/api/php/register_navgan/spiner_otagh_back.php") { call ->
            list("otagh_types").filter { it.str("navgan_type_id") == call["navgan_type_id"] }
        }
        route("backend.example/api/php/register_navgan/spiner_takhliye_type.php") { list("takhliye_types") }
        route("backend.example/api/php/register_navgan/spiner_kompres_darb.php") { call ->
            if (list("takhliye_types").none { it.str("id") == call["takhliye_type_id"] }) return@route mapOf("error" to "نوع بارگیر نامعتبر است.")
            list("kompres_darb").filter { it.str("takhliye_type_id") == call["takhliye_type_id"] }
        }

        // The fleet's details go to the driver's active fleet (a new one if the driver has none).
        route("api.example/api/php/register_navgan/register_text_navgan.php") { call ->
            val user = user(call["phone"])?.takeIf { it.str("type") == "driver" }
                ?: return@route mapOf("success" to false, "message" to "راننده‌ای با این شماره یافت نشد.")
            if (listOf("vin", "p1", "p2", "p3", "p4").any { call[it].isNullOrBlank() }) {
                return@route mapOf("success" to false, "message" to "پلاک و شماره شاسی الزامی است.")
            }
            val fleet = activeFleet(user) ?: mutableMapOf<String, Any?>("id" to nextId(list("fleets")), "driver_phone" to user.str("phone"),
                "no_kart" to call["hoshmand_number_navgan"], "pelak_full" to call["pelak"], "is_active_code" to 0, "navgan_status" to "0")
                .also { list("fleets").add(it); user["active_fleet_id"] = it["id"] }
            fleet.obj("navgan").putAll(call.fields.filterKeys { it != "phone" }
                .mapKeys { if (it.key == "bimeh_sales_exp") "date_bimeh_sales_exp" else it.key }.mapValues { text(it.value) })
            Backend.reload()
            mapOf("success" to true, "message" to "اطلاعات ناوگان ثبت شد.")
        }

        route("app.example/api/php/register_navgan/register_img_navgan.php") { call ->
            val fleet = user(call["phone_number"])?.let(::activeFleet) ?: return@route mapOf("status" to "error", "message" to "ابتدا اطلاعات ناوگان را ثبت کنید.")
            val uploaded = call.files.filterKeys { it in fleetFiles }.mapValues { (part, file) ->
                store(call["${part}_path"] ?: file.first, file.second).also { fleet.obj("navgan")[fleetFiles.getValue(part)] = it }
            }
            if (uploaded.isEmpty()) return@route mapOf("status" to "error", "message" to "تصویری ارسال نشده است.")
            Backend.reload()
            mapOf("status" to "success", "message" to "تصاویر ناوگان ثبت شد.", "uploaded_images" to uploaded)
        }
    }

    private fun activeFleet(user: Rec) = Start.fleetsOf(user).find { it.str("id") == user.str("active_fleet_id") }
}
