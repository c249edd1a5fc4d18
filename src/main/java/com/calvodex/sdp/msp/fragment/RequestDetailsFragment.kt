/*
 * Declares an empty details screen on BaseFragment, with no members.
 */
package com.calvodex.sdp.msp.fragment

class RequestDetailsFragment : BaseFragment()
