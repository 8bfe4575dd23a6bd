/*
 * Wraps a reply: success flag, message, and a nullable payload.
 */
package com.zensanix.app.data.remote.dto

data class ApiEnvelope<T>(
    val success: Boolean,
    val message: String,
    val data: T?,
)
