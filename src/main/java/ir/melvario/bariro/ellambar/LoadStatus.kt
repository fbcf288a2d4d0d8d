/*
 * Integer codes for the states a load can be in, with rejection as -1.
 */
package ir.melvario.bariro.ellambar

object LoadStatus {
    const val WAITING_APPROVAL = 0
    const val APPROVED = 1
    const val REJECTED = -1
    const val IN_TRANSIT = 2
    const val COMPLETED = 3
    const val RESERVED = 4
}
