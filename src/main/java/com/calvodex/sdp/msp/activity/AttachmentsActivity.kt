/*
 * Shows the attachments of one entity in a list and lets the user download, delete, view or upload
 * them. readIntent copies the launch extras into AttachmentViewModel, which either supplies a list
 * passed in the intent or fetches one, and liveDataObserver rebuilds the adapter each time a list
 * arrives. Row callbacks pass through permission checks and a yes/no dialog before starting
 * DownloadService or asking the view model to delete. Uploads start from the floating button
 * through UploadUtil and come back via onActivityResult into addAttachment as a multipart request,
 * while download progress arrives as local broadcasts.
 */
package com.calvodex.sdp.msp.activity

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.adapter.AttachmentsAdapter
import com.calvodex.sdp.msp.databinding.LayoutAttachmentBinding
import com.calvodex.sdp.msp.rest.ApiResult
import com.calvodex.sdp.msp.service.DownloadService
import com.calvodex.sdp.msp.util.NotificationUtil
import com.calvodex.sdp.msp.util.IntentKeys
import com.calvodex.sdp.msp.util.Permissions
import com.calvodex.sdp.msp.util.ScreenUtil
import com.calvodex.sdp.msp.util.ScreenUtil.INSTANCE as ScreenUtil
import com.calvodex.sdp.msp.util.UploadUtil
import com.calvodex.sdp.msp.viewmodel.AttachmentViewModel
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.File
import java.util.Locale

/**
 * The overridden downloadAttachments, deleteAttachments and openImageActivity are this activity's
 * side of AttachmentsInterface, and the activity passes itself into each AttachmentsAdapter it
 * builds.
 */
class AttachmentsActivity : BaseActivity(), AttachmentsInterface {
    /**
     * Obtained lazily through ViewModelProvider, so it is scoped to this activity and keeps the
     * entity id and launch flags across configuration changes.
     */
    private val attachmentViewModel: AttachmentViewModel by lazy {
        ViewModelProvider(this)[AttachmentViewModel::class.java]
    }
    /**
     * Assigned only in setAttachmentAdapter; the permission-result branches read attachmentId and
     * downloadFileName from it, so they need a list to have been shown first, or the lateinit
     * access throws.
     */
    private lateinit var attachmentRecyclerAdapter: AttachmentsAdapter
    /**
     * Inflated in onCreate before init runs, because init passes binding.root to setContentView;
     * getBinding hands the same object to BaseActivity.
     */
    lateinit var binding: LayoutAttachmentBinding

    override fun getBinding(): androidx.viewbinding.ViewBinding = binding
    private val permissions: Permissions = Permissions
    private val screenUtil = ScreenUtil
    /**
     * One receiver instance is kept for the activity's whole life so that the same object can be
     * unregistered in onDestroy.
     */
    private var downloadServiceBroadcastReceiver = DownloadServiceBroadcastReceiver()
    /**
     * Set once registration succeeds, so the registerReceiver call made on every onResume
     * registers the receiver only the first time.
     */
    private var receiverRegistered = false

    companion object {
        /**
         * Tells onRequestPermissionsResult which action asked for storage permission: this code
         * reopens the download dialog, and FAB_BUTTON_REQUEST_CODE reopens the upload menu.
         */
        const val ATTACHMENT_ITEM_DOWNLOAD_BUTTON_REQUEST_CODE = 300
        const val FAB_BUTTON_REQUEST_CODE = 400
    }

