/*
 * Inflates or attaches the company dashboard menu layout and keeps typed, final references to its
 * ConstraintLayout root and twenty-two views beneath it: the logo card and image, company name and
 * rating bar, a header subtitle, two buttons in a button row, and label and value text pairs named
 * for today, weekly, monthly, yearly and total shipped, plus in transit. Both inflate methods lead
 * to bind, which is the only path to the private constructor. bind resolves every id in one pass
 * and either returns a fully filled binding or throws, naming the first view it could not find.
 * The class only holds views; it sets no text, rating or listener.
 */
package ir.melvario.bariro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import ir.melvario.bariro.R;

public final class ActivityCompanyDashboardMenuBinding implements ViewBinding {
  /**
   * Private; getRoot hands it out typed as ConstraintLayout, matching the cast in bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView bariRoLabelTextView;

  /**
   * Lower-case names such as btncompanyProfile and btnexit copy their ids R.id.btncompanyProfile
   * and R.id.btnexit exactly, so renaming an id means renaming the field and its lookup.
   */
  @NonNull
  public final MaterialButton btncompanyProfile;

  @NonNull
  public final MaterialButton btnexit;

  @NonNull
  public final LinearLayout buttonsLayout;

  @NonNull
  public final TextView companyNameTextView;

  /**
   * Typed as RatingBar, so bind fails with a ClassCastException if the view under this id is not a
   * RatingBar or a subclass of it.
   */
  @NonNull
  public final RatingBar companyRatingBar;

  @NonNull
  public final TextView companyRatingLabelTextView;

  /**
   * Each statistic uses two text views, a label and a value, looked up separately; a layout
   * missing only the value still fails bind.
   */
  @NonNull
  public final TextView inTransitLabel;

  @NonNull
  public final TextView inTransitValue;

  @NonNull
  public final MaterialCardView logoCardContainer;

  @NonNull
  public final ImageView logoImageView;

  @NonNull
  public final TextView monthlyShippedLabel;

  @NonNull
  public final TextView monthlyShippedValue;

  @NonNull
  public final TextView todayShippedLabel;

  @NonNull
  public final TextView todayShippedValue;

  @NonNull
  public final TextView totalShippedLabel;

  @NonNull
  public final TextView totalShippedValue;

  @NonNull
  public final TextView tvSubtitleHeader;

  @NonNull
  public final TextView weeklyShippedLabel;

  @NonNull
  public final TextView weeklyShippedValue;

  @NonNull
  public final TextView yearlyShippedLabel;

  @NonNull
  public final TextView yearlyShippedValue;

