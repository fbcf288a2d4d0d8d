/*
 * Inflates the fleet-selection dialog layout, a ScrollView holding one RadioGroup, and binds that
 * group to a public field. The inflate methods create the view and pass its root to bind, which
 * checks the single child and builds the binding.
 */
package ir.melvario.bariro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.melvario.bariro.R;

public final class DialogSelectFleetBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final RadioGroup fleetRadioGroup;

  private DialogSelectFleetBinding(@NonNull ScrollView rootView,
      @NonNull RadioGroup fleetRadioGroup) {
    this.rootView = rootView;
    this.fleetRadioGroup = fleetRadioGroup;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSelectFleetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSelectFleetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_select_fleet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSelectFleetBinding bind(@NonNull View rootView) {
    // With only one required view there is nothing to track across lookups, so a miss throws at
    // once with the resource name of this id.
    int id = R.id.fleetRadioGroup;
    RadioGroup fleetRadioGroup = ViewBindings.findChildViewById(rootView, id);
    if (fleetRadioGroup == null) {
      throw new NullPointerException("Missing required view with ID: "
          .concat(rootView.getResources().getResourceName(id)));
    }

    // The root must be a ScrollView; any other type makes this cast throw ClassCastException.
    return new DialogSelectFleetBinding((ScrollView) rootView, fleetRadioGroup);
  }
}
