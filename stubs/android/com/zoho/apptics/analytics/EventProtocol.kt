// Stand-in for the maker's Apptics analytics SDK (not served by any public registry): the shape of
// an analytics event id, which ZAEvents' enums implement.
package com.zoho.apptics.analytics

interface EventProtocol {
    fun getValue(): Long
    fun getGroupId(): Long
}
