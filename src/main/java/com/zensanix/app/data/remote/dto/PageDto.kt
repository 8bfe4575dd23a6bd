/*
 * Wraps one page of T items with the paging counters sent alongside them.
 */
package com.zensanix.app.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * When built in Kotlin without a total, total becomes data.size, so three items give 3.
 */
data class PageDto<T>(
    val data: List<T>,
    @SerializedName("current_page") val currentPage: Int = 1,
    @SerializedName("last_page") val lastPage: Int = 1,
    @SerializedName("per_page") val perPage: Int = 10,
    val total: Int = data.size,
)
