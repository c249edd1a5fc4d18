/*
 * Mutable holder for one template resource's header, keys, link, question, display type, default
 * value and flags; every field has a default, so callers can construct it empty and fill it in
 * later.
 */
package com.calvodex.sdp.msp.model

data class RequestTemplateResourcesDataSet (
    var headerString:String?=null,
    var resourceKey:String?=null,
    var apiKey:String?=null,
    var apiKeyId:String?=null,
    var isCostEnabled:Boolean=false,
    var href:String?=null,
    var question:String?=null,
    var displayType:String?=null,
    var defaultValue:Any?=null,
    var isMandatory:Boolean=false,
    var hasImages:Boolean=false,
    var hasCost:Boolean=false
)
