/*
 * Request body asking for a password-reset OTP for a mobile number.
 */
package com.zensanix.app.data.remote.dto

data class ForgotPasswordOtpRequest(
    val mobile: String,
)
