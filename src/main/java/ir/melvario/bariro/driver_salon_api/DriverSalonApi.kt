package ir.melvario.bariro.driver_salon_api

/**
 * Private, so visible only inside this file.
 */
private const val TAG="DriverSalonApi"
