/*
 * Supplies the pages of a request details pager. Positions 0, 1 and 2 map to request, account and
 * contract detail fragments, and any other position falls back to request details. The page count
 * and titles come only from titles added through add, so the number of add calls decides how many
 * pages exist. Titles must be added in position order to match the fragments.
 */
package com.calvodex.sdp.msp.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.LifecycleOwner
import com.calvodex.sdp.msp.fragment.AccountsDetailsFragment
import com.calvodex.sdp.msp.fragment.ContractsDetailFragment
import com.calvodex.sdp.msp.fragment.RequestDetailFragment

class RequestDetailsViewPagerAdapter(
    fragmentManager: FragmentManager,
    val accountId: String,
    val requestId: String,
    val lifecycleOwner: LifecycleOwner,
    val isContractActive : Boolean,
    val asscociatedContractId : String
) :
    FragmentPagerAdapter(fragmentManager , BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val fragmentsTitle = ArrayList<String>()

    override fun getCount(): Int {
        return fragmentsTitle.size
    }

    fun add(title: String) {
        fragmentsTitle.add(title)
    }

    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> {
                RequestDetailFragment(requestId=requestId) }
            1 -> {
                // accountId must parse as an Int here, or toInt throws when this page is built.
                AccountsDetailsFragment(accountId=accountId.toInt(), isContractActive)
            }
            2 -> {
                ContractsDetailFragment(accountId , asscociatedContractId)
            }
            else -> {
                RequestDetailFragment(requestId = requestId)
            }
        }
    }

    override fun getPageTitle(position: Int): CharSequence {
        // Throws for a position that has no added title.
        return fragmentsTitle[position]
    }
}
