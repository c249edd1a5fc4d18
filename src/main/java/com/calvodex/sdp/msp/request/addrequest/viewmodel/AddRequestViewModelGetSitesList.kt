/*
 * Loads the site list from the repository and posts the response to liveData, so it can run on any
 * thread.
 */
package com.calvodex.sdp.msp.request.addrequest.viewmodel

import androidx.lifecycle.MutableLiveData
import com.calvodex.sdp.msp.network.NetWorkResponseResource

internal suspend fun sitesListLoader(
    liveData: MutableLiveData<NetWorkResponseResource>,
    model: AddRequestViewModel
): Unit {

    liveData.postValue(model.repository.getSiteResponse())
}
