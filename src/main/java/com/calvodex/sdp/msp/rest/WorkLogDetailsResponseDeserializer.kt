/*
 * Reads a work-log reply into WorkLogResponseModel. The body must be a JSON object. The details
 * come from the first present key among "worklog", "worklog_timetaken" and "summary", mapped by
 * getWorkLogDetails. Whichever key supplied them, the result goes into the same worklog field. The
 * response status is then taken from the whole object, whether or not any of those keys matched.
 */
package com.calvodex.sdp.msp.rest

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.calvodex.sdp.msp.model.WorkLogDetailsModel
import com.calvodex.sdp.msp.model.WorkLogResponseModel
import com.calvodex.sdp.msp.util.GsonUtil
import java.lang.reflect.Type

class WorkLogDetailsResponseDeserializer : JsonDeserializer<WorkLogResponseModel> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): WorkLogResponseModel {
        GsonUtil.getGson()
        val model = WorkLogResponseModel()
        val jsonObject = json.asJsonObject
        // Order matters: for a body with both "worklog_timetaken" and "summary", only
        // "worklog_timetaken" is read.
        if (jsonObject.has("worklog")) {
            val workLogJson = jsonObject.getAsJsonObject("worklog")
            model.worklog = getWorkLogDetails(workLogJson)
        } else if (jsonObject.has("worklog_timetaken")) {
            val workLogJson = jsonObject.getAsJsonObject("worklog_timetaken")
            model.worklog = getWorkLogDetails(workLogJson)
        } else if (jsonObject.has("summary")) {
            val workLogJson = jsonObject.getAsJsonObject("summary")
            model.worklog = getWorkLogDetails(workLogJson)
        }

        // Runs after the work-log branch and on the full body, so a reply with no work-log key
        // still gets its status.
        model.responseStatus = getResponseStatus(jsonObject!!)
        return model
    }

    /**
     * Unlike the other deserializers here, this one maps through the instance from
     * GsonUtil.getGson(), so any adapters that instance carries apply to WorkLogDetailsModel.
     */
    private fun getWorkLogDetails(workLogJson: JsonObject): WorkLogDetailsModel? {
        val gson: Gson = GsonUtil.getGson()
        val workLogDetailsModelType =
            object : TypeToken<WorkLogDetailsModel>() {}.type
        return gson.fromJson<WorkLogDetailsModel>(workLogJson, workLogDetailsModelType)
    }
}
