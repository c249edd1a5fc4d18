/*
 * Shows a remote desktop session for one workstation inside a WebView. onCreate inflates the
 * layout first, since readIntent stores the workstation name in the AssetViewModel and then builds
 * the session URL and starts loading it right away. The action bar is set up last. The progress
 * bar follows page loads: it shows when a load starts or a certificate is accepted, and hides when
 * a page finishes or a certificate is declined.
 */
package com.calvodex.sdp.msp.activity

import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.databinding.LayoutWebrdpRemoteSessionBinding
import com.calvodex.sdp.msp.util.AppDelegate
import com.calvodex.sdp.msp.util.SDPUtil
import com.calvodex.sdp.msp.viewmodel.AssetViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BaseActivity::class)
class WebRDPRemoteSessionActivity : Hilt_WebRDPRemoteSessionActivity() {

    val appDelegate = AppDelegate.delegate
    /**
     * Created on first access and scoped to this activity through ViewModelProvider(this).
     */
    private val viewModel: AssetViewModel by lazy {
        ViewModelProvider(this)[AssetViewModel::class.java]
    }
    /**
     * Assigned in initScreen, so getBinding or loadWebView throw if they run before it.
     */
    lateinit var binding: LayoutWebrdpRemoteSessionBinding

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initScreen()
        readIntent()
        initActionBar()
    }

    override fun getBinding(): ViewBinding {
        return binding
    }

    private fun initScreen() {
        binding = LayoutWebrdpRemoteSessionBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    private fun readIntent() {
        // A missing extra becomes an empty name, which still goes into the URL rather than
        // stopping the load.
        viewModel.wsName = intent.getStringExtra("wsname") ?: ""
        loadWebView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home arrow acts as Back, but the call still falls through to the superclass and
        // returns its result.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun initActionBar() {
        val actionBar = supportActionBar
        actionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setHomeButtonEnabled(true)
            title = getString(R.string.sdp_assets_web_rdp)
        }
    }

    private fun loadWebView() {
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                binding.progressBar.visibility = View.GONE
                super.onPageFinished(view, url)
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                binding.progressBar.visibility = View.VISIBLE
                super.onPageStarted(view, url, favicon)
            }

            // The user decides whether to trust the certificate; declining clears the session and closes the screen.
            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler,
                error: SslError?
            ) {
                // The dialog receives the failing URL, which is null when error is null. The page
                // stays paused until the accept callback calls proceed or the decline callback
                // calls cancel.
                getWebViewTrustCertificateAlertDialog(error?.url, { _, _ ->
                    handler.proceed()
                    binding.progressBar.visibility = View.VISIBLE
                }, { _, _ ->
                    clearWebViewSessionData(binding.webView)
                    handler.cancel()
                    finish()
                    binding.progressBar.visibility = View.GONE
                }).show()
            }
        }
        // A null URL means building it threw and was already reported, so nothing loads and the
        // spinner is left as it is.
        loadURL()?.let {
            binding.webView.loadUrl(it)
            binding.progressBar.visibility = View.VISIBLE
        }
    }

    private fun loadURL(): String? {
        return try {
            // Picks the query pair that names the client: the header key and value resources when
            // V3 headers are supported, otherwise a fixed requestFrom pair.
            val (requestFrom, fromValue) = if (appDelegate.getIsV3HeaderSupported()) {
                Pair(
                    appDelegate.getString(R.string.header_api_client_key),
                    appDelegate.getString(R.string.header_api_client_value)
                )
            } else {
                Pair("requestFrom", "sdpmobilenative")
            }
            // url_web_rdp has four slots, filled in this order: the auth token, the workstation
            // name, then the pair's name and value. Only the first two go through
            // SDPUtil.enCodeString.
            val requestURL = String.format(
                getString(R.string.url_web_rdp),
                SDPUtil.enCodeString(sdpUtil.authToken),
                SDPUtil.enCodeString(viewModel.wsName),
                requestFrom,
                fromValue

            )
            appDelegate.getServerUrl() + requestURL
        } catch (exception: Exception) {
            // Any exception here is passed to sdpUtil.handleException and turns into a null URL.
            sdpUtil.handleException(exception)
            null
        }

    }
}
