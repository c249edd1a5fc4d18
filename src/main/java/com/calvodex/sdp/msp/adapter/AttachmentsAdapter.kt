/*
 * Displays a RecyclerView list of attachments, which may be any of three model types, showing each
 * one's name, size and an icon chosen from the name. Taps on a row's delete or download icon are
 * passed to AttachmentsInterface. A tap on the row itself first copies that item's id, name and
 * URL into adapter fields, which showImage and openFile then read. Below Android 13, opening a row
 * first requires storage permission. The list reports one more row than it holds, and that last
 * row is hidden.
 */
package com.calvodex.sdp.msp.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.activity.AttachmentsActivity
import com.calvodex.sdp.msp.activity.AttachmentsInterface
import com.calvodex.sdp.msp.databinding.ListItemAttachmentBinding
import com.calvodex.sdp.msp.model.Attachment
import com.calvodex.sdp.msp.model.AttachmentsResponseModel
import com.calvodex.sdp.msp.service.DownloadService
import com.calvodex.sdp.msp.util.Permissions
import com.calvodex.sdp.msp.util.SDPUtil
import com.calvodex.sdp.msp.util.SDPUtil.INSTANCE as SDPUtil
import com.calvodex.sdp.msp.util.ScreenUtil
import com.calvodex.sdp.msp.util.ScreenUtil.INSTANCE as ScreenUtil
import com.calvodex.sdp.msp.view.RobotoTextView

class AttachmentsAdapter(
    val context: Context,
    val attachmentsList: ArrayList<Any>,
    iAttachmentsInterface: AttachmentsInterface,
    val requestId: String,
    val isFromApprovals: Boolean,
    val isFromConversation: Boolean
) :
    RecyclerView.Adapter<AttachmentsAdapter.AttachmentViewHolder>() {

    /**
     * Reassigned on every onCreateViewHolder, so it always refers to the most recently inflated
     * row; openFile uses its root as the snackbar anchor.
     */
    lateinit var binding: ListItemAttachmentBinding
    val permissions = Permissions

    /**
     * Empty until a row is tapped; the row click listener fills fileId, fileName and contentUrl,
     * so openFile and showImage send empty strings if called before any tap.
     */
    var fileId: String = ""
    var fileName: String = ""
    var attachmentId: String = ""
    var downloadFileName: String = ""
    var contentUrl: String = ""

    val attachmentsInterface = iAttachmentsInterface
    val sdpUtil = SDPUtil
    val screenUtil = ScreenUtil

    /**
     * Views are read from the adapter's binding rather than from item; this works only because
     * onCreateViewHolder builds the holder immediately after inflating that binding.
     */
    inner class AttachmentViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        val documentName: RobotoTextView = binding.documentName
        val documentSize: RobotoTextView = binding.documentSize
        val documentIcon: ImageView = binding.documentIcon
        val deleteView: ImageView = binding.deleteAttachment
        val downloadView: ImageView = binding.download
        val mParentView: LinearLayout = binding.root
    }

    /**
     * Starts DownloadService with the last tapped file's details and the cache-download flag set;
     * with no network it shows a snackbar instead.
     */
    fun openFile() {
        if (sdpUtil.checkNetworkConnection()) {
            val downloadIntent =
                Intent(context, DownloadService::class.java).apply {
                    putExtra("file_name", fileName)
                    putExtra("file_id", fileId)
                    putExtra("attachment_content_url", contentUrl)
                    putExtra("is_cache_download", true)
                }
            context.startService(downloadIntent)
        } else {
            sdpUtil.showNetworkErrorSnackbar(binding.root)
        }
    }

    private fun showImage(position: Int) {
        attachmentsInterface.openImageActivity(fileName, fileId, contentUrl, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AttachmentViewHolder {
        binding = ListItemAttachmentBinding.inflate(LayoutInflater.from(context), parent, false)
        return AttachmentViewHolder(binding.root)
    }

    override fun onBindViewHolder(holder: AttachmentViewHolder, position: Int) {
        // This position is the extra slot added by getItemCount, so it has no backing item and is
        // hidden.
        if (position == attachmentsList.size) {
            holder.itemView.visibility = View.GONE
        } else {
            holder.itemView.visibility = View.VISIBLE
            var id = ""
            var name = ""
            var size = ""
            var imageUrl = ""
            // An item of any other type leaves id, name, size and imageUrl as empty strings, so
            // the row binds blank.
            val attachment = attachmentsList[position]

            if (attachment is AttachmentsResponseModel.Attachment) {
                id = attachment.id
                name = attachment.name
                size = attachment.size.displayValue
                imageUrl = attachment.contentUrl
            } else if (attachment is AttachmentsResponseModel.AttachmentV3) {
                id = attachment.id
                name = attachment.name
                size = attachment.size
                imageUrl = attachment.contentUrl
            } else if (attachment is Attachment) {
                id = attachment.id
                name = attachment.name
                size = attachment.size.displayValue
                imageUrl = attachment.contentUrl
                holder.deleteView.visibility = View.GONE
            }

            holder.documentName.text = name
            holder.documentSize.text = size
            holder.documentIcon.setImageResource(screenUtil.getDocumentIcon(name))

            // Deletion is hidden for requester logins and on the approvals and conversation
            // screens; otherwise the attachment and its position are stored as view tags.
            if (permissions.isRequesterLogin || isFromApprovals || isFromConversation) {
                holder.deleteView.visibility = View.GONE
            } else {
                holder.deleteView.visibility = View.VISIBLE
                holder.deleteView.setTag(R.id.attachment, attachment)
                holder.deleteView.setTag(R.id.attachment_position_key, position)
            }
            // The listener is attached even when the icon is hidden, and it captures the id and
            // name from this bind.
            holder.deleteView.setOnClickListener {
                attachmentsInterface.deleteAttachments(id, name)
            }
            holder.downloadView.setOnClickListener {
                // Copies the tapped item into adapter fields before forwarding it, so those fields
                // always hold the most recent download request.
                attachmentId = id
                downloadFileName = name
                attachmentsInterface.downloadAttachments(attachmentId, downloadFileName, imageUrl)
            }
            holder.mParentView.setOnClickListener {
                fileId = id
                fileName = name
                contentUrl = imageUrl
                // Below API 33 (TIRAMISU), storage permission is checked first. The context must
                // be an AttachmentsActivity, or the cast fails. If permission is missing, it is
                // requested and the image is not opened on this tap.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    val isStorageGranted = sdpUtil.isStoragePermissionGranted(context as AttachmentsActivity)
                    if (isStorageGranted) {
                        showImage(position)
                    } else {
                        SDPUtil.requestStoragePermission(
                            context as Activity,
                            ATTACHMENT_ITEM_VIEW_REQUEST_CODE
                        )
                    }
                } else {
                    showImage(position)
                }
            }
        }
    }

    // One extra slot past the list, bound as a hidden row
    override fun getItemCount() = attachmentsList.toList().size + 1

    companion object {
        /**
         * Passed to requestStoragePermission so the permission result can be matched to a row tap.
         */
        const val ATTACHMENT_ITEM_VIEW_REQUEST_CODE = 200
    }
}