    /**
     * Order matters: binding before init, launch extras read before any fetch, and observers
     * attached afterwards, which still works because LiveData delivers its latest value to a new
     * observer.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LayoutAttachmentBinding.inflate(layoutInflater)
        init()
        readIntent()
        liveDataObserver()
        binding.fabAddAttachment.setOnClickListener {
            // Checks the network first and then storage permission; without permission the request
            // carries FAB_BUTTON_REQUEST_CODE so that granting it opens the upload menu.
            if (!sdpUtil.checkNetworkConnection()) {
                sdpUtil.showNetworkErrorSnackbar(binding.root)
                return@setOnClickListener
            }
            if (sdpUtil.isStoragePermissionGranted(this)) {
                UploadUtil.onUpdateMenuHandle(this, binding.root)
            } else {
                sdpUtil.requestStoragePermission(this, FAB_BUTTON_REQUEST_CODE)
            }
        }
        // Pull-to-refresh refetches the list; the spinner is cleared by setAttachmentAdapter, by
        // the message observer, or by the offline branch of getAttachments.
        binding.swiperefreshListview.setOnRefreshListener {
            getAttachments()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar up arrow acts as back, and the item is still passed on to super.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The original callback arguments are not carried through a permission request, so the
        // download branches rebuild the dialog from the adapter's stored id and name and pass a
        // null content URL, which makes startDownloadService build the URL from the view model.
        when (requestCode) {
            ATTACHMENT_ITEM_DOWNLOAD_BUTTON_REQUEST_CODE -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    val fileId = attachmentRecyclerAdapter.attachmentId
                    showDialog(
                        R.string.sdp_download_title,
                        R.string.sdp_msp_confirmation_message,
                        "download",
                        fileId.toInt(),
                        attachmentRecyclerAdapter.downloadFileName,
                        null
                    )
                } else {
                    sdpUtil.displayMessage(getString(R.string.sdp_msp_permission_denied))
                }
            }

            FAB_BUTTON_REQUEST_CODE -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    UploadUtil.onUpdateMenuHandle(this, binding.swiperefreshListview)
                } else {
                    sdpUtil.displayMessage(getString(R.string.sdp_msp_permission_denied))
                }
            }

            // Notification permission request: the download dialog is shown whether granted or not
            1035 -> {
                // The file id comes from a String on the adapter and is converted with toInt, so a
                // non-numeric id throws NumberFormatException here.
                val fileId = attachmentRecyclerAdapter.attachmentId
                showDialog(
                    R.string.sdp_download_title,
                    R.string.sdp_msp_action_confirmation_message,
                    "download",
                    fileId.toInt(),
                    attachmentRecyclerAdapter.downloadFileName,
                    null
                )
                // Only a non-empty denial shows the message; an empty result array, as from a
                // cancelled request, shows nothing, though the dialog still opens.
                if (grantResults.isNotEmpty() && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    sdpUtil.displayMessage(getString(R.string.sdp_msp_permissions_denied_message))
                }
            }

            else -> {
                // For any other request code an empty result array is treated the same as a
                // denial.
                if (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    sdpUtil.displayMessage(getString(R.string.sdp_msp_permission_denied))
                }
            }
        }
    }

    /**
     * Registers three observers: the list feed, operation messages such as a delete result, and
     * the add-attachment result.
     */
    private fun liveDataObserver() {
        attachmentViewModel.getAllAttachmentsLiveData().observe(this) {
            setAttachmentAdapter(it)
        }
        attachmentViewModel.getMessage().observe(this) { message ->
            dismissProgressDialog()
            binding.swiperefreshListview.isRefreshing = false
            // The message is a pair whose first value decides the outcome: "error" shows a popup,
            // and any other value counts as success, showing a snackbar and refetching the list.
            if (message.first == "error") {
                displayMessagePopup(message.second)
            } else {
                sdpUtil.showSnackbar(binding.swiperefreshListview, message.second)
                getAttachments()
            }
        }
        attachmentViewModel.getAddAttachmentLiveData().observe(this) {
            dismissProgressDialog()
            if (it == "success") {
                getAttachments()
            } else {
                // A null result has no text of its own, so the generic upload error string is
                // shown instead.
                displayMessagePopup(it ?: getString(R.string.upload_attachment_error))
            }
        }
    }

