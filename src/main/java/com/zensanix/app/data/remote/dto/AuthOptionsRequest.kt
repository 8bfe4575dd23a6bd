/*
 * Carries one mobile string; Gson would use the key mobile.
 */
package com.zensanix.app.data.remote.dto

data class AuthOptionsRequest(val mobile: String)
