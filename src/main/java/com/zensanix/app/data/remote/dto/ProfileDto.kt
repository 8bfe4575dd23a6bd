/*
 * Holds a user profile as Gson maps it from snake_case JSON, including a payout preference and the
 * user's saved bank and UPI accounts.
 */
package com.zensanix.app.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * When left out of a Kotlin constructor call, the preference fields default to null and both
 * account lists to empty.
 */
data class ProfileDto(
    val id: Long,
    val name: String,
    val mobile: String,
    val email: String?,
    val address: String?,
    @SerializedName("date_of_birth") val dateOfBirth: String?,
    @SerializedName("preferred_payout_method") val preferredPayoutMethod: String? = null,
    @SerializedName("preferred_bank_account_id") val preferredBankAccountId: Long? = null,
    @SerializedName("preferred_upi_account_id") val preferredUpiAccountId: Long? = null,
    @SerializedName("bank_accounts") val bankAccounts: List<BankAccountDto> = emptyList(),
    @SerializedName("upi_accounts") val upiAccounts: List<UpiAccountDto> = emptyList(),
)
