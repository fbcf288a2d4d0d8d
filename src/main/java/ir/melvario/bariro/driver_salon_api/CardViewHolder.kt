/*
 * Holds a CardView as a RecyclerView row, adding no state.
 */
package ir.melvario.bariro.driver_salon_api

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

class CardViewHolder(card: CardView) : RecyclerView.ViewHolder(card)
