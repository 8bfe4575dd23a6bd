/*
 * Request body holding just a mobile number under the JSON key mobile.
 */
package com.zensanix.app.data.remote.dto

data class SendOtpRequest(
    val mobile: String,
)
