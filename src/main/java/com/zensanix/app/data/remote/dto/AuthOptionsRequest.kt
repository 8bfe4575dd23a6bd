package com.zensanix.app.data.remote.dto

// ---------- Auth ----------
data class AuthOptionsRequest(val mobile: String)
