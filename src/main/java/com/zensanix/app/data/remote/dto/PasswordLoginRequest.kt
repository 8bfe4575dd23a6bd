/*
 * Carries mobile, password and device name, with deviceName serialized under the device_name key.
 */
package com.zensanix.app.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * deviceName defaults to a fixed label when the caller passes none.
 */
data class PasswordLoginRequest(
    val mobile: String,
    val password: String,
    @SerializedName("device_name") val deviceName: String = "ZensaNix Android",
)
