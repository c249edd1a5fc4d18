/*
 * Binds a reply template's id, name and inactive flag from their JSON keys.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

data class ReplyTemplate(@SerializedName("id")val id:String,@SerializedName("inactive") val inActive:Boolean,@SerializedName("name")val name:String){
}
