/*
 * Carries edits to an existing bank account, which Gson serializes with snake_case keys.
 */
package com.zensanix.app.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * accountNumber is nullable, so an edit can leave it null. The caller must supply isDefault, while
 * isActive falls back to true.
 */
data class BankAccountUpdateRequest(
    @SerializedName("account_holder") val accountHolder: String,
    @SerializedName("bank_name")      val bankName: String,
    @SerializedName("account_number") val accountNumber: String?,
    val ifsc: String,
    @SerializedName("is_default")     val isDefault: Boolean,
    @SerializedName("is_active")      val isActive: Boolean = true,
)
