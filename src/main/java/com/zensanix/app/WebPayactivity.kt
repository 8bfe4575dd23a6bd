package com.zensanix.app

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import com.zensanix.app.databinding.ActivityWebpayBinding
import java.net.URISyntaxException
import java.util.Locale

class WebPayactivity : AppCompatActivity() {
    private lateinit var binding: ActivityWebpayBinding
    /**
     * Read once from the launch intent, so each retry reloads the starting page rather than the
     * last page visited.
     */
    private var initialUrl: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWebpayBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initialUrl = intent.getStringExtra(EXTRA_URL)
        binding.toolbar.setNavigationOnClickListener { handleBack() }
        binding.retryButton.setOnClickListener { loadPayment() }
        // Enabled from the start and tied to this activity's lifecycle, so system back always goes
        // through handleBack, the same as the toolbar arrow.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = handleBack()
        })

        configureWebView()
        loadPayment()
    }

    private fun configureWebView() {
        binding.webview.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            allowFileAccess = false
            allowContentAccess = false
        }
        binding.webview.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                // The bar shows only mid-load: 45 shows it, while 0 and 100 hide it.
                binding.progressBar.visibility = if (newProgress in 1..99) View.VISIBLE else View.GONE
                binding.progressBar.progress = newProgress
            }
        }
        binding.webview.webViewClient = object : WebViewClient() {
            // Returning true stops the WebView from loading the URL itself; false, including for a
            // null request or URL, lets it load normally.
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                return request?.url?.toString()?.let { handleExternalUrl(view, it) } ?: false
            }

            @Deprecated("Deprecated in Java")
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                // Older string-based callback, routed the same way for WebView versions that still
                // call it.
                return url?.let { handleExternalUrl(view, it) } ?: false
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                if (isPaymentCallback(url)) {
                    setResult(RESULT_OK, Intent().putExtra(EXTRA_CALLBACK_URL, url))
                    // The result is already set, so the 1200 ms delay only keeps the callback page
                    // on screen briefly before closing.
                    binding.webview.postDelayed({ finish() }, 1_200)
                }
            }
        }
    }

    private fun loadPayment() {
        // Connectivity is checked before the URL, so with no network even an invalid URL shows the
        // no-internet panel instead of closing.
        if (!hasInternet()) {
            binding.noInternetPanel.visibility = View.VISIBLE
            binding.webview.visibility = View.GONE
            return
        }
        binding.noInternetPanel.visibility = View.GONE
        binding.webview.visibility = View.VISIBLE
        val url = initialUrl
        // Only http and https start URLs are loaded; a null, blank or other-scheme value shows a
        // toast and closes with the default cancelled result.
        if (url.isNullOrBlank() || (!url.startsWith("https://") && !url.startsWith("http://"))) {
            Toast.makeText(this, "Invalid payment URL", Toast.LENGTH_LONG).show()
            finish()
            return
        }
        binding.webview.loadUrl(url)
    }

    private fun handleExternalUrl(view: WebView?, url: String): Boolean {
        if (url.startsWith("intent://")) return openIntentUrl(view, url)
        val scheme = Uri.parse(url).scheme?.lowercase(Locale.ROOT)
        if (scheme == null || scheme !in EXTERNAL_SCHEMES) return false
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (_: ActivityNotFoundException) {
            Toast.makeText(this, "Required payment app is not installed", Toast.LENGTH_LONG).show()
        }
        // True even when no app was found, so the WebView never tries to load a listed scheme
        // itself.
        return true
    }

    private fun openIntentUrl(view: WebView?, url: String): Boolean {
        try {
            val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
            // A page may open only what takes browsable links, never a component it names.
            intent.addCategory(Intent.CATEGORY_BROWSABLE)
            intent.component = null
            intent.selector = null
            // A null result means no installed activity handles the intent.
            if (intent.resolveActivity(packageManager) != null) {
                startActivity(intent)
            } else {
                // No app can handle it: use the browser fallback URL, else open the app's store page
                val fallback = intent.getStringExtra("browser_fallback_url")
                if (fallback != null && view != null) {
                    view.loadUrl(fallback)
                } else {
                    intent.`package`?.let {
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$it")))
                    }
                }
            }
            return true
        } catch (_: URISyntaxException) {
            // A malformed intent URI returns false, so the WebView handles the URL itself.
            return false
        } catch (_: ActivityNotFoundException) {
            Toast.makeText(this, "Required payment app is not installed", Toast.LENGTH_LONG).show()
            return true
        }
    }

    private fun isPaymentCallback(url: String?): Boolean {
        // Plain substring checks on the lowercased URL, so "...?order_status=success" matches
        // through "status=success".
        val value = url?.lowercase(Locale.ROOT) ?: return false
        return value.contains("/payments/trustope/callback") ||
            value.contains("/payment/callback") ||
            value.contains("payment_status=success") ||
            value.contains("status=success")
    }

    private fun hasInternet(): Boolean {
        val manager = getSystemService(ConnectivityManager::class.java)
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork)
        // Null capabilities, as when there is no active network, count as offline.
        return capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
    }

    private fun handleBack() {
        // Back walks the WebView's history first and closes the activity only when none is left.
        if (binding.webview.canGoBack()) binding.webview.goBack() else finish()
    }

    override fun onDestroy() {
        binding.webview.stopLoading()
        // The WebView is stopped and destroyed before super.onDestroy so it is released while the
        // binding still holds it.
        binding.webview.destroy()
        super.onDestroy()
    }

    companion object {
        const val EXTRA_URL = "url"
        const val EXTRA_CALLBACK_URL = "callback_url"
        /**
         * Schemes handed to other apps through ACTION_VIEW instead of loading in the WebView.
         */
        private val EXTERNAL_SCHEMES = setOf(
            "upi", "paytm", "paytmmp", "tez", "gpay", "phonepe", "whatsapp", "tel", "mailto"
        )
    }
}
