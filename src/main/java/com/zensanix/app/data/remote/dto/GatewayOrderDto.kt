/*
 * Gson model of a payment gateway order, where amount arrives as a string and paymentUrl and
 * verifiedAt may be null.
 */
package com.zensanix.app.data.remote.dto

import com.google.gson.annotations.SerializedName

data class GatewayOrderDto(
    val id: Long,
    @SerializedName("order_id") val orderId: String,
    @SerializedName("account_id") val accountId: Long,
    val purpose: String,
    val amount: String,
    val status: String,
    @SerializedName("payment_url") val paymentUrl: String?,
    @SerializedName("verified_at") val verifiedAt: String?,
)
