/*
 * Handles the server's reply to a priority upload and dismisses the caller's progress dialog
 * before doing anything else. The api object also serves as the Context for dialogs and toasts.
 */
package ir.melvario.bariro.driver_salon_api

import android.widget.Toast

import androidx.appcompat.app.AlertDialog

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PriorityUploadCallback(
    private val progressDialog: AlertDialog,
    private val api: DriverSalonApi
) : Callback<GenericApiResponse> {
    override fun onResponse(call: Call<GenericApiResponse>, response: Response<GenericApiResponse>) {
        progressDialog.dismiss()
        val apiResp = response.body()
        // Success needs all three checks to pass: a 2xx code, a parsed body and its success flag.
        // A 500, or a body with success false, goes to the error dialog.
        if (response.isSuccessful && apiResp != null && apiResp.success) {
            api.showSuccessPriorityUploadDialog(apiResp.message ?: "اولویت‌های شما با موفقیت ثبت گردید.")
        } else {
            AlertDialog.Builder(api)
                .setTitle("خطا در ثبت")
                .setMessage(apiResp?.message ?: "خطایی در ثبت اولویت‌ها رخ داد.")
                .setPositiveButton("بستن", null)
                .show()
        }
    }

    override fun onFailure(call: Call<GenericApiResponse>, t: Throwable) {
        progressDialog.dismiss()
        Toast.makeText(api, "خطای شبکه در ارتباط با سرور: ${t.message}", Toast.LENGTH_LONG).show()
    }
}
