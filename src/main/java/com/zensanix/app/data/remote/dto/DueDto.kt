/*
 * Outstanding dues as a total amount and a count of installments.
 */
package com.zensanix.app.data.remote.dto

data class DueDto(
    val amount: Double,
    val installments: Int,
)
