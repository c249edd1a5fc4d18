/*
 * Fetches the self-service portal settings and copies them into the static Permissions store and
 * AppDelegate, where later code reads them. The request runs asynchronously through enqueue. The
 * listener's onSuccess fires only after the stored values have been updated, whatever the result
 * status. Callers should therefore wait for it before reading Permissions. ApiClient.client must
 * be created first, since the !! throws on null.
 */
package com.calvodex.sdp.msp.util

import com.calvodex.sdp.msp.rest.ApiClient
import com.calvodex.sdp.msp.rest.ApiInterface
import com.calvodex.sdp.msp.rest.ApiResponse
import com.calvodex.sdp.msp.rest.ApiResult
import com.calvodex.sdp.msp.rest.OnSuccessListener
import com.calvodex.sdp.msp.rest.SDPCallback
import com.calvodex.sdp.msp.model.SSPData

object SSPSettings {
    fun getSSPSettings(onSuccessListener: OnSuccessListener) {
        val apiInterface =
            ApiClient.client!!.create(ApiInterface::class.java)
        apiInterface.getSSPSettings().enqueue(object : SDPCallback<SSPData>() {
            override fun onResponse(apiResponse: ApiResponse<SSPData>) {
                // SUCCESS and FAILURE each write their own values; any other status leaves
                // Permissions untouched.
                when (apiResponse.apiResponseStatus) {
                    ApiResult.SUCCESS -> {
                        val sspSettings = apiResponse.response
                            ?.selfServicePortalSettings
                        if (sspSettings != null) {
                            // Each entry overwrites the same settings, so when the list holds
                            // several entries the last one wins.
                            for (sspSetting in sspSettings) {
                                Permissions.setCloseCommentMandatory(sspSetting.isCloseCommentMandatory)
                                Permissions.setStatusChangeCommentEnabled(sspSetting.statusChangeComment)
                                Permissions.setDefaultTemplateId(sspSetting.defaultTemplateId)
                                Permissions.setIsDisableDefaultRequestTemplate(sspSetting.disableDefaultTemplate)
                                Permissions.setCanViewRequestHistory(sspSetting.canViewRequestHistory)
                                Permissions.setServiceCostUserType(sspSetting.serviceCostUserType)
                                Permissions.setRequestApprovalCommentMandatory(sspSetting.mandateCommentsForApprovalAction)
                                Permissions.setAttachmentMaxSize(
                                    sspSetting.attachmentMaxSize.toLong()
                                )
                                // The Fafr flag is kept on AppDelegate rather than in Permissions.
                                AppDelegate.delegate
                                    .setFafrEnabledStatus(sspSetting.isFafrEnabled)
                                Permissions.setAttachmentMaxSize(
                                    sspSetting.attachmentMaxSize
                                        .toLong()
                                )
                                // isAutoCloseEnabled is numeric; any value above 0 counts as
                                // enabled, e.g. 1 turns it on and 0 turns it off.
                                Permissions.setAutoCloseEnabled(sspSetting.isAutoCloseEnabled > 0)
                                // A missing edit request type falls back to "None", the same value
                                // both default branches use.
                                if (sspSetting.editRequestType == null) Permissions.setEditRequestType(
                                    "None"
                                ) else Permissions.setEditRequestType(
                                    sspSetting.editRequestType
                                )
                            }
                        } else {
                            // A successful response without a settings list resets every value to
                            // its default, including a maximum attachment size of 99.
                            Permissions.setCloseCommentMandatory(false)
                            Permissions.setStatusChangeCommentEnabled(false)
                            Permissions.setCanViewRequestHistory(false)
                            Permissions.setDefaultTemplateId(null)
                            Permissions.setIsDisableDefaultRequestTemplate(false)
                            Permissions.setServiceCostUserType(null)
                            Permissions.setAttachmentMaxSize(99)
                            Permissions.setRequestApprovalCommentMandatory(null)
                            Permissions.setEditRequestType("None")
                            Permissions.setAttachmentMaxSize(99)
                            AppDelegate.delegate.setFafrEnabledStatus(false)
                            Permissions.setAutoCloseEnabled(false)
                        }
                    }
                    ApiResult.FAILURE -> {
                        // Failure resets only the comment, template, service-cost and edit-type
                        // values; attachment size, request history, Fafr and auto-close keep what
                        // they held before.
                        Permissions.setCloseCommentMandatory(false)
                        Permissions.setStatusChangeCommentEnabled(false)
                        Permissions.setDefaultTemplateId(null)
                        Permissions.setIsDisableDefaultRequestTemplate(false)
                        Permissions.setServiceCostUserType(null)
                        Permissions.setRequestApprovalCommentMandatory(null)
                        Permissions.setEditRequestType("None")
                    }

                    else -> {}
                }
                // Called after every status, so the caller continues even when the settings could
                // not be loaded.
                onSuccessListener.onSuccess()
            }
        })
    }
}
