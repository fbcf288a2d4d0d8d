/*
 * Tab action that asks CompanySalonAsli for the phone's haml loads.
 */
package ir.melvario.bariro.ellambar

class CompanySalonAsliTabHaml(private val companySalonAsli: CompanySalonAsli, private val phone: String) : () -> Unit {
    override fun invoke() {
        companySalonAsli.fetchSalonHamlLoads(phone, false)
    }
}
