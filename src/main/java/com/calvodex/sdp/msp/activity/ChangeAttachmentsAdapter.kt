/*
 * Lists the attachments of a change and downloads one into the cache when its row is tapped. Each
 * attachment arrives as a Gson LinkedTreeMap. onBindViewHolder reads the name, id, content URL and
 * size from that map and stores the first three as tags on the row's name view. A row tap records
 * the tapped view in tempView, then checks the network and storage permission before either
 * calling openFile or requesting permission. openFile reads the tags back from tempView, so it
 * works only after a tap has set that field. The separate download icon is handled by the listener
 * passed in, which gets the row position as a tag.
 */
package com.calvodex.sdp.msp.activity

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.internal.LinkedTreeMap
import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.service.DownloadService
import com.calvodex.sdp.msp.util.Permissions
import com.calvodex.sdp.msp.util.SDPUtil
import com.calvodex.sdp.msp.util.SDPUtil.INSTANCE as SDPUtil
import com.calvodex.sdp.msp.util.ScreenUtil
import com.calvodex.sdp.msp.util.ScreenUtil.INSTANCE as ScreenUtil

class ChangeAttachmentsAdapter(context: Context, attachmentsList: List<*>, changeId: String, private val downloadListener: View.OnClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>()
{
    private val screenUtil = ScreenUtil
    private val permissions = Permissions
    private val sdpUtil = SDPUtil
    /**
     * Starts empty and is overwritten in the init block with the constructor's change id; openFile
     * sends it as "workerOrderId".
     */
    private var changeId = ""
    private var isFromApproval = false
    /**
     * Last tapped row, kept in a field because openFile takes no arguments; it is null until the
     * first tap.
     */
    private var tempView: View? = null

    inner class ViewHolder : RecyclerView.ViewHolder
    {
        var documentName: TextView
        var documentSize: TextView
        var documentIcon: ImageView
        var deleteView: ImageView
        var downloadView: ImageView

        constructor(v: View) : super(v)
        {
            documentName = v.findViewById(R.id.document_name)
            documentSize = v.findViewById(R.id.document_size)
            documentIcon = v.findViewById(R.id.document_icon)
            deleteView   = v. findViewById(R.id.delete_attachment)
            downloadView = v.findViewById(R.id.download)

            v.setOnClickListener{
                tempView = it
                if(sdpUtil.checkNetworkConnection())
                {
                    // The adapter's context must be a ChangeDetailsActivity; any other context
                    // makes these casts throw.
                    if(sdpUtil.isStoragePermissionGranted(context as ChangeDetailsActivity)) {
                        openFile()
                    }else {
                        // Without permission nothing opens here; request code 200 identifies this
                        // request in the activity's permission result.
                        sdpUtil.requestStoragePermission(context as ChangeDetailsActivity, ATTACHMENT_ITEM_VIEW_REQUEST_CODE)
                    }
                } else {
                    sdpUtil.showNetworkErrorSnackbar(it)
                }
            }
        }
    }

    fun openFile() {
        // These tags were set in onBindViewHolder on this same view, so they describe the
        // attachment last bound to the tapped row.
        val name = tempView!!.findViewById<View>(R.id.document_name).getTag(R.id.document_name).toString()
        val attachmentId  = tempView!!.findViewById<View>(R.id.document_name).getTag(R.id.attachment_id).toString()
        val imageUrl = tempView!!.findViewById<View>(R.id.document_name).getTag(R.id.image_url).toString()
        val cacheDownloadIntent = Intent(context, DownloadService::class.java)
        // The "what" extra is derived from the attachment id by SDPUtil.getHashCode.
        cacheDownloadIntent.putExtra("what", sdpUtil.getHashCode(attachmentId))
        cacheDownloadIntent.putExtra("file_name", name)
        cacheDownloadIntent.putExtra("file_id", attachmentId)
        cacheDownloadIntent.putExtra("workerOrderId", changeId)
        cacheDownloadIntent.putExtra("is_cache_download", true)
        cacheDownloadIntent.putExtra("attachment_content_url", imageUrl)
        context.startService(cacheDownloadIntent)
    }


    var context: Context
    var attachmentsList: List<*>
    var layoutResourceId = R.layout.list_item_attachment

    init {
        this.context = context
        this.attachmentsList = attachmentsList
        this.changeId = changeId

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder
    {
        val view = LayoutInflater.from(parent.context).inflate(layoutResourceId, parent, false)
        return ViewHolder(view!!)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int)
    {
        val viewHolder = holder as ViewHolder
        val attachment = attachmentsList[position]
        // Each list element must be a LinkedTreeMap; a missing key comes out as the text "null"
        // through toString rather than failing.
        val attachmentMap = attachment as LinkedTreeMap<*, *>
        val attachmentName = attachmentMap[context.getString(R.string.name_api_key)].toString()
        val attachmentId = attachmentMap[context.getString(R.string.id_api_key)].toString()
        val imageUrl = attachmentMap[context.getString(R.string.content_url_key)].toString()
        // Size is a nested map whose display_value entry is shown; a missing size field throws at
        // the !! below.
        val sizeValue = attachmentMap[context.getString(R.string.size_key)] as LinkedTreeMap<*, *>?
        viewHolder.documentSize.text = sizeValue!!["display_value"].toString()
        viewHolder.documentName.text = attachmentName
        viewHolder.documentIcon.setImageResource(screenUtil.getDocumentIcon(attachmentName))
        viewHolder.documentName.setTag(R.id.document_name, attachmentName)
        viewHolder.documentName.setTag(R.id.attachment_id, attachmentId)
        viewHolder.documentName.setTag(R.id.image_url, imageUrl)
        viewHolder.downloadView.setOnClickListener(downloadListener)
        // The same listener object serves every row, so this position tag is how a click can be
        // matched to its attachment.
        viewHolder.downloadView.setTag(R.id.attachment_position_key,position)
        // Delete is always hidden in this list; the download icon is then aligned to the parent's
        // right edge by editing its layout params in place.
        viewHolder.deleteView.visibility = View.GONE
        val lp = viewHolder.downloadView.layoutParams as RelativeLayout.LayoutParams
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
    }

    override fun getItemCount(): Int
    {
        return attachmentsList.size;
    }

    companion object {
        const val ATTACHMENT_ITEM_VIEW_REQUEST_CODE = 200
    }


}
