/*
 * Gson-mapped payment method with its manual admin accounts and an optional webhook URL.
 */
package com.zensanix.app.data.remote.dto

import com.google.gson.annotations.SerializedName

data class PaymentMethodDto(
    val method: String,
    @SerializedName("manual_accounts") val manualAccounts: List<AdminPaymentAccountDto> = emptyList(),
    @SerializedName("webhook_url") val webhookUrl: String?,
)
