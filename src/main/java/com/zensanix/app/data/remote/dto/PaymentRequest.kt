/*
 * Request body that Gson writes with snake_case keys, linking a payment's amount, mode, date and
 * optional transaction reference to an account and an admin payment account.
 */
package com.zensanix.app.data.remote.dto

import com.google.gson.annotations.SerializedName

data class PaymentRequest(
    @SerializedName("account_id") val accountId: Long,
    @SerializedName("admin_payment_account_id") val adminPaymentAccountId: Long,
    val amount: String,
    @SerializedName("payment_mode") val paymentMode: String,
    @SerializedName("transaction_reference") val transactionReference: String?,
    @SerializedName("payment_date") val paymentDate: String,
    @SerializedName("idempotency_key") val idempotencyKey: String,
)