  /**
   * All twenty-two arguments are stored as given; since only bind calls this, none of them is
   * null.
   */
  private ActivityCompanyDashboardMenuBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView bariRoLabelTextView, @NonNull MaterialButton btncompanyProfile,
      @NonNull MaterialButton btnexit, @NonNull LinearLayout buttonsLayout,
      @NonNull TextView companyNameTextView, @NonNull RatingBar companyRatingBar,
      @NonNull TextView companyRatingLabelTextView, @NonNull TextView inTransitLabel,
      @NonNull TextView inTransitValue, @NonNull MaterialCardView logoCardContainer,
      @NonNull ImageView logoImageView, @NonNull TextView monthlyShippedLabel,
      @NonNull TextView monthlyShippedValue, @NonNull TextView todayShippedLabel,
      @NonNull TextView todayShippedValue, @NonNull TextView totalShippedLabel,
      @NonNull TextView totalShippedValue, @NonNull TextView tvSubtitleHeader,
      @NonNull TextView weeklyShippedLabel, @NonNull TextView weeklyShippedValue,
      @NonNull TextView yearlyShippedLabel, @NonNull TextView yearlyShippedValue) {
    this.rootView = rootView;
    this.bariRoLabelTextView = bariRoLabelTextView;
    this.btncompanyProfile = btncompanyProfile;
    this.btnexit = btnexit;
    this.buttonsLayout = buttonsLayout;
    this.companyNameTextView = companyNameTextView;
    this.companyRatingBar = companyRatingBar;
    this.companyRatingLabelTextView = companyRatingLabelTextView;
    this.inTransitLabel = inTransitLabel;
    this.inTransitValue = inTransitValue;
    this.logoCardContainer = logoCardContainer;
    this.logoImageView = logoImageView;
    this.monthlyShippedLabel = monthlyShippedLabel;
    this.monthlyShippedValue = monthlyShippedValue;
    this.todayShippedLabel = todayShippedLabel;
    this.todayShippedValue = todayShippedValue;
    this.totalShippedLabel = totalShippedLabel;
    this.totalShippedValue = totalShippedValue;
    this.tvSubtitleHeader = tvSubtitleHeader;
    this.weeklyShippedLabel = weeklyShippedLabel;
    this.weeklyShippedValue = weeklyShippedValue;
    this.yearlyShippedLabel = yearlyShippedLabel;
    this.yearlyShippedValue = yearlyShippedValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCompanyDashboardMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root's layout_ attributes produce no layout params and the returned view
    // is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCompanyDashboardMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept out of inflate so it returns this layout's root, which bind must receive;
    // parent, when given, still supplies layout params for that root.
    View root = inflater.inflate(R.layout.activity_company_dashboard_menu, parent, false);
    // A true attachToParent needs a non-null parent; a null one makes addView throw.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCompanyDashboardMenuBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // Twenty-two lookups run in field order and the first failure ends the search: with
    // logoImageView absent, ten views are found, the eleventh breaks out, and the remaining eleven
    // are never looked up.
    missingId: {
      id = R.id.bariRoLabelTextView;
      // The generic result of findChildViewById is cast at this assignment, so a non-TextView
      // under this id throws ClassCastException here rather than in the caller.
      TextView bariRoLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (bariRoLabelTextView == null) {
        break missingId;
      }

      id = R.id.btncompanyProfile;
      MaterialButton btncompanyProfile = ViewBindings.findChildViewById(rootView, id);
      if (btncompanyProfile == null) {
        break missingId;
      }

      id = R.id.btnexit;
      MaterialButton btnexit = ViewBindings.findChildViewById(rootView, id);
      if (btnexit == null) {
        break missingId;
      }

      id = R.id.buttonsLayout;
      LinearLayout buttonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonsLayout == null) {
        break missingId;
      }

      id = R.id.companyNameTextView;
      TextView companyNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (companyNameTextView == null) {
        break missingId;
      }

      id = R.id.companyRatingBar;
      RatingBar companyRatingBar = ViewBindings.findChildViewById(rootView, id);
      if (companyRatingBar == null) {
        break missingId;
      }

      id = R.id.companyRatingLabelTextView;
      TextView companyRatingLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (companyRatingLabelTextView == null) {
        break missingId;
      }

      id = R.id.inTransitLabel;
      TextView inTransitLabel = ViewBindings.findChildViewById(rootView, id);
      if (inTransitLabel == null) {
        break missingId;
      }

      id = R.id.inTransitValue;
      TextView inTransitValue = ViewBindings.findChildViewById(rootView, id);
      if (inTransitValue == null) {
        break missingId;
      }

      id = R.id.logoCardContainer;
      // MaterialCardView comes from the Material Components library, so the layout must use that
      // class or a subclass under logoCardContainer.
      MaterialCardView logoCardContainer = ViewBindings.findChildViewById(rootView, id);
      if (logoCardContainer == null) {
        break missingId;
      }

      id = R.id.logoImageView;
      ImageView logoImageView = ViewBindings.findChildViewById(rootView, id);
      if (logoImageView == null) {
        break missingId;
      }

      id = R.id.monthlyShippedLabel;
      TextView monthlyShippedLabel = ViewBindings.findChildViewById(rootView, id);
      if (monthlyShippedLabel == null) {
        break missingId;
      }

      id = R.id.monthlyShippedValue;
      TextView monthlyShippedValue = ViewBindings.findChildViewById(rootView, id);
      if (monthlyShippedValue == null) {
        break missingId;
      }

      id = R.id.todayShippedLabel;
      TextView todayShippedLabel = ViewBindings.findChildViewById(rootView, id);
      if (todayShippedLabel == null) {
        break missingId;
      }

      id = R.id.todayShippedValue;
      TextView todayShippedValue = ViewBindings.findChildViewById(rootView, id);
      if (todayShippedValue == null) {
        break missingId;
      }

      id = R.id.totalShippedLabel;
      TextView totalShippedLabel = ViewBindings.findChildViewById(rootView, id);
      if (totalShippedLabel == null) {
        break missingId;
      }

      id = R.id.totalShippedValue;
      TextView totalShippedValue = ViewBindings.findChildViewById(rootView, id);
      if (totalShippedValue == null) {
        break missingId;
      }

      id = R.id.tvSubtitleHeader;
      TextView tvSubtitleHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitleHeader == null) {
        break missingId;
      }

      id = R.id.weeklyShippedLabel;
      TextView weeklyShippedLabel = ViewBindings.findChildViewById(rootView, id);
      if (weeklyShippedLabel == null) {
        break missingId;
      }

      id = R.id.weeklyShippedValue;
      TextView weeklyShippedValue = ViewBindings.findChildViewById(rootView, id);
      if (weeklyShippedValue == null) {
        break missingId;
      }

      id = R.id.yearlyShippedLabel;
      TextView yearlyShippedLabel = ViewBindings.findChildViewById(rootView, id);
      if (yearlyShippedLabel == null) {
        break missingId;
      }

      id = R.id.yearlyShippedValue;
      TextView yearlyShippedValue = ViewBindings.findChildViewById(rootView, id);
      if (yearlyShippedValue == null) {
        break missingId;
      }

      // Only reached with all twenty-two views found; the root must itself be a ConstraintLayout
      // or this cast throws.
      return new ActivityCompanyDashboardMenuBinding((ConstraintLayout) rootView,
          bariRoLabelTextView, btncompanyProfile, btnexit, buttonsLayout, companyNameTextView,
          companyRatingBar, companyRatingLabelTextView, inTransitLabel, inTransitValue,
          logoCardContainer, logoImageView, monthlyShippedLabel, monthlyShippedValue,
          todayShippedLabel, todayShippedValue, totalShippedLabel, totalShippedValue,
          tvSubtitleHeader, weeklyShippedLabel, weeklyShippedValue, yearlyShippedLabel,
          yearlyShippedValue);
    }
    // Turned into a full resource name only on failure, so a missing rating bar gives a message
    // ending in :id/companyRatingBar after the package name.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, which callers must catch if they want to survive a layout
    // that lacks one of these views.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
