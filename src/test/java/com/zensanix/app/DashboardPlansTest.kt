/*
 * Helpers find shown views by text prefix, tap them and read the latest dialog, and JobTest adds
 * steps for tapping by id, picking list rows and opening the demo user's dashboard.
 * DashboardPlansTest drives the dashboard, the name sheet and the loan and investment plan lists.
 * Each test signs in or sets up a user through the API, launches MainActivity, waits for a
 * destination and a text, then taps and reads views. Because AppTest pauses frames, a tap that
 * rebuilds a list is followed by idle() or a wait before that list is read.
 */
package com.zensanix.app

import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.children
import com.google.android.material.textfield.TextInputLayout
import com.zensanix.app.data.local.SessionStore
import com.zensanix.app.data.remote.ApiClient
import com.zensanix.app.data.remote.dto.CompleteSetupRequest
import com.zensanix.app.data.remote.dto.PasswordLoginRequest
import com.zensanix.app.data.remote.dto.SendOtpRequest
import com.zensanix.app.data.remote.dto.VerifyOtpRequest
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The first shown view under this one whose text starts with [text]. */
fun View.withText(text: String): View? = when {
    // A hidden view ends the search here, so nothing under a hidden parent can match.
    !isShown -> null
    // The match is on a prefix: "Apply now" finds "Apply now · आवेदन करें".
    this is TextView && this.text.startsWith(text) -> this
    // Children are searched depth first in order, and the first match wins.
    this is ViewGroup -> children.firstNotNullOfOrNull { it.withText(text) }
    else -> null
}

/**
 * With no match, the error lists every shown text, so a failure shows what the screen held.
 */
fun View.tap(text: String) = (withText(text) ?: throw AssertionError("no \"$text\" in ${texts(this)}")).performClick()

/**
 * This is the most recent dialog even after it closes, which the sheet-closed wait and the
 * no-second-sheet check depend on.
 */
fun dialog(): Dialog = ShadowDialog.getLatestDialog()

/** Steps the job tests share: tapping what the user sees, rows of lists, the API as the signed-in user; a tall screen so lists show several rows. */
@Config(qualifiers = "w360dp-h1000dp")
abstract class JobTest : AppTest() {
    fun api() = ApiClient.create(SessionStore(context))
    fun MainActivity.tap(text: String) = window.decorView.tap(text)
    // Searches the whole activity, so the id must exist on the current screen.
    fun MainActivity.tap(id: Int) = findViewById<View>(id).performClick()
    fun MainActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** The row of list [list] that shows [text]. */
    fun MainActivity.row(list: Int, text: String): View = findViewById<ViewGroup>(list).children.first { it.withText(text) != null }

    /** Signed in with the demo user, on the dashboard with its figures loaded. */
    fun dashboard(): MainActivity {
        signIn()
        return launch().apply { at(R.id.dashboardFragment); see("3 installments due") }
    }
}

class DashboardPlansTest : JobTest() {
    /**
     * A hidden list reads as empty, so a section that a filter hides counts as an empty list, and
     * each row must hold a planName view.
     */
    private fun MainActivity.names(list: Int) = findViewById<ViewGroup>(list).takeIf { it.isShown }?.children
        ?.map { it.findViewById<TextView>(R.id.planName).text.toString() }?.toList().orEmpty()

    /** Each filter chip in turn, then All again: the names in the active and the other section. */
    private fun MainActivity.filtered() = listOf(R.id.filterActive, R.id.filterRejected, R.id.filterAvailable, R.id.filterAll)
        .map { tap(it); idle(); names(R.id.activePlansList) to names(R.id.plansList) }

    /** Applies for plan [name] through the confirmation dialog, checking its title and the message that follows. */
    private fun MainActivity.apply(name: String, button: String, title: String, message: String) {
        row(R.id.plansList, name).tap(button)
        // The title must equal a whole shown text, not just start it.
        assertTrue(texts(dialog().window!!.decorView).contains(title))
        dialog().window!!.decorView.tap("Submit")
        see(message)
        // The active list is rebuilt only after the reply, hence the wait rather than a single
        // read.
        waitFor("$name active") { name in names(R.id.activePlansList) }
        assertNotNull(row(R.id.activePlansList, name).withText("Request pending · लंबित"))
    }

