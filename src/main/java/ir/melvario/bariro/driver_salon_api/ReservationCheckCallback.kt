/*
 * Decides from the server's reservation-status reply whether the driver may open the priority
 * sorting dialog. Only a successful reply with a non-null reservationStatus opens it. Any other
 * reply shows a non-cancelable prompt to reserve first, and its positive button moves to the
 * reserved salon tab. A network failure only dismisses the progress dialog and shows a toast.
 */
package ir.melvario.bariro.driver_salon_api

import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import ir.melvario.bariro.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ReservationCheckCallback(
    private val progressDialog: AlertDialog,
    private val api: DriverSalonApi
) : Callback<ReservationStatusResponse> {
    override fun onResponse(call: Call<ReservationStatusResponse>, response: Response<ReservationStatusResponse>) {
        progressDialog.dismiss()
        val resBody = response.body()
        // A reply marked success still counts as "no reservation" when reservationStatus is null.
        if (response.isSuccessful && resBody != null && resBody.success && resBody.reservationStatus != null) {
            api.showPrioritySortingDialog()
        } else {
            AlertDialog.Builder(api)
                .setTitle("عدم ثبت اولویت")
                .setMessage("کاربر گرامی لطفا اول نسبت به اخذ نوبت اقدام فرمایید ، پس از اخذ نوبت مجدد اقدام به ثبت اولویت بار نمایید.")
                .setCancelable(false)
                .setPositiveButton("رزرو نوبت") { dialog, _ ->
                    dialog.dismiss()
                    // Passes fetchReservedLoadData as the loader for the reserved salon tab.
                    api.handleTabClick(R.id.btnSalonReserved, "سالن رزرو") { api.fetchReservedLoadData() }
                }
                .setNegativeButton("بستن", null)
                .show()
        }
    }
    override fun onFailure(call: Call<ReservationStatusResponse>, t: Throwable) {
        progressDialog.dismiss()
        Toast.makeText(api, "خطای شبکه در بررسی وضعیت نوبت", Toast.LENGTH_SHORT).show()
    }
}
