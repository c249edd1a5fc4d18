/*
 * Receives field-rule actions from a flow as (field, action key) pairs and applies each one to the
 * add-request screen. The actions show or hide fields, make them mandatory or optional, enable or
 * disable them, scroll to an error message, clear or set values, open status comment dialogs and
 * toggle resource sections. Any key not listed is ignored.
 */
package com.calvodex.sdp.msp.request.addrequest.activity

import android.view.View

import com.calvodex.sdp.msp.R

import kotlinx.coroutines.flow.FlowCollector

class FieldActionCollector(
    private val activity: AddRequestActivity
) : FlowCollector<Pair<String, String>> {

    override suspend fun emit(value: Pair<String, String>) {
        val (field, key) = value
        // with(activity) makes the calls below that have no receiver resolve against the activity
        // and its view model.
        with(activity) {
            // The show/hide and enable/disable pairs pass the key itself, so the activity decides
            // the direction, while mandatory actions are turned into a boolean here. A date
            // validation failure shows a message only for due_by_time, first_response_due_by_time
            // and scheduled_end_time; on any other field it does nothing.
            when (key) {

                "show_action" -> updateVisibilityStatus(field, key)
                "hide_action" -> updateVisibilityStatus(field, key)

                "mandate_action" -> updateMandatoryStatus(field, true)
                "non_mandate_action" -> updateMandatoryStatus(field, false)

                "enable_action" -> updateEnabledStatus(field, key)
                "disable_action" -> updateEnabledStatus(field, key)

                "fill_mandatory_fields" -> scrollAndDisplayError(field, R.string.fill_mandatory_fields_message)
                "invalid_email_id" -> scrollAndDisplayError(field, R.string.sdp_email_invalid)
                "invalid_input" -> scrollAndDisplayError(field, R.string.sdp_msp_valid_input)
                "date_validation_failed" -> when (field) {
                    "due_by_time" -> scrollAndDisplayError(field, R.string.request_dueby_date_validation_error_message)
                    "first_response_due_by_time" -> scrollAndDisplayError(field, R.string.request_response_dueby_date_validation_error_message)
                    "scheduled_end_time" -> scrollAndDisplayError(field, R.string.worklog_date_validation_error_message)
                    else -> {}
                }

                "clear_field_action" -> viewModel.clearValueForField(field)
                "show_status_comment_popup_on_form_submit" -> showStatusCommentAlertDialog(field)
                "show_status_comment_popup" -> showStatusCommentAlertDialog(field)

                "hide_resource_action" -> getSectionViewByApiId(field)?.visibility = View.GONE
                "show_resource_action" -> getSectionViewByApiId(field)?.visibility = View.VISIBLE

                "set_field_action" -> populateValueInForm(field)

                else -> {}
            }
        }
    }
}
