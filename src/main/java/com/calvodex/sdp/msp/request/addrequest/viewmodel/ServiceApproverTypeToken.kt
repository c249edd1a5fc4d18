/*
 * Gson TypeToken for a single nullable ServiceApprover.
 */
package com.calvodex.sdp.msp.request.addrequest.viewmodel

import com.google.gson.reflect.TypeToken
import com.calvodex.sdp.msp.model.ServiceApprover

class ServiceApproverTypeToken: TypeToken<ServiceApprover?>()
