/*
 * Handles the server's reply to clearing the driver's priorities, and dismisses the progress
 * dialog first in both callbacks. On success it removes the driver's restriction, hides the
 * modify-priority button and reloads the loads with the current parameters. A rejected reply or
 * one with no body shows an error dialog and leaves the restriction state unchanged.
 */
package ir.melvario.bariro.driver_salon_api

import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PriorityClearCallback(
    private val progressDialog: AlertDialog,
    private val api: DriverSalonApi
) : Callback<GenericApiResponse> {
    override fun onResponse(call: Call<GenericApiResponse>, response: Response<GenericApiResponse>) {
        progressDialog.dismiss()
        val resBody = response.body()
        if (response.isSuccessful && resBody != null && resBody.success) {
            Toast.makeText(api, resBody.message ?: "اولویت‌ها با موفقیت حذف شدند.", Toast.LENGTH_LONG).show()
            // Both restriction fields are cleared before
            // updateElementsEnabledStateBasedOnRestriction runs, so it finds no restriction.
            api.currentDriverRestriction = null
            api.restrictedToTabId = null
            api.updateElementsEnabledStateBasedOnRestriction()
            api.btnModifyPriority.visibility = View.GONE
            api.fetchAllLoadsWithCurrentParams()
        } else {
            api.showSimpleErrorDialog("خطا در حذف", resBody?.message ?: "خطایی در حذف اولویت‌ها رخ داد.")
        }
    }
    override fun onFailure(call: Call<GenericApiResponse>, t: Throwable) {
        progressDialog.dismiss()
        Toast.makeText(api, "خطای شبکه در ارتباط با سرور: ${t.message}", Toast.LENGTH_LONG).show()
    }
}
