// Stand-in endpoints of the driver and company sign-in (driver/EnterMobileActivity, VerifyCodeActivity,
// LawDriverActivity, DeviceRegisterUpdate, registerapi/ApiRegistrationActivity, company/*): the login code
// sent by SMS, the device's registration, the rules, the registration through the road authority's register
// (rah_drivers, rah_fleets) and the company's details. Part of the backend stand-in (Backend.kt).
package stubs.backend

import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import kotlin.random.Random
import okhttp3.mockwebserver.MockResponse

object SignIn : Area() {
    init {
        // The same endpoint on the three SMS hosts: it makes a 6-digit code for the number, keeps it for
        // two minutes and sends it (the app gets it in the answer and checks what the user types against it).
        for (host in listOf("sms-gateway.example", "sms-api.example", "sms-service.example")) {
            route("$host/api/sms/sms_login_363309.php") { call ->
                val phone = call["mobile_number"].orEmpty()
                if (!Regex("09\\d{9}").matches(phone)) return@route error("شماره موبایل نامعتبر است.")
                val code = Random.nextInt(100000, 1000000).toString()
                list("sms_codes").removeIf { it.str("phone") == phone }
                list("sms_codes").add(mutableMapOf("phone" to phone, "code" to code,
                    "expires_at" to LocalDateTime.now().plusMinutes(2).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))))
                mapOf("status" to "success", "message" to "کد تایید به شماره $phone ارسال شد.", "verification_code" to code)
            }
        }

        // The code sent to the phone proves it; the user of that phone (made now if new) gets this device.
        route("server.example/api/php/register_driver/upload_register_device.php") { call ->
            val phone = call["phone"].orEmpty()
            val type = call["profile_type"].orEmpty()
            val sent = list("sms_codes").find { it.str("phone") == phone && it.str("code") == call["sms_code"] }
            if (sent == null || sent.str("expires_at") < now()) return@route error("کد تایید نامعتبر یا منقضی شده است.")
            if (type !in listOf("driver", "company")) return@route error("نوع کاربری نامعتبر است.")
            val user = user(phone) ?: mutableMapOf<String, Any?>("id" to nextId(list("users")), "phone" to phone, "type" to type, "balance" to 0L)
                .also { list("users").add(it) }
            if (user.str("type") != type) return@route error("این شماره با نوع کاربری دیگری ثبت شده است.")
            list("sms_codes").remove(sent)
            list("users").forEach { if (it !== user && it.str("device_id") == call["device_id"]) it.remove("device_id") }
            user["device_id"] = call["device_id"]
            user["fcm_token"] = call["fcm_token"]
            mapOf("status" to "success", "sms_code" to sent.str("code"), "code_expires_at" to sent.str("expires_at"))
        }

        route("api.example/api/php/get_law_driver.php") { list("laws") }

        // The national code must be a driver of the road authority's register and the smart card one of its
        // fleets; the driver's details and the fleet then become the user's.
        route("registration.example/api/php/register_api_rah/register_api_rah.php") { call ->
            val user = user(call["phone"])?.takeIf { it.str("type") == "driver" } ?: return@route error("راننده‌ای با این شماره ثبت نشده است.")
            val driver = list("rah_drivers").find { it.str("code_meli") == call["code_meli"] }
            val card = call["no_kart_navgan"].orEmpty()
            val found = list("rah_fleets").find { it.str("no_kart") == card }
            if (driver == null || found == null) return@route when {
                driver == null && found == null -> error("کد ملی و کارت هوشمند ناوگان در سامانه راهداری یافت نشدند.", "fail_both")
                driver == null -> error("راننده‌ای با این کد ملی در سامانه راهداری یافت نشد.", "driver_fail")
                else -> error("ناوگانی با این شماره کارت هوشمند در سامانه راهداری یافت نشد.", "navgan_fail")
            }
            user["api_driver_data"] = driver.toMutableMap()
            val fleet = Start.fleetsOf(user).find { it.str("no_kart") == card } ?: Start.addFleet(user, found)
            Backend.reload()
            mapOf("status" to "success", "display_data" to mapOf("driver_name" to "${driver.str("name")} ${driver.str("family")}",
                "owner_name" to fleet.str("name_malek"), "plaque" to fleet.str("pelak_full")))
        }

        // The company's details and documents; each submission goes (back) to review: status 0.
        route("backend.example/api/php/company/company_info_upload.php") { call ->
            val user = user(call["phone"])?.takeIf { it.str("type") == "company" }
                ?: return@route MockResponse().setResponseCode(404).setBody("شرکتی با این شماره ثبت نشده است.")
            val company = user.obj("app_company_user")
            listOf("company_name", "owner_name", "owner_family", "company_id", "code_meli", "company_adres", "company_phone")
                .forEach { field -> call[field]?.let { company[field] = it } }
            call.files["card_meli_image"]?.let { (name, data) -> company["pic_card_meli_addres"] = store("company/$name", data) }
            call.files["javaz_image"]?.let { (name, data) -> company["pic_javaz_addres"] = store("company/$name", data) }
            company["company_status"] = 0
            Backend.reload()
            mapOf("status" to "success", "message" to "اطلاعات شرکت ثبت شد و در انتظار بررسی است.")
        }
    }

    private fun error(message: String, status: String = "error") = mapOf("status" to status, "message" to message)
}
