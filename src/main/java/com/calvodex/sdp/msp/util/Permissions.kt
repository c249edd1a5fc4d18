/*
 * Holds the logged-in user's permission flags and request settings as mutable state shared by the
 * whole process. On first access the init block reads the build number and permission string from
 * appDelegate. For build 10604 and later, the string is split on commas and sent through
 * parseRoles into setRoles, which sets each flag by role-name membership. For earlier builds,
 * setPermissionAttributesV1 parses the string as JSON with Gson instead. Server settings such as
 * comment rules, template edit rights, attachment size and service-cost visibility are stored
 * later through the setter methods.
 */
package com.calvodex.sdp.msp.util

import com.google.gson.Gson
import com.calvodex.sdp.msp.model.LoginTaskResponse
import org.json.JSONException
import org.json.JSONObject

/**
 * Process-wide holder for the logged-in user's permission flags. The object is created lazily, so
 * its init block runs once, on first access.
 */
object Permissions {

    /**
     * Set from sdGuest by setPermissionAttributesV1, or from appDelegate.isRequesterLogin() by
     * setRoles; canViewServiceCost reads it.
     */
    var isRequesterLogin = false
    var userMailId: String? = null
    private var isApprovalCommentMandatory = false
    var requestApprovalCommentType: String? = null
    var isStatusChangeCommentEnabled = false
    var isAutoCloseEnabled = false
    var isCloseCommentMandatory = false
    private var requesterCanEditServiceTemplate = false
    private var requesterCanEditIncidentTemplate = false
    var isAllowedToViewCost = false
    var isDisableDefaultRequestTemplate = false // This is used to disable the default request template
        private set
    var defaultTemplateId: String? = null
    var userName: String? = null
    /**
     * Read once when the object is created. Property initializers and the init block run in source
     * order, so this is assigned before init uses it.
     */
    var appDelegate = AppDelegate.delegate
    var modifyResolution = false
        private set
    var closingRequest = false
        private set
    var editingRequester = false
        private set
    var mergingRequests = false
        private set
    var assigningTechnician = false
        private set
    var deleteRequests = false
        private set
    /**
     * Stays 0 until setAttachmentMaxSize assigns a value.
     */
    var attachmentMaxSize: Long = 0

    var createRequests = false
    var viewRequests = false
        private set
    var modifyingDueTime = false
        private set
    var addingRequester = false
        private set
    var addingRequestTasks = false
        private set
    var modifyRequests = false
        private set
    var closeComment = false
        private set
    /**
     * Evaluated once at object creation, so a later change to appDelegate.currency is not seen
     * unless this property is reassigned.
     */
    var currency = appDelegate.currency
    private var canViewRequestHistory = false
    /**
     * True for every non-requester login. For requesters it is true only when serviceCostUserType
     * equals "Requesters" exactly, case-sensitive, so a null type or "requesters" gives false.
     */
    val canViewServiceCost: Boolean
        get() = !isRequesterLogin || serviceCostUserType == "Requesters"
    /**
     * Starts empty and holds only the last value passed to the requesterTechnicianId setter.
     */
    var technicianId = ""
    /**
     * The getter always asks appDelegate, not the technicianId field. The setter writes both, so
     * the two match only after a set through this property.
     */
    var requesterTechnicianId: String
        get() = appDelegate.getTechnicianId()
        set(technicianId) {
            this.technicianId = technicianId
            appDelegate.setTechnicianId(technicianId)
        }
    private var serviceCostUserType: String? = null

    var disablingStopTimer = false
        private set

    var deletingOthersNotes = false
        private set

    var editDeleteOwnNotes = false
        private set

    var deletingRequestTasks = false
        private set

    // Roles of the logged-in user
    val loggedInUserRoles = ArrayList<String>()
    /**
     * Stores the raw string unchanged in requestApprovalCommentType.
     */
    fun setRequestApprovalCommentMandatory(requestApprovalCommentMandatory: String?) {
        requestApprovalCommentType = requestApprovalCommentMandatory
    }

