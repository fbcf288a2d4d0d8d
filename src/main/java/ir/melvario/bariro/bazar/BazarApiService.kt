/*
 * Declares the shop's HTTP calls: the two GETs send the phone number as a query parameter, and the
 * two POSTs send a request object as the JSON body. Each call returns a Call that the caller must
 * enqueue or execute.
 */
package ir.melvario.bariro.bazar

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface BazarApiService {
    // متد دریافت محصولات
    @GET("api/php/bazar/get_products.php")
    fun getProducts(@retrofit2.http.Query("phone") phone: String): Call<GetProductsResponse>

    // ثبت سفارش در سمت بک‌ند
    @POST("api/php/bazar/submit_order.php")
    fun submitOrder(@Body request: SubmitOrderRequest): Call<SubmitOrderResponse>

    /**
     * Uses the same phone query as getProducts, against the orders endpoint.
     */
    @GET("api/php/bazar/get_my_orders.php")
    fun getMyOrders(@retrofit2.http.Query("phone") phone: String): retrofit2.Call<GetMyOrdersResponse>

    @POST("api/php/bazar/manage_order.php")
    fun manageOrder(@Body request: ManageOrderRequest): retrofit2.Call<ManageOrderResponse>


}
