/*
 * Gateway order request for an account, sent with an idempotency key.
 */
package com.zensanix.app.data.remote.dto

import com.google.gson.annotations.SerializedName

data class GatewayOrderRequest(
    @SerializedName("account_id") val accountId: Long,
    @SerializedName("idempotency_key") val idempotencyKey: String,
)
