/*
 * Shows an admin message stored as JSON under admin_message_json, then sends the user on to
 * AppDashboard. onCreate hands the JSON to setupMessage, which picks a video, image or text layout
 * by media_type and starts a countdown. A missing or unparseable message, or a text fallback with
 * empty matn, goes straight to exitToDashboard. The countdown enables the confirm button when it
 * finishes, and until then back presses are ignored. The lifecycle methods pause, resume and stop
 * the VideoView and cancel the timer.
 */
package ir.melvario.bariro.login

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.VideoView

import androidx.appcompat.app.AppCompatActivity

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.material.button.MaterialButton

import ir.melvario.bariro.R
import ir.melvario.bariro.dashboard.AppDashboard

import org.json.JSONObject

class AdminMessageActivity : AppCompatActivity() {

    private lateinit var tvTitle: TextView
    private lateinit var tvBody: TextView
    private lateinit var tvTimer: TextView
    private lateinit var btnConfirm: MaterialButton
    private lateinit var imgLogo: ImageView
    private lateinit var scrollView: View
    private lateinit var ivMessageImage: ImageView
    private lateinit var videoView: VideoView
    /**
     * Kept so onDestroy can cancel the countdown once the screen is gone.
     */
    private var countDownTimer: CountDownTimer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_admin_message)

        tvTitle = findViewById(R.id.tvMessageTitle)
        tvBody = findViewById(R.id.tvMessageBody)
        tvTimer = findViewById(R.id.tvTimer)
        btnConfirm = findViewById(R.id.btnConfirm)
        imgLogo = findViewById(R.id.imgLogo)
        scrollView = findViewById(R.id.scrollView)
        ivMessageImage = findViewById(R.id.ivMessageImage)
        videoView = findViewById(R.id.videoView)

        val sharedPref = getSharedPreferences("MyAppPreferences", Context.MODE_PRIVATE)
        val json = sharedPref.getString("admin_message_json", null)

        // A null value means no message was stored, so there is nothing to show.
        if (json != null) {
            setupMessage(json)
        } else {
            exitToDashboard()
        }

        btnConfirm.setOnClickListener { exitToDashboard() }
    }

    private fun setupMessage(jsonStr: String) {
        try {
            // A parse or view error is caught below and handled as if there were no message.
            val obj = JSONObject(jsonStr)
            tvTitle.text = obj.optString("titr", "پیام مدیر")

            // Missing keys give 10 seconds, text mode, and an empty media URL and matn.
            val seconds = obj.optInt("namayesh_time", 10)
            val mediaType = obj.optString("media_type", "text")
            val mediaUrl = obj.optString("tasvir", "")
            val matn = obj.optString("matn", "")

            // Each branch hides the other modes' views, so only the logo and text, the image, or
            // the video is visible.
            if (mediaType == "video") {
                imgLogo.visibility = View.GONE
                scrollView.visibility = View.GONE
                ivMessageImage.visibility = View.GONE
                videoView.visibility = View.VISIBLE

                videoView.setVideoURI(Uri.parse(mediaUrl))
                videoView.setOnPreparedListener { mp ->
                    mp.isLooping = true
                    mp.setVolume(1.0f, 1.0f)
                    videoView.start()
                }
                // Returning true marks the error as handled, so VideoView shows no dialog of its
                // own and falls back to matn.
                videoView.setOnErrorListener  { _, _, _ ->
                    showTextFallback(matn)
                    true
                }
            } else if (mediaType == "image") {
                imgLogo.visibility = View.GONE
                scrollView.visibility = View.GONE
                videoView.visibility = View.GONE
                ivMessageImage.visibility = View.VISIBLE
                stopVideoPlayback()

                // Both caches are off, so the image is fetched again each time, with the logo
                // shown while it loads.
                Glide.with(this)
                    .load(mediaUrl)
                    .placeholder(R.drawable.logo)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(ivMessageImage)
            } else {
                showTextFallback(matn)
            }

            startTimer(seconds)

        } catch (e: Exception) {
            exitToDashboard()
        }
    }

    private fun showTextFallback(matn: String) {
        // With empty text there is nothing to fall back to, so the screen is left.
        if (matn.isNotEmpty()) {
            imgLogo.visibility = View.VISIBLE
            scrollView.visibility = View.VISIBLE
            ivMessageImage.visibility = View.GONE
            videoView.visibility = View.GONE
            stopVideoPlayback()
            tvBody.text = matn
        } else {
            exitToDashboard()
        }
    }

    private fun stopVideoPlayback() {
        // The isInitialized check keeps this callable before the view is bound.
        if (::videoView.isInitialized) {
            if (videoView.isPlaying) {
                videoView.stopPlayback()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        if (::videoView.isInitialized) {
            if (videoView.isPlaying) {
                videoView.pause()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (::videoView.isInitialized) {
            // Only video mode leaves this view visible, so text and image screens never start
            // playback here.
            if (!videoView.isPlaying && videoView.visibility == View.VISIBLE) {
                videoView.start()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.cancel()
        countDownTimer = null
        stopVideoPlayback()
    }

    private fun startTimer(seconds: Int) {
        // For example, namayesh_time 10 gives 10000 ms with a tick every 1000 ms, and integer
        // division shows 9990 ms left as 9. A value of 0 or less skips the ticks and calls
        // onFinish at once.
        countDownTimer = object : CountDownTimer((seconds * 1000).toLong(), 1000) {
            override fun onTick(millisUntilFinished: Long) {
                val secRemaining = millisUntilFinished / 1000
                btnConfirm.text = "صبر کنید ($secRemaining)"
                tvTimer.text = "دکمه تایید پس از مطالعه فعال می‌شود"
            }

            // This is the only place the button is enabled, which also unlocks onBackPressed.
            override fun onFinish() {
                btnConfirm.isEnabled = true
                btnConfirm.text = "تایید و ورود به برنامه"
                tvTimer.text = "اکنون می‌توانید وارد شوید"
                btnConfirm.animate().scaleX(1.05f).scaleY(1.05f).setDuration(300).start()
            }
        }.start()
    }

    private fun exitToDashboard() {
        stopVideoPlayback()

        // finish() removes this screen, so back from the dashboard cannot return here.
        val intent = Intent(this, AppDashboard::class.java)
        startActivity(intent)
        finish()
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    override fun onBackPressed() {
        // super is not called, so back does nothing until the countdown ends.
        if (btnConfirm.isEnabled) exitToDashboard()
    }
}
