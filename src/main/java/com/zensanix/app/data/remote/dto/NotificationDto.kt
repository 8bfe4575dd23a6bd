/*
 * Gson fills one notification; readAt is nullable, so a missing or null read_at key leaves it
 * null.
 */
package com.zensanix.app.data.remote.dto

import com.google.gson.annotations.SerializedName

data class NotificationDto(
    val id: Long,
    val title: String,
    val message: String,
    val type: String,
    @SerializedName("read_at") val readAt: String?,
    @SerializedName("created_at") val createdAt: String,
)
