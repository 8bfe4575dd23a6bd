/*
 * Gson maps one payment's snake_case JSON keys onto these fields, and amount stays a string.
 */
package com.zensanix.app.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * direction, transactionReference and adminRemark are nullable and default to null, while every
 * other field must be supplied to the Kotlin constructor.
 */
data class PaymentDto(
    val id: Long,
    @SerializedName("reference_no") val referenceNo: String,
    val amount: String,
    @SerializedName("payment_mode") val paymentMode: String,
    val status: String,
    @SerializedName("payment_date") val paymentDate: String,
    val direction: String? = null,
    @SerializedName("transaction_reference") val transactionReference: String? = null,
    @SerializedName("admin_remark") val adminRemark: String? = null,
)
