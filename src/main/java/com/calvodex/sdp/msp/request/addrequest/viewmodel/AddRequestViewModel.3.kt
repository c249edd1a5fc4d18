package com.calvodex.sdp.msp.request.addrequest.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.JsonElement
import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.model.FafrModel
import com.calvodex.sdp.msp.model.FafrRuleType
import com.calvodex.sdp.msp.model.RequestFormItem
import com.calvodex.sdp.msp.model.RequestTemplate
import com.calvodex.sdp.msp.model.SDPUserModel
import com.calvodex.sdp.msp.model.isNotEmpty
import com.calvodex.sdp.msp.network.NetWorkResponseResource
import com.calvodex.sdp.msp.network.Resource
import com.calvodex.sdp.msp.network.postSuccess
import com.calvodex.sdp.msp.request.addrequest.repository.AddRequestRepository
import com.calvodex.sdp.msp.request.toJsonElement
import com.calvodex.sdp.msp.request.toRequestFormItem
import com.calvodex.sdp.msp.util.AppDelegate
import com.calvodex.sdp.msp.util.Permissions
import com.calvodex.sdp.msp.util.SDPUtil
import com.calvodex.sdp.msp.util.SingleLiveEvent
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AddRequestViewModel(
    application: Application
) : AndroidViewModel(application) {

    lateinit var repository: AddRequestRepository
        private set
    private lateinit var exceptionHandler: CoroutineExceptionHandler

    private var assetSite: RequestFormItem? = null

    internal lateinit var sdpUtil: SDPUtil
    private var initialRequestDetail: HashMap<String, JsonElement>? = null
    lateinit var formActionLiveData: SingleLiveEvent<Resource<Any>>
        private set
    private lateinit var onFormLoadRules: ArrayList<FafrModel>

    private var isEdit = false
    private var isFromAssetDetails = false

    private var selectedRequester: SDPUserModel? = null

    private fun getUserDetails() {
        viewModelScope.launch(exceptionHandler) {
            repository.getUserDetails(
                formActionLiveData,
                AppDelegate.delegate.getTechnicianId()
            )?.let {
                setSelectedRequester(it.user)
            }
            val availableSiteData = validateSiteData()?.toJsonElement()
            val added = if (availableSiteData != null) {
                // HashMap.put returns the previous value, so added is null when no site was stored
                // before or when initialRequestDetail is null, even if the site has just been put.
                initialRequestDetail?.put("site", availableSiteData)
            } else {
                null
            }
            if (added == null) {
                setNotInAnySiteData()
            }
            formActionLiveData.postSuccess()
        }
    }

    private fun setNotInAnySiteData() {
        // The "-1" placeholder site is only set when editing; a new request keeps no site.
        if (isEdit) {
            initialRequestDetail?.put(
                "site",
                RequestFormItem("-1", sdpUtil.getString(R.string.sdp_msp_not_in_any_site)).toJsonElement()
            )
        }
    }

    fun getSitesList(): MutableLiveData<NetWorkResponseResource> {
        // Each call returns a new LiveData before loading finishes; observe the returned instance.
        val networkResponseResourceLiveData: MutableLiveData<NetWorkResponseResource> = MutableLiveData()
        viewModelScope.launch(exceptionHandler) {
            sitesListLoader(networkResponseResourceLiveData, this@AddRequestViewModel)
        }
        return networkResponseResourceLiveData
    }

    fun getAccountList(
        startIndex: Int,
        query: String
    ): MutableLiveData<NetWorkResponseResource> {
        val networkResponseResourceLiveData: MutableLiveData<NetWorkResponseResource> = MutableLiveData()
        viewModelScope.launch(exceptionHandler) {
            accountListLoader(networkResponseResourceLiveData, this@AddRequestViewModel, startIndex, query)
        }
        return networkResponseResourceLiveData
    }

    fun executeFormRules(ruleType: FafrRuleType, field: String? = null) {
        viewModelScope.launch(exceptionHandler) {
            // In edit mode the earlier status is restored before any rule runs, so rules act on
            // it.
            if (isEdit) {
                setPreviouslySelectedStatus()
            }
            when (ruleType) {
                FafrRuleType.ON_FORM_LOAD -> {
                    executeOnFormLoadRules()
                }
                FafrRuleType.ON_FIELD_CHANGE -> {
                    // ON_FIELD_CHANGE needs a field name; a null field throws here and the error
                    // goes to exceptionHandler.
                    executeOnFieldChangeRules(field!!)
                }
                else -> {
                    // do nothing
                }
            }
            // Runs after the rules whatever the rule type, including types that run no rules.
            askForStatusComment()
        }
    }

    private suspend fun executeOnFormLoadRules() {
        // Rules run off the main thread, one by one in list order.
        withContext(Dispatchers.Default) {
            onFormLoadRules.forEach {
                executeRule(it, FafrRuleType.ON_FORM_LOAD)
            }
        }
    }

    private fun onFafrRulesCollected() {

        // A requester creating a request is preset as its own requester.
        if (!isEdit && Permissions.isRequesterLogin()) {
            selectedRequester = SDPUserModel(
                id = AppDelegate.delegate.getTechnicianId(),
                showName = Permissions.getUserName(),
                showEmail = AppDelegate.delegate.getUserEmailId()
            )
        }

        // A non-empty asset site takes precedence over any site already in initialRequestDetail.
        val validAssetSiteData = if (isFromAssetDetails && assetSite.isNotEmpty()) {
            assetSite
        } else {
            if (initialRequestDetail?.containsKey("site") == true) {
                initialRequestDetail?.get("site").toRequestFormItem()
            } else {
                null
            }
        }

        // A requester creating a request with no site waits on getUserDetails, which posts success
        // itself after the network call; every other path posts success at once.
        if (Permissions.isRequesterLogin()
            && validAssetSiteData == null && isEdit.not()
        ) {
            getUserDetails()
        } else {
            if (validAssetSiteData == null) {
                setNotInAnySiteData()
            } else {
                initialRequestDetail?.put("site", validAssetSiteData.toJsonElement())
            }
            formActionLiveData.postSuccess()
        }
    }

    private fun prefillApproversDataIfAvailable(approvalLevels: ArrayList<RequestTemplate.ApprovalLevel>?) {
        // Only approvers of the first approval level are prefilled.
        if (approvalLevels.isNullOrEmpty()) return
        approvalLevels.first().approvers?.let {
            initialRequestDetail?.put("service_approvers", it.toJsonElement())
        }
    }

    /**
     * On builds 14900 and newer this always returns false.
     */
    private fun toBeAddedInResourceDataForm(
        fieldKey: String,
        resourceKey: String? = null
    ) = if (SDPUtil.getBuildNumber() < 14900) {
        resourceKey.isNullOrBlank().not() || fieldKey.startsWith("qstn_")
    } else {
        false
    }

}
