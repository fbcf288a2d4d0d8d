/*
 * Wraps the inflated activity_law_driver layout, a ScrollView root, in an object exposing its
 * btnAcceptLaw button and lawsContainer layout as non-null fields. bind finds both by id and
 * throws, naming the missing one, if either is absent.
 */
package ir.melvario.bariro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import ir.melvario.bariro.R;

public final class ActivityLawDriverBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton btnAcceptLaw;

  @NonNull
  public final LinearLayout lawsContainer;

  private ActivityLawDriverBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton btnAcceptLaw, @NonNull LinearLayout lawsContainer) {
    this.rootView = rootView;
    this.btnAcceptLaw = btnAcceptLaw;
    this.lawsContainer = lawsContainer;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLawDriverBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLawDriverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach set to false, so parent, when given, only shapes the root's
    // LayoutParams. addView then attaches the root and requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_law_driver, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLawDriverBinding bind(@NonNull View rootView) {
    int id;
    // The two checks run in a fixed order. If both views were missing, id holds R.id.btnAcceptLaw
    // at the break, so only that name is reported.
    missingId: {
      id = R.id.btnAcceptLaw;
      MaterialButton btnAcceptLaw = ViewBindings.findChildViewById(rootView, id);
      if (btnAcceptLaw == null) {
        break missingId;
      }

      id = R.id.lawsContainer;
      LinearLayout lawsContainer = ViewBindings.findChildViewById(rootView, id);
      if (lawsContainer == null) {
        break missingId;
      }

      // The cast assumes a ScrollView root; any other root type fails here after both lookups have
      // passed.
      return new ActivityLawDriverBinding((ScrollView) rootView, btnAcceptLaw, lawsContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
