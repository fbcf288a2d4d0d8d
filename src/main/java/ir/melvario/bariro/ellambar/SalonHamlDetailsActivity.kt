/*
 * Shows a read-only details screen for one load item passed in the launching intent as a
 * Parcelable. onCreate inflates the view binding and reads the item and a type string. If the item
 * is missing, it shows an error toast and closes the screen. Otherwise it sets the title from the
 * type and calls populateUi, which copies each item field into its text view and uses "-" for
 * missing values.
 */
package ir.melvario.bariro.ellambar

import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import ir.melvario.bariro.databinding.ActivitySalonHamlDetailsBinding

class SalonHamlDetailsActivity : AppCompatActivity() {

    private lateinit var binding: ActivitySalonHamlDetailsBinding
    /**
     * Nullable because it is filled only in onCreate. It stays null if the intent lacks the extra.
     */
    private var currentLoadItem: LoadItemSalonHaml? = null

    companion object {
        const val EXTRA_SALON_HAML_ITEM = "extra_salon_haml_item"
        const val EXTRA_DETAILS_TYPE = "extra_details_type"
        const val TYPE_COMPLETED = "completed"
        const val TYPE_IN_TRANSIT = "in_transit"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySalonHamlDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        currentLoadItem = intent.getParcelableExtra(EXTRA_SALON_HAML_ITEM)
        val detailsType = intent.getStringExtra(EXTRA_DETAILS_TYPE)

        // Checked before any UI is filled. The return after finish stops the rest of onCreate from
        // running.
        if (currentLoadItem == null) {
            Log.e("SalonHamlDetails", "Error: Received null data for EXTRA_SALON_HAML_ITEM.")
            Toast.makeText(this, "خطا: اطلاعات بار یافت نشد!", Toast.LENGTH_LONG).show()
            finish()
            return
        }

        // Only TYPE_COMPLETED is compared, so a missing or any other type value gets the
        // in-transit title.
        binding.tvActivityTitle.text = if (detailsType == TYPE_COMPLETED) "جزئیات بار اتمام یافته" else "جزئیات بار در حال حمل"

        Log.d("SalonHamlDetails", "Successfully received LoadItemSalonHaml: ${currentLoadItem?.rahgiri} for type: $detailsType")
        populateUi()

        // Routes through the dispatcher so any registered back callbacks run just as for the
        // system back gesture.
        binding.btnBackSalonHamlDetails.setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }
    }

    private fun populateUi() {
        currentLoadItem?.let { item ->
            binding.tvRahgiriDetails.text = item.rahgiri ?: "-"
            binding.tvCompanyNameForLoadDetails.text = item.companyNameFromDriverTable ?: "-"
            // Each part falls back on its own, so a null province and city show as "-، -" rather
            // than a single "-".
            binding.tvSourceDetails.text = "${item.sourceOstan ?: "-"}، ${item.sourceCity ?: "-"}"
            binding.tvDestinationDetails.text = "${item.destinationOstan ?: "-"}، ${item.destinationCity ?: "-"}"
            binding.tvDatebarDetails.text = item.datebar ?: "-"
            binding.tvTimeStartDetails.text = item.timeStart ?: "-"
            binding.tvTimeEndDetails.text = item.timeEnd ?: "-"
            binding.tvPackageKalaDetails.text = item.packageKala ?: "-"
            binding.tvPriceDetails.text = item.price ?: "-"
            // A name "X" with a null family gives "X ", trimmed to "X". If both are null the
            // result is blank, so "-" is shown.
            binding.tvDriverNameDetails.text = "${item.driverName ?: ""} ${item.driverFamily ?: ""}".trim().ifEmpty { "-" }
            binding.tvDriverPhoneDetails.text = item.driverPhone ?: "-"
            binding.tvPelakDetails.text = item.pelak ?: "-"
            binding.tvNobatDetails.text = item.nobat ?: "-"
            binding.tvDdateDetails.text = item.ddate ?: "-"
            binding.tvTtimeDetails.text = item.ttime ?: "-"
            binding.tvTypeNavganDetails.text = item.typeNavgan ?: "-"
            binding.tvTypeLoadDetails.text = item.typeLoad ?: "-"
        }
    }
}