    /**
     * Builds a new adapter and layout manager for every list rather than updating the existing
     * one, so the adapter field always points at the rows on screen; an empty list shows the empty
     * view.
     */
    private fun setAttachmentAdapter(attachment: ArrayList<Any>) {
        binding.listviewProgress.visibility = View.GONE
        binding.swiperefreshListview.isRefreshing = false
        attachmentRecyclerAdapter = AttachmentsAdapter(
            this,
            attachment,
            this,
            attachmentViewModel.getEntityId(),
            attachmentViewModel.isFromApproval(),
            attachmentViewModel.isFromConversations()
        )
        binding.recyclerListView.adapter = attachmentRecyclerAdapter
        binding.recyclerListView.setLayoutManager(
            LinearLayoutManager(
                this
            )
        )
        attachmentRecyclerAdapter.notifyDataSetChanged()
        if (attachment.isNotEmpty()) {
            updateEmptyViewVisibility(false)
        } else {
            updateEmptyViewVisibility(true)
        }
    }

    private fun init() {
        setContentView(binding.root)
        supportActionBar?.title = getString(R.string.sdp_msp_attachment)
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    /**
     * The receiver is registered before super.onResume, and only on the first resume, because of
     * the receiverRegistered flag.
     */
    override fun onResume() {
        registerReceiver()
        super.onResume()
    }

    override fun onDestroy() {
        // Unregistered only here, so download broadcasts are still handled while the activity is
        // paused or stopped.
        LocalBroadcastManager.getInstance(this)
            .unregisterReceiver(downloadServiceBroadcastReceiver)
        super.onDestroy()
    }

    /**
     * The action string picks what Yes does: "download" starts the download service, "delete"
     * shows progress and asks the view model to delete, and any other value does nothing. Without
     * a network no dialog is shown.
     */
    private fun showDialog(
        title: Int,
        message: Int,
        action: String,
        fileId: Int,
        fileName: String,
        webViewContentUrl: String?
    ) {
        if (!sdpUtil.checkNetworkConnection()) {
            sdpUtil.showNetworkErrorSnackbar(binding.swiperefreshListview)
            return
        }
        val textView = TextView(this)
        textView.setText(title)
        textView.setPadding(20, 30, 20, 30)
        textView.setTextColor(Color.BLACK)
        val builder =
            AlertDialog.Builder(this, R.style.AlertDialogTheme)
        builder.setTitle(getString(title))
        builder.setMessage(getString(message))
        builder.setPositiveButton(getString(R.string.sdp_msp_yes)) { _, _ ->
            if (action == "download") {
                startDownloadService(fileId, fileName, webViewContentUrl)
            } else if (action == "delete") {
                showProgressDialog()
                attachmentViewModel.deleteAttachments(fileId.toString())
            }
        }
        builder.setNegativeButton(getString(R.string.sdp_msp_no)) { _, _ -> }
        builder.show()
    }

    /**
     * NotificationUtil.currentDownloads is a shared set of file ids that are downloading, so
     * tapping the same file again returns early with an in-progress snackbar instead of starting a
     * second service.
     */
    private fun startDownloadService(id: Int, fileName: String, webViewContentUrl: String?) {
        if (!sdpUtil.checkNetworkConnection()) {
            sdpUtil.showNetworkErrorSnackbar(binding.swiperefreshListview)
            return
        }
        val fileId = id.toString()
        if (NotificationUtil.currentDownloads.contains(fileId)) {
            sdpUtil.showSnackbar(
                binding.swiperefreshListview,
                getString(R.string.sdp_msp_download_in_progress)
            )
            return
        }
        // The id is recorded before the service starts, so a quick second tap is rejected even if
        // the service has not run yet; removing it is left to other code.
        NotificationUtil.currentDownloads.add(fileId)
        val intent = Intent(this, DownloadService::class.java)
        intent.putExtra("file_name", fileName)
        intent.putExtra("file_id", fileId)
        // A content URL passed by the caller takes precedence. Otherwise getDownloadUrlV3 builds
        // one, with the approval key appended when it is set: for id 42 and key k the extra
        // becomes getDownloadUrlV3("42") + "?APPROVAL_KEY=k".
        if (webViewContentUrl != null) {
            intent.putExtra("attachment_content_url", webViewContentUrl)
        } else {
            intent.putExtra(
                "attachment_content_url",
                if (attachmentViewModel.getApprovalKey() != null) attachmentViewModel.getDownloadUrlV3(id.toString()) + "?APPROVAL_KEY=${attachmentViewModel.getApprovalKey()}" else attachmentViewModel.getDownloadUrlV3(
                    id.toString()
                )
            )
        }
        sdpUtil.showSnackbar(
            binding.swiperefreshListview,
            R.string.sdp_msp_download_info
        )
        startService(intent)
    }

    /**
     * Conversation launches fetch from the URL taken from the "url" extra, which is
     * force-unwrapped and so must be present; all other launches fetch by module key and entity
     * id. Offline, the spinner is stopped and a snackbar is shown.
     */
    private fun getAttachments() {
        if (sdpUtil.checkNetworkConnection()) {
            if (attachmentViewModel.isFromConversations()){
                attachmentViewModel.getConversationAttachments(attachmentViewModel.getConversationAttachmentUrl()!!)
            } else {
                attachmentViewModel.getAttachments(attachmentViewModel.getModuleKey(), attachmentViewModel.getEntityId())
            }
        } else {
            binding.swiperefreshListview.isRefreshing = false
            sdpUtil.showNetworkErrorSnackbar(binding.swiperefreshListview)
        }
    }

    private fun readIntent() {
        // getString returns null when the extra is missing, and toString then turns it into the
        // text "null" rather than a null id.
        attachmentViewModel.setEntityId(intent.extras?.getString("workerOrderId").toString())
        attachmentViewModel.setFromChangeWebViewAttachments(intent.getBooleanExtra("is_change_webview_attachment", false))
        attachmentViewModel.setRequest(intent.getBooleanExtra("is_from_request", false))
        attachmentViewModel.setFromApproval(intent.getBooleanExtra("is_from_approval", false))
        attachmentViewModel.setChangeApproval(intent.getBooleanExtra("is_from_change", false))
        attachmentViewModel.setFromConversations(intent.getBooleanExtra("is_from_conversation", false))
        attachmentViewModel.setConversationAttachmentUrl(intent.getStringExtra("url"))
        // The approval key is read only for approval launches, so every other launch downloads
        // without the query parameter.
        if (attachmentViewModel.isFromApproval()) {
            attachmentViewModel.setApprovalKey(intent.getStringExtra("approval_key"))
        }
        // Change-webview launches bring their list in the "attachments" extra and skip the
        // network; the cast fails if that extra is absent or is not a list.
        if (attachmentViewModel.isFromChangeWebViewAttachments()) {
            val attachmentList = intent.getSerializableExtra("attachments") as ArrayList<Any>
            setAttachmentAdapter(attachmentList)
        } else {
            getAttachments()
        }
        // Uploading is offered only on a plain entity view: a requester login or any of the three
        // special launch modes hides the button.
        if (permissions.isRequesterLogin || attachmentViewModel.isFromApproval() || attachmentViewModel.isFromChangeWebViewAttachments() || attachmentViewModel.isFromConversations()) {
            binding.fabAddAttachment.visibility = View.GONE
        }
    }

    /**
     * The picker result is first passed to UploadUtil, whose returned string is compared with
     * resource strings; only success uploads, and the limit-exceeded and size-exceeded messages
     * appear as snackbars, while any other message is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            IntentKeys.REQ_CAMERA_CODE, IntentKeys.REQ_GALLERY_CODE, IntentKeys.REQ_FILE_CODE -> {
                if (resultCode == RESULT_OK) {
                    val message =
                        UploadUtil.onActivityResult(this, requestCode, resultCode, data, null, 0)
                    if (message == getString(R.string.sdp_common_success)) {
                        // REQ_CAMERA_CODE is the camera capture; the others deliver the picked file in the intent
                        if (requestCode == IntentKeys.REQ_CAMERA_CODE) {
                            // A camera capture has no data in the result intent, so the file is
                            // found through UploadUtil.getPhotoURI, which must be non-null here.
                            addAttachment(UploadUtil.getPhotoURI()!!)
                        } else if (requestCode == IntentKeys.REQ_GALLERY_CODE || requestCode == IntentKeys.REQ_FILE_CODE) {
                            data?.let {
                                it.data?.let { fileUri -> addAttachment(fileUri) }
                            }
                        }
                    } else if (message == getString(R.string.sdp_msp_upload_failure_limit_exceeds))
                        sdpUtil.showSnackbar(
                            binding.swiperefreshListview,
                            message
                        )
                    else if (message == sdpUtil.attachmentSizeExceededString)
                        sdpUtil.showSnackbar(
                            binding.swiperefreshListview,
                            message
                        )
                }
            }
        }
        // 101 is the request code used by openImageActivity, and a RESULT_OK from the image viewer
        // refreshes the list.
        if (requestCode == 101) {
            if (resultCode == RESULT_OK) {
                getAttachments()
            }
        }
    }

    /**
     * Reads the whole file into memory and wraps it as one multipart part named "input_file", with
     * a MIME type from getUriType; a null stream from the resolver throws at the unwrap.
     */
    private fun addAttachment(uri: Uri) {
        if (sdpUtil.checkNetworkConnection()) {
            updateEmptyViewVisibility(false)
            binding.listviewProgress.visibility = View.VISIBLE

            val inputStream = contentResolver.openInputStream(uri)
            val fileBytes = inputStream!!.use { it.readBytes() }
            val mimType = sdpUtil.getUriType(uri, this)
            val requestFile: RequestBody =
                fileBytes.toRequestBody(mimType.toMediaTypeOrNull(), 0, fileBytes.size)
            val fileName = UploadUtil.getImageName(uri)
            val body: MultipartBody.Part =
                MultipartBody.Part.createFormData("input_file", fileName, requestFile)
            val array: Array<MultipartBody.Part> = arrayOf(body)
            // Each upload observes a new LiveData returned by the view model. Both outcomes
            // refetch the list so that it matches the server, and a failure first shows the
            // message from handleUploadAttachmentError.
            attachmentViewModel.addAttachment(attachmentViewModel.getEntityId(), array)
                .observe(this) { responseMessage ->
                    binding.listviewProgress.visibility = View.GONE
                    if (responseMessage.apiResponseStatus == ApiResult.SUCCESS) {
                        getAttachments()
                    } else {
                        displayMessagePopup(attachmentViewModel.handleUploadAttachmentError(responseMessage))
                        getAttachments()
                    }
                }
        } else {
            sdpUtil.showNetworkErrorSnackbar(binding.swiperefreshListview)
        }
    }

    /**
     * Sets the image and text on every call; the hidden state uses INVISIBLE, so the empty view
     * keeps its layout space.
     */
    private fun updateEmptyViewVisibility(isVisible: Boolean) {
        binding.emptyView.emptyImage.setImageDrawable(
            ContextCompat.getDrawable(
                this,
                R.drawable.ic_no_attachments
            )
        )
        binding.emptyView.noItems.text = getString(R.string.sdp_msp_no_attachment)
        if (isVisible) {
            binding.emptyView.emptyView.visibility = View.VISIBLE
        } else {
            binding.emptyView.emptyView.visibility = View.INVISIBLE
        }
    }

    override fun downloadAttachments(fileId: String, fileName: String, webViewContentUrl: String?) {
        // Below Android 13 the download needs storage permission. From 13 onward it needs
        // notification permission instead, requested with code 1035, and the two paths use
        // different confirmation messages.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            if (sdpUtil.isStoragePermissionGranted(this)) {
                showDialog(
                    R.string.sdp_download_title,
                    R.string.sdp_msp_confirmation_message,
                    "download",
                    fileId.toInt(),
                    fileName,
                    webViewContentUrl
                )
            } else {
                sdpUtil.requestStoragePermission(this, ATTACHMENT_ITEM_DOWNLOAD_BUTTON_REQUEST_CODE)
            }
        } else {
            val permission = Manifest.permission.POST_NOTIFICATIONS
            if (checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                showDialog(
                    R.string.sdp_download_title,
                    R.string.sdp_msp_action_confirmation_message,
                    "download",
                    fileId.toInt(),
                    fileName,
                    webViewContentUrl
                )
            } else {
                // When permission must be requested, the dialog is deferred to
                // onRequestPermissionsResult, which reads the id and name from the adapter, so
                // webViewContentUrl from this call is not used on that path.
                val permission = Manifest.permission.POST_NOTIFICATIONS
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(permission),
                    1035
                )
            }
        }
    }

    /**
     * A delete needs no permission and goes straight to confirmation; the file name only fills the
     * shared dialog signature.
     */
    override fun deleteAttachments(fileId: String, fileName: String) {
        showDialog(
            R.string.sdp_msp_delete,
            R.string.sdp_msp_confirmation_delete_message,
            "delete",
            fileId.toInt(),
            fileName,
            null
        )
    }

    override fun openImageActivity(
        fileName: String,
        fileId: String,
        contentUrl: String,
        position: Int
    ) {
        // Only files whose icon resolves to the picture icon open the viewer; taps on other file
        // types do nothing here.
        val fileIcon = screenUtil.getDocumentIcon(fileName)
        if (fileIcon == R.drawable.ic_listview_pictures) {
            val activity = Intent(this, ImageViewActivity::class.java)
            activity.putExtra("workerOrderId", attachmentViewModel.getEntityId())
            activity.putExtra("module", attachmentViewModel.getModuleKey())
            activity.putExtra("is_from_approval", attachmentViewModel.isFromApproval())
            activity.putExtra("is_from_conversation", attachmentViewModel.isFromConversations())
            activity.putExtra("file_id", fileId)
            activity.putExtra("file_name", fileName)
            activity.putExtra("POSITION", 0)
            activity.putExtra("attachment_content_url", contentUrl)
            // Started for a result with code 101 so that onActivityResult can refresh the list
            // afterwards.
            startActivityForResult(activity, 101)
        }
    }

    inner class DownloadServiceBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A loading broadcast shows the loading popup, and any other broadcast dismisses the
            // progress dialog.
            val isLoading = intent.getBooleanExtra("is_loading", false)
            if (isLoading) {
                displayMessagePopup(this@AttachmentsActivity.getString(R.string.file_loading_message))
            } else {
                dismissProgressDialog()
            }
            if (intent.getSerializableExtra("cache_file") != null) {
                val cacheFile = intent.getSerializableExtra("cache_file") as File
            }
        }
    }

    private fun registerReceiver() {
        if (!receiverRegistered) {
            // Registered with LocalBroadcastManager under the action
            // "attachmentsDownloadServiceReceiver", so only in-process broadcasts with that action
            // reach it.
            LocalBroadcastManager.getInstance(this).registerReceiver(
                downloadServiceBroadcastReceiver,
                IntentFilter("attachmentsDownloadServiceReceiver")
            )
            receiverRegistered = true
        }
    }

    private fun openFile(file: File) {
        val intent = Intent(Intent.ACTION_VIEW)
        // The FileProvider authority is the package name plus ".provider" and must match a
        // provider declared for the app, or getUriForFile throws.
        val fileUri =
            FileProvider.getUriForFile(this, packageName.toString() + ".provider", file)
        // Spaces are replaced before getFileExtensionFromUrl because it returns an empty extension
        // for names with characters it does not accept, while "%" is accepted; the extension is
        // lowercased before the MIME lookup.
        val extension = MimeTypeMap.getFileExtensionFromUrl(
            file.absolutePath.replace(" ", "%")
        )
        val mimeType = MimeTypeMap.getSingleton()
        val type = mimeType.getMimeTypeFromExtension(extension.lowercase(Locale.getDefault()))
        if (type != null) {
            intent.setDataAndType(fileUri, type)
        } else {
            intent.data = fileUri
        }
        intent.setDataAndType(fileUri, type)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        // If no installed app resolves the intent, a non-cancelable dialog shows the file path
        // formatted into the no-app message instead of starting the activity.
        val info = packageManager.resolveActivity(intent, 0)
        if (info != null) {
            startActivity(intent)
        } else {
            val message = getString(R.string.no_application_found_error_message)
            val errorMessage = String.format(message, file.absolutePath)
            val androidDialog =
                AlertDialog.Builder(this)
            androidDialog.setMessage(errorMessage).setCancelable(false)
                .setPositiveButton(
                    getString(R.string.sdp_msp_ok),
                    DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
            val alertdialog = androidDialog.create()
            alertdialog.show()
        }
    }

}
