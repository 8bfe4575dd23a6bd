/*
 * Holds one bank account read from JSON. Gson maps snake_case keys such as account_holder onto
 * these properties.
 */
package com.zensanix.app.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * accountNumber and maskedNumber are nullable, so either may be absent, while ifsc must be
 * present. isActive is true when the object is built in Kotlin without it.
 */
data class BankAccountDto(
    val id: Long,
    @SerializedName("account_holder") val accountHolder: String,
    @SerializedName("bank_name")      val bankName: String,
    @SerializedName("account_number") val accountNumber: String?,
    @SerializedName("masked_number")  val maskedNumber: String?,
    val ifsc: String,
    @SerializedName("is_default")     val isDefault: Boolean,
    @SerializedName("is_active")      val isActive: Boolean = true,
)
