/*
 * Gson-mapped payout preference: a method name and the account it targets.
 */
package com.zensanix.app.data.remote.dto

import com.google.gson.annotations.SerializedName

data class PayoutPreferenceDto(
    val method: String,
    @SerializedName("account_id") val accountId: Long,
)
