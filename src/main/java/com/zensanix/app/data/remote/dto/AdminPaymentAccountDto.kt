/*
 * Holds one payment destination read by Gson, mapping snake_case JSON keys onto these properties.
 */
package com.zensanix.app.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * Bank and UPI fields are nullable; check before display.
 */
data class AdminPaymentAccountDto(
    val id: Long,
    val type: String,
    val name: String,
    @SerializedName("account_holder") val accountHolder: String?,
    @SerializedName("account_number") val accountNumber: String?,
    @SerializedName("bank_name") val bankName: String?,
    @SerializedName("masked_number") val maskedNumber: String?,
    val ifsc: String?,
    @SerializedName("upi_id") val upiId: String?,
)
