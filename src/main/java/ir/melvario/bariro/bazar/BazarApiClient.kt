/*
 * Builds one Retrofit instance with Gson conversion against a fixed base URL and hands out the
 * BazarApiService proxy made from it.
 */
package ir.melvario.bariro.bazar

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object BazarApiClient {

    private const val BASE_URL = "https://shop-api.example/"

    private val retrofit by lazy {
        Retrofit.Builder()
            .baseUrl(BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    /**
     * Reading this first triggers the retrofit lazy, so each is built once, on first use.
     */
    val apiService: BazarApiService by lazy {
        retrofit.create(BazarApiService::class.java)
    }
}
