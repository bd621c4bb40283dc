/*
 * Shows a web window opened by another WebView inside a dialog fragment. newInstance stores a
 * Message whose WebViewTransport receives this fragment's WebView in onViewCreated. Sending that
 * message back lets the requesting side load the new window here. The dialog starts at zero size
 * and grows to full screen on the first navigation its WebViewClient lets through. That client
 * hands the first MitID ticket link to an external browser and closes the dialog on links the host
 * reports as external.
 */
package com.landebex.rl.fragments

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.landebex.rl.OnFragmentInteractionListener
import com.landebex.rl.R

class CashierFragment : DialogFragment() {
    private var listener: OnFragmentInteractionListener? = null
    private lateinit var webView: WebView
    lateinit var txtPopupPageTitle: TextView
    private var isMitIdTriggered: Boolean = false
    private var mitIdUrl: String = ""
    
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Zero size keeps the dialog invisible until shouldOverrideUrlLoading expands it to
        // MATCH_PARENT.
        dialog?.window?.setLayout(0, 0)

        return inflater.inflate(R.layout.cashier_popup, container, false)
    }

    override fun getTheme(): Int {
        return if (resources.getBoolean(R.bool.isTablet)) R.style.theme_dialog else R.style.theme_dialog_full_screen
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        webView = view.findViewById(R.id.popupWebView)
        txtPopupPageTitle = view.findViewById(R.id.txtPopupPageTitle)

        setupWebView(webView)

        // The cast assumes obj is a WebViewTransport, and the WebView must be configured before
        // sendToTarget. With no message this block is skipped.
        arguments?.getParcelable<Message>("message")?.apply {
            val resultTransport = obj as WebView.WebViewTransport
            resultTransport.webView = webView

            sendToTarget()
        }

        // Cleared so a recreated view does not attach and send the same message a second time.
        arguments = null

        view.findViewById<FrameLayout>(R.id.backButton).setOnClickListener {
            webView.destroy()
            dismissAllowingStateLoss()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Any host not implementing OnFragmentInteractionListener fails here with a
        // RuntimeException.
        when (context) {
            is OnFragmentInteractionListener -> {
                listener = context
            }
            else -> {
                throw RuntimeException("$context must implement OnFragmentInteractionListener")
            }
        }
    }

    override fun onDetach() {
        webView.destroy()
        dismissAllowingStateLoss()
        super.onDetach()

        listener = null
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView(webView: WebView) {
        webView.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true

            builtInZoomControls = false
            displayZoomControls = false
            setSupportZoom(false)
            
            javaScriptCanOpenWindowsAutomatically = true
        }

        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                // MitID ticket links are handed over to an external browser once
                if((request.url.toString().contains("mitid")) && request.url.toString().contains("ticket") && !isMitIdTriggered) {
                    runIntent(request.url.toString())
                    isMitIdTriggered = true
                    view.goBack()
                    return true
                }

                // With a null listener the comparison is false and loading continues.
                if (listener?.isExternalLink(request.url.toString()) == true) {
                    webView.destroy()
                    dismissAllowingStateLoss()
                    return true
                }

                if (request.url.toString().contains(webView.context.getString(R.string.login_id_page_url))) {
                    txtPopupPageTitle.text = webView.context.getString(R.string.login_id_page_title)
                }

                // Returning false lets the WebView load the URL itself.
                dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                return false
            }
        }

        webView.webChromeClient = WebChromeClientForCashier(webView, this)

        // Consuming long presses blocks the default context menu and text selection.
        webView.setOnLongClickListener { true }
        webView.isLongClickable = false
        webView.isHapticFeedbackEnabled = false
    }

    private fun runIntent(url: String) {
        val browserUrl = url.replace("intent", "https")
            .replace("Chrome", "")
        val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(browserUrl)).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        // Without an activity nothing starts, and any exception from startActivity is caught and
        // ignored.
        try {
            activity?.startActivity(browserIntent)
        } catch (exception: Exception) {
        }
    }

    companion object {
        val TAG: String = CashierFragment::class.java.name

        /**
         * A null message is allowed; onViewCreated then skips the transport handoff.
         */
        fun newInstance(message: Message?): CashierFragment {
            val fragment = CashierFragment()
            val args = Bundle()
            args.putParcelable("message", message)
            fragment.arguments = args

            return fragment
        }
    }
}
