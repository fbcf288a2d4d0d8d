/*
 * Shows a list of plans in a RecyclerView, one item_plan row per plan, and passes taps to the
 * onPlanClick callback. The adapter gives each row its plan plus one isEnabled flag shared by
 * every row, so the whole list is either purchasable or locked at once. Each holder looks up its
 * views once. It also saves the button's starting text colours, which bind restores when a
 * recycled holder that showed the locked state is bound as enabled.
 */
package ir.melvario.bariro.service

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ir.melvario.bariro.R

import java.text.NumberFormat
import java.util.Locale

class PlanAdapter(
    private val plans: List<Plan>,
    private val onPlanClick: (Plan) -> Unit,
    private val isEnabled: Boolean // <-- پارامتر برای کنترل فعال/غیرفعال بودن
) : RecyclerView.Adapter<PlanAdapter.PlanViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlanViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_plan, parent, false)
        return PlanViewHolder(view, onPlanClick)
    }

    override fun onBindViewHolder(holder: PlanViewHolder, position: Int) {
        // ارسال وضعیت isEnabled به متد bind
        holder.bind(plans[position], isEnabled)
    }

    override fun getItemCount() = plans.size

    class PlanViewHolder(
        itemView: View,
        private val onPlanClick: (Plan) -> Unit
    ) : RecyclerView.ViewHolder(itemView) {

        private val planContainer: LinearLayout = itemView.findViewById(R.id.plan_item_container)
        private val tvPlanName: TextView = itemView.findViewById(R.id.tvPlanName)
        private val tvPlanDuration: TextView = itemView.findViewById(R.id.tvPlanDuration)
        private val btnPurchase: Button = itemView.findViewById(R.id.btnPurchase)
        private val formatter: NumberFormat = NumberFormat.getNumberInstance(Locale("fa", "IR"))
        /**
         * Read before any bind changes the colour, so enabled rows can undo the green set on
         * locked rows after recycling.
         */
        private val defaultButtonTextColor: ColorStateList = btnPurchase.textColors

        fun bind(plan: Plan, isEnabled: Boolean) {
            tvPlanName.text = plan.name
            tvPlanDuration.text = "اعتبار: ${plan.durationDays} روز"

            // --- تنظیم کلیک لایه ---
            // کلیک روی کل لایه عمل می‌کند، اما فقط در صورتی که فعال باشد
            planContainer.setOnClickListener {
                // Checks the flag as well as disabling the container, so a locked row never calls
                // onPlanClick.
                if (isEnabled) {
                    onPlanClick(plan)
                }
            }
            planContainer.isEnabled = isEnabled

            // --- مدیریت وضعیت ظاهری ---
            if (!isEnabled) {
                // حالت غیر فعال
                planContainer.alpha = 0.6f
                btnPurchase.text = "فعال"
                btnPurchase.setTextColor(Color.parseColor("#4CAF50")) // رنگ سبز
            } else {
                // حالت فعال
                planContainer.alpha = 1.0f
                // Example: priceToman 150000 is formatted with fa-IR digits and grouping, followed
                // by the Toman label.
                val priceText = "${formatter.format(plan.priceToman)} تومان"
                btnPurchase.text = priceText
                btnPurchase.setTextColor(defaultButtonTextColor)
            }
        }
    }
}
