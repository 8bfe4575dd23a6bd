/*
 * Carries an auth reply's token and user, both nullable, plus setup flag and setupToken.
 */
package com.zensanix.app.data.remote.dto

import com.google.gson.annotations.SerializedName

data class AuthData(
    val token: String?,
    val user: UserDto?,
    @SerializedName("requires_setup") val requiresSetup: Boolean = false,
    @SerializedName("setup_token") val setupToken: String? = null,
)
