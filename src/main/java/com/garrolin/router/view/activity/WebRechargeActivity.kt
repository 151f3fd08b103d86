/*
 * Hosts a recharge web page and carries out the payments it asks for through Alipay or WeChat via
 * PayUtil. initData builds the page address from the current user and login token, records its
 * host and loads it. The page can ask for payment in two ways: by navigating to a custom-scheme
 * URL, or by calling the JavaScript bridge object "Android". Each path reaches pay only when the
 * page showing is https on the recorded host. pay parses the JSON into a bean and dispatches it,
 * and one shared callback reports the outcome, refreshing VIP status and closing the activity on
 * success.
 */
package com.garrolin.router.view.activity

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast

import com.google.gson.Gson
import com.garrolin.pay.PayUtil
import com.garrolin.pay.base.IPayCallback
import com.garrolin.pay.wechatpay.payinfo.WXPayInfoImpl
import com.garrolin.router.App
import com.garrolin.router.R
import com.garrolin.router.bean.AlipayBean
import com.garrolin.router.bean.WechatBean
import com.garrolin.router.databinding.ActivityWebBinding
import com.garrolin.router.util.KLog
import com.garrolin.router.view.BaseActivity
import com.garrolin.router.viewmodel.LoginViewModel
import com.garrolin.router.viewmodel.LoginViewModelFactory
import com.garrolin.router.viewmodel.UserViewModel
import com.garrolin.router.viewmodel.UserViewModelFactory

import androidx.lifecycle.ViewModelProvider

class WebRechargeActivity : BaseActivity() {

    override val binding by lazy { ActivityWebBinding.inflate(layoutInflater) }
    /**
     * The App instance is the ViewModelStoreOwner, so both view models come from an app-wide store
     * and outlive this activity.
     */
    internal val userViewModel by lazy {
        ViewModelProvider(App.getInstance(), UserViewModelFactory()).get(UserViewModel::class.java)
    }
    private val loginViewModel by lazy {
        ViewModelProvider(App.getInstance(), LoginViewModelFactory()).get(LoginViewModel::class.java)
    }
    /**
     * Written in onPageStarted and read in payOrder, which the WebView calls on its JavaScript
     * bridge thread rather than the UI thread.
     */
    @Volatile
    private var currentPageUrl: String? = null
    /**
     * Host of the built recharge URL, which isRechargePage compares against. While it is null,
     * every check fails.
     */
    private var rechargeHost: String? = null
    /**
     * One callback shared by the Alipay and WeChat paths.
     */
    private val palCallback by lazy {
        object : IPayCallback {
            override fun success() {
                KLog.i("订单支付 成功")
                Toast.makeText(this@WebRechargeActivity, "支付成功", Toast.LENGTH_SHORT).show()
                // After a successful payment the VIP status is refreshed and the page is closed.
                userViewModel.refreshVip()
                finish()
            }

            override fun failed(code: Int, message: String?) {
                KLog.i("订单支付 失败 code=${code} message=${message}")
                // On failure the activity stays open, so the user can try again.
                Toast.makeText(this@WebRechargeActivity, message ?: "支付失败", Toast.LENGTH_SHORT)
                    .show()
            }

            override fun cancel() {
                KLog.i("订单支付 取消")
            }
        }
    }

    override fun initView(rootView: View?, savedInstanceState: Bundle?) {
        binding.layToolbar.run {
            toolbarTitle.text = getString(R.string.recharge_title)
            toolbar.setNavigationIcon(R.mipmap.ic_arrow_back)
            setSupportActionBar(toolbar)
        }
    }

