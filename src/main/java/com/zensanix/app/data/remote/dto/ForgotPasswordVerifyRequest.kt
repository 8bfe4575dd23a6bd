/*
 * Request body pairing a mobile number with the OTP to verify.
 */
package com.zensanix.app.data.remote.dto

data class ForgotPasswordVerifyRequest(
    val mobile: String,
    val otp: String,
)
