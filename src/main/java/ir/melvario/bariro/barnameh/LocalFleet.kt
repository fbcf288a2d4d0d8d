/*
 * Pairs two nullable strings, no_kart and pelak_full, as a value-equality data class.
 */
package ir.melvario.bariro.barnameh

data class LocalFleet(val no_kart: String?, val pelak_full: String?)