    override fun initData() {
        // A null user formats as the text null in both fields. For example, with no user the query
        // contains username=null&userid=null.
        val url = String.format(
            "https://router.example/dist/koolshare.html?spid=%s&salesid=%d&app_type=2&app_version=%s&channel=3&source=1&device_id=0&eid=10693&username=%s&userid=%d&token=%s&item=4#/personal",
            "router_android",
            0,
            "3.5.1",
            userViewModel.user?.loginId,
            userViewModel.user?.userId,
            loginViewModel.getToken().orEmpty()
        )
        // Recorded before loading, so the check is ready for the first page callback.
        rechargeHost = Uri.parse(url).host
        binding.webView.run {
            isVerticalScrollBarEnabled = false
            isHorizontalScrollBarEnabled = false
            val settings = this.settings
            clearCache(true)
            settings.apply {
                domStorageEnabled = true
                allowFileAccess = true
                cacheMode = WebSettings.LOAD_NO_CACHE
                mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
                javaScriptEnabled = true
            }
            // Exposes WebAppInterface to page scripts as window.Android. Only its
            // @JavascriptInterface method, payOrder, can be called from the page.
            addJavascriptInterface(WebAppInterface(this@WebRechargeActivity), "Android")
            webViewClient = object : WebViewClient() {

                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    // Records the URL as each page starts, because payOrder has no WebView to ask
                    // which page is showing.
                    currentPageUrl = url
                    super.onPageStarted(view, url, favicon)
                }

                override fun onReceivedSslError(
                    view: WebView?,
                    handler: SslErrorHandler?,
                    error: SslError?
                ) {
                    handler?.cancel()
                }

                override fun shouldOverrideUrlLoading(
                    view: WebView?,
                    request: WebResourceRequest?
                ): Boolean {
                    request?.url?.toString()?.let {
                        Log.d("WebRechargeActivity", "Loading url=$it")
                        // The page requests payment through this custom scheme
                        if (it.startsWith("xunyouapppay://payparams=")) {
                            // Checks the WebView's current page, not the requested URL. A request
                            // from any other page is dropped but still consumed.
                            if (isRechargePage(view?.url)) {
                                // Strips the prefix and percent-decodes the rest into JSON. For
                                // example, payparams=%7B%22a%22%3A1%7D becomes {"a":1}.
                                val params = Uri.decode(it.replace("xunyouapppay://payparams=", ""))
                                pay(params)
                            }
                            // Returning true stops the WebView from trying to load the custom
                            // scheme itself.
                            return true
                        }
                        view?.loadUrl(it)
                    }
                    return true
                }
            }
            // The log is cut before the token parameter, so the token never reaches the log.
            Log.d("WebRechargeActivity", "url=" + url.substringBefore("&token="))
            loadUrl(url)
        }
    }

    override fun initListener() {
        binding.layToolbar.toolbar.setNavigationOnClickListener { back() }
    }

    /**
     * Routes on substrings. Any "alipay" text chooses Alipay even if WeChat fields are present,
     * because that check comes first; WeChat needs all three markers. JSON parse errors land in
     * the catch and show a toast.
     */
    fun pay(params: String) {
        try {
            if (params.contains("alipay")) {
                val pay = Gson().fromJson(params, AlipayBean::class.java)
                alipay(pay)
            } else if (params.contains("partnerid") && params.contains("appid") && params.contains("wx")) {
                val pay = Gson().fromJson(params, WechatBean::class.java)
                wechat(pay)
            } else {
                KLog.i("支付方式错误")
                Toast.makeText(this, "暂不支持该支付方式", Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {
            KLog.i("支付异常 err：$e")
            Toast.makeText(this, "支付异常", Toast.LENGTH_SHORT).show()
        }
    }

    private fun alipay(pay: AlipayBean) {
        var orderInfo = pay.toFormData()
        Log.i("支付宝支付", orderInfo.toString())
        // A null or empty form string from the bean stops the payment before PayUtil is called.
        if (orderInfo.isNullOrEmpty()) {
            KLog.i("支付宝支付 失败 订单信息为空")
            Toast.makeText(this, "支付信息错误", Toast.LENGTH_SHORT).show()
            return
        }
        PayUtil.aliPay(this, orderInfo.toString(), palCallback)
    }

    private fun wechat(pay: WechatBean) {
        KLog.i("微信支付")
        // Only appId is checked; every other field is passed to WXPayInfoImpl as parsed, nulls
        // included.
        if (pay.appId.isNullOrEmpty()) {
            KLog.i("微信支付 失败 订单信息为空")
            Toast.makeText(this, "支付信息错误", Toast.LENGTH_SHORT).show()
            return
        }
        val wechat = WXPayInfoImpl().apply {
            appid = pay.appId
            nonceStr = pay.nonceStr
            packageValue = pay.packageValue
            partnerid = pay.partnerid
            prepayId = pay.prepayId
            sign = pay.sign
            timestamp = pay.timestamp
        }
        PayUtil.wechatPay(this, wechat, palCallback)
    }

    inner class WebAppInterface(private val context: Context) {
        @JavascriptInterface
        fun payOrder(params: String) {
            // Uses the stored page URL, so a call from a page on another host or over plain http
            // is ignored.
            if (isRechargePage(currentPageUrl)) {
                pay(params)
            }
        }
    }

    /**
     * For example, https on the recharge host gives true, http on the same host gives false, and a
     * null or hostless URL gives false.
     */
    private fun isRechargePage(pageUrl: String?): Boolean {
        val uri = pageUrl?.let { Uri.parse(it) } ?: return false
        val host = uri.host ?: return false
        return uri.scheme == "https" && host == rechargeHost
    }

    override fun onBackPressed() {
        back()
    }

    /**
     * Walks back through page history first and closes the activity only when there is nothing
     * left to go back to.
     */
    private fun back() {
        if (binding.webView.canGoBack()) {
            binding.webView.goBack()
        } else {
            finish()
        }
    }
}
