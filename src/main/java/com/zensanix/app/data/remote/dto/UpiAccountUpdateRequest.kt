/*
 * Update body like UpiAccountRequest, but isDefault must be given, while isActive defaults to
 * true.
 */
package com.zensanix.app.data.remote.dto

import com.google.gson.annotations.SerializedName

data class UpiAccountUpdateRequest(
    val name: String,
    @SerializedName("upi_id") val upiId: String,
    @SerializedName("is_default") val isDefault: Boolean,
    @SerializedName("is_active") val isActive: Boolean = true,
)
