// Stand-in for the lending service's data store: the in-memory state behind the API stand-in
// (ApiStandIn.kt), loaded from stubs/seed.json. Seed dates are counted back from today
// (start_days_ago, days_ago, hours_ago) so due installments stay due whenever the seed is loaded.
package com.zensanix.stubs

import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import java.io.File
import java.math.BigDecimal
import java.time.LocalDate
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit

class ContactInfo(val whatsappNumber: String, val email: String)

class Plan(
    val id: Long, val type: String, val name: String, val principalAmount: BigDecimal, val durationDays: Int,
    val dailyAmount: BigDecimal, val totalAmount: BigDecimal, val description: String?,
)

/** The service's own bank or UPI account that users pay into; purposes are "borrow", "lend" or "all". */
class PayAccount(
    val id: Long, val type: String, val name: String, val accountHolder: String?, val accountNumber: String?,
    val bankName: String?, val ifsc: String?, val upiId: String?, val purposes: List<String>,
)

class Bank(
    val id: Long, var accountHolder: String, var bankName: String, var accountNumber: String, var ifsc: String,
    var isDefault: Boolean, var isActive: Boolean,
)

class Upi(val id: Long, var name: String, var upiId: String, var isDefault: Boolean, var isActive: Boolean)

class User(
    val id: Long, val mobile: String, var name: String, var password: String?,
    var email: String? = null, var address: String? = null, var dateOfBirth: String? = null,
    var profileCompletedAt: String? = null, var preferredPayoutMethod: String? = null,
    var preferredBankAccountId: Long? = null, var preferredUpiAccountId: Long? = null,
    val bankAccounts: MutableList<Bank> = mutableListOf(), val upiAccounts: MutableList<Upi> = mutableListOf(),
)

class Application(
    val id: Long, val userId: Long, val planId: Long, val referenceNo: String, var status: String,
    var statusNote: String?, var accountId: Long?, var submittedAt: String?, val daysAgo: Int = 0,
)

/**
 * Installments are made at load: one per plan day, the first due the day after the start, the first paidInstallments
 * paid. An account not started yet (startDaysAgo null, e.g. an investment awaiting its deposit) has no start date and
 * its schedule counts from today.
 */
class Account(
    val id: Long, val userId: Long, val planId: Long, val referenceNo: String, var status: String,
    val startDaysAgo: Int?, val paidInstallments: Int,
) {
    @Transient var startDate: LocalDate? = null
    @Transient lateinit var installments: List<Installment>
}

class Installment(val id: Long, val installmentNo: Int, val dueDate: LocalDate, val dueAmount: BigDecimal, var paidAmount: BigDecimal)

/** direction is the service's view: "incoming" is money the user paid in, "outgoing" money paid out to the user. */
class Payment(
    val id: Long, val userId: Long, val accountId: Long, val referenceNo: String, val amount: BigDecimal,
    val paymentMode: String, var status: String, var paymentDate: String?, val direction: String,
    val transactionReference: String?, var adminRemark: String?, val idempotencyKey: String? = null, val daysAgo: Int = 0,
)

class Notification(
    val id: Long, val userId: Long, val title: String, val message: String, val type: String,
    var readAt: String?, var createdAt: String?, val hoursAgo: Int = 0, val read: Boolean = false,
)

class GatewayOrder(
    val id: Long, val userId: Long, val orderId: String, val accountId: Long, val purpose: String, val amount: BigDecimal,
    var status: String, val paymentUrl: String, var verifiedAt: String?, val idempotencyKey: String,
    /** Set only by a test (ApiServer.markOrderPaid); the gateway stand-in never pays by itself. */
    var paid: Boolean = false,
)

class Seed(
    val contactInfo: ContactInfo, val plans: List<Plan>, val paymentAccounts: List<PayAccount>,
    val users: MutableList<User>, val applications: MutableList<Application>, val accounts: MutableList<Account>,
    val payments: MutableList<Payment>, val notifications: MutableList<Notification>,
)

fun iso(time: OffsetDateTime): String = DateTimeFormatter.ISO_OFFSET_DATE_TIME.format(time.truncatedTo(ChronoUnit.SECONDS))

class State(seedFile: File) {
    private val seed = GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()
        .fromJson(seedFile.readText(), Seed::class.java)
    val contactInfo = seed.contactInfo
    val plans = seed.plans
    val paymentAccounts = seed.paymentAccounts
    val users = seed.users
    val applications = seed.applications
    val accounts = seed.accounts
    val payments = seed.payments
    val notifications = seed.notifications
    val orders = mutableListOf<GatewayOrder>()
    /** bearer token -> user id */
    val tokens = HashMap<String, Long>()
    /** "login:mobile" or "reset:mobile" -> OTP and its expiry (epoch ms) */
    val otps = HashMap<String, Pair<String, Long>>()
    /** mobile -> setup token (OTP verified, account to be set up) */
    val setupTokens = HashMap<String, String>()
    /** mobile -> reset token (forgot-password OTP verified) */
    val resetTokens = HashMap<String, String>()
    private var lastId = 1000L

    fun nextId() = ++lastId

    init {
        val today = LocalDate.now()
        val now = OffsetDateTime.now()
        applications.forEach { it.submittedAt = it.submittedAt ?: iso(now.minusDays(it.daysAgo.toLong())) }
        payments.forEach { it.paymentDate = it.paymentDate ?: today.minusDays(it.daysAgo.toLong()).toString() }
        notifications.forEach {
            it.createdAt = it.createdAt ?: iso(now.minusHours(it.hoursAgo.toLong()))
            if (it.read && it.readAt == null) it.readAt = it.createdAt
        }
        accounts.forEach { account ->
            val plan = plans.first { it.id == account.planId }
            val start = today.minusDays((account.startDaysAgo ?: 0).toLong())
            account.startDate = account.startDaysAgo?.let { start }
            account.installments = (1..plan.durationDays).map { n ->
                Installment(account.id * 1000 + n, n, start.plusDays(n.toLong()), plan.dailyAmount,
                    if (n <= account.paidInstallments) plan.dailyAmount else BigDecimal.ZERO)
            }
        }
    }
}
