/*
 * Checks which screen the app starts on for each stored session state. Signed out, it starts on
 * login, and the toolbar shows only on other screens. With a remembered session, it starts on the
 * dashboard and logs the user into OneSignal, taking the id from the profile when it was not
 * stored. A session that is not remembered survives a rotation but is gone at the next launch.
 * SessionStore is read directly to check what was kept.
 */
package com.zensanix.app

import android.widget.ImageButton
import androidx.core.view.children
import com.google.android.material.appbar.MaterialToolbar
import com.onesignal.OneSignal
import com.zensanix.app.data.local.SessionStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class StartTest : SignInSteps() {
    /**
     * Gives null while the toolbar is hidden, so assertNull means the screen has no toolbar.
     */
    private fun MainActivity.toolbar() = findViewById<MaterialToolbar>(R.id.topAppBar).let { if (it.isShown) it.title.toString() else null }

    @Test
    fun signedOutStartShowsLoginAndToolbarOnlyElsewhere() {
        // Checked before any launch, so OneSignal is already initialised before MainActivity
        // starts.
        assertTrue(OneSignal.isInitialized)
        val activity = launch()
        activity.at(R.id.loginFragment)
        assertTrue(activity.screen().contains("Welcome back"))
        assertNull(activity.toolbar())
        nav(activity).navigate(R.id.action_login_to_forgot_password)
        activity.at(R.id.forgotPasswordFragment)
        assertEquals("Reset Password", activity.toolbar())
        // The toolbar's up button is its ImageButton child, and clicking it must lead back to
        // login.
        activity.findViewById<MaterialToolbar>(R.id.topAppBar).children.first { it is ImageButton }.performClick()
        activity.at(R.id.loginFragment)
        assertNull(activity.toolbar())
    }

    @Test
    fun rememberedSessionStartsOnDashboardLoggedIntoOneSignal() {
        signIn()
        // Logging out after signIn means the externalId check shows that the launch itself logged
        // in.
        OneSignal.logout()
        val activity = launch()
        activity.at(R.id.dashboardFragment)
        assertNull(activity.toolbar())
        assertEquals("1", OneSignal.User.externalId)
        // A session with a token but no user id fetches the id from the profile.
        SessionStore(context).userId = null
        OneSignal.logout()
        launch().at(R.id.dashboardFragment)
        // Both the stored id and the OneSignal external id must become 1 once the profile answers.
        waitFor("user id from the profile") { SessionStore(context).userId == 1L && OneSignal.User.externalId == "1" }
    }

    @Test
    fun sessionNotRememberedStaysThroughARotationAndIsClearedAtNextStart() {
        val activity = launch()
        // The test expects this tap to turn remembering off for the sign-in that follows.
        activity.tap(R.id.rememberLogin)
        passwordStep(activity)
        activity.tap(R.id.useOtpButton)
        activity.at(R.id.otpFragment)
        // The code comes from the Snackbar, through debugOtp.
        activity.type(R.id.otpInput, debugOtp(activity))
        activity.tap(R.id.verifyButton)
        activity.at(R.id.dashboardFragment)
        assertEquals(1L, SessionStore(context).userId)
        // A rotation is no new start: the session stays.
        activity.rotate().at(R.id.dashboardFragment)
        assertNotNull(SessionStore(context).token)
        // A fresh launch, unlike the rotation, must clear the token and start on login.
        launch().at(R.id.loginFragment)
        assertNull(SessionStore(context).token)
    }
}
