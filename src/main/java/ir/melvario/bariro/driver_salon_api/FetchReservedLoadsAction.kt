/*
 * Packages the api's fetchReservedLoadData call as a no-argument function object.
 */
package ir.melvario.bariro.driver_salon_api

internal class FetchReservedLoadsAction(private val api: DriverSalonApi) : () -> Unit {
    override fun invoke() = api.fetchReservedLoadData()
}
