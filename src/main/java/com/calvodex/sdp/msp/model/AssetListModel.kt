/*
 * Holds Gson-mapped models for an asset list response, plus top-level functions that build
 * placeholder objects and labels from string resources. A response body is parsed into
 * AssetListModel, whose asset array may arrive under the "assets" or the "workstations" key. Each
 * Asset nests account, department, product, site, state, user and vendor records, each bound to
 * its JSON field name by @SerializedName. ListInfo carries the paging fields of the same response.
 * The functions share no state: each call reads its text through SDPUtil.getString and returns a
 * new object or string.
 */
package com.calvodex.sdp.msp.model

import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.util.SDPUtil
import com.calvodex.sdp.msp.util.SDPUtil.INSTANCE as SDPUtil
import com.google.gson.annotations.SerializedName

/**
 * Pairs an empty id with the localized select prompt, so this entry differs from parsed
 * departments by its blank id.
 */
fun getSelectDepartmentModel() = SDPUser.User.Department(
    "", SDPUtil.getString(R.string.sdp_msp_select_message)
)

/**
 * Same pattern as the department placeholder: an empty id plus the select prompt as the name.
 */
fun getSelectProductModel() = Product(
    "", SDPUtil.getString(R.string.sdp_msp_select_message)
)

/**
 * isVisible is named but sits in first position, so the positional arguments after it still fill
 * the second to fifth parameters in order.
 */
fun getSelectProductTypeModel() = ProductType(
    isVisible = true,
    "", null, null,
    SDPUtil.getString(R.string.sdp_msp_select_message)
)

/**
 * Unlike the select placeholders, this one carries the non-empty id "-1" together with the
 * not-in-any-site label.
 */
fun getNotInAnySiteModel() = SDPObject(
    "-1", SDPUtil.getString(R.string.sdp_msp_not_in_any_site)
)

/**
 * Joins two resources with " / ", so resources reading "User" and "Department" give "User /
 * Department"; the string is rebuilt on every call.
 */
fun getAssociatedToUserString(): String {
    return "${SDPUtil.getString(R.string.sdp_assets_user)} / ${SDPUtil.getString(R.string.sdp_assets_department)}"
}

/**
 * Returns a single resource string with no joining.
 */
fun getAssociatedToAssetString(): String {
    return SDPUtil.getString(R.string.sdp_assets_title)
}

/**
 * Gson's alternate names apply only when reading, so either JSON key fills assets, while writing
 * this object out always uses "assets". No parameter has a default, so Gson builds the object
 * without running the constructor, and a key missing from the JSON leaves its field null even
 * where the Kotlin type is non-null.
 */