    init {
        try {
            // A null build number leaves every flag at its default.
            val buildNumber = appDelegate.buildNumber
            if (buildNumber != null) {
                // From build 10604 the permissions are a comma-separated list of role names
                if (buildNumber.toInt() >= 10604) {
                    val permissionsArr = appDelegate.permissions
                    // The empty check keeps an empty string from becoming a single blank role. For
                    // example, "View Requests,CreateRequests" splits into two entries, and
                    // parseRoles then removes their spaces.
                    if (!permissionsArr.isNullOrEmpty()) {
                        parseRoles(ArrayList(permissionsArr.split(",")))
                    }
                } else {
                    val permissionsObj = appDelegate.permissions
                    if (!permissionsObj.isNullOrEmpty()) {
                        setPermissionAttributesV1(permissionsObj)
                    }
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    fun setPermissionAttributes(requestsObject: JSONObject?) {
        // No-op
    }

    fun setPermissionAttributesV1(permission: String) {
        // The string is parsed once for this null check and parsed again on the next line to read
        // the values.
        if (parsedPermissions(permission).details != null) {
            val permissions = parsedPermissions(permission).details.permissions
            // A missing sdGuest counts as false.
            isRequesterLogin = permissions.requests.sdGuest?.toBoolean() ?: false
            userName = permissions.technician.technicianname
            // toBoolean gives true only for "true" in any case, so values such as "yes" or "1"
            // give false.
            modifyResolution = permissions.requests.modifyResolution.toBoolean()
            editingRequester = permissions.requests.editingRequester.toBoolean()
            mergingRequests = permissions.requests.mergingRequests.toBoolean()
            assigningTechnician = permissions.requests.assigningTechnician.toBoolean()
            deleteRequests = permissions.requests.deleteRequests.toBoolean()
            viewRequests = permissions.requests.viewRequests.toBoolean()
            modifyingDueTime = permissions.requests.modifyingDueTime.toBoolean()
            addingRequester = permissions.requests.addingRequester.toBoolean()
            addingRequestTasks = permissions.requests.addingRequestTasks.toBoolean()
            closingRequest = permissions.requests.closingRequest.toBoolean()
            modifyRequests = permissions.requests.modifyRequests.toBoolean()
            closeComment = permissions.requests.closeComment.toBoolean()
            disablingStopTimer = permissions.requests.disablingStopTimer.toBoolean()
            deletingOthersNotes = permissions.requests.deletingOthersNotes.toBoolean()
            editDeleteOwnNotes = permissions.requests.editDeleteOwnNotes.toBoolean()
            deletingRequestTasks = permissions.requests.deletingRequestTasks.toBoolean()
            createRequests = permissions.requests.createRequests.toBoolean()
        }
    }

    /**
     * Builds a new Gson on each call and maps the JSON onto LoginTaskResponse.Operation.
     */
    private fun parsedPermissions(permission: String): LoginTaskResponse.Operation {
        val gson = Gson()
        return gson.fromJson(permission, LoginTaskResponse.Operation::class.java)
    }

    /**
     * True for "true" or "yes" in any letter case, and false for anything else.
     */
    private fun getValue(value: String): Boolean {
        return value.equals("true", ignoreCase = true) || value.equals("yes", ignoreCase = true)
    }

    /**
     * The role list replaces all earlier roles. Matching is exact and case-sensitive, so
     * "allowedToViewCost" must start with a lower-case letter. This path leaves
     * addingRequestTasks, disablingStopTimer, deletingOthersNotes, editDeleteOwnNotes and
     * deletingRequestTasks at their current values.
     */
    fun setRoles(rolesList: ArrayList<String>) {
        userName = appDelegate.requesterUserName()
        isRequesterLogin = appDelegate.isRequesterLogin()
        // Clearing first keeps roles from an earlier call from lingering. Duplicate entries do no
        // harm, since only contains is checked.
        loggedInUserRoles.clear()
        loggedInUserRoles.addAll(rolesList)
        modifyResolution = loggedInUserRoles.contains("ModifyResolution")
        editingRequester = loggedInUserRoles.contains("ModifyRequester")
        mergingRequests = loggedInUserRoles.contains("MergingRequests")
        assigningTechnician = loggedInUserRoles.contains("AssigningTechnician")
        deleteRequests = loggedInUserRoles.contains("DeleteRequests")
        viewRequests = loggedInUserRoles.contains("ViewRequests")
        modifyingDueTime = loggedInUserRoles.contains("ModifyingDueTime")
        addingRequester = loggedInUserRoles.contains("AddingRequester")
        closingRequest = loggedInUserRoles.contains("ClosingRequest")
        createRequests = loggedInUserRoles.contains("CreateRequests")
        modifyRequests = loggedInUserRoles.contains("ModifyRequests")
        closeComment = loggedInUserRoles.contains("CloseComment")
        isAllowedToViewCost = loggedInUserRoles.contains("allowedToViewCost")
    }

    /**
     * Removes only the space character, not tabs or other whitespace, so " Closing Request"
     * becomes "ClosingRequest" before setRoles matches it.
     */
    fun parseRoles(rolesList: ArrayList<String>) {
        val roleList = ArrayList<String>()
        for (str in rolesList) {
            roleList.add(str.replace(" ", ""))
        }
        setRoles(roleList)
    }

    fun setIsDisableDefaultRequestTemplate(isdefRequest: Boolean) {
        isDisableDefaultRequestTemplate = isdefRequest
    }

    fun setCanViewRequestHistory(canView: Boolean) {
        canViewRequestHistory = canView
    }

    fun canViewRequestHistory(): Boolean {
        return canViewRequestHistory
    }

    fun setServiceCostUserType(value: String?) {
        serviceCostUserType = value
    }

    // Setters in the call form SSPSettings uses; the JVM names keep clear of the properties' own
    // setters.
    @JvmName("updateCloseCommentMandatory")
    fun setCloseCommentMandatory(isMandatory: Boolean) {
        isCloseCommentMandatory = isMandatory
    }

    @JvmName("updateStatusChangeCommentEnabled")
    fun setStatusChangeCommentEnabled(isEnabled: Boolean) {
        isStatusChangeCommentEnabled = isEnabled
    }

    @JvmName("updateDefaultTemplateId")
    fun setDefaultTemplateId(templateId: String?) {
        defaultTemplateId = templateId
    }

    @JvmName("updateAttachmentMaxSize")
    fun setAttachmentMaxSize(maxSize: Long) {
        attachmentMaxSize = maxSize
    }

    @JvmName("updateAutoCloseEnabled")
    fun setAutoCloseEnabled(isEnabled: Boolean) {
        isAutoCloseEnabled = isEnabled
    }

    /**
     * Matching ignores case. For example, "service" allows service templates and disallows
     * incident ones, while any unrecognised value, including an empty one, disallows both.
     */
    fun setEditRequestType(templateType: String) {
        if (templateType.equals("IncidentAndService", ignoreCase = true)) {
            requesterCanEditServiceTemplate = true
            requesterCanEditIncidentTemplate = true
        } else if (templateType.equals("Incident", ignoreCase = true)) {
            requesterCanEditIncidentTemplate = true
            requesterCanEditServiceTemplate = false
        } else if (templateType.equals("Service", ignoreCase = true)) {
            requesterCanEditServiceTemplate = true
            requesterCanEditIncidentTemplate = false
        } else {
            requesterCanEditServiceTemplate = false
            requesterCanEditIncidentTemplate = false
        }
    }
}
