package com.zensanix.app.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * deviceName is "ZensaNix Android" unless a caller passes another value.
 */
data class VerifyOtpRequest(
    val mobile: String,
    val otp: String,
    @SerializedName("device_name") val deviceName: String = "ZensaNix Android",
)
