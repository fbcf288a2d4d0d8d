/*
 * Builds one shared Retrofit setup. An OkHttpClient with 30-second connect, read and write
 * timeouts, and full body logging only in debug builds, feeds a Retrofit that creates the
 * ApiService. The client is built when the object first loads, while retrofit and instance are
 * built on first use.
 */
package ir.melvario.bariro.ellambar

import ir.melvario.bariro.BuildConfig
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitClient {

    /**
     * Retrofit rejects a base URL whose path does not end with a slash, so the trailing slash must
     * stay.
     */
    private const val BASE_URL = "https://api.example/"

    private val loggingInterceptor = HttpLoggingInterceptor().apply {
        level = if (BuildConfig.DEBUG) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE
    }

    internal val okHttpClient: OkHttpClient = OkHttpClient.Builder()
        .addInterceptor(loggingInterceptor)
        .connectTimeout(30, java.util.concurrent.TimeUnit.SECONDS)
        .readTimeout(30, java.util.concurrent.TimeUnit.SECONDS)
        .writeTimeout(30, java.util.concurrent.TimeUnit.SECONDS)
        .build()

    private val retrofitLazy by lazy {
        Retrofit.Builder()
            .baseUrl(BASE_URL)
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    internal val retrofit: Retrofit
        get() = retrofitLazy

    val instance: ApiService by lazy {
        retrofit.create(ApiService::class.java)
    }
}
