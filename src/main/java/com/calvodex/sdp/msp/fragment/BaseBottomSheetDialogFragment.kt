/*
 * Base class for bottom sheet dialogs that tracks whether the sheet is still live, shows a
 * blocking progress dialog, forwards auth failures to a logout callback and gives subclasses a
 * main-thread Handler. The isCancelled flag is cleared in onResume and set by dismiss, cancel,
 * destroy and detach, so delayed or async work can check it before touching views. Subclasses call
 * initializeHandler before using handler, and may read valuesToAddOrRemove after a caller fills it
 * through setValuesToAddOrRemove.
 */
package com.calvodex.sdp.msp.fragment

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.snackbar.Snackbar
import com.google.gson.JsonElement
import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.model.FafrAddOptionRemoveOption
import com.calvodex.sdp.msp.util.AppDelegate
import com.calvodex.sdp.msp.util.ResponseFailureException
import com.calvodex.sdp.msp.util.SDPUtil
import com.calvodex.sdp.msp.util.SDPUtil.INSTANCE as SDPUtil

open class BaseBottomSheetDialogFragment : BottomSheetDialogFragment() {
    private var onLogoutCallback: ((String) -> Unit)? = null

    private var progressDialog: ProgressDialog? = null

    /**
     * False only between onResume and the next dismiss, cancel, destroy or detach; subclasses read
     * it to skip UI updates for a sheet that is no longer shown.
     */
    var isCancelled = false

    protected lateinit var handler: Handler
    /**
     * The list instance is never replaced, only cleared and refilled, so any reference to it held
     * elsewhere sees the new contents.
     */
    protected val valuesToAddOrRemove: ArrayList<FafrAddOptionRemoveOption> = ArrayList()
    lateinit var alertDialog: AlertDialog.Builder
    val appDelegate: AppDelegate = AppDelegate.delegate
    val sdpUtil = SDPUtil

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.DialogStyle);
    }

    override fun onResume() {
        super.onResume()
        isCancelled = false
    }

    override fun dismiss() {
        super.dismiss()
        isCancelled = true
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        isCancelled = true
    }

    override fun onDestroy() {
        super.onDestroy()
        isCancelled = true
    }

    override fun onDetach() {
        super.onDetach()
        isCancelled = true
    }

    fun setLogoutCallback(callback: (String) -> Unit) {
        onLogoutCallback = callback
    }

    /**
     * Calls the logout callback, with the error message, only when the status read from the
     * failure is 401 or 403; any other status, or a null pair, does nothing.
     */
    protected fun checkErrorStatusCode(responseFailureException: ResponseFailureException?) {
        getErrorStatusCode(responseFailureException)?.let {
            val (statusCode, errorMessage) = it
            if (statusCode == 401 || statusCode == 403) {
                onLogoutCallback?.invoke(errorMessage)
            }
        }
    }

    // Reads the error response but takes no status code from it, so this always yields null.
    private fun getErrorStatusCode(responseFailureException: ResponseFailureException?): Pair<Int?, String>? {
        if (responseFailureException != null) {
            try {
                responseFailureException.responseJson
            } catch (e: Exception) {
            }
        }
        return null
    }

    fun displayMessagePopUp(view: View, message: String) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show()
    }


    open fun showProgressDialog(title: String = getString(R.string.sdp_msp_requests_loading_message)) {
        // Closes any dialog still open first, so repeated calls never stack progress dialogs.
        dismissProgressDialog()
        progressDialog = ProgressDialog(context, R.style.AlertDialogTheme)
        progressDialog?.setMessage(title)
        // Neither back press nor outside taps close it; dismissProgressDialog is the way to hide
        // it.
        progressDialog?.setCancelable(false)
        progressDialog?.setCanceledOnTouchOutside(false)
        progressDialog?.show()
    }

    open fun dismissProgressDialog() {
        progressDialog?.let {
            // Checking isShowing lets this run safely when nothing is shown; the reference is kept
            // and replaced on the next show.
            if (it.isShowing) it.dismiss()
        }
    }

    /**
     * Returns the first key whose value is a JSON array, skipping the two metadata keys; for
     * {"response_status":{},"list_info":{},"requests":[]} it returns "requests". A null response,
     * or one with no array field, gives null.
     */
    protected fun getResponseAttribute(response: JsonElement?): String? {
        response?.let {
            for (key in it.asJsonObject.keySet()) {
                if (key != "response_status" && key != "list_info" && it.asJsonObject[key].isJsonArray) {
                    return key
                }
            }
        }
        return null
    }


    fun setValuesToAddOrRemove(values: List<FafrAddOptionRemoveOption>) {
        valuesToAddOrRemove.clear()
        valuesToAddOrRemove.addAll(values)
    }

    protected fun initializeHandler() {
        // Creates the main-looper Handler once; later calls reuse it, so pending callbacks stay
        // cancellable through the same instance.
        if (!this::handler.isInitialized) {
            handler = Handler(Looper.getMainLooper())
        }
    }

}
