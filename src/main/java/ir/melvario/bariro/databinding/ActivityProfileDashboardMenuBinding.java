/*
 * Binds the activity_profile_dashboard_menu layout, a ScrollView root with 27 views below it:
 * three MaterialButtons, two LinearLayouts, two RatingBars, an ImageView and many TextViews.
 * inflate inflates the layout and passes the root to bind, which looks up each child by ID in
 * field order and builds the binding only when every lookup succeeds. A single missing view makes
 * bind throw a NullPointerException naming that view's resource ID. The private constructor sets
 * every final field once, so a returned binding always holds 27 non-null views for as long as it
 * lives.
 */
package ir.melvario.bariro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import ir.melvario.bariro.R;

public final class ActivityProfileDashboardMenuBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * This class attaches no listeners to the three buttons; it only exposes them to whoever holds
   * the binding.
   */
  @NonNull
  public final MaterialButton btnAddNewFleet;

  @NonNull
  public final MaterialButton btnDriverProfile;

  @NonNull
  public final MaterialButton btnnavgan;

  /**
   * buttonsLayout and containerFleets are exposed as LinearLayouts, so callers can add or remove
   * children in them; bind only checks that each container exists and ignores what it contains.
   */
  @NonNull
  public final LinearLayout buttonsLayout;

  @NonNull
  public final LinearLayout containerFleets;

  /**
   * Label and value TextViews come in pairs named InTransit, Today, Weekly, Monthly, Yearly and
   * Total; bind checks each view on its own, so a layout with a label but no matching value still
   * fails.
   */
  @NonNull
  public final TextView driverInTransitLabel;

  @NonNull
  public final TextView driverInTransitValue;

  @NonNull
  public final TextView driverMonthlyShippedLabel;

  @NonNull
  public final TextView driverMonthlyShippedValue;

  /**
   * The binding holds only the rating views, driverRatingBar and fleetRatingBar with their label
   * and tv...RatingValue TextViews, and keeps no rating numbers of its own.
   */
  @NonNull
  public final RatingBar driverRatingBar;

  @NonNull
  public final TextView driverRatingLabelTextView;

  @NonNull
  public final TextView driverTodayShippedLabel;

  @NonNull
  public final TextView driverTodayShippedValue;

  @NonNull
  public final TextView driverTotalShippedLabel;

  @NonNull
  public final TextView driverTotalShippedValue;

  @NonNull
  public final TextView driverWeeklyShippedLabel;

  @NonNull
  public final TextView driverWeeklyShippedValue;

  @NonNull
  public final TextView driverYearlyShippedLabel;

  @NonNull
  public final TextView driverYearlyShippedValue;

  @NonNull
  public final RatingBar fleetRatingBar;

  @NonNull
  public final TextView fleetRatingLabelTextView;

  @NonNull
  public final ImageView imgLogo;

  @NonNull
  public final TextView tvDriverFullName;

  @NonNull
  public final TextView tvDriverMobile;

  @NonNull
  public final TextView tvDriverRatingValue;

  @NonNull
  public final TextView tvDriverStatus;

  @NonNull
  public final TextView tvFleetRatingValue;

  /**
   * Takes the root and all 27 children in field order. Many arguments share the TextView type, so
   * two of them swapped in the call from bind would compile and quietly bind the wrong views; keep
   * both lists in the same order.
   */
  private ActivityProfileDashboardMenuBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton btnAddNewFleet, @NonNull MaterialButton btnDriverProfile,
      @NonNull MaterialButton btnnavgan, @NonNull LinearLayout buttonsLayout,
      @NonNull LinearLayout containerFleets, @NonNull TextView driverInTransitLabel,
      @NonNull TextView driverInTransitValue, @NonNull TextView driverMonthlyShippedLabel,
      @NonNull TextView driverMonthlyShippedValue, @NonNull RatingBar driverRatingBar,
      @NonNull TextView driverRatingLabelTextView, @NonNull TextView driverTodayShippedLabel,
      @NonNull TextView driverTodayShippedValue, @NonNull TextView driverTotalShippedLabel,
      @NonNull TextView driverTotalShippedValue, @NonNull TextView driverWeeklyShippedLabel,
      @NonNull TextView driverWeeklyShippedValue, @NonNull TextView driverYearlyShippedLabel,
      @NonNull TextView driverYearlyShippedValue, @NonNull RatingBar fleetRatingBar,
      @NonNull TextView fleetRatingLabelTextView, @NonNull ImageView imgLogo,
      @NonNull TextView tvDriverFullName, @NonNull TextView tvDriverMobile,
      @NonNull TextView tvDriverRatingValue, @NonNull TextView tvDriverStatus,
      @NonNull TextView tvFleetRatingValue) {
    // Being private, this constructor is reached only from bind after every lookup returned
    // non-null, which is what the @NonNull marks on the fields rely on.
    this.rootView = rootView;
    this.btnAddNewFleet = btnAddNewFleet;
    this.btnDriverProfile = btnDriverProfile;
    this.btnnavgan = btnnavgan;
    this.buttonsLayout = buttonsLayout;
    this.containerFleets = containerFleets;
    this.driverInTransitLabel = driverInTransitLabel;
    this.driverInTransitValue = driverInTransitValue;
    this.driverMonthlyShippedLabel = driverMonthlyShippedLabel;
    this.driverMonthlyShippedValue = driverMonthlyShippedValue;
    this.driverRatingBar = driverRatingBar;
    this.driverRatingLabelTextView = driverRatingLabelTextView;
    this.driverTodayShippedLabel = driverTodayShippedLabel;
    this.driverTodayShippedValue = driverTodayShippedValue;
    this.driverTotalShippedLabel = driverTotalShippedLabel;
    this.driverTotalShippedValue = driverTotalShippedValue;
    this.driverWeeklyShippedLabel = driverWeeklyShippedLabel;
    this.driverWeeklyShippedValue = driverWeeklyShippedValue;
    this.driverYearlyShippedLabel = driverYearlyShippedLabel;
    this.driverYearlyShippedValue = driverYearlyShippedValue;
    this.fleetRatingBar = fleetRatingBar;
    this.fleetRatingLabelTextView = fleetRatingLabelTextView;
    this.imgLogo = imgLogo;
    this.tvDriverFullName = tvDriverFullName;
    this.tvDriverMobile = tvDriverMobile;
    this.tvDriverRatingValue = tvDriverRatingValue;
    this.tvDriverStatus = tvDriverStatus;
    this.tvFleetRatingValue = tvFleetRatingValue;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // The ScrollView returned here is the top of the tree that holds all 27 bound views.
    return rootView;
  }

  @NonNull
  public static ActivityProfileDashboardMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so nothing is attached and the root's layout attributes are not turned
    // into LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProfileDashboardMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so it returns the layout's own root rather than parent; parent
    // is passed only so it can create matching layout parameters.
    View root = inflater.inflate(R.layout.activity_profile_dashboard_menu, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProfileDashboardMenuBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // Lookups run from btnAddNewFleet to tvFleetRatingValue and stop at the first null. If
    // containerFleets and imgLogo were both absent, id would hold R.id.containerFleets when the
    // block is left, and only that ID would be reported.
    missingId: {
      id = R.id.btnAddNewFleet;
      MaterialButton btnAddNewFleet = ViewBindings.findChildViewById(rootView, id);
      if (btnAddNewFleet == null) {
        break missingId;
      }

      id = R.id.btnDriverProfile;
      MaterialButton btnDriverProfile = ViewBindings.findChildViewById(rootView, id);
      if (btnDriverProfile == null) {
        break missingId;
      }

      id = R.id.btnnavgan;
      MaterialButton btnnavgan = ViewBindings.findChildViewById(rootView, id);
      if (btnnavgan == null) {
        break missingId;
      }

      id = R.id.buttonsLayout;
      LinearLayout buttonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonsLayout == null) {
        break missingId;
      }

      id = R.id.containerFleets;
      LinearLayout containerFleets = ViewBindings.findChildViewById(rootView, id);
      if (containerFleets == null) {
        break missingId;
      }

      id = R.id.driverInTransitLabel;
      TextView driverInTransitLabel = ViewBindings.findChildViewById(rootView, id);
      if (driverInTransitLabel == null) {
        break missingId;
      }

      id = R.id.driverInTransitValue;
      TextView driverInTransitValue = ViewBindings.findChildViewById(rootView, id);
      if (driverInTransitValue == null) {
        break missingId;
      }

      id = R.id.driverMonthlyShippedLabel;
      TextView driverMonthlyShippedLabel = ViewBindings.findChildViewById(rootView, id);
      if (driverMonthlyShippedLabel == null) {
        break missingId;
      }

      id = R.id.driverMonthlyShippedValue;
      TextView driverMonthlyShippedValue = ViewBindings.findChildViewById(rootView, id);
      if (driverMonthlyShippedValue == null) {
        break missingId;
      }

      // driverRatingBar is assigned to a RatingBar local, so a view of another class under this ID
      // throws ClassCastException here, not the NullPointerException at the end; the same holds
      // for every typed lookup in this block.
      id = R.id.driverRatingBar;
      RatingBar driverRatingBar = ViewBindings.findChildViewById(rootView, id);
      if (driverRatingBar == null) {
        break missingId;
      }

      id = R.id.driverRatingLabelTextView;
      TextView driverRatingLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (driverRatingLabelTextView == null) {
        break missingId;
      }

      id = R.id.driverTodayShippedLabel;
      TextView driverTodayShippedLabel = ViewBindings.findChildViewById(rootView, id);
      if (driverTodayShippedLabel == null) {
        break missingId;
      }

      id = R.id.driverTodayShippedValue;
      TextView driverTodayShippedValue = ViewBindings.findChildViewById(rootView, id);
      if (driverTodayShippedValue == null) {
        break missingId;
      }

      id = R.id.driverTotalShippedLabel;
      TextView driverTotalShippedLabel = ViewBindings.findChildViewById(rootView, id);
      if (driverTotalShippedLabel == null) {
        break missingId;
      }

      id = R.id.driverTotalShippedValue;
      TextView driverTotalShippedValue = ViewBindings.findChildViewById(rootView, id);
      if (driverTotalShippedValue == null) {
        break missingId;
      }

      id = R.id.driverWeeklyShippedLabel;
      TextView driverWeeklyShippedLabel = ViewBindings.findChildViewById(rootView, id);
      if (driverWeeklyShippedLabel == null) {
        break missingId;
      }

      id = R.id.driverWeeklyShippedValue;
      TextView driverWeeklyShippedValue = ViewBindings.findChildViewById(rootView, id);
      if (driverWeeklyShippedValue == null) {
        break missingId;
      }

      id = R.id.driverYearlyShippedLabel;
      TextView driverYearlyShippedLabel = ViewBindings.findChildViewById(rootView, id);
      if (driverYearlyShippedLabel == null) {
        break missingId;
      }

      id = R.id.driverYearlyShippedValue;
      TextView driverYearlyShippedValue = ViewBindings.findChildViewById(rootView, id);
      if (driverYearlyShippedValue == null) {
        break missingId;
      }

      // fleetRatingBar is a separate RatingBar with its own ID; bind does not link it to
      // driverRatingBar in any way.
      id = R.id.fleetRatingBar;
      RatingBar fleetRatingBar = ViewBindings.findChildViewById(rootView, id);
      if (fleetRatingBar == null) {
        break missingId;
      }

      id = R.id.fleetRatingLabelTextView;
      TextView fleetRatingLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (fleetRatingLabelTextView == null) {
        break missingId;
      }

      id = R.id.imgLogo;
      ImageView imgLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgLogo == null) {
        break missingId;
      }

      id = R.id.tvDriverFullName;
      TextView tvDriverFullName = ViewBindings.findChildViewById(rootView, id);
      if (tvDriverFullName == null) {
        break missingId;
      }

      id = R.id.tvDriverMobile;
      TextView tvDriverMobile = ViewBindings.findChildViewById(rootView, id);
      if (tvDriverMobile == null) {
        break missingId;
      }

      id = R.id.tvDriverRatingValue;
      TextView tvDriverRatingValue = ViewBindings.findChildViewById(rootView, id);
      if (tvDriverRatingValue == null) {
        break missingId;
      }

      id = R.id.tvDriverStatus;
      TextView tvDriverStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvDriverStatus == null) {
        break missingId;
      }

      id = R.id.tvFleetRatingValue;
      TextView tvFleetRatingValue = ViewBindings.findChildViewById(rootView, id);
      if (tvFleetRatingValue == null) {
        break missingId;
      }

      // Reached only after all 27 lookups found a view; the root itself must be a ScrollView, or
      // this cast throws ClassCastException.
      return new ActivityProfileDashboardMenuBinding((ScrollView) rootView, btnAddNewFleet,
          btnDriverProfile, btnnavgan, buttonsLayout, containerFleets, driverInTransitLabel,
          driverInTransitValue, driverMonthlyShippedLabel, driverMonthlyShippedValue,
          driverRatingBar, driverRatingLabelTextView, driverTodayShippedLabel,
          driverTodayShippedValue, driverTotalShippedLabel, driverTotalShippedValue,
          driverWeeklyShippedLabel, driverWeeklyShippedValue, driverYearlyShippedLabel,
          driverYearlyShippedValue, fleetRatingBar, fleetRatingLabelTextView, imgLogo,
          tvDriverFullName, tvDriverMobile, tvDriverRatingValue, tvDriverStatus,
          tvFleetRatingValue);
    }
    // Only the first missing view is named, for example ir.melvario.bariro:id/containerFleets;
    // once that one is restored, binding again may stop at the next absent ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
