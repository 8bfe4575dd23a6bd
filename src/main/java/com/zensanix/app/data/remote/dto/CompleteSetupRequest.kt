/*
 * Gson body that completes account setup for a mobile number, with snake_case JSON keys where
 * annotated.
 */
package com.zensanix.app.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * Callers may omit deviceName to send its default.
 */
data class CompleteSetupRequest(
    val mobile: String,
    @SerializedName("setup_token") val setupToken: String,
    val name: String,
    val password: String,
    @SerializedName("password_confirmation") val passwordConfirmation: String,
    @SerializedName("device_name") val deviceName: String = "ZensaNix Android",
)
