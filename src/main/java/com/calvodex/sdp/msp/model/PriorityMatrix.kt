/*
 * Holds the urgency, impact and priority form items, each read from its matching JSON key.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

data class PriorityMatrix(@SerializedName("urgency")val urgency: RequestFormItem, @SerializedName("impact")val impact: RequestFormItem,@SerializedName("priority") val priority: RequestFormItem)
