// Stand-in for the lending service's HTTP API that the app reaches through ZensaNixApi (ApiClient):
// a small working server on the JDK's com.sun.net.httpserver with Gson, serving /api/v1/... on 127.0.0.1,
// with in-memory state seeded from stubs/seed.json (StandInState.kt), plus a test checkout page standing in
// for the Trustope payment gateway (/pay/{id}), whose orders stay unpaid unless a test marks them paid.
// Settings (system property, else environment variable, else default): zensanix.stub.port / ZENSANIX_STUB_PORT
// (18089), zensanix.stub.paymentMethod / ZENSANIX_STUB_PAYMENT_METHOD ("manual" or "trustope"),
// zensanix.stub.seed / ZENSANIX_STUB_SEED ("stubs/seed.json").
package com.zensanix.stubs

import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.lang.management.ManagementFactory
import java.math.BigDecimal
import java.math.RoundingMode
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.SecureRandom
import java.time.LocalDate
import java.time.OffsetDateTime
import javax.management.Attribute
import javax.management.ObjectName
import javax.management.StandardMBean

/** The test hooks, registered once per JVM in the platform MBean server so every Robolectric sandbox reaches the same server. */
interface StandInMBean {
    val url: String
    /** "manual" or "trustope"; reset() restores the configured one. */
    var paymentMethod: String
    /** Drops all sessions, OTPs, orders and changes, and reloads the seed. */
    fun reset()
    /** The only way a gateway order gets paid: its next sync then reports success and records the payment. */
    fun markOrderPaid(id: Long)
}

/** What tests hold; each call goes to the one server of this JVM. */
class ApiServer internal constructor() : StandInMBean {
    private val beans = ManagementFactory.getPlatformMBeanServer()
    override val url: String get() = beans.getAttribute(NAME, "Url") as String
    override var paymentMethod: String
        get() = beans.getAttribute(NAME, "PaymentMethod") as String
        set(value) = beans.setAttribute(NAME, Attribute("PaymentMethod", value))
    override fun reset() { beans.invoke(NAME, "reset", arrayOf(), arrayOf()) }
    override fun markOrderPaid(id: Long) { beans.invoke(NAME, "markOrderPaid", arrayOf<Any>(id), arrayOf("long")) }
}

private val NAME = ObjectName("com.zensanix.stubs:type=ApiStandIn")

object ApiStandIn {
    /** Starts the server the first time it is called in this JVM; later calls return a handle to the same one. */
    fun start(): ApiServer {
        val beans = ManagementFactory.getPlatformMBeanServer()
        synchronized(beans) {
            if (!beans.isRegistered(NAME)) beans.registerMBean(StandardMBean(StandIn(), StandInMBean::class.java), NAME)
        }
        return ApiServer()
    }

    fun reset() = start().reset()
}

fun main() {
    println("ZensaNix API stand-in: ${ApiStandIn.start().url}/api/v1/")
}

private fun setting(property: String, env: String, default: String) = System.getProperty(property) ?: System.getenv(env) ?: default

private class Fail(val status: Int, override val message: String, val errors: Map<String, List<String>>? = null) : Exception(message)

private class Reply(val message: String, val data: Any?, val status: Int = 200)

private class Call(val user: User?, val body: JsonObject, val query: Map<String, String>, val arg: String)

private val MOBILE = Regex("[6-9][0-9]{9}")
private val UPI = Regex("^[A-Za-z0-9._-]{2,}@[A-Za-z0-9.-]{2,}$")
private val IFSC = Regex("[A-Z]{4}0[A-Z0-9]{6}")
private val EMAIL = Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")
private val OPEN_APPLICATION = setOf("pending", "hold", "approved", "payment_pending", "funded")

private fun BigDecimal.money() = setScale(2, RoundingMode.HALF_UP).toPlainString()
private fun masked(number: String?) = number?.let { "X".repeat((it.length - 4).coerceAtLeast(0)) + it.takeLast(4) }
private fun now() = iso(OffsetDateTime.now())

/** Field checks: each failing field adds its message; the first one is also the reply's message. */
private fun validate(checks: MutableMap<String, String>.() -> Unit) {
    val errors = linkedMapOf<String, String>().apply(checks)
    if (errors.isNotEmpty()) throw Fail(422, errors.values.first(), errors.mapValues { listOf(it.value) })
}

private fun JsonObject.str(name: String): String? = get(name)?.takeIf { it.isJsonPrimitive }?.asString
private fun JsonObject.long(name: String): Long? = str(name)?.toLongOrNull()
private fun JsonObject.bool(name: String): Boolean? = get(name)?.takeIf { it.isJsonPrimitive }?.asBoolean

