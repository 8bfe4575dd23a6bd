package com.zensanix.app

import com.zensanix.app.feature.auth.LoginFragment
import org.junit.Assert.assertTrue
import org.junit.Test

class SignInTest : AppTest() {
    private fun MainActivity.login() =
        (supportFragmentManager.findFragmentById(R.id.nav_host)!!.childFragmentManager.primaryNavigationFragment as LoginFragment).binding

    @Test
    fun signedOutStartShowsLogin() {
        val activity = launch()
        activity.at(R.id.loginFragment)
        assertTrue(activity.screen().contains("Welcome back"))
    }

    @Test
    fun passwordSignInReachesDashboardWithServerFigures() {
        val activity = launch()
        val login = activity.login()
        login.mobileInput.setText(DEMO_MOBILE)
        login.continueButton.performClick()
        waitFor("password step") { login.passwordLoginButton.isShown }
        login.passwordInput.setText(DEMO_PASSWORD)
        login.passwordLoginButton.performClick()
        activity.at(R.id.dashboardFragment)
        waitFor("dashboard figures") { activity.screen().contains("₹20,040") }
        assertTrue(activity.screen().contains("Asha Verma"))
    }
}
