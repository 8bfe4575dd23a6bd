/*
 * Dashboard response grouping user details, borrow and lend summaries, and dues.
 */
package com.zensanix.app.data.remote.dto

data class DashboardDto(
    val user: DashboardUserDto,
    val borrow: MoneySummaryDto,
    val lend: MoneySummaryDto,
    val due: DueDto,
)