data class AssetListModel(
    @SerializedName(value = "assets", alternate = ["workstations"])
    val assets: ArrayList<Asset>,

    @SerializedName("list_info")
    val listInfo: ListInfo,

    @SerializedName("response_status")
    val responseStatus: List<SDPV3ResponseStatus>
) {
    /**
     * Fields typed Any take whatever Gson's default mapping gives for the JSON value: a String, a
     * Double for any number, a Boolean, a map for an object, a list for an array, or null.
     */
    data class Asset(
        @SerializedName("account")
        val account: Account?,

        @SerializedName("acquisition_date")
        val acquisitionDate: Any,

        @SerializedName("asset_tag")
        val assetTag: String,

        @SerializedName("barcode")
        val barcode: Any,

        @SerializedName("ci_default_fields")
        val ciDefaultFields: CiDefaultFields,

        @SerializedName("current_cost")
        val currentCost: Any,

        @SerializedName("department")
        val department: Department,

        @SerializedName("depreciation")
        val depreciation: Any,

        @SerializedName("description")
        val description: String,

        @SerializedName("discovered_serial_number")
        val discoveredSerialNumber: Any,

        @SerializedName("expiry_date")
        val expiryDate: Any,

        @SerializedName("id")
        val id: String,

        @SerializedName("ip_addresses")
        val ipAddresses: String,

        @SerializedName("is_loaned")
        val isLoaned: Boolean,

        @SerializedName("key")
        val key: String,

        @SerializedName("loan_end")
        val loanEnd: Any,

        @SerializedName("loaned_user")
        val loanedUser: SDPUser.User,

        @SerializedName("location")
        val location: String,

        @SerializedName("manufacturer")
        val manufacturer: String,

        @SerializedName("name")
        val name: String,

        @SerializedName("operational_cost")
        val operationalCost: Any,

        @SerializedName("org_serial_number")
        val orgSerialNumber: String,

        @SerializedName("part_no")
        val partNo: String,

        @SerializedName("primary_ip")
        val primaryIp: Any,

        @SerializedName("product")
        val product: Product,

        @SerializedName("product_depreciation")
        val productDepreciation: Any,

        @SerializedName("product_type")
        val productType: ProductType,

        @SerializedName("purchase_cost")
        val purchaseCost: String,

        @SerializedName("region")
        val region: Region,

        @SerializedName("site")
        val site: Site,

        @SerializedName("state")
        val state: State,

        @SerializedName("sys_description")
        val sysDescription: Any,

        @SerializedName("service_tag")
        val serviceTag: String,

        @SerializedName("total_cost")
        val totalCost: String,

        @SerializedName("type")
        val type: Type,

        @SerializedName("used_by_asset")
        val usedByAsset: Any,

        @SerializedName("user")
        val user: User,

        @SerializedName("vendor")
        val vendor: Vendor,

        @SerializedName("warranty_expiry")
        val warrantyExpiry: Any
    ) {
        // Only id and name are declared nullable, so only those two can be checked for null
        // without a compiler warning.
        data class Account(
            @SerializedName("ciid")
            val ciid: String,

            @SerializedName("country")
            val country: Country,

            @SerializedName("id")
            val id: String?,

            @SerializedName("inactive")
            val inactive: Boolean,

            @SerializedName("name")
            val name: String?
        ) {
            data class Country(
                @SerializedName("id")
                val id: String
            )
        }

        // The single custom field is typed Any because its JSON value has no fixed shape here.
        data class CiDefaultFields(
            @SerializedName("udf_pickref_171")
            val udfPickref171: Any
        )

        // The nested Site is a separate type from Asset.Site below, even though it has the same
        // fields, so one cannot be passed where the other is expected without copying.
        data class Department(
            @SerializedName("id")
            val id: String,

            @SerializedName("name")
            val name: String,

            @SerializedName("site")
            val site: Site
        ) {
            data class Site(
                @SerializedName("id")
                val id: String,

                @SerializedName("latitude")
                val latitude: String,

                @SerializedName("longitude")
                val longitude: String,

                @SerializedName("name")
                val name: String
            )
        }

        // The nested Category, ComputerGroup, ProductType and Type hold only an id; the product's
        // names come from its own fields.
        data class Product(
            @SerializedName("category")
            val category: Category,

            @SerializedName("computer_group")
            val computerGroup: ComputerGroup,

            @SerializedName("id")
            val id: String,

            @SerializedName("manufacturer")
            val manufacturer: String,

            @SerializedName("name")
            val name: String,

            @SerializedName("part_no")
            val partNo: String,

            @SerializedName("product_type")
            val productType: ProductType,

            @SerializedName("type")
            val type: Type
        ) {
            data class Category(
                @SerializedName("id")
                val id: String
            )

            data class ComputerGroup(
                @SerializedName("id")
                val id: String
            )

            /**
             * Inside Product this id-only ProductType shadows Asset.ProductType, so code in this
             * scope that needs the richer type must qualify its name.
             */
            data class ProductType(
                @SerializedName("id")
                val id: String
            )

            data class Type(
                @SerializedName("id")
                val id: String
            )
        }

        // This is the asset's own product type, with internal and display names, distinct from the
        // id-only type nested in Product.
        data class ProductType(
            @SerializedName("id")
            val id: String,

            @SerializedName("internal_name")
            val internalName: String,

            @SerializedName("name")
            val name: String,

            @SerializedName("type")
            val type: Type
        ) {
            data class Type(
                @SerializedName("id")
                val id: String
            )
        }

        data class Region(
            @SerializedName("id")
            val id: String,

            @SerializedName("name")
            val name: String
        )

        data class Site(
            @SerializedName("id")
            val id: String,

            @SerializedName("latitude")
            val latitude: String,

            @SerializedName("longitude")
            val longitude: String,

            @SerializedName("name")
            val name: String
        )

        // Both flags map to primitive booleans, so Gson leaves them false when their keys are
        // absent.
        data class State(
            @SerializedName("id")
            val id: String,

            @SerializedName("is_ownership_mandatory")
            val isOwnershipMandatory: Boolean,

            @SerializedName("is_scan_required")
            val isScanRequired: Boolean,

            @SerializedName("name")
            val name: String
        )

        data class Type(
            @SerializedName("id")
            val id: String,

            @SerializedName("name")
            val name: String
        )

        // The asset's user uses this nested type, while loanedUser uses SDPUser.User, so the two
        // users cannot be handled by the same code without conversion.
        data class User(
            @SerializedName("account")
            val account: Account,

            @SerializedName("department")
            val department: Department,

            @SerializedName("email_id")
            val emailId: String,

            @SerializedName("id")
            val id: String,

            @SerializedName("is_vipuser")
            val isVipuser: Boolean,

            @SerializedName("mobile")
            val mobile: Any,

            @SerializedName("name")
            val name: String,

            @SerializedName("org_user_status")
            val orgUserStatus: String,

            @SerializedName("phone")
            val phone: Any,

            @SerializedName("profile_pic")
            val profilePic: ProfilePic
        ) {
            data class Account(
                @SerializedName("id")
                val id: String,

                @SerializedName("name")
                val name: String
            )

            // The department's nested Site keeps only id and name, unlike the two Site types above
            // that also carry coordinates.
            data class Department(
                @SerializedName("id")
                val id: String,

                @SerializedName("name")
                val name: String,

                @SerializedName("site")
                val site: Site
            ) {
                data class Site(
                    @SerializedName("id")
                    val id: String,

                    @SerializedName("name")
                    val name: String
                )
            }

            // The JSON key contains a hyphen, which a Kotlin name cannot, so the annotation is the
            // only link between the key and this field.
            data class ProfilePic(
                @SerializedName("content-url")
                val contentUrl: String
            )
        }

        // The vendor's currency is reduced to its id.
        data class Vendor(
            @SerializedName("currency")
            val currency: Currency,

            @SerializedName("id")
            val id: String,

            @SerializedName("name")
            val name: String
        ) {
            data class Currency(
                @SerializedName("id")
                val id: String
            )
        }
    }

    /**
     * getTotalCount is a String but totalCount is an Int; Gson stores a JSON number in a String
     * field as its text and parses a numeric string into an Int field, so either JSON form fits
     * both fields.
     */
    data class ListInfo(
        @SerializedName("get_total_count")
        val getTotalCount: String,

        @SerializedName("has_more_rows")
        val hasMoreRows: Boolean,

        @SerializedName("page")
        val page: Int,

        @SerializedName("row_count")
        val rowCount: Int,

        @SerializedName("sort_field")
        val sortField: String,

        @SerializedName("sort_order")
        val sortOrder: String,

        @SerializedName("start_index")
        val startIndex: Int,

        @SerializedName("total_count")
        val totalCount: Int
    )
}
