/*
 * Inflates the activity_add_new_fleet layout and binds six of its views to public final fields.
 * Either inflate overload leads to bind, which looks the ids up one after another and builds the
 * instance only when all six are found. The first missing id becomes a NullPointerException naming
 * it. The root is cast to ConstraintLayout, so the layout's root must be of that type.
 */
package ir.melvario.bariro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ir.melvario.bariro.R;

/**
 * Fields are final and set once by the private constructor, which is called only from bind.
 */
public final class ActivityAddNewFleetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final MaterialButton btnQueryFleet;

  @NonNull
  public final TextInputEditText etSmartCardNumber;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextInputLayout tilSmartCardNumber;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Every parameter has a distinct type with no subtype relation to another, so passing arguments
   * in the wrong order fails to compile rather than binding the wrong view.
   */
  private ActivityAddNewFleetBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull MaterialButton btnQueryFleet,
      @NonNull TextInputEditText etSmartCardNumber, @NonNull ProgressBar progressBar,
      @NonNull TextInputLayout tilSmartCardNumber, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.btnQueryFleet = btnQueryFleet;
    this.etSmartCardNumber = etSmartCardNumber;
    this.progressBar = progressBar;
    this.tilSmartCardNumber = tilSmartCardNumber;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddNewFleetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching and then adds root to parent by hand, so the binding wraps the
   * inflated layout rather than the parent that LayoutInflater returns when it attaches. parent
   * must be non-null if attachToParent is true.
   */
  @NonNull
  public static ActivityAddNewFleetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_add_new_fleet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddNewFleetBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name below.
    int id;
    missingId: {
      // The ids here are camelCase and equal the field names, unlike snake_case ids.
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.btnQueryFleet;
      MaterialButton btnQueryFleet = ViewBindings.findChildViewById(rootView, id);
      if (btnQueryFleet == null) {
        break missingId;
      }

      id = R.id.etSmartCardNumber;
      TextInputEditText etSmartCardNumber = ViewBindings.findChildViewById(rootView, id);
      if (etSmartCardNumber == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tilSmartCardNumber;
      TextInputLayout tilSmartCardNumber = ViewBindings.findChildViewById(rootView, id);
      if (tilSmartCardNumber == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // All lookups have succeeded by this point. A root that is not a ConstraintLayout fails this
      // cast with ClassCastException instead of the missing-view message.
      return new ActivityAddNewFleetBinding((ConstraintLayout) rootView, appBarLayout, btnQueryFleet,
          etSmartCardNumber, progressBar, tilSmartCardNumber, toolbar);
    }
    // If R.id.progressBar is absent, for example, the first three checks pass, tilSmartCardNumber
    // and toolbar are never searched, and the message ends with "id/progressBar".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
