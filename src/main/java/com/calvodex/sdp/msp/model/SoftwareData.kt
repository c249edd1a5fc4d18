/*
 * Describes one installed software record decoded by Gson, linking the Software entry to its
 * category, version, install date and the workstation that holds it.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

/**
 * All fields are nullable; addedby is typed Any, so Gson fills it with whatever map, list, string
 * or number the JSON holds.
 */
data class SoftwareData (
    @SerializedName("id")
    var id : String?,
    @SerializedName("software")
    var software : Software?,
    @SerializedName("addedby")
    var addedby : Any?,
    @SerializedName("product_id")
    var productId : String?,
    @SerializedName("file_size")
    var fileSize : String?,
    @SerializedName("location")
    var location : String?,
    @SerializedName("software_category")
    var softwareCategory : SDPObject?,
    @SerializedName("product_key")
    var productKey : String?,
    @SerializedName("installed_on")
    var installedOn : SDPDateObject?,
    @SerializedName("software_type")
    var softwareType : AssetData?,
    @SerializedName("version")
    var version : String?,
    @SerializedName("workstation")
    var workstation : WorkstationResponse.Workstation?
)
