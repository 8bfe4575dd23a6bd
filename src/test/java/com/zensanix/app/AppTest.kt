package com.zensanix.app

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.test.platform.app.InstrumentationRegistry
import com.zensanix.app.data.local.SessionStore
import com.zensanix.app.data.remote.ApiClient
import com.zensanix.app.data.remote.dto.PasswordLoginRequest
import com.zensanix.stubs.AndroidKeyStoreStandIn
import com.zensanix.stubs.ApiStandIn
import kotlinx.coroutines.runBlocking
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.lang.ref.WeakReference
import java.time.Duration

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
    }

    fun launch(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Runs the main looper until [done] holds: replies arrive on OkHttp's threads. The clock moves on
     * while waiting, so a Snackbar queued behind another gets its turn.
     */
    fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            holdSnackbars()
            if (done()) return
            if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
            Thread.sleep(20)
        }
    }

    private val snackbars = mutableListOf<Any>()

    /** Material's SnackbarManager holds a queued Snackbar weakly; held here, a GC can't drop it before its turn. */
    private fun holdSnackbars() {
        val manager = Class.forName("com.google.android.material.snackbar.SnackbarManager")
        val instance = manager.getDeclaredMethod("getInstance").apply { isAccessible = true }.invoke(null)
        for (name in listOf("currentSnackbar", "nextSnackbar")) {
            val record = manager.getDeclaredField(name).apply { isAccessible = true }.get(instance) ?: continue
            val callback = record.javaClass.getDeclaredField("callback").apply { isAccessible = true }.get(record)
            (callback as WeakReference<*>).get()?.let { snackbars += it }
        }
    }

    /** Signs the demo user in through the API and keeps the session, as a remembered login leaves it. */
    fun signIn(mobile: String = DEMO_MOBILE, password: String = DEMO_PASSWORD) {
        val session = SessionStore(context)
        val auth = runBlocking { ApiClient.create(session).passwordLogin(PasswordLoginRequest(mobile, password)) }.data!!
        session.token = auth.token
        session.userId = auth.user!!.id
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
