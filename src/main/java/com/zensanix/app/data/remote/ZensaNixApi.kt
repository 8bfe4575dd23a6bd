/*
 * Declares the backend's HTTP endpoints as suspend functions that Retrofit implements through
 * ApiClient.create. Every call therefore carries the session's bearer token, and any non-2xx reply
 * reaches the caller as an IOException with the server's message. Gson decodes each successful
 * reply into an ApiEnvelope around the typed payload. Paths have no leading slash, so they resolve
 * beneath the path of the configured base URL.
 */
package com.zensanix.app.data.remote

import com.zensanix.app.data.remote.dto.AccountDto
import com.zensanix.app.data.remote.dto.AdminPaymentAccountDto
import com.zensanix.app.data.remote.dto.ApiEnvelope
import com.zensanix.app.data.remote.dto.AuthData
import com.zensanix.app.data.remote.dto.AuthOptionsDto
import com.zensanix.app.data.remote.dto.AuthOptionsRequest
import com.zensanix.app.data.remote.dto.BankAccountDto
import com.zensanix.app.data.remote.dto.BankAccountRequest
import com.zensanix.app.data.remote.dto.BankAccountUpdateRequest
import com.zensanix.app.data.remote.dto.BorrowApplicationDto
import com.zensanix.app.data.remote.dto.BorrowApplicationRequest
import com.zensanix.app.data.remote.dto.ChangePasswordRequest
import com.zensanix.app.data.remote.dto.CompleteSetupRequest
import com.zensanix.app.data.remote.dto.ContactInfoDto
import com.zensanix.app.data.remote.dto.DashboardDto
import com.zensanix.app.data.remote.dto.ForgotPasswordOtpRequest
import com.zensanix.app.data.remote.dto.ForgotPasswordVerifyRequest
import com.zensanix.app.data.remote.dto.GatewayOrderDto
import com.zensanix.app.data.remote.dto.GatewayOrderRequest
import com.zensanix.app.data.remote.dto.NotificationDto
import com.zensanix.app.data.remote.dto.PageDto
import com.zensanix.app.data.remote.dto.PasswordLoginRequest
import com.zensanix.app.data.remote.dto.PaymentDto
import com.zensanix.app.data.remote.dto.PaymentMethodDto
import com.zensanix.app.data.remote.dto.PaymentRequest
import com.zensanix.app.data.remote.dto.PayoutPreferenceDto
import com.zensanix.app.data.remote.dto.PayoutPreferenceRequest
import com.zensanix.app.data.remote.dto.PlanDto
import com.zensanix.app.data.remote.dto.ProfileDto
import com.zensanix.app.data.remote.dto.ProfileUpdateRequest
import com.zensanix.app.data.remote.dto.ResetPasswordRequest
import com.zensanix.app.data.remote.dto.ResetTokenDto
import com.zensanix.app.data.remote.dto.SendOtpData
import com.zensanix.app.data.remote.dto.SendOtpRequest
import com.zensanix.app.data.remote.dto.UpiAccountDto
import com.zensanix.app.data.remote.dto.UpiAccountRequest
import com.zensanix.app.data.remote.dto.UpiAccountUpdateRequest
import com.zensanix.app.data.remote.dto.VerifyOtpRequest
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface ZensaNixApi {
    /**
     * In the code-based sign-in, sendOtp and the forgot-password send call return SendOtpData,
     * while verifyOtp, completeSetup and passwordLogin all return AuthData.
     */
    @POST("v1/auth/send-otp")
    suspend fun sendOtp(@Body request: SendOtpRequest): ApiEnvelope<SendOtpData>

    @POST("v1/auth/verify-otp")
    suspend fun verifyOtp(@Body request: VerifyOtpRequest): ApiEnvelope<AuthData>

    @POST("v1/auth/complete-setup")
    suspend fun completeSetup(@Body request: CompleteSetupRequest): ApiEnvelope<AuthData>

    @POST("v1/auth/password-login")
    suspend fun passwordLogin(@Body request: PasswordLoginRequest): ApiEnvelope<AuthData>

    /**
     * This call is sent as a POST with a body, unlike the other lookups, so its input travels in
     * the request body rather than the URL.
     */
    @POST("v1/auth/options")
    suspend fun authOptions(@Body request: AuthOptionsRequest): ApiEnvelope<AuthOptionsDto>

    @POST("v1/auth/forgot-password/send-otp")
    suspend fun forgotPasswordSendOtp(@Body request: ForgotPasswordOtpRequest): ApiEnvelope<SendOtpData>

    /**
     * Of the three forgot-password calls, only this one yields a ResetTokenDto; resetPassword
     * returns an untyped envelope.
     */
    @POST("v1/auth/forgot-password/verify-otp")
    suspend fun forgotPasswordVerifyOtp(@Body request: ForgotPasswordVerifyRequest): ApiEnvelope<ResetTokenDto>

    /**
     * With Any as the payload type, Gson builds maps, lists or primitives for whatever data
     * arrives, so nothing here depends on its shape.
     */
    @POST("v1/auth/forgot-password/reset")
    suspend fun resetPassword(@Body request: ResetPasswordRequest): ApiEnvelope<Any>

    /**
     * The only input is the bearer header added by ApiClient's interceptor, since no body or
     * parameter is sent.
     */
    @POST("v1/auth/logout")
    suspend fun logout(): ApiEnvelope<Any>

    @GET("v1/contact-info")
    suspend fun contactInfo(): ApiEnvelope<ContactInfoDto>

    @GET("v1/profile")
    suspend fun profile(): ApiEnvelope<ProfileDto>

    @PUT("v1/profile")
    suspend fun updateProfile(@Body request: ProfileUpdateRequest): ApiEnvelope<ProfileDto>

    @PUT("v1/profile/password")
    suspend fun changePassword(@Body request: ChangePasswordRequest): ApiEnvelope<Any>

    @POST("v1/profile/upi-accounts")
    suspend fun addUpi(@Body request: UpiAccountRequest): ApiEnvelope<UpiAccountDto>

    /**
     * Retrofit writes the Long id into {id} with toString, so 42 gives v1/profile/upi-accounts/42;
     * updates use their own request types, separate from the add calls.
     */
    @PUT("v1/profile/upi-accounts/{id}")
    suspend fun updateUpi(@Path("id") id: Long, @Body request: UpiAccountUpdateRequest): ApiEnvelope<UpiAccountDto>

    @POST("v1/profile/bank-accounts")
    suspend fun addBank(@Body request: BankAccountRequest): ApiEnvelope<BankAccountDto>

    @PUT("v1/profile/bank-accounts/{id}")
    suspend fun updateBank(@Path("id") id: Long, @Body request: BankAccountUpdateRequest): ApiEnvelope<BankAccountDto>

    @PUT("v1/profile/payout-preference")
    suspend fun updatePayoutPreference(@Body request: PayoutPreferenceRequest): ApiEnvelope<PayoutPreferenceDto>

    /**
     * Borrow and lend mirror each other: their plan lists, account lists and single accounts share
     * PlanDto and AccountDto and differ only in the path prefix.
     */
    @GET("v1/plans/borrow")
    suspend fun borrowPlans(): ApiEnvelope<List<PlanDto>>

    @GET("v1/plans/lend")
    suspend fun lendPlans(): ApiEnvelope<List<PlanDto>>

    @GET("v1/borrow/accounts")
    suspend fun borrowAccounts(): ApiEnvelope<List<AccountDto>>

    @GET("v1/borrow/accounts/{id}")
    suspend fun borrowAccount(@Path("id") id: Long): ApiEnvelope<AccountDto>

    @GET("v1/lend/accounts")
    suspend fun lendAccounts(): ApiEnvelope<List<AccountDto>>

    @GET("v1/lend/accounts/{id}")
    suspend fun lendAccount(@Path("id") id: Long): ApiEnvelope<AccountDto>

    @POST("v1/borrow/applications")
    suspend fun applyBorrow(@Body request: BorrowApplicationRequest): ApiEnvelope<BorrowApplicationDto>

    /**
     * This call reuses BorrowApplicationRequest and BorrowApplicationDto, so any field change to
     * them affects both borrow and lend applications.
     */
    @POST("v1/lend/applications")
    suspend fun applyLend(@Body request: BorrowApplicationRequest): ApiEnvelope<BorrowApplicationDto>

    @GET("v1/payment-method")
    suspend fun paymentMethod(): ApiEnvelope<PaymentMethodDto>

    /**
     * purpose is a free-form path segment that Retrofit URL-encodes, so a value containing a slash
     * stays one segment rather than adding a path level.
     */
    @GET("v1/payment-accounts/{purpose}")
    suspend fun paymentAccounts(@Path("purpose") purpose: String): ApiEnvelope<List<AdminPaymentAccountDto>>

    @POST("v1/payments/gateway-orders")
    suspend fun createGatewayOrder(@Body request: GatewayOrderRequest): ApiEnvelope<GatewayOrderDto>

    /**
     * Works on a gateway order by id, under the same path as createGatewayOrder, and returns the
     * same GatewayOrderDto type.
     */
    @POST("v1/payments/gateway-orders/{id}/sync")
    suspend fun syncGatewayOrder(@Path("id") id: Long): ApiEnvelope<GatewayOrderDto>

    @POST("v1/payments")
    suspend fun submitPayment(@Body request: PaymentRequest): ApiEnvelope<PaymentDto>

    @GET("v1/dashboard")
    suspend fun dashboard(): ApiEnvelope<DashboardDto>

    /**
     * Neither list endpoint takes paging parameters, so only the PageDto the server returns for a
     * bare request is reachable through them.
     */
    @GET("v1/transactions")
    suspend fun transactions(): ApiEnvelope<PageDto<PaymentDto>>

    @GET("v1/notifications")
    suspend fun notifications(): ApiEnvelope<PageDto<NotificationDto>>

    /**
     * Returns a NotificationDto rather than an untyped envelope, so the caller gets the
     * notification back after marking it read.
     */
    @POST("v1/notifications/{id}/read")
    suspend fun readNotification(@Path("id") id: Long): ApiEnvelope<NotificationDto>
}
