/*
 * Captures the generic type List<Fleet> at runtime by subclassing Guava's TypeToken.
 */
package ir.melvario.bariro.dashboard

import com.google.common.reflect.TypeToken

class FleetListTypeToken : TypeToken<List<Fleet>>()
