package com.zensanix.app

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.test.platform.app.InstrumentationRegistry
import com.zensanix.app.data.local.SessionStore
import com.zensanix.app.data.remote.ApiClient
import com.zensanix.app.data.remote.dto.CompleteSetupRequest
import com.zensanix.app.data.remote.dto.PasswordLoginRequest
import com.zensanix.app.data.remote.dto.SendOtpRequest
import com.zensanix.app.data.remote.dto.VerifyOtpRequest
import com.zensanix.stubs.AndroidKeyStoreStandIn
import com.zensanix.stubs.ApiStandIn
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer

/** Every shown text under [view], in order. */
fun texts(view: View): List<String> = when {
    !view.isShown -> emptyList()
    view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    view is TextView && view.text.isNotEmpty() -> listOf(view.text.toString())
    else -> emptyList()
}

/** The host as the tests use it: keystore stand-in, API stand-in reset to its seed, MainActivity. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    protected val server = ApiStandIn.start()
    protected val context get() = InstrumentationRegistry.getInstrumentation().targetContext

    @Before
    fun host() {
        AndroidKeyStoreStandIn.install()
        server.reset()
        // Frames, and the clock they move on, come only when a test moves the clock: not while a reply is awaited.
        ShadowChoreographer.setPaused(true)
    }

    private val launched = mutableListOf<ActivityController<MainActivity>>()

    fun launch(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().also { launched += it }.get()

    /** Re-creates the activity from its saved state as a rotation does, and returns the new one. */
    fun MainActivity.rotate(): MainActivity {
        val state = Bundle()
        launched.first { it.get() === this }.saveInstanceState(state).pause().stop().destroy()
        return Robolectric.buildActivity(MainActivity::class.java).setup(state).also { launched += it }.get()
    }

    /** Runs what is due and lets a frame pass, so that views laid out anew are in place. */
    fun idle() = shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay())

    /** Runs the main looper until [done] holds: replies arrive on OkHttp's threads. Each step lets one frame pass, then sleeps. */
    fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (true) {
            idle()
            if (done()) return
            if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
            Thread.sleep(20)
        }
    }

    /** Waits until a shown text (a Snackbar's too) starts with [text], lets the Snackbars run out and returns the text. */
    fun MainActivity.see(text: String): String {
        var seen: String? = null
        waitFor("\"$text\"") { seen = screen().firstOrNull { it.startsWith(text) }; seen != null }
        snackbarsGone()
        return seen!!
    }

    /**
     * Lets each Snackbar still shown run out, after a test too, so that the next one shows at once: Material's
     * SnackbarManager holds one waiting behind another only weakly.
     */
    @After
    fun snackbarsGone() = launched.forEach { while (it.get().window.decorView.findViewById<View>(com.google.android.material.R.id.snackbar_text) != null) idle() }

    /** Signs the demo user in through the API and keeps the session, as a remembered login leaves it. */
    fun signIn(mobile: String = DEMO_MOBILE, password: String = DEMO_PASSWORD) {
        val session = SessionStore(context)
        val auth = runBlocking { ApiClient.create(session).passwordLogin(PasswordLoginRequest(mobile, password)) }.data!!
        session.token = auth.token
        session.userId = auth.user!!.id
    }

    /** A new account made through OTP sign-up, kept as the session: no payments, notifications or payout accounts. */
    fun signUp(mobile: String, name: String) {
        val api = ApiClient.create(SessionStore(context))
        val otp = runBlocking { api.sendOtp(SendOtpRequest(mobile)) }.data!!.debugOtp!!
        val setup = runBlocking { api.verifyOtp(VerifyOtpRequest(mobile, otp)) }.data!!.setupToken!!
        SessionStore(context).token = runBlocking { api.completeSetup(CompleteSetupRequest(mobile, setup, name, "secret1", "secret1")) }.data!!.token
    }

    /**
     * Holds the stand-in, which serves one request at a time, with a request whose headers are unfinished; the returned
     * call finishes it, so the app's held request gets its reply only then.
     */
    fun holdServer(): () -> Unit {
        val socket = java.net.Socket("127.0.0.1", java.net.URI(server.url).port)
        socket.getOutputStream().write("GET /api/v1/contact-info HTTP/1.1\r\n".toByteArray())
        Thread.sleep(200)
        return {
            socket.getOutputStream().write("Host: stand-in\r\n\r\n".toByteArray())
            socket.getInputStream().read()
            socket.close()
        }
    }

    /** Runs [steps], then fails with what the app threw meanwhile: a coroutine's uncaught exception lands on the main thread. */
    fun noCrash(steps: () -> Unit) {
        val crashes = mutableListOf<Throwable>()
        val thread = Thread.currentThread()
        val handler = thread.uncaughtExceptionHandler
        thread.uncaughtExceptionHandler = Thread.UncaughtExceptionHandler { _, error -> crashes += error }
        try {
            steps()
        } finally {
            thread.uncaughtExceptionHandler = handler
        }
        crashes.forEach { it.printStackTrace() }
        assertEquals(emptyList<Throwable>(), crashes)
    }

    fun nav(activity: MainActivity): NavController =
        (activity.supportFragmentManager.findFragmentById(R.id.nav_host) as NavHostFragment).navController

    fun MainActivity.at(destination: Int) = waitFor("destination $destination") { nav(this).currentDestination?.id == destination }

    fun MainActivity.screen() = texts(window.decorView)

    companion object {
        const val DEMO_MOBILE = "9876543210"
        const val DEMO_PASSWORD = "demo1234"
    }
}
