/*
 * Runs the payment jobs through the app: choosing a loan from the account list, paying from the
 * dashboard, a manual UPI payment with its QR code, clipboard and form checks, and a gateway
 * payment through WebPayactivity and back. In the gateway test Robolectric starts no activity by
 * itself, so the checkout intent captured from MainActivity builds a separate WebPayactivity, and
 * that activity's result is fed back to MainActivity by hand. The last test drives WebPayactivity
 * alone: URL checks, the offline panel, which links stay in the WebView or leave it, and back
 * navigation. internet() is set before each WebPayactivity is built, since the panel shown at
 * start follows it.
 */
package com.zensanix.app

import android.app.Activity
import android.content.ClipboardManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.zensanix.app.data.remote.dto.PaymentRequest
import java.time.Duration
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast

class PaymentJobsTest : JobTest() {
    /** Reports the active network with or without internet, as WebPayactivity asks. */
    private fun internet(on: Boolean) {
        val manager = context.getSystemService(ConnectivityManager::class.java)
        // A new capabilities object has no internet capability until one is added, so off leaves
        // it empty.
        val capabilities = ShadowNetworkCapabilities.newInstance()
        if (on) shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        // Attaches the capabilities to the current active network, which is the network a
        // connectivity check reads.
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, capabilities)
    }

    /**
     * setup() takes the activity through create, start and resume, so anything it does on start
     * has already run.
     */
    private fun webPay(url: String?) = Robolectric.buildActivity(
        WebPayactivity::class.java, Intent(context, WebPayactivity::class.java).putExtra(WebPayactivity.EXTRA_URL, url),
    ).setup().get()

    private fun MainActivity.typeIn(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    @Test
    fun loanListOpenedToPayAndAccountDetailWithInstallmentsAndPendingPayment() {
        signIn()
        // A payment for account 101 is already waiting before launch; its detail screen later
        // shows it as pending verification.
        runBlocking { api().submitPayment(PaymentRequest(101, 1, "720.00", "upi", "UTR4455", LocalDate.now().toString(), "key-1")) }
        val activity = launch()
        activity.at(R.id.dashboardFragment)
        activity.see("3 installments due")
        activity.tap(R.id.payButton)
        activity.at(R.id.accountsFragment)
        activity.see("Account: ZNB-0102")
        assertEquals("Select Account to Pay", activity.findViewById<Toolbar>(R.id.topAppBar).title)
        // Both accounts are listed with their paid totals, the completed one included.
        assertTrue(activity.screen().containsAll(listOf("Completed", "Account: ZNB-0102  •  Paid ₹6,000.00", "Active", "Account: ZNB-0101  •  Paid ₹1,680.00")))

        // The loan matched here has no installment due yet, so paying is disabled.
        activity.row(R.id.list, "Loan Plan").tap("View details")
        activity.at(R.id.accountDetailFragment)
        activity.see("Next installment not due · अगली किस्त बाकी नहीं")
        assertFalse(activity.findViewById<View>(R.id.payButton).isEnabled)
        activity.tap(R.id.backButton)
        activity.at(R.id.accountsFragment)
        activity.see("Account: ZNB-0101")
        activity.row(R.id.list, "Account: ZNB-0101").tap("View details")
        activity.at(R.id.accountDetailFragment)
        // The waiting payment blocks a second one on this account.
        activity.see("Verification pending · सत्यापन बाकी")
        assertFalse(activity.findViewById<View>(R.id.payButton).isEnabled)
        // Installment n of the loan started 10 days ago is due n days after the start: #7 paid, #8 overdue, #10 due today.
        (activity.findViewById<RecyclerView>(R.id.installmentList).layoutManager as LinearLayoutManager).scrollToPositionWithOffset(6, 0)
        idle()
        // Installment n is dated 10 − n days back, so #7 is three days ago and #10 is today.
        val day = { n: Long -> LocalDate.now().minusDays(10 - n).format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH)) }
        // The flattened texts run number, date, paid over due, status for each row; #8 has nothing
        // paid and is overdue.
        assertEquals(
            listOf("#7", day(7), "₹240.00 / ₹240.00", "Paid · भुगतान हुआ", "#8", day(8), "₹0.00 / ₹240.00", "Overdue", "#9"),
            texts(activity.findViewById(R.id.installmentList)).take(9),
        )
        assertTrue(activity.row(R.id.installmentList, "#7").findViewById<View>(R.id.paidTick).isShown)
        // Installment #10, dated today, ends with Due.
        assertEquals("Due", texts(activity.row(R.id.installmentList, "#10")).last())
    }

    @Test
    fun payFromTheDashboardOpensThePaymentForTheOneActiveLoansDueAmount() {
        val activity = dashboard()
        activity.tap(R.id.payNowButton)
        activity.at(R.id.paymentFragment)
        activity.see("Manual Bank / UPI Payment")
        // The amount is prefilled with the active loan's due amount.
        assertEquals("720.00", activity.text(R.id.amount))
        // The account id reaches the payment screen as the account_id argument of the current back
        // stack entry.
        assertEquals(101L, nav(activity).currentBackStackEntry!!.arguments!!.getLong("account_id"))
    }

    @Test
    fun manualPaymentToTheUpiAccountIsSubmittedAndThenPending() {
        val activity = dashboard()
        activity.tap(R.id.borrowButton)
        activity.see("Starter Loan")
        activity.row(R.id.activePlansList, "Starter Loan").tap("View details")
        activity.see("Pay total due ₹720.00")
        activity.tap("Pay total due ₹720.00")
        activity.at(R.id.paymentFragment)
        activity.see("Manual Bank / UPI Payment")
        // Details for the UPI collection account are its name and UPI ID.
        assertEquals("ZensaNix Collections · UPI\nzensanix.collect@okicici", activity.text(R.id.manualAccountDetails))
        // The QR image is read back from the ImageView's bitmap and decoded with ZXing, so the
        // test checks the encoded payment link rather than the picture.
        val qr = (activity.findViewById<ImageView>(R.id.qrCode).drawable as BitmapDrawable).bitmap
        // getPixels fills one ARGB int per pixel, row by row with a stride of the width, which is
        // the layout RGBLuminanceSource takes.
        val pixels = IntArray(qr.width * qr.height).also { qr.getPixels(it, 0, qr.width, 0, 0, qr.width, qr.height) }
        val code = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(qr.width, qr.height, pixels)))).text
        // In the link the @ of the UPI ID is percent-encoded as %40, and more parameters follow.
        assertTrue(code, code.startsWith("upi://pay?pa=zensanix.collect%40okicici&"))

        activity.tap("Copy payment details")
        activity.see("UPI ID copied")
        // Copy puts only the UPI ID on the clipboard, not the whole details text.
        assertEquals("zensanix.collect@okicici", context.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text)
        // The form stays hidden until the user confirms having paid.
        assertFalse(activity.findViewById<View>(R.id.paymentForm).isShown)
        activity.tap("I have paid, continue")
        assertEquals("720.00", activity.text(R.id.amount))
        // Zero is refused as an amount and the form stays.
        activity.typeIn(R.id.amount, "0")
        activity.tap("Submit payment confirmation")
        activity.see("Enter a valid amount")
        activity.typeIn(R.id.amount, "720")
        // A three-letter reference is refused as a transaction ID.
        activity.typeIn(R.id.transactionId, "UTR")
        activity.tap("Submit payment confirmation")
        activity.see("Enter a valid transaction ID")
        // Spaces around the ID are trimmed before it is sent, as the stored reference below shows.
        activity.typeIn(R.id.transactionId, " UTR998877 ")
        activity.tap("Submit payment confirmation")
        activity.at(R.id.dashboardFragment)
        activity.see("Payment submitted. It will be verified shortly.")

        // The submitted payment is the first of the account's payments and is stored as pending
        // with the trimmed reference.
        val payment = runBlocking { api().borrowAccount(101) }.data!!.payments.first()
        assertEquals(listOf("pending", "720.00", "upi", "UTR998877"), listOf(payment.status, payment.amount, payment.paymentMode, payment.transactionReference))
    }

    @Test
    fun gatewayPaymentOpensTheCheckoutAndSyncsWhenItReturns() {
        // Set before the dashboard opens, so the payment screen uses the gateway.
        server.paymentMethod = "trustope"
        val activity = dashboard()
        activity.tap(R.id.payButton)
        activity.see("Trustope Secure Payment")
        // The gateway amount can't be edited.
        assertFalse(activity.findViewById<View>(R.id.amount).isEnabled)
        activity.tap("Pay securely with Trustope")
        // The checkout starts only after the order reply, so it is waited for; peek leaves the
        // intent for the next line to take.
        waitFor("checkout") { shadowOf(activity).peekNextStartedActivityForResult() != null }
        val started = shadowOf(activity).nextStartedActivityForResult.intent
        val url = started.getStringExtra(WebPayactivity.EXTRA_URL)!!
        assertEquals(WebPayactivity::class.java.name, started.component!!.className)
        // The checkout URL is on the server's /pay/ path; its last segment is the order number
        // used below.
        assertTrue(url, url.startsWith(server.url + "/pay/"))

        internet(true)
        // The captured intent starts WebPayactivity itself, so it carries the same URL extra.
        val checkout = Robolectric.buildActivity(WebPayactivity::class.java, started).setup().get().also { idle() }
        val page = checkout.findViewById<WebView>(R.id.webview)
        assertEquals(url, shadowOf(page).lastLoadedUrl)
        // Calls onPageFinished by hand with the callback URL, as a finished checkout page would,
        // because the shadow WebView loads no pages.
        shadowOf(page).webViewClient.onPageFinished(page, "${server.url}/payments/trustope/callback?order_id=TRP1")
        // Runs two seconds of the checkout's main looper, within which it finishes with RESULT_OK.
        shadowOf(checkout.mainLooper).idleFor(Duration.ofSeconds(2))
        assertTrue(checkout.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(checkout).resultCode)

        // Hands the checkout's result to MainActivity as if it had returned; the order is not yet
        // paid, so the app reports it as being verified.
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, shadowOf(checkout).resultIntent)
        activity.see("Payment is being verified and will update shortly")
        // Once the gateway has the money, the next return verifies it and the loan has nothing due.
        server.markOrderPaid(url.substringAfterLast('/').toLong())
        // The same result delivered again now finds a paid order.
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, shadowOf(checkout).resultIntent)
        activity.at(R.id.dashboardFragment)
        activity.see("No installment due")
        // The pay button stays visible but disabled and dimmed to 0.48 alpha.
        activity.findViewById<View>(R.id.payButton).run { assertTrue(isShown && !isEnabled && alpha == 0.48f) }
    }

    @Test
    fun webPayRefusesBadUrlsWaitsForInternetHandsOffAppLinksAndGoesBack() {
        internet(true)
        // An ftp URL is refused: the activity finishes at once with a toast.
        assertTrue(webPay("ftp://pay.example/1").isFinishing)
        assertEquals("Invalid payment URL", ShadowToast.getTextOfLatestToast())

        internet(false)
        // Offline at start, the panel shows and the page is hidden; retrying once internet is back
        // loads the URL.
        val web = webPay("https://pay.example/checkout")
        val page = web.findViewById<WebView>(R.id.webview)
        assertTrue(web.findViewById<View>(R.id.noInternetPanel).isShown && !page.isShown)
        internet(true)
        web.findViewById<View>(R.id.retryButton).performClick()
        assertTrue(page.isShown && !web.findViewById<View>(R.id.noInternetPanel).isShown)
        assertEquals("https://pay.example/checkout", shadowOf(page).lastLoadedUrl)

        // The String form of shouldOverrideUrlLoading is deprecated but is the one called here;
        // true means the WebView does not load the link itself.
        @Suppress("DEPRECATION") val opens = { url: String -> shadowOf(page).webViewClient.shouldOverrideUrlLoading(page, url) }
        // Takes the next activity started from the checkout as its action plus data, or null when
        // none started.
        val next = { shadowOf(web).nextStartedActivity?.let { it.action + " " + it.dataString } }
        // An https link stays in the WebView.
        assertFalse(opens("https://pay.example/step2"))
        // A upi link leaves the WebView as a VIEW intent for another app.
        assertTrue(opens("upi://pay?pa=shop@okaxis"))
        assertEquals("android.intent.action.VIEW upi://pay?pa=shop@okaxis", next())
        // No app takes this intent link, so its decoded fallback URL is loaded in the page and no
        // activity starts.
        assertTrue(opens("intent://pay#Intent;scheme=upi;package=com.bank.app;S.browser_fallback_url=https%3A%2F%2Fpay.example%2Fweb;end"))
        assertEquals("https://pay.example/web", shadowOf(page).lastLoadedUrl)
        assertEquals(null, next())
        // With no fallback, a market details link for the named package is opened instead.
        assertTrue(opens("intent://pay#Intent;scheme=upi;package=com.bank.app;end"))
        assertEquals("android.intent.action.VIEW market://details?id=com.bank.app", next())
        // A page can't name one of the app's own screens: the link is opened only as a browsable link, which none takes.
        assertTrue(opens("intent://pay#Intent;component=com.zensanix.app/.WebPayactivity;end"))
        assertEquals(null, next())

        // The shadow WebView keeps no history of its own: the two pages loaded above.
        listOf("https://pay.example/checkout", "https://pay.example/web").forEach(shadowOf(page)::pushEntryToHistory)
        web.onBackPressedDispatcher.onBackPressed()
        assertEquals(1, shadowOf(page).goBackInvocations)
        assertFalse(web.isFinishing)
        // The next press finishes the activity; goBackInvocations above shows that the page took
        // only the first press.
        web.onBackPressedDispatcher.onBackPressed()
        assertTrue(web.isFinishing)
    }
}
