/*
 * Carries the fields for creating a bank account, which Gson serializes under snake_case keys.
 */
package com.zensanix.app.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * Unlike the update request, accountNumber is required here, and isDefault falls back to true.
 */
data class BankAccountRequest(
    @SerializedName("account_holder") val accountHolder: String,
    @SerializedName("bank_name")      val bankName: String,
    @SerializedName("account_number") val accountNumber: String,
    val ifsc: String,
    @SerializedName("is_default")     val isDefault: Boolean = true,
)
