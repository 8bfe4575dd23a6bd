/*
 * Request body pairing a mobile number and reset token with a new password and its confirmation.
 */
package com.zensanix.app.data.remote.dto

import com.google.gson.annotations.SerializedName

data class ResetPasswordRequest(
    val mobile: String,
    @SerializedName("reset_token") val resetToken: String,
    val password: String,
    @SerializedName("password_confirmation") val passwordConfirmation: String,
)
