/*
 * Send-OTP result: expires_in, a nullable debug code, and a requires_setup flag defaulting to
 * false.
 */
package com.zensanix.app.data.remote.dto

import com.google.gson.annotations.SerializedName

data class SendOtpData(
    @SerializedName("expires_in") val expiresIn: Int,
    @SerializedName("debug_otp") val debugOtp: String?,
    @SerializedName("requires_setup") val requiresSetup: Boolean = false,
)
