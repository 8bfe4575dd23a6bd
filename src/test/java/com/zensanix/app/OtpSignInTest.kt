/*
 * Covers OTP sign-in for a mobile number with no account. The login's continue button leads to the
 * OTP screen. A correct OTP opens a setup sheet whose name and password checks must pass before
 * the dashboard. The OTP screen itself enforces the length, refuses a wrong code and runs a resend
 * countdown. otpScreen is the shared entry and returns the OTP read from the app, so each test can
 * type it or derive a wrong one.
 */
package com.zensanix.app

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

class OtpSignInTest : SignInSteps() {
    /** Continues with a number that has no account onto the OTP screen; returns the OTP the Snackbar shows. */
    private fun otpScreen(activity: MainActivity): String {
        activity.at(R.id.loginFragment)
        activity.type(R.id.mobileInput, "9123456780")
        activity.tap(R.id.continueButton)
        activity.at(R.id.otpFragment)
        return debugOtp(activity)
    }

    @Test
    fun newNumberVerifiesOtpAndCompletesSetupBeforeDashboard() {
        val activity = launch()
        activity.type(R.id.otpInput, otpScreen(activity))
        activity.tap(R.id.verifyButton)
        waitFor("setup sheet") { ShadowDialog.getLatestDialog()?.isShowing == true }
        val sheet = ShadowDialog.getLatestDialog()
        // Fills all three fields and taps save each time, then returns the three layout errors in
        // the order name, password, confirmation, with null where a field passed.
        fun save(name: String, password: String, confirmation: String): List<String?> {
            sheet.findViewById<EditText>(R.id.nameInput).setText(name)
            sheet.findViewById<EditText>(R.id.passwordInput).setText(password)
            sheet.findViewById<EditText>(R.id.confirmPasswordInput).setText(confirmation)
            sheet.findViewById<View>(R.id.saveButton).performClick()
            return listOf(R.id.nameLayout, R.id.passwordLayout, R.id.confirmPasswordLayout)
                .map { sheet.findViewById<TextInputLayout>(it).error?.toString() }
        }
        // Each call breaks one check while the others stay valid: a blank name, then a
        // five-character password, then a mismatch.
        assertEquals(listOf("Enter your full name", null, null), save(" ", "secret1", "secret1"))
        assertEquals(listOf(null, "Password must be at least 6 characters", null), save("Ravi Kumar", "short", "short"))
        assertEquals(listOf(null, null, "Passwords do not match"), save("Ravi Kumar", "secret1", "secret2"))
        // After the refused saves the navigation has not moved on from the OTP screen.
        assertEquals(R.id.otpFragment, nav(activity).currentDestination?.id)
        save("Ravi Kumar", "secret1", "secret1")
        activity.at(R.id.dashboardFragment)
        assertFalse(sheet.isShowing)
        // The name shows only once the dashboard's data has loaded, so it is waited for.
        waitFor("the new user's name") { activity.screen().contains("Ravi Kumar") }
    }

    @Test
    fun otpScreenNeedsSixCharactersRefusesWrongOtpAndResendsAfterCountdown() {
        val activity = launch()
        val otp = otpScreen(activity)
        activity.type(R.id.otpInput, otp.take(5))
        assertFalse(activity.enabled(R.id.verifyButton))
        // The wrong OTP is derived as elsewhere and keeps six digits, so verify is enabled
        // although the code is wrong.
        activity.type(R.id.otpInput, "%06d".format((otp.toInt() + 1) % 1_000_000))
        assertTrue(activity.enabled(R.id.verifyButton))
        activity.tap(R.id.verifyButton)
        activity.see("The OTP is invalid or has expired.")
        assertTrue(activity.enabled(R.id.verifyButton))
        val resend = activity.findViewById<TextView>(R.id.resendText)
        // The countdown reads under thirty seconds, so its text starts with 00:2 while the link is
        // disabled.
        assertTrue(resend.text.startsWith("Resend code in 00:2") && !resend.isEnabled)
        // Advancing the main looper's clock by thirty seconds runs the countdown out without real
        // waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))
        assertTrue(resend.text.toString() == "Resend OTP" && resend.isEnabled)
        resend.performClick()
        activity.see("OTP sent again.")
        // A resend restarts the countdown and disables the link again.
        assertTrue(resend.text.startsWith("Resend code in 00:2") && !resend.isEnabled)
        activity.at(R.id.otpFragment)
    }
}
