package ir.melvario.bariro

import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/** What the stand-in's operators do over HTTP, outside the app: publish a release, send a notification. */
object Operator {
    fun publishVersion(code: Int, name: String, notes: String) = send("PUT", "https://backend.example/update/version.json", "application/json",
        """{"latestVersionCode":$code,"latestVersionName":"$name","updateUrl":"https://backend.example/update/bariro-$name.apk","releaseNotes":"$notes"}""")

    fun sendNotification(vararg fields: Pair<String, String>) = send("POST", "https://backend.example/api/php/notification/send_notification.php",
        "application/x-www-form-urlencoded", fields.joinToString("&") { (k, v) -> "$k=${URLEncoder.encode(v, "UTF-8")}" })

    private fun send(method: String, url: String, type: String, body: String) {
        val connection = URL(url).openConnection() as HttpURLConnection
        connection.requestMethod = method
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", type)
        connection.outputStream.use { it.write(body.toByteArray()) }
        check(connection.responseCode == 200) { "$url answered ${connection.responseCode}" }
    }
}
