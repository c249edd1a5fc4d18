/*
 * Handles the account contract response when editing a work log: only the first contract's plan
 * type is copied, lowercased, and field properties are refreshed whether or not any contract came
 * back.
 */
package com.calvodex.sdp.msp.activity

import com.calvodex.sdp.msp.model.AccountContractResponse
import com.calvodex.sdp.msp.rest.ApiResponse

class EditWorklogMetaInfoCallback(private val activity: AddWorkLogActivity) : (ApiResponse<AccountContractResponse>) -> Unit {
    override fun invoke(it: ApiResponse<AccountContractResponse>) {
        if (it.response?.accountContract.isNullOrEmpty().not()) {
            activity.workLogViewModel.contractPlanType = it.response?.accountContract?.get(0)?.servicePlan?.planType?.lowercase() ?: ""
            activity.setFieldProperties()
        } else
            activity.setFieldProperties()
    }
}
