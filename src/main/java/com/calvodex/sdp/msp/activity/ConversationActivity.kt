/*
 * Shows the conversation thread of one request. On creation it inflates the layout, copies the
 * request and account identifiers from the launching intent into the view model, and sets up the
 * toolbar. It then loads the conversations through the view model and shows either a list or an
 * empty view. Pull-to-refresh runs the same load again, and tapping an attachment opens an
 * attachments screen. The call order in onCreate matters: readIntent must run before
 * initActionBar, because the toolbar title and the first load both use the request id it sets.
 */
package com.calvodex.sdp.msp.activity

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.adapter.ConversationsAdapter
import com.calvodex.sdp.msp.databinding.ActivityConversationBinding
import com.calvodex.sdp.msp.model.ConversationModel
import com.calvodex.sdp.msp.rest.ApiResult
import com.calvodex.sdp.msp.viewmodel.RequestViewPageViewModel

/**
 * Handles the work of displaying the conversations of a request.
 */
class ConversationActivity : BaseActivity(), ConversationsAdapter.IOnConversationClicked {
    lateinit var binding: ActivityConversationBinding
    /**
     * Created lazily on first access and scoped to this activity, so ViewModelProvider keeps the
     * same instance across configuration changes.
     */
    private val viewModel : RequestViewPageViewModel by lazy{
        ViewModelProvider(this).get(RequestViewPageViewModel::class.java)
    }
    /**
     * When this is non-empty, it is added as the first entry of each loaded list.
     */
    var requestDescription: String? = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run first, because binding is lateinit and every later step reads it.
        initScreen()
        readIntent()
        initActionBar()
        viewModel.showErrorMessage.observe(this) {
            displayMessagePopup(it)
        }

    }
    override fun getBinding(): ViewBinding {
        return binding
    }
    private fun initScreen() {
        binding = ActivityConversationBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }
    private fun readIntent() {
        // A missing extra becomes an empty string, except approvalKey, which stays null.
        viewModel.requestId = intent.getStringExtra("workerOrderId") ?: ""
        viewModel.accountName = intent.getStringExtra("current_account_name") ?: ""
        viewModel.accountId = intent.getStringExtra("current_account_ids") ?: ""
        viewModel.approvalKey = intent.getStringExtra("approval_key")
    }
    private fun initActionBar() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.title= "#"+viewModel.requestId + " - " + getString(R.string.sdp_msp_conversations_title)
        supportActionBar?.subtitle = viewModel.accountName
        // The first load starts here, after the title has been built from the request id.
        runConversationTask(viewModel.requestId)
        setRefreshListener()
    }
    private fun setRefreshListener() {
        binding.layoutRequestConversations.parentLayout.setOnRefreshListener {
            runConversationTask(viewModel.requestId)
            // The refresh spinner is cleared at once rather than when the load finishes; the
            // separate loader view shows progress instead.
            binding.layoutRequestConversations.parentLayout.isRefreshing = false
        }
    }
    private fun runConversationTask(workOrderID: String) {
        // The callback stores the request in currentRequest. Its createdTime is used later for the
        // description entry, which gets a null time if currentRequest is still unset.
        viewModel.getRequestFromDB(workOrderID) {
            viewModel.currentRequest = it
        }
        binding.layoutRequestConversations.reqConversationLoader.visibility = View.VISIBLE
        viewModel.getConversationList(workOrderID) { result ->
            binding.layoutRequestConversations.reqConversationLoader.visibility = View.GONE
            if (result.apiResponseStatus == ApiResult.SUCCESS) {
                // A null response and a null or empty list are both treated as no conversations.
                if (result.response == null || result.response.conversations.isNullOrEmpty()){
                    binding.layoutRequestConversations.rvConversationList.visibility = View.GONE
                    updateEmptyViewVisibility(true)
                }
                else{
                    updateEmptyViewVisibility(false)
                    // For example, the description "Printer jammed" with three server entries
                    // gives four items, with the description entry at index 0 and id "-1".
                    if(!requestDescription.isNullOrEmpty()){
                        // The request description is shown as the first conversation entry
                        result.response.conversations.add(
                            0, ConversationModel(
                                "-1",
                                "desc",
                                null,
                                requestDescription,
                                null,
                                null,
                                false,
                                false,
                                viewModel.currentRequest?.createdTime
                            )
                        )
                    }
                    // Each load builds a new adapter that replaces the previous one, and this
                    // activity receives its attachment clicks.
                    val conversationAdapter = ConversationsAdapter(this, this, result.response.conversations)
                    conversationAdapter.setItems(result.response.conversations)
                    binding.layoutRequestConversations.rvConversationList.adapter = conversationAdapter
                }
            } else {
                // Any status other than SUCCESS shows the same empty view as an empty list.
                updateEmptyViewVisibility(true)
            }
        }
    }
    private fun updateEmptyViewVisibility(isVisible: Boolean){
        if (isVisible){
            binding.layoutEmptyView.emptyView.visibility = View.VISIBLE
            binding.layoutEmptyView.noItems.setText(R.string.sdp_msp_no_conversations)
            binding.layoutEmptyView.emptyImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_menu_conversation))
            binding.layoutRequestConversations.rvConversationList.visibility = View.GONE
        }
        else{
            binding.layoutEmptyView.emptyView.visibility = View.GONE
            binding.layoutRequestConversations.rvConversationList.visibility = View.VISIBLE
        }
    }
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow acts like the back button.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }
    /**
     * Called through IOnConversationClicked when an attachment in the list is tapped. The extra
     * is_from_conversation tells AttachmentsActivity where it was opened from.
     */
    override fun onAttachmentsClicked(url: String?) {
        val intent = Intent(this, AttachmentsActivity::class.java)
        intent.putExtra("url", url)
        intent.putExtra("is_from_conversation", true)
        startActivity(intent)
    }
}
