/*
 * Checks the display rules of three list adapters and how the app shows server refusals. The
 * adapter tests build a view holder directly in a themed context, bind a DTO and read back texts,
 * colours and visibility, with no screen or network. The later tests run the signed-in app and act
 * on the server through api() from outside, so the app's next request is refused. Together they
 * pin which status or amount marks an installment paid, the defaults an account reply gets, which
 * label and button a plan row shows, and that a refused request keeps the user on the same screen.
 */
package com.zensanix.app

import android.view.ContextThemeWrapper
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import com.zensanix.app.data.remote.dto.AccountDto
import com.zensanix.app.data.remote.dto.BorrowApplicationRequest
import com.zensanix.app.data.remote.dto.InstallmentDto
import com.zensanix.app.data.remote.dto.PaymentRequest
import com.zensanix.app.data.remote.dto.PlanApplicationHistoryDto
import com.zensanix.app.data.remote.dto.PlanDto
import com.zensanix.app.feature.accounts.AccountAdapter
import com.zensanix.app.feature.accounts.InstallmentAdapter
import com.zensanix.app.feature.borrow.BorrowPlanAdapter
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class PayRulesTest : JobTest() {
    /**
     * Each read makes a new wrapper; rows are inflated in the app's theme, and colours are
     * resolved in the same theme for comparison.
     */
    private val themed get() = ContextThemeWrapper(context, R.style.Theme_ZensaNix)

    @Test
    fun installmentRowsReadPaidByStatusOrAmountAndDueByDate() {
        val adapter = InstallmentAdapter()
        // The parent is a throwaway FrameLayout and the view type is 0; this one holder is rebound
        // for every case below.
        val holder = adapter.onCreateViewHolder(FrameLayout(themed), 0)
        val today = LocalDate.now()
        // Binds one installment and returns the date text, the status text, the status colour as a
        // resource id and whether the tick is visible, all as strings.
        fun row(status: String, date: String, due: String, paid: String): List<Any> {
            holder.bind(InstallmentDto(1, 3, date, due, paid, status))
            val label = holder.itemView.findViewById<TextView>(R.id.installmentStatus)
            // Matches the label's colour against three candidates; first throws if it is none of
            // them, which fails the test.
            val colour = listOf(R.color.zensanix_green_dark, R.color.zensanix_error, R.color.zensanix_text_secondary)
                .first { ContextCompat.getColor(themed, it) == label.currentTextColor }
            return listOf(holder.itemView.findViewById<TextView>(R.id.installmentDate).text, label.text, colour,
                holder.itemView.findViewById<View>(R.id.paidTick).visibility == View.VISIBLE).map(Any::toString)
        }
        // Resource ids as strings, to compare with the string list that row returns.
        val green = R.color.zensanix_green_dark.toString()
        val red = R.color.zensanix_error.toString()
        val grey = R.color.zensanix_text_secondary.toString()
        // A paid amount equal to the due amount counts as paid even with an upcoming status, and a
        // timestamp is shown by its date part only.
        assertEquals(listOf("05 Jan 2024", "Paid · भुगतान हुआ", green, "true"), row("upcoming", "2024-01-05T00:00:00Z", "500", "500.00"))
        // A waived status counts as paid with nothing paid.
        assertEquals(listOf("05 Jan 2024", "Paid · भुगतान हुआ", green, "true"), row("waived", "2024-01-05", "500", "0"))
        // A part payment on a past date is shown as due, in red and without the tick.
        assertEquals(listOf("05 Jan 2024", "Due · आज देय", red, "false"), row("upcoming", "2024-01-05", "500", "200"))
        // An overdue status wins over a future date, and a paid amount that is not a number still
        // binds; only label and colour are compared.
        assertEquals(listOf("Overdue", red), row("overdue", today.plusDays(1).toString(), "500", "x").subList(1, 3))
        assertEquals(listOf("Upcoming", grey), row("upcoming", today.plusDays(1).toString(), "500", "0").subList(1, 3))
        // A date that can't be parsed is shown as given and reads as upcoming.
        assertEquals(listOf("soon", "Upcoming", grey, "false"), row("upcoming", "soon", "?", "0"))
    }

    /** An account reply without daily_amount, installments or payments reads them as their defaults, so its row still binds. */
    @Test
    fun accountReplyWithoutDailyAmountInstallmentsOrPaymentsReadsTheirDefaults() {
        // start_date is null as well, and the row below still binds with it.
        val account = Gson().fromJson("""{"id": 7, "reference_no": "ZNB-0107", "type": "borrow", "principal_amount": "5000.00",
            "duration_days": 20, "total_amount": "6000.00", "settled_amount": "0", "status": "active", "start_date": null}""", AccountDto::class.java)
        assertEquals(emptyList<Any>() to emptyList<Any>(), account.installments to account.payments)
        val holder = AccountAdapter {}.onCreateViewHolder(FrameLayout(themed), 0)
        holder.bind(account)
        // The missing daily amount reads as zero and is shown with two decimals.
        assertEquals("Daily ₹0.00", holder.itemView.findViewById<TextView>(R.id.daily).text.toString())
    }

    @Test
    fun planRowsLabelTheStatusAndOfferApplyReapplyOrDetails() {
        val events = mutableListOf<String>()
        // The first callback records apply taps and the second records opening details; events
        // keeps the order of every callback across all rows.
        val adapter = BorrowPlanAdapter({ events += "apply ${it.id}" }, { events += "open ${it.id}" })
        val holder = adapter.onCreateViewHolder(FrameLayout(themed), 0)
        // Every plan shares the same amounts, so only status, canApply, account, type and history
        // differ; the account reference is built from the account id when there is one.
        fun plan(id: Long, status: String?, canApply: Boolean = true, account: Long? = null, type: String = "borrow",
                 history: List<PlanApplicationHistoryDto> = emptyList()) =
            PlanDto(id, type, "Plan $id", "10000.00", 50, "240.00", "12000.00", null, status, "APP-$id", null, account,
                account?.let { "ZNB-$it" }, false, canApply, history)
        /** Badge, reference and button as shown, after a tap on the button. */
        fun row(plan: PlanDto): List<String> {
            // submit replaces the list with one plan and position 0 is rebound on the same holder,
            // so each row reads fresh.
            adapter.submit(listOf(plan))
            adapter.onBindViewHolder(holder, 0)
            val item = holder.itemView
            // The button is clicked in every case, even when hidden; events then shows which rows
            // reached a callback.
            item.findViewById<View>(R.id.applyButton).performClick()
            // A hidden view reads as an empty string, so a missing badge or button compares as "".
            return listOf(R.id.statusBadge, R.id.referenceText, R.id.applyButton, R.id.daily)
                .map { id -> item.findViewById<TextView>(id).takeIf { it.visibility == View.VISIBLE }?.text?.toString().orEmpty() }
        }
        // With no status there is no badge; the row shows the request reference, the apply button
        // and the plan's daily amount.
        assertEquals(listOf("", "Request: APP-1", "Apply now · आवेदन करें", "Daily ₹240.00"), row(plan(1, null)))
        // Of the two history entries only the cancelled one is shown, with its remark, on the
        // reference line.
        val history = listOf(PlanApplicationHistoryDto("APP-0", "pending"), PlanApplicationHistoryDto("APP-2", "Cancelled", "Changed my mind"))
        // Status matching ignores case, so REJECTED gets the not-approved badge, and a rejected
        // plan that can still be applied for offers reapply.
        assertEquals(
            listOf("Not approved · अस्वीकृत", "Request: APP-2\nPrevious rejected: APP-2 · Changed my mind", "Reapply · दोबारा आवेदन करें"),
            row(plan(2, "REJECTED", history = history)).take(3),
        )
        // The same status with canApply false hides the button.
        assertEquals(listOf("Not approved · अस्वीकृत", ""), row(plan(3, "rejected", canApply = false)).slice(listOf(0, 2)))
        assertEquals(listOf("On hold · समीक्षा जारी", ""), row(plan(4, "hold")).slice(listOf(0, 2)))
        // With an account the reference line names the account, and the button opens details
        // instead of applying.
        assertEquals(listOf("Completed · पूर्ण", "Account: ZNB-9", "View details · विवरण देखें"), row(plan(5, "completed", account = 9)).take(3))
        // A lend plan labels its daily figure as a return.
        assertEquals(listOf("Payment pending · भुगतान बाकी", "Daily return ₹240.00"), row(plan(6, "payment_pending", type = "lend")).slice(listOf(0, 3)))
        // A status without its own label is shown capitalised.
        assertEquals("Closed", row(plan(7, "closed"))[0])
        // Only plans 1, 2 and 5 reached a callback, in that order.
        assertEquals(listOf("apply 1", "apply 2", "open 5"), events)
    }

    @Test
    fun sessionEndedElsewhereShowsTheServersMessageOnDashboardAndPlans() {
        // Logging out through the API after signIn ends the session on the server, so the app then
        // launches holding a token the server refuses.
        signIn()
        runBlocking { api().logout() }
        val activity = launch()
        activity.at(R.id.dashboardFragment)
        activity.see("Your session has expired. Please sign in again.")
        // Both plan screens meet the same refusal: each shows the message in place of the list,
        // then goes back to the dashboard.
        for (screen in listOf(R.id.borrowButton, R.id.lendButton)) {
            activity.tap(screen)
            waitFor("error") { activity.findViewById<View>(R.id.errorText).isShown }
            assertEquals("Your session has expired. Please sign in again.", activity.text(R.id.errorText))
            assertFalse(activity.findViewById<View>(R.id.plansList).isShown)
            activity.tap(R.id.backButton)
            activity.at(R.id.dashboardFragment)
        }
    }

    @Test
    fun refusedApplicationAndPaymentsShowTheServersMessageAndStay() {
        val activity = dashboard()
        val pending = "A payment for this account is already awaiting verification."
        // Submits a payment from outside the app for the given account, so the app's own
        // submission then meets one already waiting; the last argument is built from the account
        // id.
        fun paidElsewhere(account: Long, to: Long, mode: String) = runBlocking {
            api().submitPayment(PaymentRequest(account, to, "100.00", mode, "ELSEWHERE1", LocalDate.now().toString(), "k$account"))
        }
        // A plan applied for from another device meanwhile
        activity.tap(R.id.lendButton)
        activity.see("Platinum Investment")
        // The application is made through the API after the list has shown, so the app's list
        // still offers Apply now for a plan that already has a request.
        runBlocking { api().applyLend(BorrowApplicationRequest(7)) }
        activity.row(R.id.plansList, "Platinum Investment").tap("Apply now")
        // The confirmation opens as a dialog, and Submit is tapped within the dialog's own view
        // tree.
        dialog().window!!.decorView.tap("Submit")
        activity.see("You already have an active request or account for this plan.")

        // An investment deposited in full has nothing to pay; one awaiting its deposit pays to the bank account.
        activity.row(R.id.activePlansList, "Silver Investment").tap("View details")
        activity.see("Investment deposited · निवेश जमा हो गया")
        // An investment with nothing left to pay has its pay button disabled.
        assertFalse(activity.findViewById<View>(R.id.payButton).isEnabled)
        activity.tap(R.id.backButton)
        activity.see("Diamond Investment")
        activity.row(R.id.activePlansList, "Diamond Investment").tap("View details")
        activity.see("Pay investment ₹20,000.00")
        activity.tap("Pay investment ₹20,000.00")
        activity.see("Manual Bank / UPI Payment")
        // Details for a bank account are its name, account number and IFSC lines, and no QR code
        // is shown.
        assertEquals("ZensaNix Collections · HDFC Bank\nA/C 50200012345678\nIFSC HDFC0000123", activity.text(R.id.manualAccountDetails))
        assertFalse(activity.findViewById<View>(R.id.qrCode).isShown)
        activity.tap("Copy payment details")
        activity.see("Bank details copied")
        activity.tap("I have paid, continue")
        activity.findViewById<EditText>(R.id.transactionId).setText("NEFT556677")
        // The outside payment lands after the form is filled and before submit, so the app's
        // request is the one refused.
        paidElsewhere(202, 2, "bank")
        activity.tap("Submit payment confirmation")
        activity.see(pending)
        // The refusal keeps the payment screen on top.
        assertEquals(R.id.paymentFragment, nav(activity).currentDestination!!.id)

        // The gateway refuses an order while a payment for the loan waits.
        server.paymentMethod = "trustope"
        // With inclusive false the dashboard stays and everything above it is popped.
        nav(activity).popBackStack(R.id.dashboardFragment, false)
        activity.at(R.id.dashboardFragment)
        activity.tap(R.id.payButton)
        activity.see("Trustope Secure Payment")
        paidElsewhere(101, 1, "upi")
        activity.tap("Pay securely with Trustope")
        activity.see(pending)
        // No checkout activity was started, so the gateway refusal stopped the flow before leaving
        // the app.
        assertNull(shadowOf(activity).peekNextStartedActivityForResult())
    }
}
