/*
 * Shows a list of services, each row with its name, description and a nested list of its plans
 * drawn by PlanAdapter. Plan clicks from every nested list go to the single onPlanClick given to
 * the adapter. updateData swaps in the new services and active service id together, then redraws
 * all rows. Each bind builds a fresh PlanAdapter and passes it true unless this row's service is
 * the active one.
 */
package ir.melvario.bariro.service

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ir.melvario.bariro.R

class ServiceAdapter(
    private var services: List<Service>,
    private val onPlanClick: (Plan) -> Unit // Called with the clicked Plan
) : RecyclerView.Adapter<ServiceAdapter.ServiceViewHolder>() {

    /**
     * Id of the service the user currently has. Null means none is active, so no row matches it.
     */
    private var activeServiceId: Int? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ServiceViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_service, parent, false)
        return ServiceViewHolder(view, onPlanClick)
    }

    override fun onBindViewHolder(holder: ServiceViewHolder, position: Int) {
        val serviceGroup = services[position]
        holder.bind(serviceGroup, activeServiceId)
    }

    override fun getItemCount(): Int = services.size

    fun updateData(newServices: List<Service>, newActiveServiceId: Int?) {
        this.services = newServices
        this.activeServiceId = newActiveServiceId
        // Redraws every row, so each service checks itself again against the new active id.
        notifyDataSetChanged()
    }

    class ServiceViewHolder(itemView: View, private val onPlanClick: (Plan) -> Unit) : RecyclerView.ViewHolder(itemView) {
        private val tvServiceName: TextView = itemView.findViewById(R.id.tvServiceName)
        private val tvServiceDescription: TextView = itemView.findViewById(R.id.tvServiceDescription)
        private val recyclerViewPlans: RecyclerView = itemView.findViewById(R.id.recyclerViewPlans)

        fun bind(serviceGroup: Service, activeServiceId: Int?) {
            tvServiceName.text = serviceGroup.name
            tvServiceDescription.text = serviceGroup.description

            // Example: with activeServiceId 3, only the service with id 3 passes false to
            // PlanAdapter. Every other row passes true, and so does every row when the id is null.
            val isThisServiceGroupActive =
                (activeServiceId != null && serviceGroup.id == activeServiceId)

            // Nested list of this service's plans, sharing the click listener
            recyclerViewPlans.layoutManager = LinearLayoutManager(itemView.context)
            recyclerViewPlans.adapter =
                PlanAdapter(serviceGroup.plans, onPlanClick, !isThisServiceGroupActive)
        }
    }
}
