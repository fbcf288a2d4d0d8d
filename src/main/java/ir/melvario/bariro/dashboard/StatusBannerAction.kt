/*
 * A function object for a status banner. When invoked, the smart_card type opens the renewal
 * activity, and every other type asks the dashboard to show a detail dialog with the document name
 * and date.
 */
package ir.melvario.bariro.dashboard

import android.content.Intent
import ir.melvario.bariro.smartcard_tamdid.DriverSmartCardRenewalActivity

internal class StatusBannerAction(
    private val type: String,
    private val dashboard: AppDashboard,
    private val docName: String,
    private val formattedShamsiDate: String
) : () -> Unit {
    override fun invoke() {
        if (type == "smart_card") {
            val intent = Intent(dashboard, DriverSmartCardRenewalActivity::class.java)
            dashboard.startActivity(intent)
        } else {
            dashboard.showDocumentDetailDialog(docName, formattedShamsiDate)
        }
    }
}
