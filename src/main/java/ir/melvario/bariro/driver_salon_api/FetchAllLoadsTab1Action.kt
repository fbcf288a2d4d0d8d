/*
 * Wraps fetchAllLoadsWithCurrentParams on the given api as a no-argument callable.
 */
package ir.melvario.bariro.driver_salon_api

internal class FetchAllLoadsTab1Action(private val api: DriverSalonApi) : () -> Unit {
    override fun invoke() = api.fetchAllLoadsWithCurrentParams()
}
