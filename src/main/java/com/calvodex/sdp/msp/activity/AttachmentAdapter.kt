/*
 * Shows the file URIs picked in AddRequestTemplateActivity as attachment rows with a name, a size
 * in MB and an icon chosen from the file name. Each row has no download action, only delete.
 * Delete subtracts the file's size from the activity's running fileSize total and then removes the
 * item through the base adapter. setEmptyView reaches into the activity's binding to toggle the
 * no-attachments text, so that binding must be set whenever it runs.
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

class AttachmentAdapter(
    private val activity: AddRequestTemplateActivity,
    documents: ArrayList<Uri>
) : RecyclerViewAdapter<Uri>(R.layout.list_item_attachment, documents) {

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), RecyclerViewAdapter.Binder<Uri> {
        val documentIconView: ImageView = itemView.findViewById(R.id.document_icon)
        val documentNameView: TextView = itemView.findViewById(R.id.document_name)
        val documentSizeView: TextView = itemView.findViewById(R.id.document_size)
        val downloadView: ImageView = itemView.findViewById(R.id.download)
        val deleteView: ImageView = itemView.findViewById(R.id.delete_attachment)

        override fun onBind(item: Uri, position: Int) {
            val name = UploadUtil.getImageName(item)
            documentNameView.text = name
            documentSizeView.text = activity.getFileSizeInMB(item)
            downloadView.visibility = View.GONE
            val icon = ScreenUtil.getDocumentIcon(name)
            documentIconView.setImageResource(icon)
            deleteView.setOnClickListener {
                // Subtracting before remove keeps the activity's total matching the URIs still
                // listed.
                activity.fileSize -= UploadUtil.getImageSize(item)
                remove(item)
            }
        }
    }

    override fun getViewHolder(view: View, viewType: Int): ViewHolder {
        return ViewHolder(view)
    }

    override fun setEmptyView() {
        activity.binding.noAttachmentsTextView.visibility = if (isEmpty())
            View.VISIBLE else View.GONE
    }
}
