/*
 * Lets the user pick a technician, optionally narrowed by a group and a search term, and assign
 * that technician to a work order. Launch extras seed the selection state kept in the view model.
 * The group sheet, the search box and list taps each update that state and then refetch or redraw
 * the list. The adapter is also told the selected name. Pressing assign calls the view model, and
 * on success the activity returns the chosen technician and group to its caller and finishes.
 */
package com.calvodex.sdp.msp.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.view.View
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.adapter.TechniciansListAdapter
import com.calvodex.sdp.msp.databinding.ActivityTechniciansBinding
import com.calvodex.sdp.msp.fragment.GroupChooserFragment
import com.calvodex.sdp.msp.model.SDPObject
import com.calvodex.sdp.msp.rest.ApiResult
import com.calvodex.sdp.msp.viewmodel.TechniciansViewModel

class TechniciansActivity : BaseActivity() {

    /**
     * Lazy, so the provider is first queried in readIntent, which runs after super.onCreate.
     */
    private val viewModel : TechniciansViewModel by lazy { ViewModelProvider(this)[TechniciansViewModel::class.java] }

    private lateinit var binding : ActivityTechniciansBinding
    private lateinit var techniciansAdapter : TechniciansListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTechniciansBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initScreen()
        // Failures reported by the view model show up as a popup for as long as this activity
        // observes them.
        viewModel.errorMessageResponse.observe(this) { message -> displayMessagePopup(message) }
    }

    override fun getBinding(): ViewBinding = binding

    /**
     * readIntent must run first because the later steps read siteId, selectedGroup and
     * selectedTechnician. The first fetch in initGroupBottomSheet runs before the adapter is
     * created. This works because LiveData does not deliver to an observer until the activity is
     * started, and by then initTechnicianListAdapter has run.
     */
    private fun initScreen() {
        readIntent()
        initActionBar()
        setupSearchView()
        initGroupBottomSheet()
        techniciansListener()
        initTechnicianListAdapter()
    }

    private fun readIntent() = with(viewModel) {
        workerOrderId = intent.getStringExtra("workerOrderId")
        // A missing id becomes "", which assignRequest treats as no technician chosen. A missing
        // name becomes the text "null" through toString().
        selectedTechnician = SDPObject(intent.getStringExtra("technician_id") ?: "",
            intent.getStringExtra("technician_name").toString())
        // Without group extras, the id falls back to "0" and the label to the select-group prompt.
        // groupListener uses the same defaults.
        selectedGroup = SDPObject(intent.getStringExtra("group_id") ?: "0",
            intent.getStringExtra("group_name")
                ?: getString(R.string.sdp_msp_select_group_message))
        currentAccountNameAndId = intent.getStringArrayListExtra("current_account_name_Id") as ArrayList<String>
        siteId = intent.getStringExtra("siteID")
    }

    private fun initActionBar() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.title = getString(R.string.sdp_msp_technician)
    }

    private fun initGroupBottomSheet() {
        val groupChooserFragment = GroupChooserFragment()
        val bundle = bundleOf(
            "siteID" to viewModel.siteId,
            "is_search_needed" to true,
            "is_pick_list" to true
        )
        groupChooserFragment.arguments = bundle
        // The field first shows the launch group, and the list loads for that group with the
        // current search string.
        binding.layoutAssignTechnicians.groupsList.setText(viewModel.selectedGroup.name)
        fetchTechniciansList(viewModel.selectedGroup.id, viewModel.searchString)
        // The sheet hands back the chosen group, which may be null, and groupListener stores it
        // and refetches.
        groupChooserFragment.setDataFetchCallback(
            SDPObject(
                viewModel.selectedGroup.id,
                viewModel.selectedGroup.name
            )
        ) { group -> groupListener(group) }
        binding.layoutAssignTechnicians.groupsList.setOnClickListener {
            groupChooserFragment.show(
                supportFragmentManager,
                groupChooserFragment.tag
            )
        }
    }

    private fun groupListener(group: SDPObject?) {
        // A null group, or a null name, falls back to "0" or the prompt, as in readIntent.
        viewModel.selectedGroup = SDPObject(
            group?.id ?: "0", group?.name
                ?: sdpUtil.getString(R.string.sdp_msp_select_group_message)
        )
        fetchTechniciansList(viewModel.selectedGroup.id, viewModel.searchString)
        binding.layoutAssignTechnicians.groupsList.setText(viewModel.selectedGroup.name)
    }

    private fun techniciansListener(){
        binding.layoutAssignTechnicians.assignTechnician.setOnClickListener {
            showProgressDialog("Assigning Request")
            assignRequest()
        }
    }

    private fun assignRequest() {
        // show a message if technician is not selected
        if (viewModel.selectedTechnician.id.isEmpty()) {
            dismissProgressDialog()
            displayMessagePopup(getString(R.string.sdp_msp_select_technician_message))
            return
        }

        // A null workerOrderId is sent as the text "null".
        val resultObservable = viewModel.assignRequestTask(viewModel.workerOrderId.toString(),
            viewModel.selectedTechnician.id,viewModel.selectedGroup.id)
        // Any result closes the progress dialog; the 500 ms delay gives the snackbar
        // time on screen before the result is returned and the screen finishes.
        resultObservable.observe(this) { result ->
            dismissProgressDialog()
            // Only SUCCESS returns a result. Any other status just closes the dialog and leaves
            // the screen open.
            if (result.apiResponseStatus == ApiResult.SUCCESS) {
                sdpUtil.showSnackbar(binding.root, R.string.assign_success_message)
                val handler = Handler()
                handler.postDelayed({ setResult() }, 500)
            }
        }
    }

    private fun initTechnicianListAdapter() {
        techniciansAdapter = TechniciansListAdapter(this, viewModel)
        techniciansAdapter.setSelectedTechnicianName(viewModel.selectedTechnician.name)
        binding.layoutAssignTechnicians.techniciansList.adapter = techniciansAdapter
        binding.layoutAssignTechnicians.techniciansList.layoutManager = LinearLayoutManager(this)

        // A tap replaces the selection with the tapped technician. The whole list is then redrawn
        // so the adapter's new selected name takes effect.
        viewModel.technicianOnClickLiveData.observe(this) {
            viewModel.selectedTechnician = SDPObject(it.id, it.name)
            techniciansAdapter.setSelectedTechnicianName(it.name)
            techniciansAdapter.notifyDataSetChanged()
        }
    }

    private fun fetchTechniciansList(groupID: String?, searchTerm: String?) {

        binding.layoutAssignTechnicians.technicianProgress.visibility = View.VISIBLE

        // get technicians by GroupId
        val technicianLiveData = viewModel.getTechniciansV3(groupID, searchTerm)
        // Every call adds a new observer tied to this activity, so repeated group or search
        // changes each keep their own.
        technicianLiveData.observe(this) { technicianList ->
            binding.layoutAssignTechnicians.technicianProgress.visibility = View.GONE
            // Only a non-null empty list shows the empty view. A null list takes the else branch,
            // which hides the empty view and gives the adapter an empty list.
            if (technicianList != null && technicianList.isEmpty())
                setEmptyViewVisiblity(true)
            else {
                setEmptyViewVisiblity(false)
                binding.layoutAssignTechnicians.technicianProgress.visibility = View.GONE
                techniciansAdapter.setTechnicians(technicianList ?: arrayListOf())
                techniciansAdapter.notifyDataSetChanged()
            }
        }
    }

    private fun setEmptyViewVisiblity(isEmpty: Boolean) {
        if (isEmpty) {
            binding.layoutAssignTechnicians.techniciansList.visibility = View.GONE
            binding.layoutAssignTechnicians.layoutEmptyView.emptyView.visibility = View.VISIBLE
            binding.layoutAssignTechnicians.layoutEmptyView.noItems.text = getString(R.string.no_technicians)
            binding.layoutAssignTechnicians.layoutEmptyView.emptyImage.setImageResource(R.drawable.ic_technician)
        } else {
            binding.layoutAssignTechnicians.techniciansList.visibility = View.VISIBLE
            binding.layoutAssignTechnicians.layoutEmptyView.emptyView.visibility = View.GONE
        }
    }

    /**
     * Keeps only each object's name, in list order.
     */
    private fun toStringList(list: ArrayList<SDPObject>): ArrayList<String> {
        val ids = ArrayList<String>()
        for (data in list){
            ids.add(data.name)
        }
        return ids
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow acts like back, and the item is still passed to super.
        if (item.itemId == android.R.id.home){
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun setupSearchView() {
        // Lets the search field stretch across the whole toolbar row instead of staying at its
        // default width.
        binding.layoutAssignTechnicians.svTechnician.maxWidth = Int.MAX_VALUE
        binding.layoutAssignTechnicians.svTechnician.setOnSearchClickListener {
            binding.layoutAssignTechnicians.technicianTitle.visibility = View.GONE
        }
        binding.layoutAssignTechnicians.svTechnician.setOnCloseListener {
            binding.layoutAssignTechnicians.technicianTitle.visibility = View.VISIBLE
            // Returning false lets the SearchView carry out its normal collapse after the title is
            // restored.
            false
        }
        // The object implements both the platform and the appcompat listener interfaces. It is
        // typed as the appcompat one, which is what svTechnician takes.
        val queryTextListener: androidx.appcompat.widget.SearchView.OnQueryTextListener = object :
            android.widget.SearchView.OnQueryTextListener,
            androidx.appcompat.widget.SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(s: String?): Boolean {

                // Searching already happens on each text change, so submit is left to the
                // SearchView's default handling.
                return false
            }

            override fun onQueryTextChange(s: String): Boolean {
                // The term is stored at once so that group changes made later refetch with it.
                viewModel.searchString = s
                val handler = Handler()
                // Each keystroke schedules its own fetch 500 ms later with the text it saw.
                // Earlier ones are not cancelled, so typing "ab" fetches for "a" and then for
                // "ab".
                handler.postDelayed({
                    fetchTechniciansList(viewModel.selectedGroup.id, s)
                }, 500)
                return true
            }
        }
        binding.layoutAssignTechnicians.svTechnician.setOnQueryTextListener(queryTextListener)
    }

    /**
     * The extras use the same keys that readIntent reads, so the caller can read the result the
     * same way it built the launch intent.
     */
    private fun setResult() {
        val intent = Intent()
        intent.putExtra("technician_name", viewModel.selectedTechnician.name)
        intent.putExtra("technician_id", viewModel.selectedTechnician.id)
        intent.putExtra("group_name", viewModel.selectedGroup.name)
        intent.putExtra("group_id", viewModel.selectedGroup.id)

        setResult(RESULT_OK, intent)
        finish()
    }
}
