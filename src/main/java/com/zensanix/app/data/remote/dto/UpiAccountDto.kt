/*
 * One UPI account record; upi_id, is_default and is_active map to snake_case keys, and isActive
 * defaults to true.
 */
package com.zensanix.app.data.remote.dto

import com.google.gson.annotations.SerializedName

data class UpiAccountDto(
    val id: Long,
    val name: String,
    @SerializedName("upi_id") val upiId: String,
    @SerializedName("is_default") val isDefault: Boolean,
    @SerializedName("is_active") val isActive: Boolean = true,
)
