/*
 * Factory lambda that builds a new RequestFafrUtil instance on every invocation.
 */
package com.calvodex.sdp.msp.request.addrequest.viewmodel

import com.calvodex.sdp.msp.request.RequestFafrUtil

internal object RequestFafrUtilProvider:()->RequestFafrUtil{
    override fun invoke(): RequestFafrUtil {
        return RequestFafrUtil()
    }
}
