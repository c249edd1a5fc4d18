/*
 * Maps a JSON reply that lists workstations onto Kotlin data classes that Gson fills in. Each
 * @SerializedName ties a property to a snake_case JSON key, and each nested class mirrors a nested
 * JSON object. The outer object carries paging details in ListInfo, status entries in
 * ResponseStatu and the records in a Workstation list, and each record nests its own lookup
 * objects. The classes hold no logic and share no state. These data classes have no no-argument
 * constructor, so Gson builds them without running one, and Kotlin's null checks never see what it
 * stores.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

/**
 * Top-level reply. Fields are set reflectively, so a key missing from the JSON leaves an object or
 * list property such as workstations or listInfo null, even though its type is non-null.
 */
data class WorkstationsListResponse(
    @SerializedName("list_info")
    val listInfo: ListInfo,
    @SerializedName("response_status")
    val responseStatus: List<ResponseStatu>,
    @SerializedName("workstations")
    val workstations: List<Workstation>
) {
    /**
     * Paging details. page, rowCount and startIndex compile to primitive int fields and
     * hasMoreRows to a primitive boolean, so a missing key reads as 0 or false rather than null.
     * For example, a reply without has_more_rows gives hasMoreRows == false.
     */
    data class ListInfo(
        @SerializedName("has_more_rows")
        val hasMoreRows: Boolean,
        @SerializedName("page")
        val page: Int,
        @SerializedName("row_count")
        val rowCount: Int,
        @SerializedName("search_criteria")
        val searchCriteria: SearchCriteria,
        @SerializedName("start_index")
        val startIndex: Int
    ) {
        /**
         * The filter echoed back in the reply: a field name, a condition and the values tested
         * against it, all kept as plain strings.
         */
        data class SearchCriteria(
            @SerializedName("condition")
            val condition: String,
            @SerializedName("field")
            val field: String,
            @SerializedName("values")
            val values: List<String>
        )
    }

    /**
     * One status entry, pairing a status text with a numeric code. responseStatus holds a list of
     * these rather than a single one.
     */
    data class ResponseStatu(
        @SerializedName("status")
        val status: String,
        @SerializedName("status_code")
        val statusCode: Int
    )

    /**
     * One workstation record. Properties typed Any take any JSON shape through Gson's Object
     * adapter: text becomes String, true/false becomes Boolean, an object becomes a LinkedTreeMap,
     * an array becomes an ArrayList, and a number becomes a Double by default. So a current_cost
     * of 1200 reads back as 1200.0, and a JSON null stays null. As a data class, equals compares
     * every property, so two copies with one id but different lastContactTime values are not
     * equal.
     */
    data class Workstation(
        @SerializedName("account")
        val account: Account,
        @SerializedName("acquisition_date")
        val acquisitionDate: Any,
        @SerializedName("allowed_vms")
        val allowedVms: Any,
        @SerializedName("asset_tag")
        val assetTag: Any,
        @SerializedName("barcode")
        val barcode: Any,
        @SerializedName("chassis_type")
        val chassisType: Any,
        @SerializedName("ci_default_fields")
        val ciDefaultFields: CiDefaultFields,
        @SerializedName("computer_group")
        val computerGroup: ComputerGroup,
        @SerializedName("computer_system")
        val computerSystem: ComputerSystem,
        @SerializedName("current_cost")
        val currentCost: Any,
        @SerializedName("department")
        val department: Any,
        @SerializedName("depreciation")
        val depreciation: Any,
        @SerializedName("description")
        val description: String,
        @SerializedName("domain")
        val domain: Domain,
        @SerializedName("expiry_date")
        val expiryDate: Any,
        @SerializedName("icon")
        val icon: String,
        @SerializedName("id")
        val id: String,
        @SerializedName("ip_addresses")
        val ipAddresses: String,
        @SerializedName("is_loaned")
        val isLoaned: Boolean,
        @SerializedName("last_boot_time")
        val lastBootTime: Any,
        @SerializedName("last_contact_time")
        val lastContactTime: Any,
        @SerializedName("last_logged_user")
        val lastLoggedUser: String,
        @SerializedName("loan_end")
        val loanEnd: Any,
        @SerializedName("location")
        val location: String,
        @SerializedName("logged_on_user")
        val loggedOnUser: Any,
        @SerializedName("manufacturer")
        val manufacturer: String,
        @SerializedName("memory")
        val memory: Memory,
        @SerializedName("name")
        val name: String,
        @SerializedName("operating_system")
        val operatingSystem: OperatingSystem,
        @SerializedName("operational_cost")
        val operationalCost: Any,
        @SerializedName("org_serial_number")
        val orgSerialNumber: Any,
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
        val purchaseCost: Any,
        @SerializedName("region")
        val region: Region,
        @SerializedName("remote_office")
        val remoteOffice: Any,
        @SerializedName("site")
        val site: Site,
        @SerializedName("state")
        val state: State,
        @SerializedName("total_cost")
        val totalCost: String,
        @SerializedName("type")
        val type: Type,
        @SerializedName("used_by_asset")
        val usedByAsset: Any,
        @SerializedName("user")
        val user: Any,
        @SerializedName("vendor")
        val vendor: Vendor,
        @SerializedName("vm_host")
        val vmHost: Any,
        @SerializedName("vm_name")
        val vmName: Any,
        @SerializedName("vm_platform")
        val vmPlatform: Any,
        @SerializedName("warranty_expiry")
        val warrantyExpiry: Any
    ) {
        // The account the workstation belongs to, with its country reduced to an id.
        data class Account(
            @SerializedName("ciid")
            val ciid: String,
            @SerializedName("country")
            val country: Country,
            @SerializedName("id")
            val id: String,
            @SerializedName("inactive")
            val inactive: Boolean,
            @SerializedName("name")
            val name: String
        ) {
            data class Country(
                @SerializedName("id")
                val id: String
            )
        }

        // Holds one custom field under its JSON key. Typed Any, it takes whatever shape the reply
        // sends.
        data class CiDefaultFields(
            @SerializedName("udf_pickref_171")
            val udfPickref171: Any
        )

        data class ComputerGroup(
            @SerializedName("id")
            val id: String,
            @SerializedName("name")
            val name: String
        )

        // Hardware and firmware details, all stored as String, ramSlotsCount included. Gson's
        // String adapter also accepts a JSON number, so a slot count sent as 4 is stored as "4"
        // and must be parsed before any arithmetic.
        data class ComputerSystem(
            @SerializedName("bios_date")
            val biosDate: String,
            @SerializedName("bios_manufacturer")
            val biosManufacturer: String,
            @SerializedName("bios_name")
            val biosName: String,
            @SerializedName("bios_version")
            val biosVersion: String,
            @SerializedName("model")
            val model: String,
            @SerializedName("ram_slots_count")
            val ramSlotsCount: String,
            @SerializedName("service_tag")
            val serviceTag: String,
            @SerializedName("sm_bios_version")
            val smBiosVersion: String,
            @SerializedName("system_manufacturer")
            val systemManufacturer: String
        )

        // canonicalName is Any, so it may hold a String, a map or null depending on the reply.
        data class Domain(
            @SerializedName("canonical_name")
            val canonicalName: Any,
            @SerializedName("id")
            val id: String,
            @SerializedName("name")
            val name: String
        )

        // Memory sizes stay as the strings sent, with no unit or number parsing.
        data class Memory(
            @SerializedName("physical_memory")
            val physicalMemory: String,
            @SerializedName("virtual_memory")
            val virtualMemory: String
        )

        // Operating system details, all as strings. Comparing version values numerically needs
        // parsing first.
        data class OperatingSystem(
            @SerializedName("os")
            val os: String,
            @SerializedName("product_id")
            val productId: String,
            @SerializedName("service_pack")
            val servicePack: String,
            @SerializedName("system_type")
            val systemType: String,
            @SerializedName("version")
            val version: String
        )

        // Inside Product, the names ComputerGroup, ProductType and Type resolve to the nested
        // classes below, not to the Workstation classes with the same names. So
        // product.computerGroup carries only an id and no name, and product.productType has no
        // internalName.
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

            data class ProductType(
                @SerializedName("id")
                val id: String
            )

            data class Type(
                @SerializedName("id")
                val id: String
            )
        }

        // Workstation-level product type with a name and an internal name. Its type property
        // resolves to the nested id-only Type below, not to Workstation.Type.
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

        // Latitude and longitude stay strings. A JSON number there is stored as its text, so 12.5
        // becomes "12.5".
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

        // Asset state. The two Boolean flags read as false when their keys are missing, as in
        // ListInfo.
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

        // This Type, with an id and a name, is the one Workstation.type uses. Product and
        // ProductType each shadow it with an id-only Type.
        data class Type(
            @SerializedName("id")
            val id: String,
            @SerializedName("name")
            val name: String
        )

        // The vendor, with its currency reduced to an id.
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
}
