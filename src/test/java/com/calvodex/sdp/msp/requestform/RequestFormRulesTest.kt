package com.calvodex.sdp.msp.requestform

import com.calvodex.sdp.msp.AppTest
import com.calvodex.sdp.msp.requests.on
import com.calvodex.sdp.msp.requests.drawer
import com.calvodex.sdp.msp.model.AddRequestResourcesData
import com.calvodex.sdp.msp.model.FFRCriteriaModel
import com.calvodex.sdp.msp.model.FafrModel
import com.calvodex.sdp.msp.model.FafrRuleType
import com.calvodex.sdp.msp.model.RequestFormItem
import com.calvodex.sdp.msp.model.ResourceData
import com.calvodex.sdp.msp.request.RequestFafrUtil
import com.calvodex.sdp.msp.request.addrequest.activity.AddRequestActivity
import com.calvodex.sdp.msp.request.addrequest.getApproversInputData
import com.calvodex.sdp.msp.request.addrequest.getRequestFafrInputData
import com.calvodex.sdp.msp.request.addrequest.getSubCategoryInputData
import com.calvodex.sdp.msp.util.SDPUtil
import com.zoho.utils.timepickerdial.TimePickerListener
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** The rules the add/edit request form rests on: FAFR criteria and actions, mandatory fields, input data. */
class RequestFormRulesTest : AppTest() {

    private fun criteria(field: String, condition: String, operator: String, vararg values: Any?) = FFRCriteriaModel(
        "1", field, condition, operator,
        if (values.isEmpty()) null else JsonArray().apply {
            values.forEach { v -> if (v is RequestFormItem) add(JsonObject().apply { addProperty("id", v.id); addProperty("name", v.name) }) else add(v as String) }
        })

    @Test
    fun criteriaFoldLeftToRightByTheirOperators() {
        val util = RequestFafrUtil()
        val high = RequestFormItem("1", "High")
        // a system object field: "is" matches the same item, "is_not" the others
        assertTrue(util.evaluateSystemObjectFieldsCriteria(criteria("urgency", "is", "and", high), true, high, false))
        assertFalse(util.evaluateSystemObjectFieldsCriteria(criteria("urgency", "is", "and", high), true, RequestFormItem("2", "Low"), false))
        assertTrue(util.evaluateSystemObjectFieldsCriteria(criteria("urgency", "is_not", "and", high), true, RequestFormItem("2", "Low"), false))
        // no values: a test for emptiness
        assertTrue(util.evaluateSystemObjectFieldsCriteria(criteria("urgency", "is", "and"), true, null, true))
        assertFalse(util.evaluateSystemObjectFieldsCriteria(criteria("urgency", "is_not_empty", "and"), true, null, true))
        // strings: "contains" ignores case, "starts with" does not
        assertTrue(util.evaluateStringFieldsCriteria(criteria("subject", "contains", "and", "vpn"), true, "Cannot reach VPN", false))
        assertFalse(util.evaluateStringFieldsCriteria(criteria("subject", "starts with", "and", "cannot"), true, "Cannot reach VPN", false))
        // the running result: "or" keeps an earlier match, "and" needs both
        assertTrue(util.evaluateStringFieldsCriteria(criteria("subject", "is", "or", "x"), true, "y", false))
        assertFalse(util.evaluateStringFieldsCriteria(criteria("subject", "is", "AND", "x"), true, "y", false))
        // resources: "are" needs every listed resource selected
        val picked = AddRequestResourcesData(resourcesListData = arrayListOf(ResourceData("5", "Laptop")))
        assertFalse(util.evaluateResourcesObjectCriteria(criteria("qstn_check_1", "are", "and", RequestFormItem("5", "Laptop"), RequestFormItem("6", "Mouse")), true, picked))
    }

    @Test
    fun inputDataOfRulesAndChoosers() {
        val rules = JsonParser.parseString(getRequestFafrInputData(101, true, "7", null)).asJsonObject
        assertEquals("execution", rules.get("for").asString)
        val listInfo = rules.getAsJsonObject("list_info")
        assertEquals(101, listInfo.get("start_index").asInt)
        val search = listInfo.getAsJsonArray("search_criteria").map { it.asJsonObject }
        assertEquals("service", search[0].getAsJsonArray("values")[0].asString)
        assertEquals("7", search[1].getAsJsonArray("values")[0].asString)

        // subcategories follow the category: its id when there is one, else its name; nothing without either
        assertNull(getSubCategoryInputData(null, " "))
        assertEquals("4", JsonParser.parseString(getSubCategoryInputData("4", "Network")).asJsonObject
            .getAsJsonObject("list_info").getAsJsonObject("search_criteria").get("value").asString)
        assertEquals("Network", JsonParser.parseString(getSubCategoryInputData("", "Network")).asJsonObject
            .getAsJsonObject("list_info").getAsJsonObject("search_criteria").get("value").asString)

        // approvers: always the approver flag, a name only when searched
        val approvers = JsonParser.parseString(getApproversInputData(" ")).asJsonObject.getAsJsonObject("list_info").getAsJsonObject("search_fields")
        assertEquals(setOf("service_request_approver"), approvers.keySet())
    }

