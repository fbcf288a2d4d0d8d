package ir.melvario.bariro.mali

import ir.melvario.bariro.ellambar.ChargeResponse
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface ChargeApiService {

    /**
     * The charge endpoint that ellambar's ChargeRequester also posts to; amount is in rials and
     * user_id is the company or driver id of the user who pays.
     */
    @FormUrlEncoded
    @POST("asanpardakht/request_charge.php")
    fun requestChargeHtml(
        @Field("amount") amount: Long,
        @Field("mobile") mobile: String,
        @Field("user_id") userId: Int
    ): Call<ChargeResponse>
}
