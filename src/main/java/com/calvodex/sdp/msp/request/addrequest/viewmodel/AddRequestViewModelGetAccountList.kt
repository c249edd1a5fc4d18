/*
 * Fetches one page of accounts from the repository, starting at startIndex and filtered by query.
 * The response is sent with postValue, so the caller may run off the main thread.
 */
package com.calvodex.sdp.msp.request.addrequest.viewmodel

import androidx.lifecycle.MutableLiveData
import com.calvodex.sdp.msp.network.NetWorkResponseResource

internal suspend fun accountListLoader(
    liveData: MutableLiveData<NetWorkResponseResource>,
    model: AddRequestViewModel,
    startIndex: Int,
    query: String?
): Unit {
    liveData.postValue(model.repository.getAccountsList(startIndex, query))
}
