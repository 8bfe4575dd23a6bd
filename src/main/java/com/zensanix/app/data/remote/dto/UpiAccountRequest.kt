/*
 * Body for creating a UPI account; isDefault is true unless the caller passes false.
 */
package com.zensanix.app.data.remote.dto

import com.google.gson.annotations.SerializedName

data class UpiAccountRequest(
    val name: String,
    @SerializedName("upi_id") val upiId: String,
    @SerializedName("is_default") val isDefault: Boolean = true,
)
