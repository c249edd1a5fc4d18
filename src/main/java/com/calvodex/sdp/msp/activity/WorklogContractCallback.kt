/*
 * Applies the account contract response to the given view model when a work log is added. The
 * first contract's service plan sets the lowercased plan type and the two technician permission
 * flags, each defaulting to empty or false when absent. Field properties are refreshed in every
 * case, including an empty or missing contract list.
 */
package com.calvodex.sdp.msp.activity

import com.calvodex.sdp.msp.model.AccountContractResponse
import com.calvodex.sdp.msp.rest.ApiResponse
import com.calvodex.sdp.msp.viewmodel.WorkLogViewModel

class WorklogContractCallback(private val model: WorkLogViewModel, private val activity: AddWorkLogActivity) : (ApiResponse<AccountContractResponse>) -> Unit {
    override fun invoke(it: ApiResponse<AccountContractResponse>) {
        if (it.response?.accountContract.isNullOrEmpty().not()) {
            val servicePlan = it.response?.accountContract?.get(0)?.servicePlan
            model.contractPlanType = servicePlan?.planType?.lowercase() ?: ""
            model.allowTechOverwriteTime = servicePlan?.allowTechOverwriteTime ?: false
            model.allowTechAddCharges = servicePlan?.allowTechAddCharges ?: false
            activity.setFieldProperties()
        } else
            activity.setFieldProperties()
    }
}
