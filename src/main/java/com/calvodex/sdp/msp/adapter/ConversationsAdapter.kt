/*
 * Shows a request's conversation entries in a RecyclerView. Each row shows the sender, the sent
 * time, a type icon and an attachment button. Tapping the header of a row whose type is not "desc"
 * splits the entry's content URL at "?INPUT_DATA=" and asks an activity-scoped view model for the
 * conversation details. When they arrive, an inline WebView toggles and renders the description
 * inside a fixed HTML wrapper, and each position's expanded state lives in a map that every bind
 * resets to false. The context must be a ConversationActivity, since it is cast to one for
 * observing, for the view model and for the web client.
 */
package com.calvodex.sdp.msp.adapter

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.activity.ConversationActivity
import com.calvodex.sdp.msp.databinding.ListItemRequestConversationsBinding
import com.calvodex.sdp.msp.model.ConversationModel
import com.calvodex.sdp.msp.util.SDPUtil
import com.calvodex.sdp.msp.util.SDPUtil.INSTANCE as SDPUtil
import com.calvodex.sdp.msp.util.SDPWebClient
import com.calvodex.sdp.msp.viewmodel.RequestViewPageViewModel

class ConversationsAdapter(
    private val iOnConversationClicked: IOnConversationClicked,
    val context: Context,
    val conversations: ArrayList<ConversationModel>
) :
    RecyclerViewAdapter<ConversationModel>(R.layout.list_item_request_conversations, conversations) {


    /**
     * Holds the binding inflated most recently in onCreateViewHolder. getViewHolder and the view
     * holder's fields read from it, so it must be set before a holder is built.
     */
    lateinit var itemBinding: ListItemRequestConversationsBinding
    /**
     * Maps adapter position to whether that row's WebView is expanded; a missing or false entry
     * means collapsed.
     */
    var isWebViewVisible: HashMap<Int, Boolean> = HashMap()
    val sdpUtil = SDPUtil

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToParent is false because RecyclerView adds the row to the parent itself.
        itemBinding = ListItemRequestConversationsBinding.inflate(LayoutInflater.from(context), parent, false)
        return getViewHolder(itemBinding.root, viewType)
    }

    override fun getViewHolder(view: View, viewType: Int): RecyclerView.ViewHolder {
        // Uses itemBinding.root rather than view; when called from onCreateViewHolder these are
        // the same view.
        return ConversationsViewHolder(itemBinding.root)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val model = conversations[position]
        val holder = holder as ConversationsViewHolder
        holder.senderName.setText(model.from?.name)
        holder.sentTime.setText(model.sentTime?.displayValue)
        // "conversation", null and any unknown type get the reply icon; only "reply" gets the
        // forward icon.
        when (model.type) {
            "conversation" -> {
                holder.replyIcon.setImageResource(R.drawable.ic_reply)
            }
            "reply" -> {
                holder.replyIcon.setImageResource(R.drawable.ic_forward)
            }
            else -> {
                holder.replyIcon.setImageResource(R.drawable.ic_reply)
            }
        }
        // Every bind marks the row collapsed, so the next delivered details expand it.
        isWebViewVisible.put(position, false)
        holder.headerLayout.setOnClickListener(View.OnClickListener {
            // Rows of type "desc" never fetch details or expand.
            if (model.type != "desc") {
                // Example: "a/b?INPUT_DATA=x" yields "a/b" and "x". Without the marker, both calls
                // return the whole URL. A null contentUrl gives the string "null" for both
                // arguments through toString().
                holder.viewModel.getConversationDetails(
                    model.contentUrl?.substringBefore("?INPUT_DATA=").toString(),
                    model.contentUrl?.substringAfter("?INPUT_DATA=").toString()
                ).observe(context as ConversationActivity) {
                    Log.d("conversationsDetails", it.conversation.toString())
                    // A null entry counts as collapsed, so the first delivery expands the row and
                    // the following one collapses it.
                    if (isWebViewVisible.get(position) != true) {
                        isWebViewVisible.put(position, true)
                        holder.webView.visibility = View.VISIBLE
                        // setWebView loads the description as given. loadWebView then loads it
                        // again with the no-description string in place of null, and that second
                        // load is the one left showing.
                        setWebView(
                            holder.webView,
                            it.conversation.description,
                            null
                        )
                        loadWebView(
                            holder.webView,
                            (it.conversation.description ?: sdpUtil.getString(R.string.sdp_msp_no_description))
                        )
                    } else {
                        isWebViewVisible.put(position, false)
                        holder.webView.visibility = View.GONE
                    }
                }
            }
        })
        holder.attachmentIcon.visibility = if (model.hasAttachments) View.VISIBLE else View.GONE
        holder.attachmentIcon.setOnClickListener {
            // Passes the full content URL, query included, not a separate id.
            iOnConversationClicked.onAttachmentsClicked(model.contentUrl)
        }
    }

    /**
     * Inner so it can reach itemBinding, context, the visibility map and the callback. Its view
     * fields are read from itemBinding when the holder is constructed, not from itemView.
     */
    inner class ConversationsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        RecyclerViewAdapter.Binder<ConversationModel> {
        val replyIcon = itemBinding.replyTypeIcon
        val senderName = itemBinding.reqSender
        val sentTime = itemBinding.reqTime
        val headerLayout = itemBinding.headerLayout
        val webView = itemBinding.descriptionWebView
        val attachmentIcon = itemBinding.ibAttachments
        /**
         * Created lazily on the first header tap. Because it is scoped to the activity, every
         * holder gets the same view model instance.
         */
        val viewModel by lazy {
            ViewModelProvider(context as ConversationActivity)[RequestViewPageViewModel::class.java]
        }

        /**
         * Binder path that mirrors onBindViewHolder: it sets the texts, icon, attachment button
         * and collapsed state, and wires the same tap handling.
         */
        override fun onBind(item: ConversationModel, position: Int) {
            senderName.setText(item.from?.name)
            sentTime.setText(item.sentTime?.displayValue)
            if (item.type != null && item.type == "conversation") {
                replyIcon.setImageResource(R.drawable.ic_reply)
            } else {
                replyIcon.setImageResource(R.drawable.ic_forward)
            }
            // This check runs last, so it decides the icon: "desc" shows reply, and every other
            // type, null included, shows forward.
            if (item.type == "desc") {
                replyIcon.setImageResource(R.drawable.ic_reply)
            } else {
                replyIcon.setImageResource(R.drawable.ic_forward)
            }
            attachmentIcon.visibility = if (item.hasAttachments) View.VISIBLE else View.GONE
            isWebViewVisible.put(position, false)
            attachmentIcon.setOnClickListener {
                iOnConversationClicked.onAttachmentsClicked(item.contentUrl)
            }
            headerLayout.setOnClickListener {
                if (item.type != "desc") {
                    viewModel.getConversationDetails(
                        item.contentUrl?.substringBefore("?INPUT_DATA=").toString(),
                        item.contentUrl?.substringAfter("?INPUT_DATA=").toString()
                    ).observe(context as ConversationActivity) {
                        if (isWebViewVisible.get(position) != true) {
                            isWebViewVisible.put(position, true)
                            webView.visibility = View.VISIBLE
                            setWebView(
                                webView,
                                it.conversation.description,
                                null
                            )
                            loadWebView(
                                webView,
                                (it.conversation.description ?: sdpUtil.getString(R.string.sdp_msp_no_description))
                            )
                        } else {
                            isWebViewVisible.put(position, false)
                            webView.visibility = View.GONE
                        }
                    }

                }
            }
        }

    }

    /**
     * Fits the page to the screen width with JavaScript off and attaches SDPWebClient with the
     * optional progress view. It then wraps the description in HTML with a Helvetica body and a
     * device-width, non-scalable viewport.
     */
    fun setWebView(webView: WebView, descriptionHtml: String?, progressBar: View?) {
        webView.settings.loadWithOverviewMode = true
        webView.settings.useWideViewPort = true
        webView.settings.javaScriptEnabled = false
        webView.settings.supportZoom()
        webView.webViewClient = SDPWebClient(context as ConversationActivity, progressBar)
        val contentHtml = "<html>" +
                "<style type='text/css'>" +
                "body" + "{" +
                "font-family: Helvetica;" +
                "}" +
                "</style>" +
                "<head>" +
                "<meta name='viewport' content='" +
                "width=device-width," +
                "height=device-height," +
                "user-scalable=no'>" +
                "</head>" +
                "<body>" + descriptionHtml + "</body>" +
                "</html>"
        // The server URL is the base, so relative image and link paths in the description resolve
        // against it; no history URL is kept.
        webView.loadDataWithBaseURL(
            SDPUtil.serverUrl,
            contentHtml,
            "text/html",
            "UTF-8",
            null
        )
    }


    /**
     * Uses the same HTML wrapper as setWebView but only turns JavaScript off. It leaves the web
     * client and the viewport settings as they already are.
     */
    fun loadWebView(webView: WebView, description: String) {
        webView.settings.javaScriptEnabled = false
        val contentHtml = "<html>" +
                "<style type='text/css'>" +
                "body" + "{" +
                "font-family: Helvetica;" +
                "}" +
                "</style>" +
                "<head>" +
                "<meta name='viewport' content='" +
                "width=device-width," +
                "height=device-height," +
                "user-scalable=no'>" +
                "</head>" +
                "<body>" + description + "</body>" +
                "</html>"

        webView.loadDataWithBaseURL(
            sdpUtil.serverUrl,
            contentHtml,
            "text/html",
            "UTF-8",
            null
        )
    }
    /**
     * Implemented by the owner of the list to handle attachment taps; it receives the entry's
     * content URL, which may be null.
     */
    interface IOnConversationClicked {
        fun onAttachmentsClicked(conversationId: String?)
    }
}
