/*
 * Sends the editable profile fields, with dateOfBirth written under the date_of_birth key.
 */
package com.zensanix.app.data.remote.dto

import com.google.gson.annotations.SerializedName

data class ProfileUpdateRequest(
    val name: String,
    val email: String?,
    val address: String?,
    @SerializedName("date_of_birth") val dateOfBirth: String?
)
