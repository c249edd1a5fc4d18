/*
 * Feeds a ViewPager with one ResourceDetailFragment per resource entry, deciding whether each page
 * is selected at the moment the page is created. Callers supply the list, URL and input data, plus
 * either one selected item or a multi-select list, and getItem reads these to build pages.
 * Callbacks flow back from each fragment: an edited description is written into the list, and a
 * selection is wrapped as an SDPObject and passed to the registered listener. setApiUrl must run
 * before any page is built, because apiUrl is lateinit.
 */
package com.calvodex.sdp.msp.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.calvodex.sdp.msp.fragment.ResourceDetailFragment
import com.calvodex.sdp.msp.model.ResourcesQuestionOptionsModel
import com.calvodex.sdp.msp.model.SDPObject

class ResourceDetailsPageAdapter(
    fragmentManager: FragmentManager,
) : FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * Held by reference, so description edits made by pages also change the caller's list.
     */
    private var resourceDetailsList: ArrayList<ResourcesQuestionOptionsModel> = arrayListOf()
    private var onItemSelected: ((SDPObject) -> Unit)? = null
    private var selectedItem: SDPObject? = null
    /**
     * Set by setMultiSelectedList and never cleared, so once multi-select is on, every later page
     * is built in that mode.
     */
    private var isMultiSelect: Boolean = false
    private var multiSelectList: ArrayList<SDPObject> = arrayListOf()
    private lateinit var apiUrl: String
    private var inputData: String? = null

    override fun getItem(position: Int): Fragment {
        // Selection is judged by comparing an SDPObject(id, name) built from the entry against the
        // stored selection, either the single item or an element of multiSelectList.
        val resourceDetailFragment = if (isMultiSelect) {
            ResourceDetailFragment.newInstance(
                resourceDetailsList[position].id,
                resourceDetailsList[position].name,
                resourceDetailsList[position].images as ArrayList<String>,
                resourceDetailsList[position].description,
                position,
                this@ResourceDetailsPageAdapter.apiUrl,
                this@ResourceDetailsPageAdapter.inputData,
                multiSelectList.contains(
                    SDPObject(resourceDetailsList[position].id, resourceDetailsList[position].name)
                ),
                false,
            )
        } else {
            ResourceDetailFragment.newInstance(
                resourceDetailsList[position].id,
                resourceDetailsList[position].name,
                resourceDetailsList[position].images as ArrayList<String>,
                resourceDetailsList[position].description,
                position,
                this@ResourceDetailsPageAdapter.apiUrl,
                this@ResourceDetailsPageAdapter.inputData,
                selectedItem == SDPObject(
                    resourceDetailsList[position].id, resourceDetailsList[position].name
                ),
                false,
            )
        }
        // The fragment reports its own position, which picks the list entry to update;
        // notifyDataSetChanged does not rebuild existing pages, since getItemPosition is not
        // overridden.
        resourceDetailFragment.setDescriptionCallBack { position, description ->
            resourceDetailsList[position].description = description
            notifyDataSetChanged()
        }
        resourceDetailFragment.setOnItemSelectedCallBack { id, name ->
            onItemSelected?.invoke(SDPObject(id, name))
        }
        return resourceDetailFragment
    }

    override fun getCount() = resourceDetailsList.size

    fun setResourceDetailsList(list: ArrayList<ResourcesQuestionOptionsModel>) {
        this.resourceDetailsList = list
        notifyDataSetChanged()
    }

    /**
     * Does not notify, so pages that are already built keep their old selected state.
     */
    fun setSelectedItem(selectedItem: SDPObject?) {
        this.selectedItem = selectedItem
    }

    fun setOnItemSelectedCallBack(callBack: (SDPObject) -> Unit) {
        onItemSelected = callBack
    }

    fun setMultiSelectedList(multiSelectList: ArrayList<SDPObject>) {
        this.multiSelectList = multiSelectList
        isMultiSelect = true
    }

    fun setApiUrl(url: String) {
        this.apiUrl = url
    }

    fun setInputData(inputData: String?) {
        this.inputData = inputData
    }
}
