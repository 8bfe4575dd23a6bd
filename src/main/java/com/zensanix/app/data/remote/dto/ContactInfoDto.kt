/*
 * Gson model of contact details, read from the whatsapp_number and email keys.
 */
package com.zensanix.app.data.remote.dto

import com.google.gson.annotations.SerializedName

data class ContactInfoDto(
    @SerializedName("whatsapp_number") val whatsappNumber: String,
    val email: String,
)
