/*
 * Tab action asking CompanySalonAsli to fetch the phone's reserved drivers list.
 */
package ir.melvario.bariro.ellambar

class CompanySalonAsliTabReserved(private val companySalonAsli: CompanySalonAsli, private val phone: String) : () -> Unit {
    override fun invoke() {
        companySalonAsli.fetchReservedDriversList(phone, false)
    }
}
