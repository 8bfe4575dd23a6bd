/*
 * Drives the forgot-password flow through the app, each test from a fresh launch. The private
 * helpers chain: newPassword builds on sendOtp, which builds on the inherited passwordStep. One
 * test resets the password and then signs in with the new one. One walks the mobile, OTP and
 * password checks in order against the server's replies. The last leaves the screen while a
 * request is held, so a late reply meets a screen already gone. The OTP is read back from the app
 * with debugOtp, so wrong OTPs are derived from it rather than fixed.
 */
package com.zensanix.app

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class ForgotPasswordTest : SignInSteps() {
    /** From the login's password step to the reset screen, with [mobile] entered and the OTP sent. */
    private fun sendOtp(activity: MainActivity, mobile: String = DEMO_MOBILE) {
        passwordStep(activity)
        activity.tap(R.id.forgotPassword)
        activity.at(R.id.forgotPasswordFragment)
        activity.type(R.id.mobileInput, mobile)
        activity.tap(R.id.sendOtpButton)
    }

    /** On through the OTP to the new password fields, with "fresh-pass" typed in both. */
    private fun newPassword(activity: MainActivity) {
        sendOtp(activity)
        // The OTP is read from the app after sending rather than typed as a constant, so the test
        // follows whatever code the server issued.
        activity.type(R.id.otpInput, debugOtp(activity))
        activity.tap(R.id.verifyOtpButton)
        // The new password fields appear only after the verification reply has come back, so the
        // test waits for the reset button before typing.
        waitFor("new password fields") { activity.shown(R.id.resetButton) }
        activity.type(R.id.passwordInput, "fresh-pass")
        activity.type(R.id.confirmPasswordInput, "fresh-pass")
    }

    @Test
    fun resetPasswordReturnsToLoginAndNewPasswordSignsIn() {
        val activity = launch()
        newPassword(activity)
        activity.tap(R.id.resetButton)
        activity.at(R.id.loginFragment)
        // This second passwordStep starts again from the login screen the reset returned to, so
        // the new password is proved by a real sign-in.
        passwordStep(activity)
        activity.type(R.id.passwordInput, "fresh-pass")
        activity.tap(R.id.passwordLoginButton)
        activity.at(R.id.dashboardFragment)
    }

    @Test
    fun resetChecksMobileOtpAndPasswordsAndShowsServerMessages() {
        val activity = launch()
        // This number fails the app's own mobile check, so the error sits on the field layout; the
        // next number passes that check and is refused by the server instead.
        sendOtp(activity, "5876543210")
        assertEquals("Enter a valid registered mobile number", activity.error(R.id.mobileLayout))
        activity.type(R.id.mobileInput, "9123456780")
        activity.tap(R.id.sendOtpButton)
        activity.see("No account is registered with this mobile number.")
        // A server refusal shows as a message, not as a field error, and the OTP step stays
        // hidden.
        assertNull(activity.error(R.id.mobileLayout))
        assertFalse(activity.shown(R.id.verifyOtpButton))
        activity.type(R.id.mobileInput, DEMO_MOBILE)
        activity.tap(R.id.sendOtpButton)
        val otp = debugOtp(activity)
        // Once an OTP is sent the mobile field is locked, so the OTP is checked against the number
        // it went to.
        assertFalse(activity.enabled(R.id.mobileInput))
        activity.type(R.id.otpInput, otp.take(5))
        activity.tap(R.id.verifyOtpButton)
        assertEquals("Enter the 6-digit OTP", activity.error(R.id.otpLayout))
        // Adds one, wraps modulo a million and pads to six digits, so the wrong OTP keeps the
        // valid shape: 123456 becomes 123457 and 999999 becomes 000000.
        activity.type(R.id.otpInput, "%06d".format((otp.toInt() + 1) % 1_000_000))
        activity.tap(R.id.verifyOtpButton)
        activity.see("The OTP is invalid or has expired.")
        assertFalse(activity.shown(R.id.resetButton))
        activity.type(R.id.otpInput, otp)
        activity.tap(R.id.verifyOtpButton)
        waitFor("new password fields") { activity.shown(R.id.resetButton) }
        // Two failing pairs: five matching characters is too short, and six characters differing
        // in the last one do not match; both give one message and leave the reset button usable.
        for ((password, confirmation) in listOf("abcde" to "abcde", "abcdef" to "abcdeg")) {
            activity.type(R.id.passwordInput, password)
            activity.type(R.id.confirmPasswordInput, confirmation)
            activity.tap(R.id.resetButton)
            activity.see("Enter matching passwords of at least 6 characters.")
            assertTrue(activity.enabled(R.id.resetButton))
        }
        // After both refusals the app is still on the reset screen.
        activity.at(R.id.forgotPasswordFragment)
    }

    /** Leaving the reset screen while the OTP or the reset request runs crashes nothing. */
    @Test
    fun leavingWhileARequestRunsCrashesNothing() = noCrash {
        val activity = launch()
        /** Taps [button] while the stand-in is held, goes back to the login before the reply, then lets the reply come. */
        fun leave(button: Int) {
            // release is called only after the back press, so the tap's reply arrives once the
            // reset screen has been left.
            val release = holdServer()
            activity.tap(button)
            activity.onBackPressed()
            activity.at(R.id.loginFragment)
            release()
            // The sleep gives the released reply time to arrive before idle lets the app handle it
            // on the screen already left.
            Thread.sleep(300)
            idle()
        }
        passwordStep(activity)
        activity.tap(R.id.forgotPassword)
        activity.at(R.id.forgotPasswordFragment)
        activity.type(R.id.mobileInput, DEMO_MOBILE)
        // The first leave cuts off the send OTP request; newPassword then runs the flow again so
        // the second leave cuts off the reset request.
        leave(R.id.sendOtpButton)
        newPassword(activity)
        leave(R.id.resetButton)
    }
}
