/*
 * Builds a new OkHttpClient on every call. It pings every 25 seconds, and the zero read timeout
 * means reads never time out.
 */
package ir.melvario.bariro.bazar

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

internal object BazarWsClientFactory : Function0<OkHttpClient> {
    override fun invoke(): OkHttpClient {
        return OkHttpClient.Builder()
            .pingInterval(25, TimeUnit.SECONDS)
            .readTimeout(0, TimeUnit.MILLISECONDS)
            .build()
    }
}
