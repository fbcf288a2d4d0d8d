/*
 * Tab action asking CompanySalonAsli to fetch waiting loads for the phone.
 */
package ir.melvario.bariro.ellambar

class CompanySalonAsliTabWaiting(private val companySalonAsli: CompanySalonAsli, private val phone: String) : () -> Unit {
    override fun invoke() {
        companySalonAsli.fetchWaitingLoads(phone, false)
    }
}
