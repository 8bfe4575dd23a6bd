package com.zensanix.app.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * Money fields arrive as strings and stay that way, so parse them (for example to BigDecimal)
 * before summing or comparing. startDate can be null. Every field has a default, so Kotlin gives
 * the class a no-argument constructor: Gson builds through it, and a field missing from a reply
 * keeps its default instead of being left null.
 */
data class AccountDto(
    val id: Long = 0,
    @SerializedName("reference_no") val referenceNo: String = "",
    val type: String = "",
    @SerializedName("principal_amount") val principalAmount: String = "0",
    @SerializedName("duration_days") val durationDays: Int = 0,
    @SerializedName("daily_amount") val dailyAmount: String = "0",
    @SerializedName("total_amount") val totalAmount: String = "0",
    @SerializedName("settled_amount") val settledAmount: String = "0",
    val status: String = "",
    @SerializedName("start_date") val startDate: String? = null,
    val installments: List<InstallmentDto> = emptyList(),
    val payments: List<PaymentDto> = emptyList(),
)
