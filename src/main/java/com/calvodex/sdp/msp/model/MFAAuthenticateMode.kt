/*
 * Gson-mapped model of an MFA authentication response. It holds an optional status and a required
 * result, which nests the factor being verified, user info, a transaction id, resend and OTP
 * settings, and whether backup codes are allowed. Serialized names, not property names, bind each
 * field to its JSON key.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

data class MFAAuthenticateMode(
    @SerializedName("response_status")
    val responseStatus : SDPV3ResponseStatusForMFA? = null,
    @SerializedName("result")
    val result : AuthVerificationFactorResult
){
     /**
      * The "init_data" key at this level maps to OTPBackup, while the same key inside
      * authn_factor_data maps to MFAAuthVerificationInitData.
      */
     data class AuthVerificationFactorResult(
        @SerializedName("authn_factor_data")
        val authVerificationFactor : AuthVerificationFactor?,
        @SerializedName("user_info")
        val userInfo: AuthenticateResponse.Result.UserInfo? = null,
        @SerializedName("status_msg")
        val statusMsg : String? = null,
        @SerializedName("txn_id")
        val txnId : String? = null,
        @SerializedName("init_data")
        val otpBackup: OTPBackup? = null
    )
     data class AuthVerificationFactor(
        @SerializedName("current_status")
        val currentStatus : String? = null,
        @SerializedName("factor")
        val factor : String? = null,
        @SerializedName("input_email_id")
        val inputEmailId : String? = null,
        @SerializedName("init_data")
        val mfaAuthVerificationInitData: MFAAuthVerificationInitData? = null
    )
     /**
      * Every parameter has a default, so Kotlin emits a no-arg constructor and absent keys keep
      * their defaults; with neither otp_length nor totp_length present, otpLength stays 6.
      */
     data class MFAAuthVerificationInitData(
         @SerializedName("resend_interval")
         val resendInterval : Long? = null,
         @SerializedName("allow_resend")
         val allowResend : Boolean? = false,
         @SerializedName(value = "otp_length", alternate = ["totp_length"])
         val otpLength : Int = 6,
     )
    data class OTPBackup(
        @SerializedName("is_backup_code_allowed")
        val isBackupCodeAllowed : Boolean? = false
    )
}
