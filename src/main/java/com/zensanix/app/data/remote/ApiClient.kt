/*
 * Builds the Retrofit implementation of ZensaNixApi on an OkHttp client whose interceptors run in
 * the order added. The first adds auth and Accept headers, and the second turns non-2xx replies
 * into IOException. The logger comes last, so it sees the finished headers.
 */
package com.zensanix.app.data.remote

import com.zensanix.app.BuildConfig
import com.zensanix.app.data.local.SessionStore
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.json.JSONObject
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.io.IOException

object ApiClient {
    fun create(session: SessionStore): ZensaNixApi {
        val logging = HttpLoggingInterceptor().apply {
            level = if (BuildConfig.DEBUG) HttpLoggingInterceptor.Level.BASIC else HttpLoggingInterceptor.Level.NONE
        }
        val client = OkHttpClient.Builder()
            .addInterceptor { chain ->
                val request = chain.request().newBuilder().apply {
                    // The token is read on every request, so a login or logout on the same
                    // SessionStore takes effect without rebuilding the client; with no token the
                    // header is left out.
                    session.token?.let { header("Authorization", "Bearer $it") }
                    header("Accept", "application/json")
                }.build()
                chain.proceed(request)
            }
            // Turns failed responses into an IOException carrying the server's message,
            // or the first field error when no top-level message is given.
            .addInterceptor { chain ->
                val response = chain.proceed(chain.request())
                if (response.isSuccessful) {
                    response
                } else {
                    // peekBody copies up to 256,000 bytes without consuming the body. For example,
                    // {"errors":{"phone":["Invalid"]}} with no message yields "Invalid". A
                    // non-JSON body makes JSONObject throw, runCatching gives null, and the
                    // generic text is used.
                    val body = response.peekBody(256_000L).string()
                    val message = runCatching {
                        val json = JSONObject(body)
                        json.optString("message").takeIf { it.isNotBlank() }
                            ?: json.optJSONObject("errors")?.let { errors ->
                                errors.keys().asSequence().firstOrNull()?.let { first ->
                                    errors.optJSONArray(first)?.optString(0)
                                }
                            }
                    }.getOrNull().orEmpty()
                    response.close()
                    throw IOException(message.ifBlank { "Request failed. Please try again." })
                }
            }
            .addInterceptor(logging)
            .build()

        return Retrofit.Builder()
            .baseUrl(BuildConfig.API_BASE_URL)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ZensaNixApi::class.java)
    }
}
