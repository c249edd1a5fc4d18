/*
 * Shows each attached file Uri as a row with its name, size and type icon, and lets the user
 * delete it. Rows reach back into ReplyActivity: the size text comes from its view model, and a
 * delete updates the activity's totalFileSize, its add menu and the attachment layout. After
 * removing the item from this adapter, the delete handler reads its counts from
 * activity.attachmentAdapter.
 */
package com.calvodex.sdp.msp.activity

import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.adapter.RecyclerViewAdapter
import com.calvodex.sdp.msp.util.ScreenUtil
import com.calvodex.sdp.msp.util.ScreenUtil.INSTANCE as ScreenUtil
import com.calvodex.sdp.msp.util.UploadUtil

class ReplyAttachmentAdapter(
    list: ArrayList<Uri>,
    private val activity: ReplyActivity
) : RecyclerViewAdapter<Uri>(R.layout.list_item_attachment, list) {

    override fun getViewHolder(view: View, viewType: Int) = ViewHolder(view)

    inner class ViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView),
        RecyclerViewAdapter.Binder<Uri> {

        val documentIconView = itemView.findViewById<ImageView>(R.id.document_icon)
        val documentNameView = itemView.findViewById<TextView>(R.id.document_name)
        val documentSizeView = itemView.findViewById<TextView>(R.id.document_size)
        val downloadView = itemView.findViewById<ImageView>(R.id.download)
        val deleteView = itemView.findViewById<ImageView>(R.id.delete_attachment)

        override fun onBind(item: Uri, position: Int) {
            val uri = item
            val imageName = UploadUtil.getImageName(uri)
            documentNameView.text = imageName
            documentSizeView.text = activity.viewModel.getFileSizeInMB(uri)
            downloadView.visibility = View.GONE
            // The icon is chosen from the file name returned by UploadUtil.getImageName.
            val documentIcon = ScreenUtil.getDocumentIcon(imageName)
            documentIconView.setImageResource(documentIcon)

            deleteView.setOnClickListener {
                // Keep the activity's running size total in step with the attachments that remain.
                activity.totalFileSize -= UploadUtil.getImageSize(uri)
                remove(item)
                // The add menu is hidden only while exactly 10 rows remain. Deleting one of 11
                // leaves 10 and hides it; deleting one of 10 leaves 9 and shows it.
                activity.addMenu.isVisible = activity.attachmentAdapter.itemCount != 10

                // Once the last row is gone, the whole attachment section is hidden.
                if (activity.attachmentAdapter.isEmpty()) {
                    activity.binding.tvAttachmentLayout.visibility = View.GONE
                }
            }
        }
    }
}
