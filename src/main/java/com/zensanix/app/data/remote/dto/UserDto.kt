/*
 * User record; email and profile_completed_at may be null, and the latter stays a raw string.
 */
package com.zensanix.app.data.remote.dto

import com.google.gson.annotations.SerializedName

data class UserDto(
    val id: Long,
    val name: String,
    val mobile: String,
    val email: String?,
    @SerializedName("profile_completed_at") val profileCompletedAt: String?,
)
