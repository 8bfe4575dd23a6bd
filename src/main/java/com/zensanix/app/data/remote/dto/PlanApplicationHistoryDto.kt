/*
 * History entry for a plan application: reference number and status are declared non-null, while
 * the note, account link and submission time are nullable.
 */
package com.zensanix.app.data.remote.dto

import com.google.gson.annotations.SerializedName

data class PlanApplicationHistoryDto(
    @SerializedName("reference_no") val referenceNo: String,
    val status: String,
    @SerializedName("status_note") val statusNote: String? = null,
    @SerializedName("account_id") val accountId: Long? = null,
    @SerializedName("account_reference") val accountReference: String? = null,
    @SerializedName("submitted_at") val submittedAt: String? = null,
)
