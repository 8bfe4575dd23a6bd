package com.zensanix.app.data.remote.dto

/**
 * The dashboard reads only the user's name.
 */
data class DashboardUserDto(
    val name: String,
)