    @Test
    fun dashboardShowsFiguresAndButtonsAndAsksAnIncompleteProfileForItsNameOnce() {
        val demo = dashboard()
        // These figures come from the demo user's seed.
        assertEquals(
            listOf("Get Loan balance · ऋण शेष\n₹10,320", "Investment balance · निवेश\n₹9,720", "₹720"),
            listOf(R.id.borrowSummary, R.id.lendSummary, R.id.dueAmount).map { demo.text(it) },
        )
        // Each pay and transactions button must be shown, enabled and fully opaque.
        listOf(R.id.payButton, R.id.payNowButton, R.id.transactionsButton).forEach {
            demo.findViewById<View>(it).run { assertTrue(isShown && isEnabled && alpha == 1f) }
        }

        // A number set up by OTP has a name but no completed profile, and nothing borrowed or invested.
        val session = SessionStore(context)
        runBlocking {
            val otp = api().sendOtp(SendOtpRequest("9123456780")).data!!.debugOtp!!
            val setup = api().verifyOtp(VerifyOtpRequest("9123456780", otp)).data!!.setupToken!!
            val user = api().completeSetup(CompleteSetupRequest("9123456780", setup, "Ravi", "secret1", "secret1")).data!!
            session.token = user.token
            session.userId = user.user!!.id
            // profileCompletedAt is null after OTP setup, so needsProfile is true and the
            // dashboard opens the name sheet.
            session.needsProfile = user.user!!.profileCompletedAt == null
        }
        val fresh = launch().apply { at(R.id.dashboardFragment); see("No installment due") }
        assertEquals("₹0", fresh.text(R.id.totalPosition))
        assertFalse(fresh.findViewById<View>(R.id.payButton).isShown)
        assertFalse(fresh.findViewById<View>(R.id.transactionsButton).isShown)
        // With nothing due, pay-now stays shown but is disabled and dimmed to 0.48.
        fresh.findViewById<View>(R.id.payNowButton).run { assertTrue(isShown && !isEnabled && alpha == 0.48f) }

        val sheet = dialog().window!!.decorView
        // A one-letter name, even with spaces around it, is rejected with an error on the layout.
        sheet.findViewById<EditText>(R.id.nameInput).setText(" R ")
        sheet.tap("Save")
        assertEquals("Please enter your full name", sheet.findViewById<TextInputLayout>(R.id.nameLayout).error)
        sheet.findViewById<EditText>(R.id.nameInput).setText(" Ravi Kumar ")
        sheet.tap("Save")
        waitFor("sheet closed") { !dialog().isShowing }
        // The saved name appears without the spaces typed around it.
        assertEquals("Ravi Kumar", fresh.text(R.id.userName))
        // Logging in again shows that the server stored the name and marked the profile complete.
        val user = runBlocking { api().passwordLogin(PasswordLoginRequest("9123456780", "secret1")) }.data!!.user!!
        assertEquals("Ravi Kumar", user.name)
        assertNotNull(user.profileCompletedAt)
        launch().at(R.id.dashboardFragment)
        // A relaunch with a completed profile opens no sheet, so the latest dialog is still the
        // old one.
        assertSame("no second sheet", sheet, dialog().window!!.decorView)
    }

    /** Replies that come after a rotation re-created the dashboard (its load, the pay lookup, the name sheet's save) crash nothing and open nothing. */
    @Test
    fun aReplyAfterTheDashboardIsRotatedCrashesNothingAndOpensNothing() = noCrash {
        signIn()
        /** Holds the stand-in while [start] sends a request, then lets the reply come and rotates before the app takes it. */
        fun rotate(start: () -> MainActivity): MainActivity {
            val release = holdServer()
            val activity = start()
            release()
            // The reply has time to arrive on OkHttp's thread, so the app takes it only after the
            // rotation.
            Thread.sleep(300)
            val rotated = activity.rotate()
            idle()
            return rotated.apply { at(R.id.dashboardFragment) }
        }
        val demo = rotate { launch() }
        demo.see("3 installments due")
        demo.tap(R.id.payNowButton)
        // The pay lookup's first reply (the loans) comes before the hold; its second request (the one active loan) is held.
        Thread.sleep(300)
        // Passing demo itself and idling lets the held lookup request go out before the release.
        val afterPay = rotate { demo.also { idle() } }
        afterPay.see("3 installments due")
        // The late lookup reply must not navigate the new activity away from the dashboard.
        assertEquals(R.id.dashboardFragment, nav(afterPay).currentDestination?.id)

        signUp("9123456780", "Ravi")
        SessionStore(context).needsProfile = true
        val fresh = launch().apply { at(R.id.dashboardFragment); see("No installment due") }
        dialog().window!!.decorView.findViewById<EditText>(R.id.nameInput).setText("Ravi Kumar")
        // Save is tapped before the rotation, so its reply lands after the sheet's activity is
        // gone.
        rotate { fresh.also { dialog().window!!.decorView.tap("Save"); idle() } }
    }

