/*
 * Binds a card layout for one selected fleet entry and exposes a remove image button, an icon
 * image and two text views as non-null fields. inflate builds the layout and calls bind. bind
 * looks up btn_remove_fleet, iv_fleet_icon, tv_fleet_details and tv_fleet_type in that order and
 * constructs the binding only when all four exist below the root. Otherwise the first absent ID is
 * reported in a NullPointerException.
 */
package ir.melvario.bariro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import ir.melvario.bariro.R;

public final class ItemSelectedFleetBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * The binding sets no listeners or content: callers attach click handling to btnRemoveFleet and
   * fill the image and texts themselves.
   */
  @NonNull
  public final ImageButton btnRemoveFleet;

  @NonNull
  public final ImageView ivFleetIcon;

  @NonNull
  public final TextView tvFleetDetails;

  @NonNull
  public final TextView tvFleetType;

  private ItemSelectedFleetBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageButton btnRemoveFleet, @NonNull ImageView ivFleetIcon,
      @NonNull TextView tvFleetDetails, @NonNull TextView tvFleetType) {
    this.rootView = rootView;
    this.btnRemoveFleet = btnRemoveFleet;
    this.ivFleetIcon = ivFleetIcon;
    this.tvFleetDetails = tvFleetDetails;
    this.tvFleetType = tvFleetType;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSelectedFleetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSelectedFleetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even with a parent, so the parent only lends layout params and the
    // returned view stays the card that bind casts. A true attachToParent needs a non-null parent
    // for the addView call.
    View root = inflater.inflate(R.layout.item_selected_fleet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelectedFleetBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // With tv_fleet_details missing, the first two lookups pass, id becomes R.id.tv_fleet_details,
    // and the break skips the tv_fleet_type lookup entirely.
    missingId: {
      id = R.id.btn_remove_fleet;
      ImageButton btnRemoveFleet = ViewBindings.findChildViewById(rootView, id);
      if (btnRemoveFleet == null) {
        break missingId;
      }

      id = R.id.iv_fleet_icon;
      ImageView ivFleetIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivFleetIcon == null) {
        break missingId;
      }

      id = R.id.tv_fleet_details;
      TextView tvFleetDetails = ViewBindings.findChildViewById(rootView, id);
      if (tvFleetDetails == null) {
        break missingId;
      }

      id = R.id.tv_fleet_type;
      TextView tvFleetType = ViewBindings.findChildViewById(rootView, id);
      if (tvFleetType == null) {
        break missingId;
      }

      // The cast requires the layout's outermost element to be a MaterialCardView; any other root
      // type ends in a ClassCastException here.
      return new ItemSelectedFleetBinding((MaterialCardView) rootView, btnRemoveFleet, ivFleetIcon,
          tvFleetDetails, tvFleetType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
