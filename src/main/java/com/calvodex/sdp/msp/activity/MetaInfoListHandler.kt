/*
 * Acts as a callback for a fetched list and refills the shared defaultList in place. Ordinary
 * spinners get a "-1" select placeholder first. Status lists are sorted, and their first entry is
 * stored as the selected status, before the bottom sheet opens with the list's strings.
 */
package com.calvodex.sdp.msp.activity

import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.model.SDPObject
import com.calvodex.sdp.msp.view.RobotoTextView

class MetaInfoListHandler(private val defaultList: ArrayList<SDPObject>,private val isStatusSpinner:Boolean,private val activity: AddTaskActivity,private val spinner: RobotoTextView,private val uniqueId:Int):(ArrayList<SDPObject>)->Unit{


    override fun invoke(list: ArrayList<SDPObject>) {
        defaultList.clear()
        if(!isStatusSpinner){
            defaultList.add(0,SDPObject("-1",activity.getString(R.string.sdp_msp_select_message)),)
            defaultList.addAll(list)
        }else{
        defaultList.addAll(activity.sortStatusSpinner(list))
        activity.viewmodel.selectedSpinnerValue[activity.getString(R.string.status_api_key)]=activity.sortStatusSpinner(list)[0]
        }
        activity.openBottomSheet(spinner,with(activity){defaultList.toStringList()},uniqueId)
    }
}
