/*
 * Request body for applying to a plan.
 */
package com.zensanix.app.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * planId is sent as plan_id, and note is null unless given.
 */
data class BorrowApplicationRequest(
    @SerializedName("plan_id") val planId: Long,
    val note: String? = null,
)
