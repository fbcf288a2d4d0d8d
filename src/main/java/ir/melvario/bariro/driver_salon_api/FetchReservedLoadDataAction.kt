/*
 * Wraps fetchReservedLoadData as a no-argument action for handleTabClick.
 */
package ir.melvario.bariro.driver_salon_api

internal class FetchReservedLoadDataAction(private val api: DriverSalonApi) : () -> Unit {
    override fun invoke(){
        api.fetchReservedLoadData() }
}
