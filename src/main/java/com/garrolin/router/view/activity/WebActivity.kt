/*
 * Shows a web page in a WebView under a toolbar, taking the page address and the first toolbar
 * title from the intent extras. initView sets up the toolbar, initData reads the extras,
 * configures the WebView and loads the page, and initListener wires the toolbar's back arrow. A
 * custom WebViewClient keeps all navigation inside this WebView and replaces the toolbar title
 * with each loaded page's title. Both the toolbar arrow and the system back button step back
 * through the WebView history before closing the activity.
 */
package com.garrolin.router.view.activity

import android.net.http.SslError
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.garrolin.router.R
import com.garrolin.router.databinding.ActivityWebBinding
import com.garrolin.router.view.BaseActivity

class WebActivity : BaseActivity() {

    /**
     * Intent extra keys that callers use to pass the toolbar title and the page address.
     */
    companion object {
        const val WEB_TITLE = "web_title"
        const val WEB_URL = "web_url"
    }

    override val binding by lazy { ActivityWebBinding.inflate(layoutInflater) }

    override fun initView(rootView: View?, savedInstanceState: Bundle?) {
        binding.layToolbar.run {
            toolbar.setNavigationIcon(R.mipmap.ic_arrow_back)
            setSupportActionBar(toolbar)
        }
    }

    override fun initData() {
        // A missing extra gives null, so the title stays empty until a loaded page supplies one.
        val title = intent.getStringExtra(WEB_TITLE)
        binding.layToolbar.toolbarTitle.text = title
        val url = intent.getStringExtra(WEB_URL)
        binding.webView.run {
            isVerticalScrollBarEnabled = false
            isHorizontalScrollBarEnabled = false
            val settings = this.settings
            // Clearing the cache and using LOAD_NO_CACHE makes every load fetch from the network.
            clearCache(true)
            settings.apply {
                javaScriptEnabled = true
                javaScriptCanOpenWindowsAutomatically = true
                useWideViewPort = true
                loadWithOverviewMode = true
                domStorageEnabled = true
                allowFileAccess = true
                cacheMode = WebSettings.LOAD_NO_CACHE
                mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
            }
            webViewClient = object : WebViewClient() {

                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    Log.d("WebActivity", "Web url=$url | title=${view?.title}")
                    // Page titles replace the toolbar title, except the app's generic one
                    view?.title?.takeIf {
                        // An empty or matching title leaves whatever title is already shown.
                        it.isNotEmpty() && it != "示例应用"
                    }?.let {
                        binding.layToolbar.toolbarTitle.text = it
                    }
                }

                override fun onReceivedSslError(
                    view: WebView?,
                    handler: SslErrorHandler?,
                    error: SslError?
                ) {
                    // Cancelling stops the load of any page whose certificate check fails.
                    handler?.cancel()
                }

                override fun shouldOverrideUrlLoading(
                    view: WebView?,
                    request: WebResourceRequest?
                ): Boolean {
                    // Every navigation is loaded in this same WebView, and returning true keeps it
                    // from being handed to another app. A null request is consumed without loading
                    // anything.
                    request?.url?.toString()?.let {
                        Log.d("WebActivity", "Loading url=$it")
                        view?.loadUrl(it)
                    }
                    return true
                }
            }
            // Without WEB_URL nothing is loaded, so the WebView stays blank.
            url?.let {
                loadUrl(it)
            }
        }
    }

    override fun initListener() {
        binding.layToolbar.toolbar.setNavigationOnClickListener { back() }
    }

    override fun onBackPressed() {
        back()
    }

    /**
     * Steps back through page history first, so back closes the activity only from the first page.
     */
    private fun back() {
        if (binding.webView.canGoBack()) {
            binding.webView.goBack()
        } else {
            finish()
        }
    }
}
