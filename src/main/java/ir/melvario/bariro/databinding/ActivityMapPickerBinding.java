/*
 * Holds typed references to the five child views of the activity_map_picker layout, whose root is
 * a ConstraintLayout. inflate produces the view tree and hands it to bind, which checks each id in
 * turn and builds the object only when all are present. bind can also be called directly on a tree
 * inflated elsewhere.
 */
package ir.melvario.bariro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.maps.MapView;
import com.google.android.material.button.MaterialButton;

import ir.melvario.bariro.R;

public final class ActivityMapPickerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnChangeLayer;

  @NonNull
  public final MaterialButton btnConfirmLocation;

  @NonNull
  public final ImageView centerMarker;

  /**
   * Binding only finds this MapView. Its lifecycle calls, which the Maps library requires, are not
   * forwarded here.
   */
  @NonNull
  public final MapView mapView;

  @NonNull
  public final CardView searchCard;

  private ActivityMapPickerBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnChangeLayer, @NonNull MaterialButton btnConfirmLocation,
      @NonNull ImageView centerMarker, @NonNull MapView mapView, @NonNull CardView searchCard) {
    this.rootView = rootView;
    this.btnChangeLayer = btnChangeLayer;
    this.btnConfirmLocation = btnConfirmLocation;
    this.centerMarker = centerMarker;
    this.mapView = mapView;
    this.searchCard = searchCard;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMapPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMapPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here, and attaching is done separately, so the returned
    // view is the layout root. attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_map_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups follow field order. If btn_change_layer is found and btn_confirm_location is not, id
   * stays at R.id.btn_confirm_location, and the message names that id.
   */
  @NonNull
  public static ActivityMapPickerBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.btn_change_layer;
      MaterialButton btnChangeLayer = ViewBindings.findChildViewById(rootView, id);
      if (btnChangeLayer == null) {
        break missingId;
      }

      id = R.id.btn_confirm_location;
      MaterialButton btnConfirmLocation = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirmLocation == null) {
        break missingId;
      }

      id = R.id.center_marker;
      ImageView centerMarker = ViewBindings.findChildViewById(rootView, id);
      if (centerMarker == null) {
        break missingId;
      }

      id = R.id.mapView;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.search_card;
      CardView searchCard = ViewBindings.findChildViewById(rootView, id);
      if (searchCard == null) {
        break missingId;
      }

      // Requires the root to be a ConstraintLayout. A root of any other type throws
      // ClassCastException here, after every lookup has passed.
      return new ActivityMapPickerBinding((ConstraintLayout) rootView, btnChangeLayer,
          btnConfirmLocation, centerMarker, mapView, searchCard);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
