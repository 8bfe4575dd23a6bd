/*
 * Wraps a single token read from the JSON key reset_token.
 */
package com.zensanix.app.data.remote.dto

import com.google.gson.annotations.SerializedName

data class ResetTokenDto(
    @SerializedName("reset_token") val resetToken: String,
)
