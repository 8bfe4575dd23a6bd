/*
 * Holds two flags read by Gson from keys account_exists and has_password.
 */
package com.zensanix.app.data.remote.dto

import com.google.gson.annotations.SerializedName

data class AuthOptionsDto(
    @SerializedName("account_exists") val accountExists: Boolean,
    @SerializedName("has_password") val hasPassword: Boolean,
)
