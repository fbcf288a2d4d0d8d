/*
 * Packages the api's fetchCompletedLoads call as a no-argument function object.
 */
package ir.melvario.bariro.driver_salon_api

internal class FetchCompletedLoadsAction(private val api: DriverSalonApi) : () -> Unit {
    override fun invoke() = api.fetchCompletedLoads()
}
