/*
 * Shows one request's details in swipeable tabs. onCreate inflates the binding, copies the intent
 * extras into the RequestDetailsViewModel, sets the action bar, sets the content view and then
 * builds the pager from the view model values. Which tabs appear depends on the login type, the
 * account id and the contract status.
 */
package com.calvodex.sdp.msp.activity

import android.os.Bundle
import android.view.MenuItem
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.calvodex.sdp.msp.adapter.RequestDetailsViewPagerAdapter
import com.calvodex.sdp.msp.databinding.RequestDetailBinding
import com.calvodex.sdp.msp.util.Permissions
import com.calvodex.sdp.msp.util.SDPUtil
import com.calvodex.sdp.msp.util.SDPUtil.INSTANCE as SDPUtil
import com.calvodex.sdp.msp.viewmodel.RequestDetailsViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BaseActivity::class)
class RequestDetailsActivity : Hilt_RequestDetailsActivity() {

    private lateinit var binding: RequestDetailBinding
    /**
     * Created through ViewModelProvider on first use, so it belongs to this activity's view model
     * store.
     */
    private val viewModel: RequestDetailsViewModel by lazy { ViewModelProvider(this).get(RequestDetailsViewModel::class.java) }
    val sdpUtil: SDPUtil = SDPUtil
    val permissions: Permissions = Permissions

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = RequestDetailBinding.inflate(layoutInflater)
        // Must run before setUpViewPager, because the adapter is built from the view model values
        // set here.
        readIntent()
        initScreen()
        setUpViewPager()
    }

    override fun getBinding(): ViewBinding = binding

    private fun setUpViewPager() {
        // The tab names added below decide the pages. Request Detail always comes first; Account
        // Detail and Contract Detail are added only for non-requester logins.
        val adapter = RequestDetailsViewPagerAdapter(
            supportFragmentManager,
            viewModel.currentAccountId,
            viewModel.currentRequestId,
            this,
            viewModel.isContractActive,
            viewModel.asscociatedContractId
        )

        //To add Request fragment as first one
        adapter.add("Request Detail")

        //To check about and contract fragment for employee login
        if (!permissions.isRequesterLogin) {
            //To check for unassociated requests
            if (viewModel.currentAccountId != null && viewModel.currentAccountId != "null") adapter.add("Account Detail")

            //To check contract status to hide/show tab view
            if (viewModel.isContractActive) adapter.add("Contract Detail")
        }

        binding.viewpager.setAdapter(adapter)
        // Links the tab strip to the pager so the tabs follow the adapter's pages.
        binding.tabLayout.setupWithViewPager(binding.viewpager)
    }

    //On home button click goes back
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // Home acts like the back button, and the super call still runs and its result is
                // returned.
                onBackPressed()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun readIntent() {
        val incomingIntent = intent
        // A missing extra turns into the text "null" through toString, not into a null value.
        viewModel.asscociatedContractId = incomingIntent.getStringExtra("associatedContractId").toString()
        viewModel.currentRequestId = incomingIntent.getStringExtra("workerOrderId").toString()
        // Because of toString, a missing account id becomes "null", which is why setUpViewPager
        // checks for that text as well as for a real null.
        viewModel.currentAccountId = incomingIntent.getStringExtra("current_account_ids").toString()
        // orEmpty gives an empty subtitle instead of the text "null".
        viewModel.currentAccountName = incomingIntent.getStringExtra("current_account_name").orEmpty()
        // Defaults to false, which leaves out the Contract Detail tab.
        viewModel.isContractActive = incomingIntent.getBooleanExtra("contract_status", false)
        // Runs after the extras are read, because the title uses currentRequestId.
        initActionBar()
    }

    //Inits the root view
    private fun initScreen() {
        setContentView(binding.root)
    }

    //Sets request id as action bar title and account name as subtitle
    private fun initActionBar() {
        val titleString =
            "#" + viewModel.currentRequestId + " - Request Details"
        supportActionBar?.title = titleString
        // Requester logins get no subtitle.
        if (!Permissions.isRequesterLogin) supportActionBar?.subtitle = viewModel.currentAccountName
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }
}
