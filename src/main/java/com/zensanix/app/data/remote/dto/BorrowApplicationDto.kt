/*
 * Holds a borrow application read from JSON.
 */
package com.zensanix.app.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * requestedAmount arrives as a String rather than a number, and plan may be null.
 */
data class BorrowApplicationDto(
    val id: Long,
    @SerializedName("reference_no")    val referenceNo: String,
    val status: String,
    @SerializedName("requested_amount") val requestedAmount: String,
    val plan: PlanDto?,
)