    @Test
    fun loanPlansGroupFilterApplyReapplyAndOpenTheirAccount() {
        val activity = dashboard()
        activity.tap(R.id.borrowButton)
        activity.at(R.id.borrowPlansFragment)
        activity.see("Growth Loan")
        val active = listOf("Starter Loan", "Quick Loan")
        // The Active filter shows only the active section, Rejected and Available show only the
        // matching plan, and All shows both sections.
        assertEquals(
            listOf(active to emptyList(), emptyList<String>() to listOf("Business Loan"), emptyList<String>() to listOf("Growth Loan"),
                active to listOf("Growth Loan", "Business Loan")),
            activity.filtered(),
        )
        // The rejected plan's row carries its request code and the reason for rejection.
        assertTrue(activity.row(R.id.plansList, "Business Loan").withText("Request: APP-B-0013\nPrevious rejected: APP-B-0013 · Income proof could not be verified") != null)

        activity.apply("Growth Loan", "Apply now · आवेदन करें", "Apply for Growth Loan?", "Loan request submitted.")
        // Once applied, a plan's row no longer offers Apply now.
        assertEquals(null, activity.row(R.id.activePlansList, "Growth Loan").withText("Apply now"))
        activity.apply("Business Loan", "Reapply · दोबारा आवेदन करें", "Apply for Business Loan?", "Loan request submitted.")
        // With both plans applied, All lists four active plans and no others.
        assertEquals(listOf("Starter Loan", "Growth Loan", "Business Loan", "Quick Loan") to emptyList<String>(), activity.filtered().last())

        activity.row(R.id.activePlansList, "Starter Loan").tap("View details")
        activity.at(R.id.accountDetailFragment)
        activity.see("Pay total due ₹720.00 · बकाया भरें")
        // The detail screen for Starter Loan shows its total due and reference.
        assertEquals("ZNB-0101", activity.text(R.id.reference))
    }

    @Test
    fun investmentPlansGroupFilterApplyReapplyAndOpenTheirAccount() {
        val activity = dashboard()
        activity.tap(R.id.lendButton)
        activity.at(R.id.lendPlansFragment)
        activity.see("Platinum Investment")
        val active = listOf("Silver Investment", "Gold Investment", "Diamond Investment")
        assertEquals(
            listOf(active to emptyList(), emptyList<String>() to listOf("Bronze Investment"), emptyList<String>() to listOf("Platinum Investment"),
                active to listOf("Platinum Investment", "Bronze Investment")),
            activity.filtered(),
        )
        // The Rejected filter retitles the other section as well as filtering it.
        assertEquals("Rejected Investments", activity.run { tap(R.id.filterRejected); text(R.id.availableSectionTitle) })
        // Back to All, so both plans are listed for the applications below.
        activity.tap(R.id.filterAll)

        activity.apply("Platinum Investment", "Apply now · आवेदन करें", "Invest in Platinum Investment?", "Investment request submitted.")
        activity.apply("Bronze Investment", "Reapply · दोबारा आवेदन करें", "Invest in Bronze Investment?", "Investment request submitted.")
        // After both applications no plan is left outside the active section.
        assertEquals(emptyList<String>(), activity.names(R.id.plansList))

        activity.row(R.id.activePlansList, "Diamond Investment").tap("View details")
        activity.at(R.id.accountDetailFragment)
        activity.see("Pay investment ₹20,000.00 · निवेश जमा करें")
        assertEquals("Payment_pending", activity.text(R.id.accountStatus))
    }
}
