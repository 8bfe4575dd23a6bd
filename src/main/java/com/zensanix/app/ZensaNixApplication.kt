/*
 * Starts the OneSignal SDK once per process with the application context.
 */
package com.zensanix.app

import android.app.Application

import com.onesignal.OneSignal

class ZensaNixApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        OneSignal.initWithContext(this, "YOUR_ONESIGNAL_APP_ID")
    }
}
