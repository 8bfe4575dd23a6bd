/*
 * Drives the profile area through the app: notifications, payment history, the profile and its
 * entries, personal details, bank and UPI accounts, payout preference, contact and password
 * change. Each is checked on screen and then against the server's data read back through api().
 * The extension helpers wrap taps, waits and back presses, and open() puts a signed-in user on a
 * chosen screen by pressing buttons from the dashboard. The later tests pin the rules beneath:
 * field checks before any request, a new account's empty states, an ended session, the row
 * formatting of two adapters, and replies arriving after their screen was left.
 */
package com.zensanix.app

import android.app.Dialog
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.zensanix.app.data.local.SessionStore
import com.zensanix.app.data.remote.ApiClient
import com.zensanix.app.data.remote.ZensaNixApi
import com.zensanix.app.data.remote.dto.NotificationDto
import com.zensanix.app.data.remote.dto.PasswordLoginRequest
import com.zensanix.app.data.remote.dto.PaymentDto
import com.zensanix.app.feature.notifications.NotificationAdapter
import com.zensanix.app.feature.transactions.TransactionAdapter
import com.google.android.material.textfield.TextInputLayout
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Jobs 12-20 (notifications, payment history, the profile and its screens) against the API stand-in, then their rules. */
class ProfileJobsTest : AppTest() {
    /**
     * Each call builds a new client on the current SessionStore, so a token changed in the store
     * is used at once; runBlocking waits for the reply, and a refused call throws out of api, as
     * the runCatching uses below rely on.
     */
    private fun <T> api(block: suspend ZensaNixApi.() -> T) = runBlocking { ApiClient.create(SessionStore(context)).block() }
    /**
     * data!! throws if the reply carries no data.
     */
    private fun profile() = api { profile() }.data!!

    /** Signed in as the demo user, from the dashboard through [buttons] to [destination]. */
    private fun open(destination: Int, vararg buttons: Int): MainActivity {
        signIn()
        val activity = launch()
        activity.dashboard()
        buttons.forEach { activity.press(it) }
        activity.at(destination)
        return activity
    }

    /**
     * Waits for the loading overlay to go, so no tap lands during the first load.
     */
    private fun MainActivity.dashboard() { at(R.id.dashboardFragment); waitFor("dashboard loaded") { !findViewById<View>(R.id.loadingOverlay).isShown } }
    /**
     * idle follows each click, so the click's work has run before the next check.
     */
    private fun MainActivity.tap(id: Int) { findViewById<View>(id).performClick(); idle() }
    /** Taps [id] once it shows, as a user can only then (profile entries show once the profile has loaded). */
    private fun MainActivity.press(id: Int) { waitFor("button $id") { findViewById<View>(id)?.isShown == true }; tap(id) }
    /**
     * Matches a substring of any visible text, whereas screen().contains needs a whole text to
     * match.
     */
    private fun MainActivity.shows(text: String) = screen().any { text in it }
    private fun MainActivity.waitShows(text: String) = waitFor(text) { shows(text) }
    private fun MainActivity.back(to: Int) { onBackPressed(); at(to) }
    /** Puts a row made outside any list on the screen. */
    private fun MainActivity.show(row: View) = findViewById<ViewGroup>(android.R.id.content).addView(row)
    /**
     * Returns direct children only, in layout order; for a RecyclerView these are only the rows
     * currently laid out.
     */
    private fun rows(list: View) = (list as ViewGroup).let { group -> (0 until group.childCount).map { group.getChildAt(it) } }
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun Dialog.texts() = texts(window!!.decorView)
    /**
     * Sets each field by id, in the order the pairs are given.
     */
    private fun Dialog.type(vararg fields: Pair<Int, String>) = fields.forEach { (id, text) -> findViewById<EditText>(id).setText(text) }
    /**
     * Returns null when the layout shows no error.
     */
    private fun Dialog.error(id: Int) = findViewById<TextInputLayout>(id).error?.toString()
    private fun Dialog.tap(id: Int) { findViewById<View>(id).performClick(); idle() }

