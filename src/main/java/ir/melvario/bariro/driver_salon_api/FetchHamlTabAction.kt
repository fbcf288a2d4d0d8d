/*
 * Packages the api's fetchHamlTabData call as a no-argument function object.
 */
package ir.melvario.bariro.driver_salon_api

internal class FetchHamlTabAction(private val api: DriverSalonApi) : () -> Unit {
    override fun invoke() = api.fetchHamlTabData()
}
