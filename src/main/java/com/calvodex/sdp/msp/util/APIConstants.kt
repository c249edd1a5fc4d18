/*
 * Holds action names and versioned REST endpoint paths as compile-time string constants, so
 * request code shares one spelling of each.
 */
package com.calvodex.sdp.msp.util

object APIConstants {

    /**
     * Short lowercase action words, kept apart from the endpoint paths that start further down.
     */
    const val ADD = "add"
    const val LOAD_FORM = "load_form"
    const val EDIT_ASSET = "edit_asset"
    const val UPDATE = "update"
    const val GET_DETAILS = "get_details"
    const val INIT_ACCOUNT = "init_account"
    const val INIT_SITE = "init_site"

    const val SITES = "api/v3/sites"
    const val ACCOUNTS = "api/v3/accounts"
    const val ASSET_LIST = "api/v3/assets"
    const val WEB_RDP = "api/v3/workstations"
    /**
     * A braced segment such as {id}, {type} or {workstation} is a template slot that the caller
     * fills before the path can be requested.
     */
    const val ASSET_DETAIL = "api/v3/assets/{id}"
    const val ADD_ASSET = "api/v3/{type}"
    const val ASSET_USER = "/api/v3/assets/user"
    const val ASSET_STATE = "/api/v3/assets/state"
    const val ASSET_DEPARTMENT = "/api/v3/assets/departments"
    const val ASSET_META_INFO = "/api/v3/assets/metainfo"
    const val PRODUCT_NAME = "api/v3/assets/products"
    const val ADD_PRODUCT = "/api/v3/products"
    const val PRODUCT_TYPE = "api/v3/assets/product_types"
    const val WORKSTATION_DETAIL = "api/v3/workstation/{id}"
    const val WORKSTATION_META_INFO = "/api/v3/workstation/metainfo"
    const val WORKSTATION_SOFTWARE = "/api/v3/asset/workstations/{workstation}/software"
}
