/*
 * Fills the view model from the work log meta info response: technician, mandatory type, default
 * start and end times, billing flags, currency and plan type. When an account contract is set, it
 * also copies the time-spent toggles and contract ids, then requests the contract details, whose
 * WorklogContractCallback refreshes field properties. Otherwise field properties are refreshed at
 * once.
 */
package com.calvodex.sdp.msp.activity

import com.calvodex.sdp.msp.model.SDPUser
import com.calvodex.sdp.msp.model.WorklogContractsModel
import com.calvodex.sdp.msp.model.WorklogMetaInfoModel
import com.calvodex.sdp.msp.rest.ApiResponse
import com.calvodex.sdp.msp.viewmodel.WorkLogViewModel

class WorklogMetaInfoCallback(private val model: WorkLogViewModel, private val activity: AddWorkLogActivity) : (ApiResponse<WorklogMetaInfoModel>?) -> Unit {
    override fun invoke(it: ApiResponse<WorklogMetaInfoModel>?) {
        val contractInfo = it?.response?.metainfo?.contractInfo
        // If the response or its fields are null, nothing runs, so neither the field properties
        // nor the billed fields are updated.
        it?.response?.metainfo?.fields?.let {
            // A missing owner gives an empty id, which later makes technicianId 0.
            val ownerId = it.owner.defaultValue?.id?.toString() ?: ""
            model.technician = SDPUser.User(ownerId, name = it.owner.defaultValue?.name?.toString() ?: "")
            model.isWorklogTypeMandatory = it.type.mandatory
            model.startTime = (it.startTime.defaultValue?.value)
            model.endTime = (it.endTime.defaultValue?.value)
            model.includeNonOperationalHrs = it.includeNonoperationalHours.defaultValue.toBoolean()
            model.isBillable = if (it.isBillable != null) it.isBillable.defaultValue else false
            model.allowTechAddCharges = it.additionalCostItems !=null
            contractInfo?.let { contractInfo ->
                model.currencySymbol = contractInfo.currency
                val contractType = contractInfo.contractType
                // Contract types are matched ignoring case, e.g. "hour based" becomes "charge per
                // hour"; any other type clears the plan type.
                activity.workLogViewModel.contractPlanType = if (contractType.equals("Hour Based", true)) {
                    "charge per hour"
                } else if (contractType.equals("Incident Based", true)) {
                    "charge per incident"
                } else {
                    ""
                }
            }
            if (it.accountcontract != null) {
                val id = it.accountcontract.defaultValue.id.toString()
                model.worklogContract = WorklogContractsModel.Accountcontract(it.accountcontract.defaultValue.contractname,
                    id)
                model.enabledOperTimeSpent = it.enableOperationalTimeSpent.defaultValue.toBoolean()
                model.enabledNonOperTimeSpent = it.enableNonOperationalTimeSpent.defaultValue.toBoolean()
                model.enabledWeekendTimeSpent = it.enableWeekendTimeSpent.defaultValue.toBoolean()
                model.enabledHolidayTimeSpent = it.enableHolidayTimeSpent.defaultValue.toBoolean()
                model.contractId = it.accountcontract.defaultValue.id
                model.technicianId = (if (ownerId.isNotBlank()) ownerId.toInt() else 0)
                model.allowTechAddCharges = it.additionalCostItems != null
                // The href is passed without its leading slash, and the observer is bound to the
                // activity's lifecycle.
                model.getAccountContractDetails(it.accountcontract.href.removePrefix("/")).observe(activity, WorklogContractCallback(model, activity))
            } else
                activity.setFieldProperties()
            // This runs right away, before the contract details request returns.
            activity.showIsBilledAndPaidManuallyFields(it)
        }
    }
}
