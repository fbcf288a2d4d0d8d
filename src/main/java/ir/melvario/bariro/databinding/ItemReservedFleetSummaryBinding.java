/*
 * Binds a card layout for a reserved-fleet summary and exposes its three text views as non-null
 * fields once all three are found under the card. The inflate overloads inflate the layout and
 * pass the root to bind. bind looks up tvDriverCount, tvFleetDetails and tvFleetTypeNavgan in that
 * order and throws with the name of the first one that is absent.
 */
package ir.melvario.bariro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import ir.melvario.bariro.R;

public final class ItemReservedFleetSummaryBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView tvDriverCount;

  @NonNull
  public final TextView tvFleetDetails;

  @NonNull
  public final TextView tvFleetTypeNavgan;

  /**
   * Private, so only bind can create instances, and it does so only after its null checks pass.
   */
  private ItemReservedFleetSummaryBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView tvDriverCount, @NonNull TextView tvFleetDetails,
      @NonNull TextView tvFleetTypeNavgan) {
    this.rootView = rootView;
    this.tvDriverCount = tvDriverCount;
    this.tvFleetDetails = tvFleetDetails;
    this.tvFleetTypeNavgan = tvFleetTypeNavgan;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReservedFleetSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReservedFleetSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false even when a parent is given. The parent still supplies
    // layout params, while the returned view stays the card. addView then attaches it when asked,
    // which requires a non-null parent.
    View root = inflater.inflate(R.layout.item_reserved_fleet_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReservedFleetSummaryBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // Any failed lookup breaks to the throw below with id holding that lookup's ID. For a root
    // missing only tvFleetDetails, id is R.id.tvFleetDetails, and the message carries its resource
    // name.
    missingId: {
      id = R.id.tvDriverCount;
      TextView tvDriverCount = ViewBindings.findChildViewById(rootView, id);
      if (tvDriverCount == null) {
        break missingId;
      }

      id = R.id.tvFleetDetails;
      TextView tvFleetDetails = ViewBindings.findChildViewById(rootView, id);
      if (tvFleetDetails == null) {
        break missingId;
      }

      id = R.id.tvFleetTypeNavgan;
      TextView tvFleetTypeNavgan = ViewBindings.findChildViewById(rootView, id);
      if (tvFleetTypeNavgan == null) {
        break missingId;
      }

      // rootView is cast to MaterialCardView, so binding a view whose outermost element is another
      // type ends in a ClassCastException.
      return new ItemReservedFleetSummaryBinding((MaterialCardView) rootView, tvDriverCount,
          tvFleetDetails, tvFleetTypeNavgan);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