private class StandIn : StandInMBean {
    private val seedFile = File(setting("zensanix.stub.seed", "ZENSANIX_STUB_SEED", "stubs/seed.json"))
    private val configuredMethod = setting("zensanix.stub.paymentMethod", "ZENSANIX_STUB_PAYMENT_METHOD", "manual")
    private val http = HttpServer.create(
        InetSocketAddress(InetAddress.getLoopbackAddress(), setting("zensanix.stub.port", "ZENSANIX_STUB_PORT", "18089").toInt()), 0,
    )
    private val gson = GsonBuilder().serializeNulls().disableHtmlEscaping().create()
    private val random = SecureRandom()
    private var s = State(seedFile)

    @get:Synchronized @set:Synchronized
    override var paymentMethod = configuredMethod
        set(value) {
            require(value == "manual" || value == "trustope") { "payment method must be manual or trustope" }
            field = value
        }

    override val url get() = "http://127.0.0.1:${http.address.port}"

    init {
        paymentMethod = configuredMethod
        // No executor: requests are handled one at a time on the server's thread.
        http.createContext("/") { exchange -> handle(exchange) }
        http.start()
    }

    @Synchronized override fun reset() {
        s = State(seedFile)
        paymentMethod = configuredMethod
    }

    @Synchronized override fun markOrderPaid(id: Long) {
        (s.orders.find { it.id == id } ?: throw IllegalArgumentException("No gateway order $id")).paid = true
    }

