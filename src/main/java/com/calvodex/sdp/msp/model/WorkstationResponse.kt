/*
 * Gson-mapped model for a single-workstation API reply: the outer object pairs the workstation
 * with the reply's status and list info, and the nested Workstation adds hardware, OS and agent
 * details to the fields it inherits from AssetResponse.Asset. Nested data classes mirror the JSON
 * sub-objects and arrays, and each @SerializedName key must match the server's key exactly or Gson
 * leaves that property at its default.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Top-level reply wrapper; each constructor property is filled from the JSON key named in its
 * annotation.
 */
data class WorkstationResponse(
    @SerializedName("workstation")
    val mWorkstation: Workstation,
    @SerializedName("response_status")
    val responseStatus : SDPV3ResponseStatus,
    @SerializedName("list_info")
    val listInfo: ListInfo
){
    /**
     * Every property declared here is a nullable var defaulting to null, so a key missing from the
     * JSON leaves it null and readers need null checks. Implementing Serializable marks it for
     * Java serialization alongside its inherited asset fields.
     */
    class Workstation : AssetResponse.Asset(), Serializable{
        @SerializedName("has_agent_installed")
        var hasAgentInstalled: Boolean?=null

        /**
         * This JSON key is camelCase, unlike its snake_case neighbours, and maps to the property
         * named server.
         */
        @SerializedName("isServer")
        var server: Boolean?=null

        @SerializedName("last_logged_user")
        var lastLoggedUser: String?=null

        @SerializedName("ip_addresses")
        var ipAddresses: String?=null

        /**
         * Values are typed Any?, so Gson yields its generic forms: numbers as Double, JSON objects
         * as maps, arrays as lists.
         */
        @SerializedName("workstation_udf_fields")
        var wsUdfFields: HashMap<String, Any?>?=null

        @SerializedName("computer_system")
        var computerSystem: ComputerSystem?=null

        @SerializedName("operating_system")
        var operatingSystem : OperatingSystem?=null

        /**
         * Kept as a String, like the other counts and sizes in this file, so callers must parse it
         * before doing arithmetic.
         */
        @SerializedName("ram_slots_count")
        var ramSlotsCount: String?=null

        @SerializedName("memory")
        var memory : Memory?=null

        /**
         * This and the other lists stay null when the key is absent, and are empty when the server
         * sends an empty array.
         */
        @SerializedName("processors")
        var processors : List<Processor>?=null

        @SerializedName("network_adapters")
        var networkAdapters : List<NetworkAdapter>?=null

        @SerializedName("hard_disks")
        var hardDisks : List<HardDisk>?=null

        /**
         * Sub-object types filled by Gson through reflection; as data classes, equality and
         * hashCode cover every listed field.
         */
        data class ComputerSystem(
            @SerializedName("model")
            var model: String?,
            @SerializedName("system_manufacturer")
            var systemManufacturer: String?,
            @SerializedName("service_tag")
            var serviceTag: String?,
            @SerializedName("bios_version")
            var biosVersion: String?
        )

        data class OperatingSystem(
            @SerializedName("os")
            var os: String?,
            @SerializedName("product_id")
            var productId: String?,
            @SerializedName("service_pack")
            var servicePack: String?,
            @SerializedName("build_number")
            var buildNumber: String?,
            @SerializedName("version")
            var version: String?
        )

        data class Memory(
            @SerializedName("virtual_memory")
            var virtualMemory: String?,
            @SerializedName("physical_memory")
            var physicalMemory: String?
        )

        /**
         * numberOfCores and coreCount come from separate keys and are stored independently, with
         * nothing reconciling them.
         */
        data class Processor(
            @SerializedName("id")
            var id: String?,
            @SerializedName("model")
            var model: String?,
            @SerializedName("cpu_manufacturer")
            var cpuManufacturer: String?,
            @SerializedName("speed")
            var speed: String?,
            @SerializedName("family")
            var family: String?,
            @SerializedName("manufacturer")
            var manufacturer: String?,
            @SerializedName("cpu_stepping")
            var cpuStepping: String?,
            @SerializedName("name")
            var name: String?,
            @SerializedName("number_of_cores")
            var numberOfCores: String?,
            @SerializedName("core_count")
            var coreCount: String?,
            @SerializedName("serial_number")
            var serialNumber: String?
        )

        data class NetworkAdapter(
            @SerializedName("dhcp_server")
            var dhcpServer: String?,
            @SerializedName("mac_address")
            var macAddress: String?,
            @SerializedName("id")
            var id: String?,
            @SerializedName("ip_address")
            var ipAddress: String?,
            @SerializedName("gateway")
            var gateway: String?,
            @SerializedName("ipnet_mask")
            var ipnetMask: String?,
            @SerializedName("description")
            var description: String?,
            @SerializedName("name")
            var name: String?,
            @SerializedName("dhcp")
            var dhcp: String?,
            @SerializedName("network")
            var network: String?,
            @SerializedName("nic_lease")
            var nicLease: String?
        )

        data class HardDisk(
            @SerializedName("id")
            var id: String?,
            @SerializedName("model")
            var model: String?,
            @SerializedName("drive_type")
            var driveType: String?,
            @SerializedName("capacity")
            var capacity: String?,
            @SerializedName("manufacturer")
            var manufacturer: String?,
            @SerializedName("serial_number")
            var serialNumber: String?
        )
    }
}
