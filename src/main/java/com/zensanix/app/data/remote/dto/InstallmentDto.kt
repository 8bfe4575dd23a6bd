/*
 * Gson maps one installment's snake_case JSON keys onto these fields.
 */
package com.zensanix.app.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * Amounts and due date stay strings, so callers must parse them before doing arithmetic.
 */
data class InstallmentDto(
    val id: Long,
    @SerializedName("installment_no") val installmentNo: Int,
    @SerializedName("due_date") val dueDate: String,
    @SerializedName("due_amount") val dueAmount: String,
    @SerializedName("paid_amount") val paidAmount: String,
    val status: String
)
