/*
 * Carries a plan's fixed terms as Gson maps them from snake_case JSON keys, along with optional
 * fields on the current user's application and account for that plan.
 */
package com.zensanix.app.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * Money amounts stay strings, so arithmetic needs parsing first; user-side fields default to null,
 * no active application, applying allowed and empty history when omitted from a Kotlin constructor
 * call.
 */
data class PlanDto(
    val id: Long,
    val type: String,
    val name: String,
    @SerializedName("principal_amount") val principalAmount: String,
    @SerializedName("duration_days") val durationDays: Int,
    @SerializedName("daily_amount") val dailyAmount: String,
    @SerializedName("total_amount") val totalAmount: String,
    val description: String?,
    @SerializedName("user_status") val userStatus: String? = null,
    @SerializedName("application_reference") val applicationReference: String? = null,
    @SerializedName("status_note") val statusNote: String? = null,
    @SerializedName("account_id") val accountId: Long? = null,
    @SerializedName("account_reference") val accountReference: String? = null,
    @SerializedName("has_active_application") val hasActiveApplication: Boolean = false,
    @SerializedName("can_apply") val canApply: Boolean = true,
    @SerializedName("application_history") val applicationHistory: List<PlanApplicationHistoryDto> = emptyList()
)
