/*
 * Tests of the sign-in screens that drive MainActivity through view ids. SignInSteps adds
 * extension helpers that type into, tap and read the state or field error of a view. It also adds
 * passwordStep, which takes the login screen from the mobile step to the password step and is
 * shared with StartTest. SignInTest uses these helpers with AppTest's launch, at, see, screen and
 * waitFor to check the mobile number rule, blank and wrong passwords, going back to the mobile
 * step, and a full password sign-in.
 */
package com.zensanix.app

import android.view.View
import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout
import com.onesignal.OneSignal
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** Steps and looks of the sign-in screens, for the tests that go through them. */
abstract class SignInSteps : AppTest() {
    fun MainActivity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)
    fun MainActivity.tap(id: Int) = findViewById<View>(id).performClick()
    fun MainActivity.shown(id: Int) = findViewById<View>(id).isShown
    fun MainActivity.enabled(id: Int) = findViewById<View>(id).isEnabled
    /**
     * Gives the TextInputLayout's error as a String, or null when none is set, so tests can
     * compare it with assertEquals or assertNull.
     */
    fun MainActivity.error(id: Int) = findViewById<TextInputLayout>(id).error?.toString()

    /** The OTP the stand-in sent back, as the Snackbar shows it. */
    fun debugOtp(activity: MainActivity) = activity.see("Local OTP: ").removePrefix("Local OTP: ")

    /** Enters the demo user's number on the login screen and continues to the password step. */
    fun passwordStep(activity: MainActivity) {
        activity.at(R.id.loginFragment)
        activity.type(R.id.mobileInput, DEMO_MOBILE)
        activity.tap(R.id.continueButton)
        // The step counts as reached only once the password login button is shown, so callers can
        // tap it right after this returns.
        waitFor("password step") { activity.shown(R.id.passwordLoginButton) }
    }
}

class SignInTest : SignInSteps() {
    @Test
    fun passwordSignInReachesDashboardWithServerFigures() {
        // Logging out first means the externalId checked at the end can only come from this
        // sign-in.
        OneSignal.logout()
        val activity = launch()
        passwordStep(activity)
        activity.type(R.id.passwordInput, DEMO_PASSWORD)
        activity.tap(R.id.passwordLoginButton)
        activity.at(R.id.dashboardFragment)
        // Waiting on the figure means the name check below reads a dashboard that already holds
        // server data.
        waitFor("dashboard figures") { activity.screen().contains("₹20,040") }
        assertTrue(activity.screen().contains("Asha Verma"))
        assertEquals("1", OneSignal.User.externalId)
    }

    @Test
    fun loginChecksMobileRuleBlankPasswordAndShowsServerMessage() {
        val activity = launch()
        activity.at(R.id.loginFragment)
        // Each pair is a number and whether it must leave no error. "5876543210" has ten digits
        // and "987654321" has nine, and both are expected to get the error. "" gets no error but
        // must still keep Continue disabled, which is why the check below uses valid &&
        // isNotEmpty().
        for ((mobile, valid) in listOf("5876543210" to false, "987654321" to false, "" to true, "9876543210" to true)) {
            activity.type(R.id.mobileInput, mobile)
            // The mobile string is the assertion message, so a failure names the case that broke.
            assertEquals(mobile, valid && mobile.isNotEmpty(), activity.enabled(R.id.continueButton))
            assertEquals(mobile, if (valid) null else "Enter a valid Indian mobile number", activity.error(R.id.mobileLayout))
        }
        passwordStep(activity)
        assertTrue(activity.shown(R.id.useOtpButton) && activity.shown(R.id.forgotPassword))
        // With the password left blank, the tap must only set the field error.
        activity.tap(R.id.passwordLoginButton)
        assertEquals("Enter your password", activity.error(R.id.passwordLayout))
        activity.type(R.id.passwordInput, "wrong-pass")
        activity.tap(R.id.passwordLoginButton)
        // The wrong password gives the server's message, leaves the button enabled for a retry and
        // clears the earlier blank-password error.
        activity.see("The mobile number or password is incorrect.")
        assertTrue(activity.enabled(R.id.passwordLoginButton))
        assertNull(activity.error(R.id.passwordLayout))
        // Editing the number goes back to the mobile step.
        activity.type(R.id.mobileInput, "987654321")
        assertFalse(activity.shown(R.id.passwordLoginButton))
        assertTrue(activity.shown(R.id.continueButton))
        // Both steps belong to the same loginFragment destination, so the screen has not changed.
        activity.at(R.id.loginFragment)
    }
}
