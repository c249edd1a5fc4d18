/*
 * Shows one request's history as a list grouped by day. onCreate inflates the layout, reads the
 * request and account from the intent into the view model, and sets the action bar. It then
 * observes either the V3 or the V1 history feed, depending on the build flag. Each response is
 * sorted newest first and expanded into pairs, where true marks a date header row and false an
 * entry row; the sticky adapter and HeaderItemDecoration work from those flags. Errors from the
 * view model are shown in a popup.
 */
package com.calvodex.sdp.msp.activity

import android.os.Bundle
import android.view.MenuItem
import androidx.core.util.Pair
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.calvodex.sdp.msp.adapter.HistoryListStickyAdapter
import com.calvodex.sdp.msp.adapter.HistoryListStickyAdapterV1
import com.calvodex.sdp.msp.databinding.LayoutHistoryBinding
import com.calvodex.sdp.msp.model.HistoryListResponse
import com.calvodex.sdp.msp.model.HistoryListResponseV1
import com.calvodex.sdp.msp.util.Permissions
import com.calvodex.sdp.msp.view.HeaderItemDecoration
import com.calvodex.sdp.msp.viewmodel.HistoryViewModel
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date

class HistoryActivity : BaseActivity() {
    private lateinit var binding: LayoutHistoryBinding
    /**
     * The view model is created lazily, on first use, once the activity exists.
     */
    private val historyViewModel: HistoryViewModel by lazy {
        ViewModelProvider(this)[HistoryViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must be inflated before initScreen sets it as the content view and before
        // getBinding returns it.
        binding = LayoutHistoryBinding.inflate(layoutInflater)
        initScreen()
        readIntent()
        setObservers()
    }

    override fun getBinding(): ViewBinding {
        return binding
    }

    private fun setObservers() {
        // Only one of the two feeds is observed in a given build, so only the matching adapter is
        // ever attached.
        if (appDelegate.isLoginV3Build) {
            historyViewModel.getHistory().observe(this) {
                setAdapter(it!!)
            }
        } else {
            historyViewModel.getHistoryV1().observe(this) {
                setAdapterV1(it!!)
            }
        }
        historyViewModel.errorLiveData.observe(this) {
            displayMessagePopup(it)
        }
    }

    private fun setAdapter(historyListResponse: HistoryListResponse) {
        val historyListAdapter = HistoryListStickyAdapter()
        // When the history is empty, an adapter with no data is attached; the empty check also
        // keeps the helper from reading historyList[0] on an empty list.
        if (historyListResponse != null && historyListResponse.history.isNotEmpty()) {
            historyListAdapter.swapData(getHistoryDataWithIsHeader(historyListResponse.history))
        }
        binding.historyListRv.adapter = historyListAdapter
        binding.historyListRv.addItemDecoration(
            HeaderItemDecoration(
                binding.historyListRv,
                historyListAdapter
            )
        )
    }

    private fun setAdapterV1(historyListResponse: HistoryListResponseV1) {
        val historyListAdapter = HistoryListStickyAdapterV1()
        // The same empty guard protects the V1 helper's access to the first element.
        if (historyListResponse.operation.details.isNotEmpty()) {
            historyListAdapter.swapData(getHistoryDataWithIsHeaderV1(historyListResponse.operation.details))
        }
        binding.historyListRv.adapter = historyListAdapter
        binding.historyListRv.addItemDecoration(
            HeaderItemDecoration(
                binding.historyListRv,
                historyListAdapter
            )
        )
    }


    /**
     * Example: after sorting, the entries are day B 18:00, day A 10:00 and day A 09:00. The pairs
     * become (B18, true), (B18, false), (A10, true), (A10, false), (A09, false), so each header
     * carries the first entry of its day.
     */
    private fun getHistoryDataWithIsHeader(historyList: List<HistoryListResponse.History>): MutableList<Pair<HistoryListResponse.History, Boolean>> {
        sortHistoryData(historyList)
        val historyListWithDate: MutableList<Pair<HistoryListResponse.History, Boolean>> =
            ArrayList()
        // The first entry always gets a header row, followed by its own entry row.
        historyListWithDate.add(Pair(historyList[0], true))
        historyListWithDate.add(Pair(historyList[0], false))
        for (i in 1 until historyList.size) {
            val historyListItem1 = Date(historyList[i].time.value.toLong())
            val historyListItem0 = Date(historyList[i - 1].time.value.toLong())
            // The day is compared by formatting both times as yyyyMMdd strings in the default time
            // zone; a change between neighbours starts a new header.
            val dateFormat = SimpleDateFormat("yyyyMMdd")
            if (dateFormat.format(historyListItem1) != dateFormat.format(historyListItem0)) {
                historyListWithDate.add(Pair(historyList[i], true))
            }
            historyListWithDate.add(Pair(historyList[i], false))
        }
        return historyListWithDate

    }

    /**
     * Uses the same grouping scheme as the V3 version, except that each time value is passed
     * straight to Date.
     */
    private fun getHistoryDataWithIsHeaderV1(historyList: List<HistoryListResponseV1.Operation.Detail>): MutableList<Pair<HistoryListResponseV1.Operation.Detail, Boolean>> {
        sortHistoryDataV1(historyList)
        val historyListWithDate: MutableList<Pair<HistoryListResponseV1.Operation.Detail, Boolean>> =
            ArrayList()
        historyListWithDate.add(Pair(historyList[0], true))
        historyListWithDate.add(Pair(historyList[0], false))
        for (i in 1 until historyList.size) {
            val historyListItem1 = Date(historyList[i].time)
            val historyListItem0 = Date(historyList[i - 1].time)
            val dateFormat = SimpleDateFormat("yyyyMMdd")
            if (dateFormat.format(historyListItem1) != dateFormat.format(historyListItem0)) {
                historyListWithDate.add(Pair(historyList[i], true))
            }
            historyListWithDate.add(Pair(historyList[i], false))
        }
        return historyListWithDate
    }

    private fun sortHistoryData(historyList: List<HistoryListResponse.History>) {
        // Sorts the given list in place, comparing t2 to t1 so the newest entries come first;
        // grouping relies on this order.
        Collections.sort(
            historyList
        ) { t1: HistoryListResponse.History, t2: HistoryListResponse.History ->
            val historyListItem1 = Date(t1.time.value.toLong())
            val historyListItem2 = Date(t2.time.value.toLong())
            historyListItem2.compareTo(historyListItem1)
        }
    }

    private fun sortHistoryDataV1(historyList: List<HistoryListResponseV1.Operation.Detail>) {
        // Sorts the V1 entries in place, newest first, the same way.
        Collections.sort(
            historyList
        ) { t1: HistoryListResponseV1.Operation.Detail, t2: HistoryListResponseV1.Operation.Detail ->
            val historyListItem1 = Date(t1.time)
            val historyListItem2 = Date(t2.time)
            historyListItem2.compareTo(historyListItem1)
        }
    }

    private fun readIntent() {
        // A missing extra defaults to 1, but a present non-numeric string throws from toInt.
        historyViewModel.currentRequestId = intent.getStringExtra("workerOrderId")?.toInt() ?: 1
        historyViewModel.currentAccountId = intent.getStringExtra("current_account_ids")?.toInt() ?: 1
        // If the extra is absent, toString on the null result stores the text "null".
        historyViewModel.currentAccountName = intent.extras?.getString("current_account_name").toString()
        // The action bar is set here because its title needs the request id that was just read.
        initActionBar()
    }

    private fun initScreen() {
        setContentView(binding.root)
    }

    private fun initActionBar() {
        // For example, request id 42 gives the title "#42 - History".
        supportActionBar?.title = "#${historyViewModel.currentRequestId}" + " - History"
        // The account name is shown as a subtitle only when the login is not a requester login.
        if (!Permissions.isRequesterLogin){
            supportActionBar?.subtitle = historyViewModel.currentAccountName
        }
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow acts as back, and the call still falls through to the superclass.
        if (item.itemId == android.R.id.home) onBackPressed()
        return super.onOptionsItemSelected(item)
    }
}
