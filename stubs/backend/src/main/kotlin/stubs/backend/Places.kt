// Stand-in endpoints of the provinces and their cities (driver/LocationHandler, driver/OstanCityDriver), from the
// `provinces` and `cities` records. Part of the backend stand-in (Backend.kt).
package stubs.backend

object Places : Area() {
    init {
        route("api.example/api/php/ostan_update.php") { list("provinces") }

        route("api.example/api/php/city_update.php") { call -> list("cities").filter { it.str("ostan_id") == call["ostan_id"] } }
    }
}
