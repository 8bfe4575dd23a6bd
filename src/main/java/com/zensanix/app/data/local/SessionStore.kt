/*
 * Keeps the login session in EncryptedSharedPreferences, with preference names encrypted by
 * AES256-SIV and values by AES256-GCM under a master key. Each property reads or writes its single
 * entry on every access with no cached copy, and setters use apply, so writes finish
 * asynchronously. clearSession removes the token, pending mobile, setup flag, user id and profile
 * flag in one edit but keeps both remember-login flags.
 */
package com.zensanix.app.data.local

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey

class SessionStore(context: Context) {
    /**
     * The master key lives in the Android Keystore and is reused on later builds rather than
     * replaced.
     */
    private val masterKey = MasterKey.Builder(context)
        .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
        .build()
    private val preferences: SharedPreferences = EncryptedSharedPreferences.create(
        context,
        "zensanix_secure_session",
        masterKey,
        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
        EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
    )

    var token: String?
        get() = preferences.getString("token", null)
        set(value) = preferences.edit().putString("token", value).apply()

    var pendingMobile: String?
        get() = preferences.getString("pending_mobile", null)
        set(value) = preferences.edit().putString("pending_mobile", value).apply()

    var needsProfile: Boolean
        get() = preferences.getBoolean("needs_profile", false)
        set(value) = preferences.edit().putBoolean("needs_profile", value).apply()

    var rememberLogin: Boolean
        get() = preferences.getBoolean("remember_login", true)
        set(value) = preferences.edit().putBoolean("remember_login", value).apply()

    var pendingRememberLogin: Boolean
        get() = preferences.getBoolean("pending_remember_login", true)
        set(value) = preferences.edit().putBoolean("pending_remember_login", value).apply()

    var pendingRequiresSetup: Boolean
        get() = preferences.getBoolean("pending_requires_setup", false)
        set(value) = preferences.edit().putBoolean("pending_requires_setup", value).apply()

    var userId: Long?
        get() {
            // Missing ids read as -1, and any value not above zero, such as a stored 0, returns
            // null.
            val value = preferences.getLong("user_id", -1)
            return if (value > 0) value else null
        }
        set(value) = preferences.edit().apply {
            // Null removes the key rather than storing a sentinel number.
            if (value == null) remove("user_id") else putLong("user_id", value)
        }.apply()

    fun clearSession() {
        preferences.edit()
            .remove("token")
            .remove("pending_mobile")
            .remove("pending_requires_setup")
            .remove("user_id")
            .remove("needs_profile")
            .apply()
    }
}
