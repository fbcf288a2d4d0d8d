package ir.melvario.bariro.mali

/**
 * Client of the payment host that turns a wallet charge into the gateway page. It shares
 * ellambar's HTTP client and JSON converter.
 */
object RetrofitClient {

    private const val BASE_URL = "https://payments.example/"

    val apiService: ChargeApiService by lazy {
        ir.melvario.bariro.ellambar.RetrofitClient.retrofit.newBuilder().baseUrl(BASE_URL).build()
            .create(ChargeApiService::class.java)
    }
}
