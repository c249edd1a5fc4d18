/*
 * Models a JSON asset reply for Gson to deserialize: AssetResponse wraps one Asset together with a
 * response status and list info. Asset is a mutable bean whose nullable fields each map to one
 * snake_case key, and its nested types hold depreciation figures and date pairs. Asset and its
 * nested types implement Serializable, so a parsed Asset can go through Java serialization as long
 * as the field types it holds are serializable too.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Gson fills the asset property from either an "asset" or a "workstation" key, and if both appear,
 * the last one read wins. This class has no no-arg constructor, so Gson builds it without running
 * Kotlin's null checks, and a missing key can leave a non-null-typed property null.
 */
data class AssetResponse(
    @SerializedName(value = "asset", alternate = ["workstation"])
    val asset: Asset,
    @SerializedName("response_status")
    val responseStatus: SDPV3ResponseStatus,
    @SerializedName("list_info")
    val listInfo: ListInfo
) {

    /**
     * Each field is a var with a default, so a key absent from the JSON leaves that default in
     * place and callers must null-check every read.
     */
    open class Asset: Serializable{
        @SerializedName("account")
        var account: SDPObject?  = null

        @SerializedName("acquisition_date")
        var acquisitionDate: DateType?  = null

        @SerializedName("asset_category")
        var assetCategory: SDPObject?  = null

        @SerializedName("asset_depreciation")
        var assetDepreciation: Depreciation?  = null

        @SerializedName("asset_tag")
        var assetTag: String?  = null

        @SerializedName("ci")
        var ci: SDPObject?  = null

        @SerializedName("component_depreciation")
        var componentDepreciation: ComponentDepreciation?  = null

        @SerializedName("current_cost")
        var currentCost: String?  = null

        @SerializedName("department")
        var department: SDPUser.User.Department?  = null

        @SerializedName("device_type")
        var deviceType: SDPObject?  = null

        @SerializedName("discovered_serial_number")
        var discoveredSerialNumber: String?  = null

        @SerializedName("expiry_date")
        var expiryDate: DateType?  = null

        @SerializedName("id")
        var id: String?  = null

        @SerializedName("is_asset_association_possible")
        var isAssetAssociationPossible: Boolean?  = null

        @SerializedName("is_depreciation_calculated")
        var isDepreciationCalculated: Boolean?  = null

        @SerializedName("is_depreciation_configured")
        var isDepreciationConfigured: Boolean?  = null

        @SerializedName("lease_end")
        var leaseEnd: DateType?  = null

        @SerializedName("lease_start")
        var leaseStart: DateType?  = null

        @SerializedName("loan_end")
        var loanEnd: DateType?  = null

        @SerializedName("loan_start")
        var loanStart: DateType?  = null

        @SerializedName("loaned_user")
        var loanedUser: SDPUser.User?  = null
            /**
             * Only code inside Asset, or Gson through reflection, can assign loanedUser, while
             * outside code can only read it.
             */
            private set

        @SerializedName("location")
        var location: String?  = null

        /**
         * Unlike the other String fields, this one defaults to an empty string rather than null,
         * so a reply without a barcode key leaves it empty.
         */
        @SerializedName("barcode")
        var barcode: String?  = ""

        @SerializedName("name")
        var name: String?  = null

        @SerializedName("operational_cost")
        var operationalCost: String?  = null

        @SerializedName("org_serial_number")
        var orgSerialNumber: String?  = null

        @SerializedName("product")
        var product: Product?  = null

        @SerializedName("product_type")
        var productType: ProductType?  = null

        @SerializedName("purchase_cost")
        var purchaseCost: String?  = null

        @SerializedName("region")
        var region: SDPObject?  = null

        @SerializedName("site")
        var site: SDPObject?  = null

        @SerializedName("state")
        var state: SDPObject?  = null

        @SerializedName("sys_description")
        var sysDescription: String?  = null

        @SerializedName("sysname")
        var sysname: String?  = null

        @SerializedName("total_cost")
        var totalCost: String?  = null

        @SerializedName("type")
        var type: SDPObject?  = null

        /**
         * Gson fills this map with untyped values, turning JSON numbers into Double, objects into
         * LinkedTreeMap and arrays into ArrayList, so each entry must be cast on read.
         */
        @SerializedName("udf_fields")
        var udfFields: HashMap<String, Any?>?  = null

        @SerializedName("uptime")
        var uptime: String?  = null

        @SerializedName("used_by_asset")
        var usedByAsset: SDPUser.User.Department?  = null

        @SerializedName("user")
        var user: SDPUserModel?  = null

        @SerializedName("vendor")
        var vendor: SDPObject?  = null

        @SerializedName("warranty_expiry")
        var warrantyExpiry: DateType?  = null

        /**
         * usefulLife is typed Any, so Gson keeps whatever JSON type arrives there. Depreciation
         * below has the same keys and layout.
         */
        data class ComponentDepreciation(
            @SerializedName("depreciation_percent")
            val depreciationPercent: String,
            @SerializedName("id")
            val id: String,
            @SerializedName("salvage_value")
            val salvageValue: String,
            @SerializedName("useful_life")
            val usefulLife: Any
        ) : Serializable

        /**
         * Holds the formatted display text and the raw value side by side as strings, and nothing
         * here parses them into dates.
         */
        data class DateType(
            @SerializedName("display_value")
            val displayValue: String,
            @SerializedName("value")
            val value: String
        ) : Serializable

        data class Depreciation(
            @SerializedName("depreciation_percent")
            val depreciationPercent: String,
            @SerializedName("id")
            val id: String,
            @SerializedName("salvage_value")
            val salvageValue: String,
            @SerializedName("useful_life")
            val usefulLife: Any
        ) : Serializable
    }

}
