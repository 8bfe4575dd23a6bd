/*
 * Carries a principal and remaining total, where paid or received may be absent and then stay
 * null.
 */
package com.zensanix.app.data.remote.dto

data class MoneySummaryDto(
    val principal: Double,
    val paid: Double? = null,
    val received: Double? = null,
    val remaining: Double
)
