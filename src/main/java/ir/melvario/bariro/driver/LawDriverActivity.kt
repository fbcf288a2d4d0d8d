/*
 * Shows a list of driver rules fetched from the server and lets the user accept them. onCreate
 * starts a coroutine on the IO dispatcher that fetches a JSON array and parses it into Law items.
 * It then switches to the main thread, which adds three views per item to lawsContainer. Tapping
 * the accept button returns RESULT_OK with the boolean extra law_accepted set to true and finishes
 * the activity.
 */
package ir.melvario.bariro.driver

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import ir.melvario.bariro.R
import java.net.URL
import javax.net.ssl.HttpsURLConnection
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray

class LawDriverActivity : AppCompatActivity() {

    data class Law(val id: Int, val title: String, val des: String)

    private lateinit var lawsContainer: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_law_driver)

        // دریافت LinearLayout برای نمایش قوانین
        lawsContainer = findViewById(R.id.lawsContainer)

        // دریافت داده‌ها
        CoroutineScope(Dispatchers.IO).launch {
            val laws = getLawsFromDatabase()
            // Views may only be touched on the main thread, hence the switch before displayLaws;
            // an empty list adds nothing.
            withContext(Dispatchers.Main) {
                displayLaws(laws)
            }
        }

        val btnAcceptLaw = findViewById<Button>(R.id.btnAcceptLaw)

        btnAcceptLaw.setOnClickListener {
            val resultIntent = Intent()
            resultIntent.putExtra("law_accepted", true)
            setResult(RESULT_OK, resultIntent)

            finish()
        }
    }

    /**
     * Any exception is only logged, and the method then returns whatever was parsed before the
     * failure, possibly an empty list. This covers an error status, because inputStream throws for
     * those, as well as malformed JSON.
     */
    private suspend fun getLawsFromDatabase(): List<Law> = withContext(Dispatchers.IO) {
        val laws = mutableListOf<Law>()
        try {
            val url = URL("https://api.example/api/php/get_law_driver.php")
            // The cast holds because the URL uses https, and the instrument wrapper adds
            // performance tracing to the connection.
            val connection = FirebasePerfUrlConnection.instrument(url.openConnection()) as HttpsURLConnection
            connection.requestMethod = "GET"

            val response = connection.inputStream.bufferedReader().use { it.readText() }
            Log.d("LawDriverActivity", "Response from server: $response")

            // The body must be a JSON array of objects; getInt and getString throw when id, title
            // or des is absent, which ends parsing at that element.
            val jsonArray = JSONArray(response)
            for (i in 0 until jsonArray.length()) {
                val jsonObject = jsonArray.getJSONObject(i)
                val law = Law(
                    id = jsonObject.getInt("id"),
                    title = jsonObject.getString("title"),
                    des = jsonObject.getString("des")
                )
                laws.add(law)
            }
        } catch (e: Exception) {
            Log.e("LawDriverActivity", "Error getting laws: ${e.message}")
        }
        laws
    }

    /**
     * For every law this appends, in order, the title, its description and a dashed text divider.
     * Nothing is removed first, so a second call would show the list twice.
     */
    fun displayLaws(laws: List<Law>) {
        val tf = ResourcesCompat.getFont(this, R.font.bnazanin)

        for (law in laws) {
            // عنوان
            val titleTextView = TextView(this).apply {
                text = law.title
                // textSize values are scaled pixels, while setPadding values are raw pixels.
                textSize = 27f
                setTextColor(ContextCompat.getColor(context, R.color.orange_dark))
                setPadding(0, 0, 0, 8)
                gravity = Gravity.RIGHT // چیدمان متن به سمت راست
                typeface = tf // اعمال فونت سفارشی
            }

            // توضیحات
            val desTextView = TextView(this).apply {
                text = law.des
                textSize = 25f
                setTextColor(ContextCompat.getColor(context, android.R.color.darker_gray))
                setPadding(0, 0, 0, 16)
                gravity = Gravity.RIGHT // چیدمان متن به سمت راست
                typeface = tf // اعمال فونت سفارشی
            }

            // خط تقسیم
            val divider = TextView(this).apply {
                text = "---------------------"
                gravity = Gravity.CENTER_HORIZONTAL
                setPadding(0, 0, 0, 16)

            }

            // افزودن به container
            lawsContainer.addView(titleTextView)
            lawsContainer.addView(desTextView)
            lawsContainer.addView(divider)
        }
    }
}
