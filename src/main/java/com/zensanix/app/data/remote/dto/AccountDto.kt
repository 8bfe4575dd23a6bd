package com.zensanix.app.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * Money fields arrive as strings and stay that way, so parse them (for example to BigDecimal)
 * before summing or comparing. startDate can be null.
 */
data class AccountDto(
    val id: Long,
    @SerializedName("reference_no") val referenceNo: String,
    val type: String,
    @SerializedName("principal_amount") val principalAmount: String,
    @SerializedName("duration_days") val durationDays: Int = 0,
    @SerializedName("daily_amount") val dailyAmount: String = "0",
    @SerializedName("total_amount") val totalAmount: String,
    @SerializedName("settled_amount") val settledAmount: String,
    val status: String,
    @SerializedName("start_date") val startDate: String?,
    val installments: List<InstallmentDto> = emptyList(),
    val payments: List<PaymentDto> = emptyList(),
)
