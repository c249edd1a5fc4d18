package com.calvodex.sdp.msp.requests

import android.content.Intent
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.calvodex.sdp.msp.AppDriver
import com.calvodex.sdp.msp.AppTest
import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.activity.AddApprovalsActivity
import com.calvodex.sdp.msp.activity.CommentFragment
import com.calvodex.sdp.msp.activity.RequestDetailsActivity
import com.calvodex.sdp.msp.fragment.ApprovalsActionBottomSheetFragment
import com.calvodex.sdp.msp.fragment.DepartmentChooserFragment
import com.calvodex.sdp.msp.fragment.RequesterChooserFragment
import com.calvodex.sdp.msp.fragment.SearchAssetBottomSheetFragment
import com.calvodex.sdp.msp.fragment.SearchDialogFragment
import com.calvodex.sdp.msp.fragment.UserChooserFragment
import com.calvodex.sdp.msp.model.ApprovalComment
import com.calvodex.sdp.msp.stubserver.Store
import com.calvodex.sdp.msp.util.AppDelegate
import com.calvodex.sdp.msp.util.commonSearchInputData
import com.calvodex.sdp.msp.view.DatePickerFragment
import com.calvodex.sdp.msp.view.TimePickerFragment
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

/**
 * The request list on a session that the server has ended: the logout dialog, whose button logs out. Screens that the
 * system makes anew from their saved state (the device turned, the process restored).
 */
class SessionRulesTest : AppTest() {

    @Test
    fun endedSessionLogsOut() {
        val app = loggedIn()
        Store::class.java.getDeclaredMethod("revoke", String::class.java).apply { isAccessible = true }
            .invoke(server.store(), AppDelegate.delegate.authToken)
        app.pullToRefresh("swipe_container")
        app.waitFor(app.activity.getString(R.string.session_timeout_error_msg))
        assertEquals(1, ShadowDialog.getShownDialogs().filter { it.isShowing }.distinct().size) // one logout dialog, not a stack of them
        app.answer("Log out")
        assertTrue(app.screen(), app.on("LoginActivity"))
    }

    /** The sheets and dialogs that [app]'s screen holds. */
    private fun sheets(app: AppDriver) = (app.activity as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<DialogFragment>()

    /**
     * Made anew, the request's details page shows the same request; the pickers that were open on a screen, whose
     * caller's answer is gone, close instead of failing the screen.
     */
    @Test
    fun recreatedScreens() {
        val app = loggedIn()
        val request = server.store().list("requests").last()
        val id = request.get("id").asString
        val requester = request.getAsJsonObject("requester").get("name").asString
        app.start(Intent(app.activity, RequestDetailsActivity::class.java).putExtra("workerOrderId", id)
            .putExtra("associatedContractId", "").putExtra("current_account_ids", "null")) // its page alone, no account tab
        app.waitFor(requester)
        val department = bundleOf("api" to "/api/v3/assets/department", "input_data" to commonSearchInputData)
        listOf(DepartmentChooserFragment(null).apply { arguments = department }, UserChooserFragment(null),
            RequesterChooserFragment("").apply { arguments = bundleOf("api" to "/api/v3/requests/requester") },
            SearchDialogFragment(null).apply { arguments = bundleOf("hit_api" to false) },
            SearchAssetBottomSheetFragment(arrayListOf(0)), DatePickerFragment(app.activity), TimePickerFragment(app.activity),
            ApprovalsActionBottomSheetFragment("requests", id, "1", "1", null, ApprovalComment(false, "")),
            CommentFragment(app.activity, JSONArray())
        ).forEach { it.show((app.activity as FragmentActivity).supportFragmentManager, null) }
        app.settle()
        assertEquals(9, sheets(app).count { it.dialog?.isShowing == true })
        app.activity.recreate()
        app.waitFor(requester)
        assertEquals(listOf<DialogFragment>(), sheets(app))

        app.start(Intent(app.activity, AddApprovalsActivity::class.java).putExtra("workerOrderId", id))
        app.click("email_box").waitFor("tara@calvodex.test")
        app.activity.recreate()
        assertTrue(app.screen(), app.on("AddApprovalsActivity") && app.await { app.shown("email_box") })
        assertEquals(listOf<DialogFragment>(), sheets(app))
    }
}
