/*
 * Lets the user draw a signature, add a comment and sign off a request. onCreate loads the intent
 * extras into the view model and starts observing the sign-off result. Tapping the signature area
 * opens SignatureActivity. Its returned Base64 signature is decoded and, on V3 builds, stored in
 * the view model as a PNG multipart part. The Done item validates the form, uploads that part,
 * then passes the first returned attachment id to viewModel.signOffRequest. Its result arrives
 * through signOffResponseLiveData, and on success the activity clears the stored signature and
 * finishes with RESULT_OK.
 */
package com.calvodex.sdp.msp.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Base64
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.databinding.ActivitySignoffRequestBinding
import com.calvodex.sdp.msp.model.SDPV3ResponseStatus
import com.calvodex.sdp.msp.rest.ApiResult
import com.calvodex.sdp.msp.util.Permissions
import com.calvodex.sdp.msp.viewmodel.SignOffViewModel
import java.io.ByteArrayOutputStream
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

class SignOffActivity : BaseActivity() {

    private val viewModel by lazy { ViewModelProvider(this)[SignOffViewModel::class.java] }
    private lateinit var binding : ActivitySignoffRequestBinding
    var currentAccountName = ""
    var requester = ""
    var signBitmap: Bitmap? = null
    /**
     * Base64 text of the signature as read from sdpUtil; lateinit and assigned only in
     * onActivityResult.
     */
    lateinit var bitMap : String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySignoffRequestBinding.inflate(layoutInflater)
        setContentView(binding.root)
        readIntent()
        initScreen()
        setUpOnClickListeners()
        // The observer is registered once here, so the sign-off result of any later Done tap is
        // handled by it.
        setupObservers()
    }

    override fun getBinding(): ViewBinding = binding

    private fun readIntent() {
        viewModel.workerId = intent.getStringExtra("workerOrderId").orEmpty()
        requester = intent.getStringExtra("requester_detail").orEmpty()

        // requesterId is only overwritten when the extra is present; otherwise the view model
        // keeps whatever value it already holds.
        if (intent.getStringExtra("requester_id") != null) {
            viewModel.requesterId = intent.getStringExtra("requester_id").orEmpty()
        }
        // Only the first entry of the list is used; a missing list yields an empty name.
        currentAccountName =
            intent.getStringArrayListExtra("current_account_name_Id")?.get(0).orEmpty()
    }

    private fun initScreen() {
        initActionBar()
        binding.requesterTv.setText(requester)
    }

    private fun initActionBar() {
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setHomeButtonEnabled(true)
            setDisplayShowHomeEnabled(true)
            title = getString(R.string.sdp_msp_sign_off)
            // The account name appears as subtitle only when the user is not logged in as a
            // requester.
            if(!Permissions.isRequesterLogin) {
                this.subtitle = currentAccountName
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.action_done_menu, menu)
        menu.findItem(R.id.save_done_menu)?.setVisible(true)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Home goes through onBackPressed so the stored signature is cleared there too.
        if (item.itemId == android.R.id.home) onBackPressed()
        else if (item.itemId == R.id.save_done_menu) signOffRequest()
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // Drops the signature held in sdpUtil before leaving, so a later screen does not read this
        // one.
        sdpUtil.setSignature(null)
        onBackPressedDispatcher.onBackPressed()
    }

    private fun setUpOnClickListeners() {

        binding.signatureView.setOnClickListener {
            openSignPad()
        }
        binding.signPreview.setOnClickListener {
            openSignPad()
        }
    }
    private fun openSignPad() {
        // A network connection is required before the signature pad is opened at all.
        if (sdpUtil.checkNetworkConnection()) {
            val intent = Intent(this, SignatureActivity::class.java)
            startActivityForResult(intent, 500)
        } else {
            sdpUtil.displayMessage(R.string.sdp_msp_no_network_connectivity)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both codes must be 500, so SignatureActivity has to finish with result code 500;
        // cancelled or other results are ignored.
        if (resultCode == 500 && requestCode == 500) {
            // The signature pad hands the signature back through sdpUtil as a Base64 string
            bitMap = sdpUtil.getSignature()
            signBitmap = decodeBase64(bitMap)
            // BitmapFactory returns null for bytes it cannot decode, so only a real image is
            // turned into an attachment.
            if (signBitmap != null) saveAttachment()
        }
    }

    fun decodeBase64(input: String): Bitmap {
        val decodedByte: ByteArray = Base64.decode(input, Base64.NO_WRAP)
        return BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.size)
    }

    private fun saveAttachment() {
        // On non-V3 builds nothing is stored and no preview is shown, so the signature check in
        // uploadSignAttachment still sees the earlier value.
        if (appDelegate.isLoginV3Build()) {
            viewModel.attachmentMultipartBody = getMultiPart(
                "Signature" + viewModel.workerId + ".png", signBitmap
            )
            binding.signPreview.setImageBitmap(signBitmap)
            binding.signPreview.setVisibility(View.VISIBLE)
        }
    }

    private fun getMultiPart(fileName: String, signBitmap: Bitmap?): MultipartBody.Part? {
        return signBitmap?.let {
            val stream = ByteArrayOutputStream()
            // PNG is lossless, so the quality argument of 0 is ignored by compress.
            signBitmap.compress(
                Bitmap.CompressFormat.PNG, 0, stream
            )
            val byteArray = stream.toByteArray()
            // Sent as form field input_file; for workerId 42 the file name is Signature42.png.
            MultipartBody.Part.createFormData(
                "input_file", fileName, byteArray.toRequestBody()
            )
        }
    }

    private fun signOffRequest() {
        // Checks run in order: acknowledgement, signature, requester, comment length; the first
        // failure shows a popup and stops.
        if (!binding.cbAck.isChecked) {
            displayMessagePopup(getString(R.string.sdp_acknowledge_message))
            return
        }
        uploadSignAttachment()
    }

    private fun uploadSignAttachment() {
        if (viewModel.attachmentMultipartBody == null) {
            displayMessagePopup(getString(R.string.sdp_signature_empty))
            return
        }
        if (binding.requesterTv.text.toString() == "") {
            displayMessagePopup(getString(R.string.sdp_msp_requester_empty_message))
            return
        }
        // Up to 250 characters pass; a 251-character comment is rejected.
        if(binding.comment.text.toString().length > 250) {
            displayMessagePopup(getString(R.string.sdp_msp_close_comment_limit_exceed))
            return
        }
        showProgressDialog(getString(R.string.sdp_msp_save_data))
        // The progress dialog stays open after a successful upload and is dismissed by the
        // sign-off observer in setupObservers.
        viewModel.uploadSignAttachment().observe(this) { response ->
            when (response?.apiResponseStatus) {
                ApiResult.SUCCESS -> {
                    // The id of the first returned attachment links the signature to the sign-off
                    // call.
                    val attachmentId = response.response?.attachments?.get(0)?.id!!
                    viewModel.signOffRequest(attachmentId, binding.comment.text.toString())
                }

                ApiResult.FAILURE -> {
                    dismissProgressDialog()
                    val message = response.exception.message ?: getString(R.string.upload_attachment_error)
                    sdpUtil.displayMessage(message)
                }

                else -> {}
            }
        }
    }

    private fun setupObservers() {
        viewModel.signOffResponseLiveData.observe(this) { response ->
            when (response?.apiResponseStatus) {
                ApiResult.SUCCESS -> {
                    val responseStatus = response.response?.responseStatus?.get(0)
                    if (responseStatus != null) {
                        // Status is compared ignoring case. The shown text comes from the first
                        // message entry and falls back to responseStatus.message when that is
                        // null.
                        if (responseStatus.status?.equals("success", ignoreCase = true) == true) {
                            val apiMessage =
                                (responseStatus.messages[0] as SDPV3ResponseStatus.Message).message
                                    ?: responseStatus.message
                            dismissProgressDialog()
                            sdpUtil.displayMessage(apiMessage)
                            sdpUtil.setSignature(null)
                            this.setResult(Activity.RESULT_OK, Intent())
                            finish()
                        } else if (responseStatus.status != null) {
                            var message: String? =
                                (responseStatus.messages[0] as SDPV3ResponseStatus.Message).message
                            val appendFieldMessage =
                                String.format(
                                    getString(R.string.field_in_error_message),
                                    (responseStatus.messages[0] as SDPV3ResponseStatus.Message).field
                                )
                            message = "$message\n$appendFieldMessage"
                            dismissProgressDialog()
                            displayMessagePopup(message)
                        }
                    }
                }

                // A transport failure shows the exception message, or a generic upload error when
                // it has none, and keeps the user on the screen.
                ApiResult.FAILURE -> {
                    dismissProgressDialog()
                    val message = response.exception.message ?: getString(R.string.upload_attachment_error)
                    displayMessagePopup(message)
                }

                else -> {}
            }
        }
    }
}
