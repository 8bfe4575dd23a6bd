/*
 * Sets up the single activity that hosts navigation. It reads the stored session, links the
 * push-notification identity to the user id, and picks the start screen from whether a token is
 * present. A token without a stored user id starts a background profile fetch, which fills in the
 * id and logs in to OneSignal. After the nav graph is set, a destination listener hides the top
 * bar on the login and dashboard screens and sets its title for each other screen.
 */
package com.zensanix.app

import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment

import com.zensanix.app.data.local.SessionStore
import com.zensanix.app.data.remote.ApiClient
import com.zensanix.app.databinding.ActivityMainBinding
import com.onesignal.OneSignal

import kotlinx.coroutines.launch

class MainActivity : AppCompatActivity() {
    private lateinit var binding: ActivityMainBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With true, content is laid out inside the system bars rather than drawn behind them.
        WindowCompat.setDecorFitsSystemWindows(window, true)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val session = SessionStore(this)
        // This must run before userId and token are read below, so a session not set to be
        // remembered is cleared first. Only at a fresh start: a rotation re-creates the activity
        // with saved state and the session goes on.
        if (savedInstanceState == null && !session.rememberLogin) session.clearSession()
        // Links the OneSignal push identity to the stored id; with no id yet, the fetch below does
        // it instead.
        session.userId?.let { OneSignal.login(it.toString()) }

        // Ask for notification permission
        lifecycleScope.launch {
            OneSignal.Notifications.requestPermission(true)
        }
        // Fetch the user id for sessions that have a token but no stored id.
        if (!session.token.isNullOrBlank() && session.userId == null) {
            lifecycleScope.launch {
                // Any failure, network or parse, becomes null, so the id stays unset and the next
                // fresh start tries the fetch again.
                runCatching { ApiClient.create(session).profile() }.getOrNull()?.data?.let {
                    session.userId = it.id
                    OneSignal.login(it.id.toString())
                }
            }
        }

        val navHost = supportFragmentManager.findFragmentById(R.id.nav_host) as NavHostFragment
        val graph = navHost.navController.navInflater.inflate(R.navigation.main_nav)
        // The start destination is set before the graph is attached, so a signed-in user never
        // sees the login screen first.
        graph.setStartDestination(if (session.token.isNullOrBlank()) R.id.loginFragment else R.id.dashboardFragment)
        navHost.navController.graph = graph

        binding.topAppBar.setNavigationOnClickListener {
            navHost.navController.navigateUp()
        }

        navHost.navController.addOnDestinationChangedListener { _, destination, arguments ->
            val showToolbar = destination.id !in setOf(R.id.loginFragment, R.id.dashboardFragment)
            binding.topAppBar.visibility = if (showToolbar) View.VISIBLE else View.GONE

            // Title per destination.
            binding.topAppBar.title = when (destination.id) {
                R.id.otpFragment -> "Verify OTP"
                R.id.forgotPasswordFragment -> "Reset Password"
                R.id.borrowPlansFragment -> "Get Loan"
                R.id.lendPlansFragment -> "Invest & Grow"
                // The same accounts screen doubles as a picker for the account to pay from when
                // opened with type borrow.
                R.id.accountsFragment -> if (arguments?.getString("type") == "borrow") "Select Account to Pay" else "My Accounts"
                R.id.accountDetailFragment -> "Account Details"
                R.id.paymentFragment -> "Make a Payment"
                R.id.notificationsFragment -> "Notifications"
                R.id.profileFragment -> "My Account"
                R.id.personalDetailsFragment -> "Personal Profile"
                R.id.bankAccountsFragment -> "Bank Accounts"
                R.id.upiAccountsFragment -> "UPI IDs"
                R.id.payoutPreferenceFragment -> "Receive Money In"
                R.id.contactFragment -> "Contact ZensaNix"
                R.id.changePasswordFragment -> "Change Password"
                R.id.transactionsFragment -> "Payment History"
                else -> destination.label ?: "ZensaNix"
            }
        }
    }
}
