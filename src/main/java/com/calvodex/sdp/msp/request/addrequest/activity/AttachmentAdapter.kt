/*
 * Shows the attachments picked for a new request as a list, with one row per attachment giving its
 * name, its size and an icon chosen from its file name. Tapping a row's delete icon removes the
 * attachment from the view model's list and from this adapter's own list. setEmptyView shows or
 * hides the activity's no-attachments text depending on whether the adapter is empty.
 */
package com.calvodex.sdp.msp.request.addrequest.activity

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.adapter.RecyclerViewAdapter
import com.calvodex.sdp.msp.model.AttachmentUIObject
import com.calvodex.sdp.msp.util.ScreenUtil
import com.calvodex.sdp.msp.util.ScreenUtil.INSTANCE as ScreenUtil

class AttachmentAdapter(
    list: ArrayList<AttachmentUIObject>,
    private val activity: AddRequestActivity
) :
    RecyclerViewAdapter<AttachmentUIObject>(R.layout.list_item_attachment, list) {

    inner class ViewHolder(itemView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(
        itemView
    ), RecyclerViewAdapter.Binder<AttachmentUIObject> {
        val documentIconView: ImageView = itemView.findViewById(R.id.document_icon)
        val documentNameView: TextView = itemView.findViewById(R.id.document_name)
        val documentSizeView: TextView = itemView.findViewById(R.id.document_size)
        val downloadView: ImageView = itemView.findViewById(R.id.download)
        val deleteView: ImageView = itemView.findViewById(R.id.delete_attachment)
        override fun onBind(data: AttachmentUIObject, position: Int) {
            documentNameView.text = data.fileName
            documentSizeView.text = data.fileSize
            // The download icon is always hidden in these rows, and only the delete icon gets a
            // click handler.
            downloadView.visibility = View.GONE
            documentIconView.setImageResource(ScreenUtil.getDocumentIcon(data.fileName))
            // The view model's list and the adapter's list are separate, so both are updated;
            // removing the item only from the adapter would leave the attachment in the form data.
            deleteView.setOnClickListener {
                activity.viewModel.removeFromAttachmentList(data)
                remove(data)
            }
        }
    }

    override fun getViewHolder(view: View, viewType: Int): ViewHolder {
        return ViewHolder(view)
    }

    /**
     * Shows the no-attachments text while the adapter holds no items and hides it as soon as there
     * is at least one.
     */
    override fun setEmptyView() {
        activity.binding.noAttachmentsTextView.visibility = if (isEmpty()) View.VISIBLE else View.GONE
    }
}
