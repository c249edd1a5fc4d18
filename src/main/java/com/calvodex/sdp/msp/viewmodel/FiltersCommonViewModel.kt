/*
 * Loads the request filters for the filter picker, using the v3 filters endpoint when the server
 * build number is at least 14200 and the older request filters endpoint otherwise. Both paths turn
 * the response into RequestFilters rows tagged with their list index, write them through the
 * requests filters DAO, and report back through one callback taking an ApiResult, a list of
 * SDPObject and an error message. The v3 path waits for its write and answers with what it then
 * reads back from the database. The older path answers with the freshly parsed list and writes in
 * the background.
 */
package com.calvodex.sdp.msp.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.model.GetRequestFiltersResponse
import com.calvodex.sdp.msp.model.RequestFilters
import com.calvodex.sdp.msp.model.SDPObject
import com.calvodex.sdp.msp.model.SDPV3FilterObject
import com.calvodex.sdp.msp.model.SDPV3FiltersResponse
import com.calvodex.sdp.msp.persistence.DatabaseManager
import com.calvodex.sdp.msp.rest.ApiClient
import com.calvodex.sdp.msp.rest.ApiInterface
import com.calvodex.sdp.msp.rest.ApiResponse
import com.calvodex.sdp.msp.rest.ApiResult
import com.calvodex.sdp.msp.rest.SDPCallback
import com.calvodex.sdp.msp.util.AppDelegate
import com.calvodex.sdp.msp.util.JSONUtil
import com.calvodex.sdp.msp.util.JSONUtil.INSTANCE as JSONUtil
import com.calvodex.sdp.msp.util.SDPUtil
import com.calvodex.sdp.msp.util.SDPUtil.INSTANCE as SDPUtil
import retrofit2.Call
import java.util.concurrent.Executors

class FiltersCommonViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Both load paths share this list and replace or clear it on each successful response, so it
     * holds only the most recently loaded filters.
     */
    var filtersList: ArrayList<RequestFilters> = arrayListOf()
    val sdpUtil = SDPUtil
    val jsonUtil = JSONUtil
    val dataBaseManager = DatabaseManager.getInstance(application)
    val api: ApiInterface = ApiClient.client.create(ApiInterface::class.java)
    val appDelegate = AppDelegate.delegate

    /**
     * Any other filterType returns without invoking callBack, and buildNumber.toInt() throws
     * NumberFormatException if the build number is not a plain integer.
     */
    fun getFiltersList(filterType: Int, callBack: ((ApiResult, List<SDPObject>?, String?) -> Unit)) {
        // Only the request filters picker (type 3) loads filters here
        if (filterType == 3) {
            if (appDelegate.buildNumber.toInt() >= 14200) {
                getV3Filters(callBack)
            } else {
                getRequestFilters(callBack)
            }
        }
    }

    private fun getV3Filters(callBack: ((ApiResult, List<SDPObject>?, String?) -> Unit)) {
        var v3FiltersCall: Call<SDPV3FiltersResponse>
        if (sdpUtil.checkNetworkConnection()) {
            v3FiltersCall = api.getV3Filters(jsonUtil.getV3FilterInputData(sdpUtil.getString(R.string.request_key)))
            v3FiltersCall.enqueue(object : SDPCallback<SDPV3FiltersResponse>() {
                override fun onResponse(apiResponse: ApiResponse<SDPV3FiltersResponse>) {
                    // The network is checked again when the response arrives, so a connection lost
                    // in the meantime is reported as a no-network failure even if the call itself
                    // succeeded.
                    if (sdpUtil.checkNetworkConnection()) {
                        if (apiResponse.apiResponseStatus == ApiResult.SUCCESS) {
                            filtersList = getV3FiltersList(apiResponse.response?.filters ?: arrayListOf())
                            saveNewFilters(filtersList)
                            // The callback gets the whole stored table, read back after the save,
                            // not just the filters in this response.
                            callBack.invoke(ApiResult.SUCCESS, parseV3Filters(dataBaseManager?.requestsFiltersDao()?.getAllFiltersLists() as ArrayList<RequestFilters>), null)
                        } else {
                            callBack.invoke(ApiResult.FAILURE, null, apiResponse.exception.message)
                        }
                    } else {
                        callBack.invoke(ApiResult.FAILURE, null, sdpUtil.getString(R.string.sdp_msp_no_network_available))
                    }
                }
            })
        } else {
            callBack.invoke(ApiResult.FAILURE, null, sdpUtil.getString(R.string.sdp_msp_no_network_available))
        }
    }

    /**
     * With nothing stored, the whole new list is inserted; either way the insert runs on a
     * background thread and this waits for it to finish before returning.
     */
    private fun saveNewFilters(filtersList: ArrayList<RequestFilters>) {
        val oldFilterLists = dataBaseManager?.requestsFiltersDao()?.getAllFiltersLists() ?: arrayListOf()
        when (oldFilterLists.isEmpty()) {
            true -> {
                Executors.newCachedThreadPool().submit(Runnable {
                    dataBaseManager?.requestsFiltersDao()?.insertRequestFilters(filtersList)
                }).get()
            }

            // Example: new ids 1 and 2 with stored ids 2 and 3 insert only 1 and 3, because id 2
            // occurs twice; an id repeated within the new list alone is dropped as well.
            false -> {
                // Keep only filters whose id occurs once across the new and stored lists
                val filteredList = (filtersList + oldFilterLists)
                    .groupBy { it.id }
                    .filter { it.value.size == 1 }
                    .flatMap { it.value }

                Executors.newCachedThreadPool().submit(Runnable {
                    dataBaseManager?.requestsFiltersDao()?.insertRequestFilters(filteredList)
                }).get()
            }
        }
    }

    /**
     * Clears and refills the shared filtersList and returns that same object, using displayName
     * when present and name otherwise, and passing each filter's position i as the third value.
     */
    private fun getV3FiltersList(filters: ArrayList<SDPV3FilterObject>): ArrayList<RequestFilters> {
        filtersList.clear()
        if (filters.isNotEmpty()) {
            for (i in filters.indices) {
                val filterName = filters[i].displayName ?: filters[i].name
                filtersList.add(RequestFilters(filters[i].id, filterName, i))
            }
        }
        return filtersList
    }

    /**
     * Unlike the v3 path, this makes no network check of its own, and a successful call whose
     * details are null invokes no callback.
     */
    private fun getRequestFilters(callBack: ((ApiResult, List<SDPObject>?, String?) -> Unit)? = null) {
        val requestFiltersCall = api.getRequestFilters()
        requestFiltersCall.enqueue(object : SDPCallback<GetRequestFiltersResponse>() {
            override fun onResponse(apiResponse: ApiResponse<GetRequestFiltersResponse>) {
                // A status other than SUCCESS or FAILURE leaves callBack uninvoked.
                when (apiResponse.apiResponseStatus) {
                    ApiResult.SUCCESS -> {
                        // The HTTP call can succeed while the operation result reports "Failed";
                        // that case reaches the callback as FAILURE with the server's message.
                        if (apiResponse.response?.operation?.result?.status != "Failed") {
                            apiResponse.response?.operation?.details?.let { filterList ->
                                filtersList = getFilterList(filterList)
                                // The background insert gets a copy because filtersList is shared,
                                // and a later load clears and refills it while this insert may
                                // still be running.
                                val filtersToSave = ArrayList(filtersList)
                                Executors.newCachedThreadPool().execute {
                                    dataBaseManager?.requestsFiltersDao()?.insertRequestFilters(filtersToSave)
                                }
                                // The insert is not awaited, so the callback can run before the
                                // rows are stored.
                                callBack?.invoke(apiResponse.apiResponseStatus, parseDBLists(filtersList), null)
                            }
                        } else {
                            callBack?.invoke(ApiResult.FAILURE, null, apiResponse.response?.operation?.result?.message)
                        }
                    }

                    ApiResult.FAILURE -> {
                        callBack?.invoke(ApiResult.FAILURE, null, apiResponse.exception.message)
                    }

                    else -> {}
                }
            }
        })
    }

    /**
     * Maps each stored row to an SDPObject that carries only its id and name; an empty list gives
     * an empty result.
     */
    private fun parseV3Filters(filtersList: ArrayList<RequestFilters>): ArrayList<SDPObject> {
        val parsedV3FiltersList = arrayListOf<SDPObject>()
        if (filtersList.isNotEmpty()) {
            for (i in filtersList.indices) {
                when {
                    appDelegate.buildNumber.toInt() >= 14200 -> parsedV3FiltersList.add(SDPObject(filtersList[i].id, filtersList[i].name))
                    else -> parsedV3FiltersList.add(SDPObject(filtersList[i].id, filtersList[i].name))
                }
            }
        }
        return parsedV3FiltersList
    }

    private fun getFilterList(details: List<SDPObject>): ArrayList<RequestFilters> {
        filtersList.clear()
        for (i in details.indices) {
            filtersList.add(RequestFilters(details[i].id, details[i].name, i))
        }
        return filtersList
    }

    /**
     * Copies only id and name into new SDPObject instances, so the index kept in RequestFilters
     * does not reach the callback.
     */
    private fun parseDBLists(filtersList: ArrayList<RequestFilters>): ArrayList<SDPObject> {
        val parsedFiltersList = arrayListOf<SDPObject>()
        for (i in filtersList.indices) {
            parsedFiltersList.add(SDPObject(filtersList[i].id, filtersList[i].name))
        }
        return parsedFiltersList
    }
}
