package ir.melvario.bariro.savabeghaml

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ir.melvario.bariro.databinding.ItemCompanyStatBinding

/**
 * The report's company list: each company with its number of services.
 */
class CompanyStatsAdapter(
    private var items: List<TopCompany>
) : RecyclerView.Adapter<CompanyStatsAdapter.ViewHolder>() {

    class ViewHolder(val binding: ItemCompanyStatBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(ItemCompanyStatBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val company = items[position]
        holder.binding.tvStatCompanyName.text = company.companyName
        holder.binding.tvStatCompanyCount.text = "${company.count} سرویس"
    }

    override fun getItemCount(): Int = items.size

    fun updateData(newItems: List<TopCompany>) {
        items = newItems
        notifyDataSetChanged()
    }
}