    @Synchronized private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        try {
            if (exchange.requestMethod == "GET" && (path.startsWith("/pay/") || path == "/payments/trustope/callback")) {
                return send(exchange, 200, "text/html; charset=utf-8", gatewayPage(path, query(exchange)))
            }
            val reply = if (path.startsWith("/api/v1/")) route(exchange, path.removePrefix("/api/v1/").trimEnd('/')) else throw Fail(404, "Not found.")
            send(exchange, reply.status, "application/json", gson.toJson(mapOf("success" to true, "message" to reply.message, "data" to reply.data)))
        } catch (fail: Fail) {
            val body = mutableMapOf<String, Any?>("success" to false, "message" to fail.message, "data" to null)
            fail.errors?.let { body["errors"] = it }
            send(exchange, fail.status, "application/json", gson.toJson(body))
        } catch (error: Exception) {
            error.printStackTrace()
            send(exchange, 500, "application/json", gson.toJson(mapOf("success" to false, "message" to "Server error.", "data" to null)))
        }
    }

    private fun send(exchange: HttpExchange, status: Int, type: String, text: String) {
        val bytes = text.toByteArray()
        exchange.responseHeaders.set("Content-Type", type)
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun query(exchange: HttpExchange) = exchange.requestURI.rawQuery.orEmpty().split('&').filter { '=' in it }
        .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8") }

    private fun route(exchange: HttpExchange, path: String): Reply {
        val key = "${exchange.requestMethod} $path"
        var arg = ""
        fun on(pattern: String): Boolean {
            val match = Regex(pattern.replace("{}", "([^/]+)")).matchEntire(key) ?: return false
            arg = match.groupValues.getOrElse(1) { "" }
            return true
        }
        val text = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        val body = if (text.isBlank()) JsonObject() else runCatching { JsonParser.parseString(text).asJsonObject }
            .getOrElse { throw Fail(400, "The request body is not valid JSON.") }
        val token = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")?.trim()
        val user = token?.let { s.tokens[it] }?.let { id -> s.users.find { it.id == id } }
        if (!path.startsWith("auth/") || path == "auth/logout") user ?: throw Fail(401, "Your session has expired. Please sign in again.")
        val query = query(exchange)
        fun call() = Call(user, body, query, arg)
        return when {
            on("POST auth/options") -> authOptions(call())
            on("POST auth/send-otp") -> sendOtp(call(), "login")
            on("POST auth/verify-otp") -> verifyOtp(call())
            on("POST auth/complete-setup") -> completeSetup(call())
            on("POST auth/password-login") -> passwordLogin(call())
            on("POST auth/forgot-password/send-otp") -> sendOtp(call(), "reset")
            on("POST auth/forgot-password/verify-otp") -> forgotVerify(call())
            on("POST auth/forgot-password/reset") -> resetPassword(call())
            on("POST auth/logout") -> { s.tokens.remove(token); Reply("Logged out successfully.", null) }
            on("GET contact-info") -> Reply("Contact information.", mapOf("whatsapp_number" to s.contactInfo.whatsappNumber, "email" to s.contactInfo.email))
            on("GET profile") -> Reply("Profile loaded.", profileJson(user!!))
            on("PUT profile") -> updateProfile(call())
            on("PUT profile/password") -> changePassword(call())
            on("POST profile/upi-accounts") -> saveUpi(call(), null)
            on("PUT profile/upi-accounts/{}") -> saveUpi(call(), arg.toLongOrNull() ?: 0)
            on("POST profile/bank-accounts") -> saveBank(call(), null)
            on("PUT profile/bank-accounts/{}") -> saveBank(call(), arg.toLongOrNull() ?: 0)
            on("PUT profile/payout-preference") -> payoutPreference(call())
            on("GET plans/(borrow|lend)") -> Reply("Plans loaded.", s.plans.filter { it.type == arg }.map { planJson(it, user!!) })
            on("GET (borrow|lend)/accounts") -> Reply("Accounts loaded.", accountsOf(user!!, arg).sortedByDescending { it.id }.map(::accountJson))
            on("GET (borrow|lend)/accounts/\\d+") ->
                Reply("Account loaded.", accountJson(ownedAccount(user!!, path.substringAfterLast('/').toLong(), arg) ?: throw Fail(404, "Account not found.")))
            on("POST (borrow|lend)/applications") -> applyForPlan(call())
            on("GET payment-method") -> Reply("Payment method loaded.", mapOf(
                "method" to paymentMethod,
                "manual_accounts" to if (paymentMethod == "manual") s.paymentAccounts.filter { "all" in it.purposes }.map(::payAccountJson) else emptyList(),
                "webhook_url" to null,
            ))
            on("GET payment-accounts/{}") -> {
                if (arg != "borrow" && arg != "lend") throw Fail(404, "Unknown payment purpose.")
                Reply("Payment accounts loaded.", s.paymentAccounts.filter { arg in it.purposes || "all" in it.purposes }.map(::payAccountJson))
            }
            on("POST payments/gateway-orders") -> createOrder(call())
            on("POST payments/gateway-orders/{}/sync") -> syncOrder(call())
            on("POST payments") -> submitPayment(call())
            on("GET dashboard") -> Reply("Dashboard loaded.", dashboard(user!!))
            on("GET transactions") -> Reply("Transactions loaded.", page(call(), s.payments.filter { it.userId == user!!.id }
                .sortedWith(compareByDescending<Payment> { it.paymentDate }.thenByDescending { it.id }).map(::paymentJson)))
            on("GET notifications") -> Reply("Notifications loaded.", page(call(), s.notifications.filter { it.userId == user!!.id }
                .sortedWith(compareByDescending<Notification> { OffsetDateTime.parse(it.createdAt) }.thenByDescending { it.id }).map(::notificationJson)))
            on("POST notifications/{}/read") -> {
                val note = s.notifications.find { it.id == arg.toLongOrNull() && it.userId == user!!.id } ?: throw Fail(404, "Notification not found.")
                if (note.readAt == null) note.readAt = now()
                Reply("Notification marked as read.", notificationJson(note))
            }
            else -> throw Fail(404, "Not found.")
        }
    }

    // ---------- Auth ----------

    private fun mobileOf(call: Call): String {
        val mobile = call.body.str("mobile")?.trim().orEmpty()
        validate { if (!mobile.matches(MOBILE)) put("mobile", "Enter a valid 10-digit mobile number.") }
        return mobile
    }

    private fun userByMobile(mobile: String) = s.users.find { it.mobile == mobile }

    private fun issueToken(user: User): String {
        val token = (1..20).joinToString("") { "%02x".format(random.nextInt(256)) }
        s.tokens[token] = user.id
        return token
    }

    private fun authJson(user: User) = mapOf("token" to issueToken(user), "user" to userJson(user), "requires_setup" to false, "setup_token" to null)

    private fun authOptions(call: Call): Reply {
        val user = userByMobile(mobileOf(call))
        return Reply("Sign-in options.", mapOf("account_exists" to (user != null), "has_password" to (user?.password != null)))
    }

    /** purpose "login" or "reset"; a reset OTP needs a registered number. There is no SMS here, so the OTP is sent back as debug_otp. */
    private fun sendOtp(call: Call, purpose: String): Reply {
        val mobile = mobileOf(call)
        val user = userByMobile(mobile)
        if (purpose == "reset") validate { if (user == null) put("mobile", "No account is registered with this mobile number.") }
        val otp = "%06d".format(random.nextInt(1_000_000))
        s.otps["$purpose:$mobile"] = otp to System.currentTimeMillis() + OTP_SECONDS * 1000L
        return Reply("OTP sent to your mobile number.", mapOf(
            "expires_in" to OTP_SECONDS, "debug_otp" to otp, "requires_setup" to (purpose == "login" && user?.password == null),
        ))
    }

    private fun checkOtp(call: Call, purpose: String): String {
        val mobile = mobileOf(call)
        val sent = s.otps["$purpose:$mobile"]
        validate {
            if (sent == null || sent.second < System.currentTimeMillis() || sent.first != call.body.str("otp")?.trim()) put("otp", "The OTP is invalid or has expired.")
        }
        s.otps.remove("$purpose:$mobile")
        return mobile
    }

    private fun verifyOtp(call: Call): Reply {
        val mobile = checkOtp(call, "login")
        val user = userByMobile(mobile)
        if (user?.password != null) return Reply("OTP verified.", authJson(user))
        val setupToken = issueSecret()
        s.setupTokens[mobile] = setupToken
        return Reply("OTP verified. Set up your account.", mapOf("token" to null, "user" to null, "requires_setup" to true, "setup_token" to setupToken))
    }

    private fun issueSecret() = (1..16).joinToString("") { "%02x".format(random.nextInt(256)) }

    private fun passwordChecks(call: Call, errors: MutableMap<String, String>) {
        val password = call.body.str("password").orEmpty()
        if (password.length < 6) errors["password"] = "The password must be at least 6 characters."
        else if (password != call.body.str("password_confirmation")) errors["password"] = "The password confirmation does not match."
    }

    private fun completeSetup(call: Call): Reply {
        val mobile = mobileOf(call)
        val name = call.body.str("name")?.trim().orEmpty()
        validate {
            if (s.setupTokens[mobile] == null || s.setupTokens[mobile] != call.body.str("setup_token")) put("setup_token", "Your setup session has expired. Please verify the OTP again.")
            if (name.isEmpty()) put("name", "Enter your full name.")
            passwordChecks(call, this)
        }
        s.setupTokens.remove(mobile)
        val user = userByMobile(mobile) ?: User(s.nextId(), mobile, name, null).also { s.users += it }
        user.name = name
        user.password = call.body.str("password")
        return Reply("Your account is ready.", authJson(user))
    }

    private fun passwordLogin(call: Call): Reply {
        val user = userByMobile(mobileOf(call))
        val password = call.body.str("password").orEmpty()
        validate { if (user?.password == null || user.password != password) put("password", "The mobile number or password is incorrect.") }
        return Reply("Signed in successfully.", authJson(user!!))
    }

    private fun forgotVerify(call: Call): Reply {
        val mobile = checkOtp(call, "reset")
        val resetToken = issueSecret()
        s.resetTokens[mobile] = resetToken
        return Reply("OTP verified. Set a new password.", mapOf("reset_token" to resetToken))
    }

    private fun resetPassword(call: Call): Reply {
        val mobile = mobileOf(call)
        validate {
            if (s.resetTokens[mobile] == null || s.resetTokens[mobile] != call.body.str("reset_token")) put("reset_token", "Your reset session has expired. Please verify the OTP again.")
            passwordChecks(call, this)
        }
        s.resetTokens.remove(mobile)
        val user = userByMobile(mobile)!!
        user.password = call.body.str("password")
        s.tokens.values.removeAll { it == user.id }
        return Reply("Password reset successfully. Please sign in with your new password.", null)
    }

    // ---------- Profile ----------

    private fun userJson(user: User) = mapOf(
        "id" to user.id, "name" to user.name, "mobile" to user.mobile, "email" to user.email, "profile_completed_at" to user.profileCompletedAt,
    )

    private fun bankJson(bank: Bank) = mapOf(
        "id" to bank.id, "account_holder" to bank.accountHolder, "bank_name" to bank.bankName, "account_number" to bank.accountNumber,
        "masked_number" to masked(bank.accountNumber), "ifsc" to bank.ifsc, "is_default" to bank.isDefault, "is_active" to bank.isActive,
    )

    private fun upiJson(upi: Upi) = mapOf("id" to upi.id, "name" to upi.name, "upi_id" to upi.upiId, "is_default" to upi.isDefault, "is_active" to upi.isActive)

    private fun profileJson(user: User) = mapOf(
        "id" to user.id, "name" to user.name, "mobile" to user.mobile, "email" to user.email, "address" to user.address,
        "date_of_birth" to user.dateOfBirth, "preferred_payout_method" to user.preferredPayoutMethod,
        "preferred_bank_account_id" to user.preferredBankAccountId, "preferred_upi_account_id" to user.preferredUpiAccountId,
        "bank_accounts" to user.bankAccounts.map(::bankJson), "upi_accounts" to user.upiAccounts.map(::upiJson),
    )

    private fun updateProfile(call: Call): Reply {
        val user = call.user!!
        val name = call.body.str("name")?.trim().orEmpty()
        val email = call.body.str("email")?.trim()?.ifEmpty { null }
        val address = call.body.str("address")?.trim()?.ifEmpty { null }
        val birth = call.body.str("date_of_birth")?.trim()?.ifEmpty { null }
        validate {
            if (name.length < 2) put("name", "Enter your full name.")
            if (email != null && !email.matches(EMAIL)) put("email", "Enter a valid email address.")
            if (birth != null && runCatching { LocalDate.parse(birth) }.getOrNull()?.isBefore(LocalDate.now()) != true) put("date_of_birth", "Enter a valid date of birth.")
        }
        user.name = name
        user.email = email
        user.address = address
        user.dateOfBirth = birth
        user.profileCompletedAt = user.profileCompletedAt ?: now()
        return Reply("Profile updated successfully.", profileJson(user))
    }

    private fun changePassword(call: Call): Reply {
        val user = call.user!!
        validate {
            if (user.password == null || user.password != call.body.str("current_password")) put("current_password", "The current password is incorrect.")
            passwordChecks(call, this)
        }
        user.password = call.body.str("password")
        return Reply("Password changed successfully.", null)
    }

    /** Makes one account the default of its kind; with prefer, also the user's payout account. */
    private fun makeDefault(user: User, bank: Bank?, upi: Upi?, prefer: Boolean) {
        if (bank != null) user.bankAccounts.forEach { it.isDefault = it === bank }
        if (upi != null) user.upiAccounts.forEach { it.isDefault = it === upi }
        if (prefer) {
            user.preferredPayoutMethod = if (bank != null) "bank" else "upi"
            bank?.let { user.preferredBankAccountId = it.id }
            upi?.let { user.preferredUpiAccountId = it.id }
        }
    }

    /** id null adds (is_default defaults to true and a default one becomes the payout account); otherwise updates that one. */
    private fun saveBank(call: Call, id: Long?): Reply {
        val user = call.user!!
        val saved = id?.let { user.bankAccounts.find { it.id == id } ?: throw Fail(404, "Bank account not found.") }
        val holder = call.body.str("account_holder")?.trim().orEmpty()
        val bankName = call.body.str("bank_name")?.trim().orEmpty()
        val number = call.body.str("account_number")?.trim()?.ifEmpty { null } ?: saved?.accountNumber.orEmpty()
        val ifsc = call.body.str("ifsc")?.trim()?.uppercase().orEmpty()
        validate {
            if (holder.length < 2) put("account_holder", "Enter the account holder's name.")
            if (bankName.length < 2) put("bank_name", "Enter the bank name.")
            if (!number.matches(Regex("[0-9]{6,24}"))) put("account_number", "Enter a valid account number of 6 to 24 digits.")
            else if (user.bankAccounts.any { it.accountNumber == number && it !== saved }) put("account_number", "This bank account is already saved.")
            if (!ifsc.matches(IFSC)) put("ifsc", "Enter a valid 11-character IFSC code.")
        }
        val isDefault = call.body.bool("is_default") ?: (saved?.isDefault ?: true)
        val bank = saved ?: Bank(s.nextId(), holder, bankName, number, ifsc, false, true).also { user.bankAccounts += it }
        bank.accountHolder = holder
        bank.bankName = bankName
        bank.accountNumber = number
        bank.ifsc = ifsc
        bank.isActive = call.body.bool("is_active") ?: true
        if (isDefault) makeDefault(user, bank, null, prefer = saved == null) else bank.isDefault = false
        return Reply(if (saved == null) "Bank account saved." else "Bank account updated.", bankJson(bank), if (saved == null) 201 else 200)
    }

    private fun saveUpi(call: Call, id: Long?): Reply {
        val user = call.user!!
        val saved = id?.let { user.upiAccounts.find { it.id == id } ?: throw Fail(404, "UPI ID not found.") }
        val name = call.body.str("name")?.trim().orEmpty()
        val upiId = call.body.str("upi_id")?.trim().orEmpty()
        validate {
            if (name.length < 2) put("name", "Enter the UPI account name.")
            if (!upiId.matches(UPI)) put("upi_id", "Enter a valid UPI ID.")
            else if (user.upiAccounts.any { it.upiId.equals(upiId, true) && it !== saved }) put("upi_id", "This UPI ID is already saved.")
        }
        val isDefault = call.body.bool("is_default") ?: (saved?.isDefault ?: true)
        val upi = saved ?: Upi(s.nextId(), name, upiId, false, true).also { user.upiAccounts += it }
        upi.name = name
        upi.upiId = upiId
        upi.isActive = call.body.bool("is_active") ?: true
        if (isDefault) makeDefault(user, null, upi, prefer = saved == null) else upi.isDefault = false
        return Reply(if (saved == null) "UPI ID saved." else "UPI ID updated.", upiJson(upi), if (saved == null) 201 else 200)
    }

    private fun payoutPreference(call: Call): Reply {
        val user = call.user!!
        val method = call.body.str("method")
        val id = call.body.long("account_id")
        val bank = user.bankAccounts.find { method == "bank" && it.id == id }
        val upi = user.upiAccounts.find { method == "upi" && it.id == id }
        validate {
            if (method != "bank" && method != "upi") put("method", "Choose bank or UPI.")
            else if (bank == null && upi == null) put("account_id", "Choose one of your saved accounts.")
            else if (bank?.isActive == false || upi?.isActive == false) put("account_id", "This account is inactive.")
        }
        makeDefault(user, bank, upi, prefer = true)
        return Reply("Payout preference updated.", mapOf("method" to method, "account_id" to id))
    }

    // ---------- Plans and accounts ----------

    private fun planOf(account: Account) = s.plans.first { it.id == account.planId }

    private fun accountsOf(user: User, type: String) = s.accounts.filter { it.userId == user.id && planOf(it).type == type }

    private fun ownedAccount(user: User, id: Long?, type: String? = null) =
        s.accounts.find { it.id == id && it.userId == user.id && (type == null || planOf(it).type == type) }

    /** The plan with this user's standing on it: the latest application (or its account's status), account, and history. */
    private fun planJson(plan: Plan, user: User): Map<String, Any?> {
        val applications = s.applications.filter { it.userId == user.id && it.planId == plan.id }.sortedByDescending { it.id }
        val account = s.accounts.filter { it.userId == user.id && it.planId == plan.id }.maxByOrNull { it.id }
        val latest = applications.firstOrNull()
        val hasActiveApplication = applications.any { it.accountId == null && it.status in OPEN_APPLICATION }
        val accountRef = { id: Long? -> s.accounts.find { it.id == id }?.referenceNo }
        return mapOf(
            "id" to plan.id, "type" to plan.type, "name" to plan.name, "principal_amount" to plan.principalAmount.money(),
            "duration_days" to plan.durationDays, "daily_amount" to plan.dailyAmount.money(), "total_amount" to plan.totalAmount.money(),
            "description" to plan.description,
            "user_status" to (latest?.let { app -> app.accountId?.let { id -> s.accounts.find { it.id == id }?.status } ?: app.status } ?: account?.status),
            "application_reference" to latest?.referenceNo, "status_note" to latest?.statusNote,
            "account_id" to account?.id, "account_reference" to account?.referenceNo,
            "has_active_application" to hasActiveApplication,
            "can_apply" to (!hasActiveApplication && (account == null || account.status == "completed")),
            "application_history" to applications.map {
                mapOf("reference_no" to it.referenceNo, "status" to it.status, "status_note" to it.statusNote,
                    "account_id" to it.accountId, "account_reference" to accountRef(it.accountId), "submitted_at" to it.submittedAt)
            },
        )
    }

    private fun applyForPlan(call: Call): Reply {
        val user = call.user!!
        val type = call.arg
        val plan = s.plans.find { it.id == call.body.long("plan_id") && it.type == type }
        validate { if (plan == null) put("plan_id", "Choose a valid plan.") }
        if (planJson(plan!!, user)["can_apply"] != true) throw Fail(422, "You already have an active request or account for this plan.")
        val id = s.nextId()
        val application = Application(id, user.id, plan.id, "APP-${if (type == "borrow") "B" else "L"}-%04d".format(id), "pending", null, null, now())
        s.applications += application
        return Reply(
            if (type == "borrow") "Loan request submitted. We will review it shortly." else "Investment request submitted. We will review it shortly.",
            mapOf("id" to id, "reference_no" to application.referenceNo, "status" to application.status,
                "requested_amount" to plan.principalAmount.money(), "plan" to planJson(plan, user)),
            201,
        )
    }

    private fun Installment.status() = when {
        paidAmount >= dueAmount -> "paid"
        dueDate.isBefore(LocalDate.now()) -> "overdue"
        dueDate.isEqual(LocalDate.now()) -> "due"
        else -> "upcoming"
    }

    private fun settled(account: Account) = account.installments.fold(BigDecimal.ZERO) { sum, it -> sum + it.paidAmount }

    /** Unpaid installments due today or earlier. */
    private fun dueInstallments(account: Account) = account.installments.filter { !it.dueDate.isAfter(LocalDate.now()) && it.paidAmount < it.dueAmount }

    private fun dueAmount(account: Account) = dueInstallments(account).fold(BigDecimal.ZERO) { sum, it -> sum + it.dueAmount - it.paidAmount }

    /** For an investment: principal not yet received as verified incoming payments. */
    private fun investmentDue(account: Account) = (planOf(account).principalAmount - s.payments
        .filter { it.accountId == account.id && it.direction == "incoming" && it.status == "verified" }
        .fold(BigDecimal.ZERO) { sum, it -> sum + it.amount }).max(BigDecimal.ZERO)

    private fun accountJson(account: Account): Map<String, Any?> {
        val plan = planOf(account)
        return mapOf(
            "id" to account.id, "reference_no" to account.referenceNo, "type" to plan.type,
            "principal_amount" to plan.principalAmount.money(), "duration_days" to plan.durationDays,
            "daily_amount" to plan.dailyAmount.money(), "total_amount" to plan.totalAmount.money(),
            "settled_amount" to settled(account).money(), "status" to account.status, "start_date" to account.startDate?.toString(),
            "installments" to account.installments.map {
                mapOf("id" to it.id, "installment_no" to it.installmentNo, "due_date" to it.dueDate.toString(),
                    "due_amount" to it.dueAmount.money(), "paid_amount" to it.paidAmount.money(), "status" to it.status())
            },
            "payments" to s.payments.filter { it.accountId == account.id }.sortedWith(compareByDescending<Payment> { it.paymentDate }.thenByDescending { it.id }).map(::paymentJson),
        )
    }

    private fun dashboard(user: User): Map<String, Any?> {
        fun summary(accounts: List<Account>, paidKey: String) = mapOf(
            "principal" to accounts.sumOf { planOf(it).principalAmount.toDouble() },
            paidKey to accounts.sumOf { settled(it).toDouble() },
            "remaining" to accounts.sumOf { (planOf(it).totalAmount - settled(it)).toDouble() },
        )
        // Only accounts that have started (disbursed or deposited) count.
        val borrow = accountsOf(user, "borrow").filter { it.status == "active" || it.status == "completed" }
        return mapOf(
            "user" to mapOf("name" to user.name),
            "borrow" to summary(borrow, "paid"),
            "lend" to summary(accountsOf(user, "lend").filter { it.status == "active" || it.status == "completed" }, "received"),
            "due" to mapOf("amount" to borrow.sumOf { dueAmount(it).toDouble() }, "installments" to borrow.sumOf { dueInstallments(it).size }),
        )
    }

    // ---------- Payments ----------

    private fun payAccountJson(account: PayAccount) = mapOf(
        "id" to account.id, "type" to account.type, "name" to account.name, "account_holder" to account.accountHolder,
        "account_number" to account.accountNumber, "bank_name" to account.bankName, "masked_number" to masked(account.accountNumber),
        "ifsc" to account.ifsc, "upi_id" to account.upiId,
    )

    private fun paymentJson(payment: Payment) = mapOf(
        "id" to payment.id, "reference_no" to payment.referenceNo, "amount" to payment.amount.money(), "payment_mode" to payment.paymentMode,
        "status" to payment.status, "payment_date" to payment.paymentDate, "direction" to payment.direction,
        "transaction_reference" to payment.transactionReference, "admin_remark" to payment.adminRemark,
    )

    private fun notificationJson(note: Notification) = mapOf(
        "id" to note.id, "title" to note.title, "message" to note.message, "type" to note.type,
        "read_at" to note.readAt, "created_at" to note.createdAt,
    )

    private fun idempotencyKey(call: Call): String {
        val key = call.body.str("idempotency_key")?.trim().orEmpty()
        validate { if (key.isEmpty()) put("idempotency_key", "An idempotency key is required.") }
        return key
    }

    /** A manual payment the user reports (bank transfer or UPI): recorded as pending until the service verifies it, which the stand-in never does. */
    private fun submitPayment(call: Call): Reply {
        val user = call.user!!
        val key = idempotencyKey(call)
        s.payments.find { it.userId == user.id && it.idempotencyKey == key }?.let { return Reply("Payment already submitted.", paymentJson(it)) }
        val account = ownedAccount(user, call.body.long("account_id"))
        val destination = s.paymentAccounts.find { it.id == call.body.long("admin_payment_account_id") }
        val amount = call.body.str("amount")?.trim()?.toBigDecimalOrNull()
        val reference = call.body.str("transaction_reference")?.trim().orEmpty()
        val date = runCatching { LocalDate.parse(call.body.str("payment_date")?.trim()) }.getOrNull()
        validate {
            if (account == null) put("account_id", "Choose one of your accounts.")
            if (destination == null || (account != null && planOf(account).type !in destination.purposes && "all" !in destination.purposes)) {
                put("admin_payment_account_id", "Choose a valid payment account.")
            } else if (call.body.str("payment_mode") != destination.type) put("payment_mode", "The payment mode does not match the payment account.")
            if (amount == null || amount <= BigDecimal.ZERO) put("amount", "Enter a valid amount.")
            if (reference.length < 4) put("transaction_reference", "Enter a valid transaction ID.")
            if (date == null || date.isAfter(LocalDate.now())) put("payment_date", "Enter a valid payment date.")
        }
        if (s.payments.any { it.accountId == account!!.id && it.status == "pending" }) throw Fail(422, "A payment for this account is already awaiting verification.")
        val id = s.nextId()
        val payment = Payment(id, user.id, account!!.id, "PAY-%06d".format(id), amount!!.setScale(2, RoundingMode.HALF_UP), destination!!.type,
            "pending", date.toString(), "incoming", reference, null, key)
        s.payments += payment
        return Reply("Payment submitted. It will be verified shortly.", paymentJson(payment), 201)
    }

    private fun orderJson(order: GatewayOrder) = mapOf(
        "id" to order.id, "order_id" to order.orderId, "account_id" to order.accountId, "purpose" to order.purpose,
        "amount" to order.amount.money(), "status" to order.status, "payment_url" to order.paymentUrl, "verified_at" to order.verifiedAt,
    )

    /** A gateway order for what is due now: the due installments of a loan, or the principal still to deposit on an investment. */
    private fun createOrder(call: Call): Reply {
        val user = call.user!!
        if (paymentMethod != "trustope") throw Fail(422, "Online payment is not available. Please pay manually.")
        val key = idempotencyKey(call)
        s.orders.find { it.userId == user.id && it.idempotencyKey == key }?.let { return Reply("Payment order already created.", orderJson(it)) }
        val account = ownedAccount(user, call.body.long("account_id"))
        validate { if (account == null) put("account_id", "Choose one of your accounts.") }
        val purpose = planOf(account!!).type
        val amount = if (purpose == "lend") investmentDue(account) else dueAmount(account)
        if (amount <= BigDecimal.ZERO) throw Fail(422, "Nothing is due on this account right now.")
        if (s.payments.any { it.accountId == account.id && it.status == "pending" }) throw Fail(422, "A payment for this account is already awaiting verification.")
        val id = s.nextId()
        val order = GatewayOrder(id, user.id, "TRP%08d".format(id), account.id, purpose, amount, "pending", "$url/pay/$id", null, key)
        s.orders += order
        return Reply("Payment order created.", orderJson(order), 201)
    }

    /** Asks the gateway stand-in about the order: unpaid stays pending; a paid one succeeds once and records a verified payment. */
    private fun syncOrder(call: Call): Reply {
        val order = s.orders.find { it.id == call.arg.toLongOrNull() && it.userId == call.user!!.id } ?: throw Fail(404, "Payment order not found.")
        if (order.paid && order.status != "success") {
            order.status = "success"
            order.verifiedAt = now()
            val id = s.nextId()
            s.payments += Payment(id, order.userId, order.accountId, "PAY-%06d".format(id), order.amount, "trustope", "verified",
                LocalDate.now().toString(), "incoming", order.orderId, "Verified by Trustope")
            val account = s.accounts.first { it.id == order.accountId }
            if (order.purpose == "borrow") {
                var left = order.amount
                account.installments.forEach {
                    val part = (it.dueAmount - it.paidAmount).min(left).max(BigDecimal.ZERO)
                    it.paidAmount += part
                    left -= part
                }
                if (account.installments.all { it.paidAmount >= it.dueAmount }) account.status = "completed"
            } else if (account.status == "payment_pending" && investmentDue(account) <= BigDecimal.ZERO) {
                account.status = "active"
                account.startDate = LocalDate.now()
            }
        }
        return Reply(if (order.status == "success") "Payment verified." else "Payment is not complete yet.", orderJson(order))
    }

    private fun page(call: Call, items: List<Any>): Map<String, Any> {
        val perPage = call.query["per_page"]?.toIntOrNull()?.coerceIn(1, 100) ?: 20
        val lastPage = maxOf(1, (items.size + perPage - 1) / perPage)
        val current = call.query["page"]?.toIntOrNull()?.coerceIn(1, lastPage) ?: 1
        return mapOf("data" to items.drop((current - 1) * perPage).take(perPage), "current_page" to current,
            "last_page" to lastPage, "per_page" to perPage, "total" to items.size)
    }

    /** The gateway's checkout page and the callback page it returns to (a URL WebPayactivity treats as the end of payment). */
    private fun gatewayPage(path: String, query: Map<String, String>): String {
        val order = if (path.startsWith("/pay/")) s.orders.find { it.id == path.removePrefix("/pay/").toLongOrNull() }
            else s.orders.find { it.orderId == query["order_id"] }
        val content = when {
            order == null -> "<h1>Order not found</h1>"
            path.startsWith("/pay/") -> "<h1>Trustope test checkout</h1><p>Order ${order.orderId}: Rs ${order.amount.money()}</p>" +
                "<p>This test gateway takes no money; the order stays unpaid.</p>" +
                "<p><a href=\"$url/payments/trustope/callback?order_id=${order.orderId}\">Return to ZensaNix</a></p>"
            else -> "<h1>Returning to ZensaNix</h1><p>Order ${order.orderId} is ${order.status}.</p>"
        }
        return "<!DOCTYPE html><html><head><meta name=\"viewport\" content=\"width=device-width\"><title>Trustope</title></head><body>$content</body></html>"
    }

    companion object {
        const val OTP_SECONDS = 300
    }
}
