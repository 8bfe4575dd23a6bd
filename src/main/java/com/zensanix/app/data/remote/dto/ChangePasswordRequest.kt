/*
 * Request body for changing a password, with snake_case keys set through Gson.
 */
package com.zensanix.app.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * password is sent under its own name, next to current_password and password_confirmation.
 */
data class ChangePasswordRequest(
    @SerializedName("current_password")    val currentPassword: String,
    val password: String,
    @SerializedName("password_confirmation") val passwordConfirmation: String,
)
