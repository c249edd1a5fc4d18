/*
 * Describes, for Gson, the JSON reply that lists product types, with an image token, paging info
 * in ListInfo, status and a module array. Each @SerializedName binds a JSON key to a Kotlin
 * property, so renaming a property is harmless but its annotation string must keep matching the
 * server key. Nested classes mirror nested JSON objects. Gson builds the whole tree in one pass
 * from the root class.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

/**
 * Root object: each element of the JSON module array becomes one Module, in array order.
 */
data class NewProductTypeListModel(
    @SerializedName("image_token")
    val imageToken: String,
    @SerializedName("list_info")
    val listInfo: ListInfo,
    @SerializedName("module")
    val module: List<Module>,
    @SerializedName("response_status")
    val responseStatus: ResponseStatus
) {
    /**
     * One product-type entry; its asset_category, asset_type, category, icon and parent objects
     * each map to the nested class of the same role.
     */
    data class Module(
        @SerializedName("api_name")
        val apiName: String,
        @SerializedName("api_plural_name")
        val apiPluralName: String,
        @SerializedName("asset_category")
        val assetCategory: AssetCategory,
        @SerializedName("asset_type")
        val assetType: AssetType,
        @SerializedName("category")
        val category: Category,
        @SerializedName("display_name")
        val displayName: String,
        @SerializedName("display_plural_name")
        val displayPluralName: String,
        @SerializedName("icon")
        val icon: Icon,
        @SerializedName("id")
        val id: String,
        @SerializedName("inactive")
        val inactive: Boolean,
        @SerializedName("internal_name")
        val internalName: String,
        @SerializedName("is_child_allowed")
        val isChildAllowed: Boolean,
        @SerializedName("is_deletable")
        val isDeletable: Boolean,
        @SerializedName("name")
        val name: String,
        @SerializedName("parent")
        val parent: Parent,
        @SerializedName("prominent")
        val prominent: Boolean
    ) {
        data class AssetCategory(
            @SerializedName("id")
            val id: String,
            @SerializedName("name")
            val name: String
        )

        data class AssetType(
            @SerializedName("id")
            val id: String,
            @SerializedName("name")
            val name: String
        )

        data class Category(
            @SerializedName("display_name")
            val displayName: String,
            @SerializedName("id")
            val id: String,
            @SerializedName("name")
            val name: String
        )

        /**
         * The key is content-url with a hyphen, unlike the snake_case keys elsewhere, so the
         * annotation must keep it exactly.
         */
        data class Icon(
            @SerializedName("content-url")
            val contentUrl: String,
            @SerializedName("id")
            val id: String
        )

        /**
         * Repeats a subset of Module's naming fields for the parent entry and declares its own
         * Icon.
         */
        data class Parent(
            @SerializedName("api_plural_name")
            val apiPluralName: String,
            @SerializedName("display_name")
            val displayName: String,
            @SerializedName("display_plural_name")
            val displayPluralName: String,
            @SerializedName("icon")
            val icon: Icon,
            @SerializedName("id")
            val id: String,
            @SerializedName("name")
            val name: String
        ) {
            /**
             * A separate type from Module.Icon despite identical fields, so one cannot be passed
             * where the other is expected.
             */
            data class Icon(
                @SerializedName("content-url")
                val contentUrl: String,
                @SerializedName("id")
                val id: String
            )
        }
    }

    /**
     * Gson reads status_code as an Int, so a non-numeric value there makes parsing fail.
     */
    data class ResponseStatus(
        @SerializedName("status")
        val status: String,
        @SerializedName("status_code")
        val statusCode: Int
    )
}