    /** Rule actions, mandatory checks and the submitted input data on the loaded Default Request form. */
    @Test
    fun formRulesOnTheLoadedForm() {
        val app = loggedIn()
        app.drawer("add_request_layout")
        assertTrue(app.screen(), app.on("AddRequestActivity"))
        app.field("subject")
        val form = app.activity as AddRequestActivity
        fun rule(vararg actions: Pair<String, JsonObject>) = FafrModel("9", "test", actions = arrayListOf(*actions.map { (name, body) ->
            JsonObject().apply { add(name, body.apply { addProperty("actionname", name) }) } }.toTypedArray()))
        fun fields(vararg f: String) = JsonObject().apply { add("field", JsonArray().apply { f.forEach { add(it) } }) }

        // a rule whose criteria are not met runs none of its actions
        form.viewModel.executeRule(FafrModel("8", "unmet", criteria = arrayListOf(criteria("subject", "is", "and", "Printer jam")),
            actions = rule("hide_action" to fields("category")).actions), FafrRuleType.ON_FORM_LOAD)
        app.idle()
        assertTrue(app.screen(), app.field("category").isShown)
        // hide, disable, mandate, set a value
        form.viewModel.executeRule(rule(
            "hide_action" to fields("category"),
            "disable_action" to fields("site"),
            "mandate_action" to fields("udf_fields.udf_sline_1"),
            "set_field_action" to fields("mode").apply { add("values", JsonParser.parseString("""[{"id":"${server.store().byName("modes", "Phone Call").get("id").asString}","name":"Phone Call"}]""")) }
        ), FafrRuleType.ON_FORM_LOAD)
        assertTrue(app.screen(), app.await { !app.field("category").isShown })
        assertFalse(app.field("site").findViewById<android.view.View>(com.calvodex.sdp.msp.R.id.content_text_view).isEnabled)
        assertTrue(app.isMandatory("udf_sline_1"))
        assertEquals("Phone Call", app.fieldText("mode"))

        // the first empty mandatory field, in form order, stops the submit
        app.typeField("subject", "Rules check")
        app.menu("save_done_menu")
        assertTrue(app.screen(), app.await { app.screen().contains("Fill in all mandatory fields") })
        val before = server.store().list("requests").size
        app.pick("requester", "Noah Kim", search = true).tapRow("No")
        app.typeField("udf_sline_1", "AT-7")
        // an address that is not one stops it too
        app.typeField("email_ids_to_notify", "noah@blueharbor.test, not an address")
        app.menu("save_done_menu")
        assertEquals(before, server.store().list("requests").size)
        app.typeField("email_ids_to_notify", "noah@blueharbor.test, it@blueharbor.test")
        app.menu("save_done_menu")
        assertTrue(app.screen(), app.on("RequestViewActivity"))
        val r = server.store().list("requests").last()
        assertEquals("AT-7", r.getAsJsonObject("udf_fields").get("udf_sline_1").asString)
        assertEquals(listOf("noah@blueharbor.test", "it@blueharbor.test"), r.getAsJsonArray("email_ids_to_notify").map { it.asString })
        assertEquals("Phone Call", r.getAsJsonObject("mode").get("name").asString)
        assertFalse(r.has("category"))
    }

    /** The dial time picker that a template form's date/time field opens: an hour and an emptied minute typed and entered. */
    @Test
    fun timeTypedOnTheDial() {
        val app = loggedIn()
        var picked: String? = null
        val dialog = SDPUtil.INSTANCE.getTimePicker(TimePickerListener { picked = it }, app.activity, 9, 30)
        dialog.show()
        app.idle()
        fun enter(id: Int, text: String) = dialog.findViewById<android.widget.EditText>(id).run {
            setText(text)
            dispatchKeyEvent(android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_ENTER))
        }
        enter(com.calvodex.sdp.msp.R.id.hourEdit, "11")
        enter(com.calvodex.sdp.msp.R.id.minuteEdit, "")
        // the keyboard going away resizes the dial, which places itself again from the time it holds
        dialog.findViewById<android.view.View>(com.calvodex.sdp.msp.R.id.dial_canvas).run { layout(left, top, right, bottom - 40) }
        dialog.findViewById<android.view.View>(com.calvodex.sdp.msp.R.id.done_btn).performClick()
        assertEquals("11:00", picked?.substringBefore(" "))
    }
}
