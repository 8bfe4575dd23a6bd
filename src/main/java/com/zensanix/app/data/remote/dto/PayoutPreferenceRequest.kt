/*
 * Request body with the same two fields as PayoutPreferenceDto, serialized by Gson.
 */
package com.zensanix.app.data.remote.dto

import com.google.gson.annotations.SerializedName

data class PayoutPreferenceRequest(
    val method: String,
    @SerializedName("account_id") val accountId: Long,
)
