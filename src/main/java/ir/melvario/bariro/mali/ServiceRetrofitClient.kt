package ir.melvario.bariro.mali

import ir.melvario.bariro.ellambar.RetrofitClient
import ir.melvario.bariro.service.ServiceApiService

/**
 * The service endpoints live on the same host as ellambar's, so its Retrofit instance is shared.
 */
object ServiceRetrofitClient {

    val apiService: ServiceApiService by lazy {
        RetrofitClient.retrofit.create(ServiceApiService::class.java)
    }
}
