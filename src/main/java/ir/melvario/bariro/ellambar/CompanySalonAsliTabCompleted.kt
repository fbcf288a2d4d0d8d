/*
 * Runs as the completed tab's action, fetching completed loads for the logged-in company and
 * phone.
 */
package ir.melvario.bariro.ellambar

class CompanySalonAsliTabCompleted(private val companySalonAsli: CompanySalonAsli, private val phone: String) : () -> Unit {
    override fun invoke() {
        val companyNameForFetch = companySalonAsli.loggedInUserCompanyName

        // Without a company name no fetch happens and CompanySalonAsli handles the missing name.
        if (companyNameForFetch != null) {
            companySalonAsli.fetchCompletedLoads(phone, companyNameForFetch, false)
        } else {
            companySalonAsli.handleMissingCompanyNameForTab(companySalonAsli.TAB_COMPLETED, false)
        }
    }
}
