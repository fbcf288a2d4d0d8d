/*
 * Loads content from the launch intent into a WebView and turns navigation to a marker URL into an
 * activity result. onCreate uses inline HTML first, then a URL, sent as POST when a body is
 * present and as GET otherwise, and finishes when neither exists. MyWebViewClient checks each
 * navigation for the success or failure marker and finishes with RESULT_OK or RESULT_CANCELED. The
 * toolbar, and back once no history remains, also cancel, while MyWebChromeClient mirrors load
 * progress on the bar.
 */
package ir.melvario.bariro.ellambar

import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.google.android.material.appbar.MaterialToolbar

import ir.melvario.bariro.R

class WebViewActivity : AppCompatActivity() {

    private lateinit var webView: WebView
    private lateinit var progressBar: ProgressBar
    private lateinit var toolbar: MaterialToolbar

    companion object {
        const val EXTRA_URL = "extra_url"
        const val EXTRA_POST_DATA = "extra_post_data"
        const val EXTRA_HTML_DATA = "extra_html_data"
    }
    /**
     * Both markers are matched as substrings anywhere in a navigated URL, query string included.
     */
    private val SUCCESS_URL_IDENTIFIER = "thank_you.php" // شناسه URL پرداخت موفق
    private val FAILURE_URL_IDENTIFIER = "payment_failed.php" // شناسه URL پرداخت ناموفق
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)

        webView = findViewById(R.id.webView)
        progressBar = findViewById(R.id.progressBar)
        toolbar = findViewById(R.id.toolbar)

        setSupportActionBar(toolbar)

        toolbar.setNavigationOnClickListener {
            setResult(RESULT_CANCELED)
            finish()
        }

        val urlToLoad = intent.getStringExtra(EXTRA_URL)
        val htmlToLoad = intent.getStringExtra(EXTRA_HTML_DATA)
        val postDataToSend = intent.getStringExtra(EXTRA_POST_DATA)

        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.settings.loadWithOverviewMode = true
        webView.settings.useWideViewPort = true

        webView.webViewClient = MyWebViewClient()
        webView.webChromeClient = MyWebChromeClient()

        when {
            // HTML wins even when a URL is also supplied, and the base URL gives relative links
            // and the page origin something to resolve against.
            !htmlToLoad.isNullOrEmpty() -> webView.loadDataWithBaseURL("https://app.example", htmlToLoad, "text/html", "UTF-8", null)
            !urlToLoad.isNullOrEmpty() -> {
                if (!postDataToSend.isNullOrEmpty()) {
                    // The string is sent unchanged as the request body, encoded with Kotlin's
                    // default UTF-8, so it must already be form encoded.
                    webView.postUrl(urlToLoad, postDataToSend.toByteArray())
                } else {
                    webView.loadUrl(urlToLoad)
                }
            }
            else -> {
                Toast.makeText(this, "اطلاعاتی برای نمایش یافت نشد.", Toast.LENGTH_SHORT).show()
                // No result is set here, so the caller receives RESULT_CANCELED.
                finish()
            }
        }
    }

    /**
     * Back steps through web history first and cancels only once none remains.
     */
    override fun onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            setResult(RESULT_CANCELED)
            super.onBackPressed()
        }
    }

    // *** کلاس‌های داخلی WebViewClient و WebChromeClient برای مدیریت رویدادهای WebView ***
    private inner class MyWebViewClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            // A null request gives the text null, which matches no marker and loads normally.
            val url = request?.url.toString()
            return handleUrl(url)
        }
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            val urlString = url ?: ""
            return handleUrl(urlString)
        }

        private fun handleUrl(url: String): Boolean {
            // Returning true keeps the marker page from loading. Success is tested first, so a URL
            // holding both markers counts as success.
            if (url.contains(SUCCESS_URL_IDENTIFIER)) {
                // پرداخت موفق بود
                setResult(RESULT_OK)
                finish()
                return true
            }
            if (url.contains(FAILURE_URL_IDENTIFIER)) {
                // پرداخت ناموفق بود
                setResult(RESULT_CANCELED)
                finish()
                return true
            }
            return false // بارگذاری عادی URL
        }
    }
    private inner class MyWebChromeClient : WebChromeClient() {
        /**
         * At 40 the bar shows with value 40, and at 100 it hides until a later load reports under
         * 100 again.
         */
        override fun onProgressChanged(view: WebView?, newProgress: Int) { progressBar.progress = newProgress; if (newProgress < 100 && progressBar.visibility == View.GONE) { progressBar.visibility = View.VISIBLE }; if (newProgress == 100) { progressBar.visibility = View.GONE } }
    }
}