    @Test
    fun notificationsListUnreadAndATapMarksOneRead() {
        val activity = open(R.id.notificationsFragment, R.id.notificationsButton)
        activity.waitShows("Installment due today")
        val list = rows(activity.findViewById(R.id.list))
        // Rows are picked by title text, not by position.
        val unread = list.first { it.text(R.id.notificationTitle) == "Installment due today" }
        assertFalse(list.first { it.text(R.id.notificationTitle) == "Returns paid" }.findViewById<View>(R.id.unreadDot).isShown)
        assertTrue(unread.findViewById<View>(R.id.unreadDot).isShown)
        unread.findViewById<View>(R.id.notificationCard).performClick()
        // The dot clears only after the read request returns, so it is waited for; the server then
        // reports a read time for notification 605.
        waitFor("the row read") { !unread.findViewById<View>(R.id.unreadDot).isShown }
        assertNotNull(api { notifications() }.data!!.data.first { it.id == 605L }.readAt)
    }

    @Test
    fun paymentHistoryRows() {
        val activity = open(R.id.transactionsFragment, R.id.transactionsButton)
        activity.waitShows("PAY-000508")
        val day = { ago: Long -> LocalDate.now().minusDays(ago).format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH)) }
        // Destructures the list's first two rows; a list with fewer rows throws here.
        val (moneyIn, moneyOut) = rows(activity.findViewById(R.id.list))
        // Each row reads direction label, reference, a line of date and mode followed by
        // transaction ID and remark lines, the signed amount and the status.
        assertEquals(listOf("Money In · जमा", "PAY-000508", "${day(1)}  •  BANK\nTransaction ID: NEFT0008845\nRemark: Returns for 19 days", "+₹2280.00", "Verified"), texts(moneyIn))
        assertEquals(listOf("Money Out · भुगतान", "PAY-000507", "${day(2)}  •  UPI\nTransaction ID: 40219\nRemark: Transaction ID not found", "−₹240.00", "Rejected"), texts(moneyOut))
    }

    @Test
    fun profileShowsUserOpensEachEntryAndLogsOut() {
        val activity = open(R.id.profileFragment, R.id.profileButton)
        activity.waitShows("Asha Verma")
        // The initials and the number with its country code are shown beside the name.
        assertTrue(activity.screen().containsAll(listOf("AV", "+91 9876543210", "Preferred: Bank account · बैंक खाता")))
        // Each triple holds the button pressed, the screen expected and a text that appears only
        // once that screen has loaded; two buttons lead to the payout preference screen.
        listOf(
            Triple(R.id.personalDetails, R.id.personalDetailsFragment, "asha.verma@example.com"),
            Triple(R.id.bankDetails, R.id.bankAccountsFragment, "SBIN0001234"), Triple(R.id.upiDetails, R.id.upiAccountsFragment, "asha.verma@okaxis"),
            Triple(R.id.payoutPreference, R.id.payoutPreferenceFragment, "✓ Default"), Triple(R.id.preferenceSummary, R.id.payoutPreferenceFragment, "✓ Default"),
            Triple(R.id.contactSupport, R.id.contactFragment, "support@zensanix.example"), Triple(R.id.changePassword, R.id.changePasswordFragment, "Update password"),
        ).forEach { (button, destination, content) ->
            activity.press(button)
            activity.at(destination)
            activity.waitShows(content)
            activity.back(R.id.profileFragment)
        }
        // The token is kept before logout so it can be put back to check whether the server still
        // takes it.
        val session = SessionStore(context)
        val token = session.token
        activity.tap(R.id.logoutButton)
        waitFor("logout") { activity.isFinishing }
        // Logout starts MainActivity afresh and finishes the current one.
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertNull(session.token)
        // With no token a new launch starts at the login.
        launch().at(R.id.loginFragment)
        session.token = token
        // The restored token is refused, so logout ended the session on the server and not only in
        // the app.
        assertEquals("Your session has expired. Please sign in again.", runCatching { profile() }.exceptionOrNull()?.message)
    }

    @Test
    fun personalDetailsEditChecksNameSendsBlanksAsNullAndReloads() {
        val activity = open(R.id.personalDetailsFragment, R.id.profileButton, R.id.personalDetails)
        activity.waitShows("asha.verma@example.com")
        assertTrue(activity.shows("14 MG Road, Pune 411001"))
        activity.tap(R.id.editProfile)
        val sheet = dialog()
        // A single letter with spaces around it fails the name check.
        sheet.type(R.id.nameInput to " A ")
        sheet.tap(R.id.saveButton)
        assertEquals("Enter full name", sheet.error(R.id.nameLayout))
        // An email of only a space and an empty address are both sent as null, as the profile read
        // back shows, while the date of birth is left unchanged.
        sheet.type(R.id.nameInput to "Asha Rani Verma", R.id.emailInput to " ", R.id.addressInput to "")
        sheet.tap(R.id.saveButton)
        activity.see("Profile updated successfully.")
        activity.waitShows("Asha Rani Verma")
        // Both emptied fields show Not added.
        assertEquals(2, activity.screen().count { it == "Not added" })
        assertFalse(sheet.isShowing)
        with(profile()) { assertEquals(listOf("Asha Rani Verma", null, null, "1990-05-14"), listOf(name, email, address, dateOfBirth)) }
    }

    @Test
    fun bankAccountsListAddAndUpdate() {
        val activity = open(R.id.bankAccountsFragment, R.id.profileButton, R.id.bankDetails)
        activity.waitShows("State Bank of India")
        assertTrue(activity.screen().containsAll(listOf("A/C No. 32145678901", "SBIN0001234", "Default")))
        activity.tap(R.id.addAccount)
        val add = dialog()
        // Saving an empty sheet shows all four errors at once.
        add.tap(R.id.saveBankButton)
        assertEquals(listOf("Enter account holder name", "Enter bank name", "Enter a valid account number", "Enter a valid IFSC code"),
            listOf(R.id.holderLayout, R.id.bankLayout, R.id.accountLayout, R.id.ifscLayout).map { add.error(it) })
        // The IFSC is typed in lower case and stored upper-cased, and the new account becomes the
        // default, as the read back shows.
        add.type(R.id.holderInput to "Asha Verma", R.id.bankInput to "HDFC Bank", R.id.accountInput to "5010001234", R.id.ifscInput to "hdfc0001234")
        add.tap(R.id.saveBankButton)
        activity.waitShows("A/C No. 5010001234")
        val added = profile().bankAccounts.last()
        assertEquals(listOf("HDFC Bank", "HDFC0001234", true), listOf(added.bankName, added.ifsc, added.isDefault))
        // A tap on an existing row opens the same sheet, filled in for update.
        rows(activity.findViewById(R.id.accountContainer)).first { it.text(R.id.bankName) == "State Bank of India" }.performClick()
        idle()
        val update = dialog()
        assertTrue(update.texts().containsAll(listOf("Update bank account", "Asha Verma", "32145678901", "SBIN0001234")))
        update.type(R.id.bankInput to "SBI Pune")
        update.tap(R.id.saveBankButton)
        activity.waitShows("SBI Pune")
        // The account with id 1 is updated in place rather than added.
        assertEquals("SBI Pune", profile().bankAccounts.first { it.id == 1L }.bankName)
    }

    @Test
    fun upiIdsListAddAndUpdate() {
        val activity = open(R.id.upiAccountsFragment, R.id.profileButton, R.id.upiDetails)
        activity.waitShows("asha.verma@okaxis")
        assertTrue(activity.screen().containsAll(listOf("Default", "9876543210@ybl", "Inactive")))
        activity.tap(R.id.addAccount)
        val add = dialog()
        // Both fields fail here: a one-letter name and an ID that doesn't match the app's pattern.
        add.type(R.id.upiNameInput to "A", R.id.upiIdInput to "a@bank")
        add.tap(R.id.saveUpiButton)
        assertEquals(listOf("Enter UPI account name", "Enter a valid UPI ID"), listOf(add.error(R.id.upiNameLayout), add.error(R.id.upiIdLayout)))
        add.type(R.id.upiNameInput to "Asha GPay", R.id.upiIdInput to "asha@okicici")
        add.tap(R.id.saveUpiButton)
        activity.waitShows("asha@okicici")
        assertEquals("Asha GPay", profile().upiAccounts.last().name)
        // This ID is the inactive one, and after the update it stays inactive, so editing leaves
        // that state alone.
        rows(activity.findViewById(R.id.accountContainer)).first { it.text(R.id.upiId) == "9876543210@ybl" }.performClick()
        idle()
        val update = dialog()
        assertTrue(update.texts().containsAll(listOf("Update UPI ID", "Asha PhonePe", "9876543210@ybl")))
        update.type(R.id.upiIdInput to "asha@ybl")
        update.tap(R.id.saveUpiButton)
        activity.waitShows("asha@ybl")
        with(profile().upiAccounts.first { it.id == 2L }) { assertEquals(listOf("asha@ybl", false), listOf(upiId, isActive)) }
    }

    @Test
    fun payoutPreferenceRowsSetDefaultChooserAndEdit() {
        val activity = open(R.id.payoutPreferenceFragment, R.id.profileButton, R.id.payoutPreference)
        activity.waitShows("State Bank of India")
        // Reads the status text of every option, in order.
        val status = { rows(activity.findViewById(R.id.options)).map { it.text(R.id.status) } }
        assertEquals(listOf("✓ Default", "Set default", "Inactive"), status())
        // The account number is masked down to its last four digits.
        assertEquals("A/C No. XXXXXXX8901", rows(activity.findViewById(R.id.options))[0].text(R.id.accountNumber))
        // The inactive option's status can't be tapped.
        assertFalse(rows(activity.findViewById(R.id.options))[2].findViewById<View>(R.id.status).isEnabled)
        // Makes the UPI option the default.
        rows(activity.findViewById(R.id.options))[1].findViewById<View>(R.id.status).performClick()
        activity.see("Default payout account updated")
        waitFor("UPI marked") { status() == listOf("Set default", "✓ Default", "Inactive") }
        // The server now prefers UPI, with the UPI account whose id is 1.
        with(profile()) { assertEquals(listOf("upi", 1L), listOf(preferredPayoutMethod, preferredUpiAccountId)) }
        // option is the chooser's list index, 0 for bank and 1 for UPI, and each should open a
        // sheet with the given title.
        listOf("Add bank account", "Add UPI ID").forEachIndexed { option, title ->
            activity.tap(R.id.addMethod)
            val chooser = dialog() as AlertDialog
            assertEquals(listOf("Add payout method", "Bank account · बैंक खाता", "UPI ID · यूपीआई", "Cancel"), chooser.texts())
            // performItemClick with a null view fires the list's item listener for that position.
            chooser.listView.performItemClick(null, option, option.toLong())
            idle()
            assertEquals(title, dialog().texts().first())
            dialog().dismiss()
        }
        // A tap on the bank row opens its edit sheet.
        rows(activity.findViewById(R.id.options))[0].performClick()
        idle()
        dialog().type(R.id.holderInput to "Asha R Verma")
        dialog().tap(R.id.saveBankButton)
        activity.see("Bank account updated")
        assertEquals("Asha R Verma", profile().bankAccounts[0].accountHolder)
    }

    @Test
    fun contactShowsServerDetailsOpensAppsAndShowsTheError() {
        val activity = open(R.id.contactFragment, R.id.profileButton, R.id.contactSupport)
        activity.waitShows("support@zensanix.example")
        assertTrue(activity.shows("+919820012345"))
        // Taps a button and returns the action and data of the intent it started;
        // nextStartedActivity also takes that intent off the queue.
        val opens = { button: Int -> activity.tap(button); shadowOf(activity).nextStartedActivity.let { it.action to it.data.toString() } }
        assertEquals(Intent.ACTION_VIEW to "https://wa.me/919820012345", opens(R.id.whatsappButton))
        assertEquals(Intent.ACTION_VIEW to "mailto:support@zensanix.example", opens(R.id.emailButton))
        activity.back(R.id.profileFragment)
        waitFor("profile") { activity.findViewById<View>(R.id.contactSupport).isShown }
        // Ending the session on the server before reopening contact makes its load fail.
        api { logout() }
        activity.tap(R.id.contactSupport)
        activity.see("Your session has expired. Please sign in again.")
        // Both contact fields fall back to Not configured, and both buttons are disabled.
        assertEquals(2, activity.screen().count { it == "Not configured" })
        assertFalse(activity.findViewById<View>(R.id.whatsappButton).isEnabled || activity.findViewById<View>(R.id.emailButton).isEnabled)
    }

    @Test
    fun changePasswordChecksSendsGoesBackAndTheNewOneSignsIn() {
        val activity = open(R.id.changePasswordFragment, R.id.profileButton, R.id.changePassword)
        // Fills the current, new and confirmation fields and taps save.
        val fill = { current: String, new: String, confirm: String ->
            mapOf(R.id.currentPasswordInput to current, R.id.newPasswordInput to new, R.id.confirmPasswordInput to confirm)
                .forEach { (id, text) -> activity.findViewById<EditText>(id).setText(text) }
            activity.tap(R.id.saveButton)
        }
        fill("wrong99", "newpass9", "newpass9")
        activity.see("The current password is incorrect.")
        // After the server's refusal the save button is usable again.
        assertTrue(activity.findViewById<View>(R.id.saveButton).isEnabled)
        fill(DEMO_PASSWORD, "newpass9", "newpass9")
        activity.at(R.id.profileFragment)
        assertEquals("Signed in successfully.", api { passwordLogin(PasswordLoginRequest(DEMO_MOBILE, "newpass9")) }.message)
        // The old password no longer signs in; the API call throws on the refusal.
        assertTrue(runCatching { api { passwordLogin(PasswordLoginRequest(DEMO_MOBILE, DEMO_PASSWORD)) } }.isFailure)
    }

    // ---------- The rules these jobs rest on ----------

    /** Checked in the app before any request: the stand-in keeps the old password. */
    @Test
    fun changePasswordRefusesBlankCurrentShortOrUnmatchedNewPassword() {
        val activity = open(R.id.changePasswordFragment, R.id.profileButton, R.id.changePassword)
        // Three failing sets: a blank current password, a five-character new password, and a
        // mismatch, each giving the same message.
        listOf(listOf("", "newpass9", "newpass9"), listOf(DEMO_PASSWORD, "abc12", "abc12"), listOf(DEMO_PASSWORD, "newpass9", "newpass8")).forEach { values ->
            listOf(R.id.currentPasswordInput, R.id.newPasswordInput, R.id.confirmPasswordInput).zip(values)
                .forEach { (id, text) -> activity.findViewById<EditText>(id).setText(text) }
            activity.tap(R.id.saveButton)
            activity.see("Check current password and enter matching new passwords of at least 6 characters.")
            assertTrue(activity.findViewById<View>(R.id.saveButton).isEnabled)
        }
        // The old password still signs in, so none of the three reached the server.
        assertEquals("Signed in successfully.", api { passwordLogin(PasswordLoginRequest(DEMO_MOBILE, DEMO_PASSWORD)) }.message)
    }

    /** Account number 6 to 24 characters, the UPI ID pattern; what passes here and the stand-in refuses is shown, the sheet stays. */
    @Test
    fun accountSheetChecksAndServerRefusals() {
        val activity = open(R.id.bankAccountsFragment, R.id.profileButton, R.id.bankDetails)
        activity.waitShows("State Bank of India")
        activity.tap(R.id.addAccount)
        val bank = dialog()
        // The IFSC is too short, so an account number that passes the app's check reaches the
        // server and comes back with the IFSC message.
        bank.type(R.id.holderInput to "Asha Verma", R.id.bankInput to "HDFC Bank", R.id.ifscInput to "hdfc0")
        // Probes the account number bounds: 5 and 25 characters fail, 6 and 24 pass; mapOf keeps
        // insertion order, so the cases run as listed.
        mapOf("12345" to "Enter a valid account number", "123456" to null, "1".repeat(24) to null, "1".repeat(25) to "Enter a valid account number")
            .forEach { (number, error) ->
                bank.type(R.id.accountInput to number)
                bank.tap(R.id.saveBankButton)
                // The number is the assert message, naming the case that failed.
                assertEquals(number, error, bank.error(R.id.accountLayout))
                if (error == null) activity.see("Enter a valid 11-character IFSC code.")
                // Waits for the save button to come back after a request before the next try.
                waitFor("save button") { bank.findViewById<View>(R.id.saveBankButton).isEnabled }
            }
        assertTrue(bank.isShowing)
        // Still one bank account, so nothing was added.
        assertEquals(1, profile().bankAccounts.size)
        bank.dismiss()
        activity.back(R.id.profileFragment)
        activity.press(R.id.upiDetails)
        activity.at(R.id.upiAccountsFragment)
        activity.waitShows("asha.verma@okaxis")
        activity.tap(R.id.addAccount)
        val upi = dialog()
        upi.type(R.id.upiNameInput to "Asha")
        // The first ID fails the app's check and the second passes and is saved by the server.
        mapOf("ab@c" to "Enter a valid UPI ID", "ab@ok" to null).forEach { (id, error) ->
            upi.type(R.id.upiIdInput to id)
            upi.tap(R.id.saveUpiButton)
            assertEquals(id, error, upi.error(R.id.upiIdLayout))
        }
        activity.see("UPI ID saved.")
        assertEquals("ab@ok", profile().upiAccounts.last().upiId)
    }

    /** A new account: every list shows its empty state and the profile asks for a payout method. */
    @Test
    fun newAccountSeesEmptyStates() {
        // Signs up a new account with a three-word lower-case name that has a double space; the
        // profile later shows RK as its initials.
        signUp("9123456780", "ravi  kumar singh")
        val activity = launch()
        mapOf(
            R.id.notificationsFragment to "No notifications yet", R.id.transactionsFragment to "No payments yet",
            R.id.bankAccountsFragment to "No bank account saved", R.id.upiAccountsFragment to "No UPI ID saved",
            R.id.payoutPreferenceFragment to "No payout account saved", R.id.profileFragment to "Select where investment payouts should be received",
        ).forEach { (destination, empty) ->
            activity.dashboard()
            // Navigates by destination id directly, without the buttons.
            nav(activity).navigate(destination)
            activity.waitShows(empty)
            if (destination == R.id.profileFragment) assertTrue(activity.screen().contains("RK"))
            // Back returns to the dashboard, where the next round starts.
            activity.onBackPressed()
        }
    }

    /** With the session ended on the server: logout still signs out here, and notifications show the error in place of the list. */
    @Test
    fun endedSessionLogoutStillSignsOutAndNotificationsShowTheError() {
        val activity = open(R.id.profileFragment, R.id.profileButton)
        activity.waitShows("Asha Verma")
        val session = SessionStore(context)
        val token = session.token
        // Ends the session on the server while the app still shows the profile.
        api { logout() }
        activity.tap(R.id.logoutButton)
        waitFor("logout") { activity.isFinishing }
        // Logout clears the local token even though the server has already ended the session.
        assertNull(session.token)
        // Putting the old token back makes the next launch open with a session the server refuses.
        session.token = token
        val again = launch()
        again.dashboard()
        again.press(R.id.notificationsButton)
        again.at(R.id.notificationsFragment)
        // The error is shown in the empty-state view in place of the list.
        waitFor("error") { again.findViewById<TextView>(R.id.empty).let { it.isShown && it.text == "Your session has expired. Please sign in again." } }
    }

    /** Direction picks title, sign, icon colour; blank reference or remark drop their line; status colours; raw date kept when unparseable. */
    @Test
    fun transactionRowRules() {
        val activity = launch()
        val colour = { id: Int -> ContextCompat.getColor(activity, id) }
        // Each payment gets a new adapter and holder.
        val row = { payment: PaymentDto ->
            val holder = TransactionAdapter().onCreateViewHolder(FrameLayout(activity), 0)
            holder.bind(payment)
            holder.itemView.also { activity.show(it) }
        }
        // INCOMING gives money out with a minus, in red; a blank reference and a null remark add
        // no lines.
        val base = PaymentDto(1, "PAY-1", "99.50", "upi", "verified", "2026-03-05T10:00:00", "INCOMING", " ", null)
        row(base).let {
            assertEquals(listOf("Money Out · भुगतान", "PAY-1", "05 Mar 2026  •  UPI", "−₹99.50", "Verified"), texts(it))
            assertEquals(colour(R.color.zensanix_error), it.findViewById<TextView>(R.id.transactionAmount).currentTextColor)
        }
        // Outgoing, in mixed case, gives money in with a plus, in green; this date isn't ISO, so
        // its part before the space is shown as given.
        row(base.copy(direction = "Outgoing", paymentDate = "05/03/2026 10:00", transactionReference = "T1", adminRemark = "ok")).let {
            assertEquals(listOf("Money In · जमा", "PAY-1", "05/03/2026  •  UPI\nTransaction ID: T1\nRemark: ok", "+₹99.50", "Verified"), texts(it))
            assertEquals(colour(R.color.zensanix_green), it.findViewById<TextView>(R.id.transactionAmount).currentTextColor)
        }
        // Status colours ignore case: paid and approved green, failed and rejected red, anything
        // else including empty orange; the status is the assert message.
        mapOf("PAID" to R.color.zensanix_green_dark, "approved" to R.color.zensanix_green_dark, "failed" to R.color.zensanix_error,
            "rejected" to R.color.zensanix_error, "pending" to R.color.zensanix_orange, "" to R.color.zensanix_orange).forEach { (status, id) ->
            assertEquals(status, colour(id), row(base.copy(status = status)).findViewById<TextView>(R.id.transactionStatus).currentTextColor)
        }
    }

    /** Only an unread row reports a tap; a read row shows no dot; a date that isn't ISO is shown trimmed. */
    @Test
    fun notificationRowRules() {
        val activity = launch()
        val tapped = mutableListOf<Long>()
        val adapter = NotificationAdapter { tapped += it }
        // The first has a read time; the second's is blank, which counts as unread.
        adapter.submitList(listOf(
            NotificationDto(1, "Read", "m", "t", "2026-01-01T10:00:00+05:30", "2026-01-01T09:05:00+05:30"),
            NotificationDto(2, "Unread", "m", "t", " ", "2026-01-02 18:30:15.000000"),
        ))
        // Each position gets its own holder, and both rows are put on screen.
        val (read, unread) = (0..1).map { position ->
            adapter.onCreateViewHolder(FrameLayout(activity), 0).also { adapter.onBindViewHolder(it, position) }.itemView.also { activity.show(it) }
        }
        // An ISO time with an offset is shown as day, short month and 12-hour time.
        assertEquals(listOf("Read", "m", "01 Jan, 09:05 AM"), texts(read))
        // A time that isn't ISO is cut after the minutes, to its first 16 characters.
        assertEquals(listOf("Unread", "m", "2026-01-02 18:30"), texts(unread))
        assertEquals(listOf(View.GONE, View.VISIBLE), listOf(read, unread).map { it.findViewById<View>(R.id.unreadDot).visibility })
        read.findViewById<View>(R.id.notificationCard).performClick()
        unread.findViewById<View>(R.id.notificationCard).performClick()
        // Only the unread row called back, with its id.
        assertEquals(listOf(2L), tapped)
    }

    /**
     * Replies that come after their screen was left show nothing and crash nothing: the payout and personal details loads,
     * setting a default payout account, saving personal details and changing the password, then the profile's own load.
     */
    @Test
    fun aReplyAfterTheScreenIsLeftDoesNotCrash() = noCrash {
        val activity = open(R.id.profileFragment, R.id.profileButton)
        activity.waitShows("Asha Verma")
        /** Starts a request while the stand-in is held, goes back before its reply, then lets the reply come. */
        fun leave(start: () -> Unit) {
            // The reply is let through only after the back press, so it arrives for a screen
            // already left.
            val release = holdServer()
            start()
            activity.onBackPressed()
            release()
            Thread.sleep(300)
            idle()
        }
        // The first two leaves cut off the payout and personal details screens' own loads.
        leave { activity.press(R.id.payoutPreference) }
        leave { activity.press(R.id.personalDetails) }
        activity.press(R.id.payoutPreference)
        activity.waitShows("Set default")
        // Setting the default is tapped on the loaded payout screen, and the back press comes
        // before its reply.
        leave { activity.window.decorView.tap("Set default"); idle() }
        activity.press(R.id.personalDetails)
        activity.waitShows("asha.verma@example.com")
        activity.tap(R.id.editProfile)
        dialog().type(R.id.nameInput to "Asha R Verma")
        // Save starts the request, then the sheet is cancelled and the screen is left.
        leave { dialog().tap(R.id.saveButton); dialog().cancel() }
        activity.press(R.id.changePassword)
        mapOf(R.id.currentPasswordInput to DEMO_PASSWORD, R.id.newPasswordInput to "newpass9", R.id.confirmPasswordInput to "newpass9")
            .forEach { (id, text) -> activity.findViewById<EditText>(id).setText(text) }
        leave { activity.tap(R.id.saveButton) }
        activity.press(R.id.contactSupport)
        activity.waitShows("support@zensanix.example")
        // Back from contact returns to the profile, which starts its load, and the back press
        // inside leave exits the profile before that reply.
        leave { activity.onBackPressed() }
        activity.at(R.id.dashboardFragment)
    }
}
