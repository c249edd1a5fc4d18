/*
 * Fetches the technicians available for assignment, optionally narrowed by site, group and search
 * query, and holds picker state such as the selected technician and group. It extends
 * RequestBaseViewModel and sends its request through the inherited apiInterface. A successful list
 * is returned on a new LiveData for each call, while failures go to the shared
 * errorMessageResponse.
 */
package com.calvodex.sdp.msp.viewmodel

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.calvodex.sdp.msp.model.SDPObject
import com.calvodex.sdp.msp.model.TechnicianV3Response
import com.calvodex.sdp.msp.rest.ApiResponse
import com.calvodex.sdp.msp.rest.ApiResult
import com.calvodex.sdp.msp.rest.SDPCallback
import com.calvodex.sdp.msp.util.getTechniciansV3InputData

class TechniciansViewModel(application: Application) :
    RequestBaseViewModel(application) {
    /**
     * This is lateinit, so reading it before assignment throws
     * UninitializedPropertyAccessException. The same holds for selectedGroup.
     */
    lateinit var selectedTechnician: SDPObject
    lateinit var selectedGroup: SDPObject
    var searchString = ""
    var workerOrderId: String? = null
    val technicianOnClickLiveData = MutableLiveData<SDPObject>()
    val errorMessageResponse = MutableLiveData<String>()
    var currentAccountNameAndId = arrayListOf<String>()
    /**
     * This is read when getTechniciansV3 runs and is passed on even when it is null.
     */
    var siteId: String? = null

    /**
     * The returned LiveData gets a value only on success. Errors go to errorMessageResponse
     * instead, so callers should observe both.
     */
    fun getTechniciansV3(
        groupId: String?,
        query: String?
    ): LiveData<ArrayList<TechnicianV3Response.Technician>> {
        val data: MutableLiveData<ArrayList<TechnicianV3Response.Technician>> = MutableLiveData()

        // A group id of "0" is sent as no group
        val input: String =
            getTechniciansV3InputData(
                siteId,
                if (groupId != null && groupId == "0") null else groupId,
                query
            )
        apiInterface.getAssignTechniciansV3(input)
            .enqueue(object : SDPCallback<TechnicianV3Response>() {
                override fun onResponse(apiResponse: ApiResponse<TechnicianV3Response>) {
                    if (apiResponse.apiResponseStatus == ApiResult.SUCCESS) {
                        // The cast requires `technician` to be non-null. A success response
                        // without it throws here.
                        data.postValue(apiResponse.response?.technician as ArrayList<TechnicianV3Response.Technician>)
                    } else {
                        errorMessageResponse.postValue(apiResponse.exception.message)
                    }

                }

            })
        return data
    }

}
