/*
 * Binds the views of the activity_register_navgan layout to typed fields. Both inflate methods
 * build the view tree from that layout and hand its top view to bind. bind looks up each child
 * view by id and stops at the first one it cannot find; otherwise it passes every view to the
 * private constructor. The constructor is reachable only from bind, and bind returns only after
 * every lookup succeeded, so each public field of a returned binding refers to a view found under
 * the root. getRoot hands back that root, which must be a ScrollView.
 */
package ir.melvario.bariro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ir.melvario.bariro.R;

public final class ActivityRegisterNavganBinding implements ViewBinding {
  /**
   * Top of the inflated layout and the only view not reached through a public field; getRoot is
   * the way out. bind casts the view it was given to ScrollView to fill this.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Each public field holds a child view found by its id under rootView. The fields are final and
   * assigned once in the constructor, so a binding keeps pointing at the same view objects for its
   * whole life.
   */
  @NonNull
  public final AutoCompleteTextView carTypeAuto;

  @NonNull
  public final TextView centerText;

  @NonNull
  public final AutoCompleteTextView darbAgabAuto;

  @NonNull
  public final TextInputLayout expiryDateLayout;

  @NonNull
  public final AutoCompleteTextView kompresSabetAuto;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final ImageView mayneBackImg;

  @NonNull
  public final TextInputEditText mayneExpiryDate;

  @NonNull
  public final ImageView mayneFrontImg;

  /**
   * platePart1 through platePart4 are four separate text fields with four separate ids; bind looks
   * them up in numeric order.
   */
  @NonNull
  public final TextInputEditText platePart1;

  @NonNull
  public final TextInputEditText platePart2;

  @NonNull
  public final TextInputEditText platePart3;

  @NonNull
  public final TextInputEditText platePart4;

  @NonNull
  public final ImageView profilePic;

  @NonNull
  public final TextInputEditText rahgiriMayne;

  @NonNull
  public final TextInputEditText salesExpiryDate;

  @NonNull
  public final ImageView salesImg;

  @NonNull
  public final ImageView smartCardImageView;

  @NonNull
  public final TextInputEditText smartCardNumber;

  @NonNull
  public final Button submitButton;

  @NonNull
  public final AutoCompleteTextView takhliyeTypeAuto;

  @NonNull
  public final TextInputEditText vinNumber;

  /**
   * Stores what it is given without checking it. Its only caller is bind, which reaches this call
   * only after every lookup returned a view, so none of these arguments is null in practice.
   */
  private ActivityRegisterNavganBinding(@NonNull ScrollView rootView,
      @NonNull AutoCompleteTextView carTypeAuto, @NonNull TextView centerText,
      @NonNull AutoCompleteTextView darbAgabAuto, @NonNull TextInputLayout expiryDateLayout,
      @NonNull AutoCompleteTextView kompresSabetAuto, @NonNull ImageView logo,
      @NonNull ImageView mayneBackImg, @NonNull TextInputEditText mayneExpiryDate,
      @NonNull ImageView mayneFrontImg, @NonNull TextInputEditText platePart1,
      @NonNull TextInputEditText platePart2, @NonNull TextInputEditText platePart3,
      @NonNull TextInputEditText platePart4, @NonNull ImageView profilePic,
      @NonNull TextInputEditText rahgiriMayne, @NonNull TextInputEditText salesExpiryDate,
      @NonNull ImageView salesImg, @NonNull ImageView smartCardImageView,
      @NonNull TextInputEditText smartCardNumber, @NonNull Button submitButton,
      @NonNull AutoCompleteTextView takhliyeTypeAuto, @NonNull TextInputEditText vinNumber) {
    this.rootView = rootView;
    this.carTypeAuto = carTypeAuto;
    this.centerText = centerText;
    this.darbAgabAuto = darbAgabAuto;
    this.expiryDateLayout = expiryDateLayout;
    this.kompresSabetAuto = kompresSabetAuto;
    this.logo = logo;
    this.mayneBackImg = mayneBackImg;
    this.mayneExpiryDate = mayneExpiryDate;
    this.mayneFrontImg = mayneFrontImg;
    this.platePart1 = platePart1;
    this.platePart2 = platePart2;
    this.platePart3 = platePart3;
    this.platePart4 = platePart4;
    this.profilePic = profilePic;
    this.rahgiriMayne = rahgiriMayne;
    this.salesExpiryDate = salesExpiryDate;
    this.salesImg = salesImg;
    this.smartCardImageView = smartCardImageView;
    this.smartCardNumber = smartCardNumber;
    this.submitButton = submitButton;
    this.takhliyeTypeAuto = takhliyeTypeAuto;
    this.vinNumber = vinNumber;
  }

  /**
   * Returns the same ScrollView object on every call; the binding never creates or replaces views
   * itself.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * With no parent, LayoutInflater has no container to build layout params for, so layout_
   * attributes on the layout's root are not applied until the root is added somewhere.
   */
  @NonNull
  public static ActivityRegisterNavganBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterNavganBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that LayoutInflater returns the layout's own top view
    // rather than parent, which bind needs to cast. Passing parent still lets the root get layout
    // params suited to that container. If attachToParent is true, parent must be non-null, because
    // addView is then called on it.
    View root = inflater.inflate(R.layout.activity_register_navgan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Lookups run right away, so a layout lacking any required id makes inflate throw instead of
    // returning a partly filled binding.
    return bind(root);
  }

  @NonNull
  public static ActivityRegisterNavganBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this labeled block. That skips the return and reaches the
    // throw below with id still set to the id that failed. Lookups run in field order, so if both
    // logo and vinNumber are absent, logo is the one reported.
    missingId: {
      id = R.id.car_Type_auto;
      // findChildViewById returns null when no view under rootView carries the id. Its result is
      // cast to the declared type, so a view of some other class under this id throws
      // ClassCastException here instead of breaking out.
      AutoCompleteTextView carTypeAuto = ViewBindings.findChildViewById(rootView, id);
      if (carTypeAuto == null) {
        break missingId;
      }

      id = R.id.centerText;
      TextView centerText = ViewBindings.findChildViewById(rootView, id);
      if (centerText == null) {
        break missingId;
      }

      id = R.id.darb_agab_auto;
      AutoCompleteTextView darbAgabAuto = ViewBindings.findChildViewById(rootView, id);
      if (darbAgabAuto == null) {
        break missingId;
      }

      id = R.id.expiryDateLayout;
      TextInputLayout expiryDateLayout = ViewBindings.findChildViewById(rootView, id);
      if (expiryDateLayout == null) {
        break missingId;
      }

      id = R.id.kompres_sabet_auto;
      AutoCompleteTextView kompresSabetAuto = ViewBindings.findChildViewById(rootView, id);
      if (kompresSabetAuto == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.mayne_back_img;
      ImageView mayneBackImg = ViewBindings.findChildViewById(rootView, id);
      if (mayneBackImg == null) {
        break missingId;
      }

      id = R.id.mayne_expiryDate;
      TextInputEditText mayneExpiryDate = ViewBindings.findChildViewById(rootView, id);
      if (mayneExpiryDate == null) {
        break missingId;
      }

      id = R.id.mayne_front_img;
      ImageView mayneFrontImg = ViewBindings.findChildViewById(rootView, id);
      if (mayneFrontImg == null) {
        break missingId;
      }

      id = R.id.platePart1;
      TextInputEditText platePart1 = ViewBindings.findChildViewById(rootView, id);
      if (platePart1 == null) {
        break missingId;
      }

      id = R.id.platePart2;
      TextInputEditText platePart2 = ViewBindings.findChildViewById(rootView, id);
      if (platePart2 == null) {
        break missingId;
      }

      id = R.id.platePart3;
      TextInputEditText platePart3 = ViewBindings.findChildViewById(rootView, id);
      if (platePart3 == null) {
        break missingId;
      }

      id = R.id.platePart4;
      TextInputEditText platePart4 = ViewBindings.findChildViewById(rootView, id);
      if (platePart4 == null) {
        break missingId;
      }

      id = R.id.profile_pic;
      ImageView profilePic = ViewBindings.findChildViewById(rootView, id);
      if (profilePic == null) {
        break missingId;
      }

      id = R.id.rahgiri_mayne;
      TextInputEditText rahgiriMayne = ViewBindings.findChildViewById(rootView, id);
      if (rahgiriMayne == null) {
        break missingId;
      }

      id = R.id.sales_expiryDate;
      TextInputEditText salesExpiryDate = ViewBindings.findChildViewById(rootView, id);
      if (salesExpiryDate == null) {
        break missingId;
      }

      id = R.id.sales_img;
      ImageView salesImg = ViewBindings.findChildViewById(rootView, id);
      if (salesImg == null) {
        break missingId;
      }

      id = R.id.smartCardImageView;
      ImageView smartCardImageView = ViewBindings.findChildViewById(rootView, id);
      if (smartCardImageView == null) {
        break missingId;
      }

      id = R.id.smartCardNumber;
      TextInputEditText smartCardNumber = ViewBindings.findChildViewById(rootView, id);
      if (smartCardNumber == null) {
        break missingId;
      }

      id = R.id.submitButton;
      Button submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.takhliye_Type_auto;
      AutoCompleteTextView takhliyeTypeAuto = ViewBindings.findChildViewById(rootView, id);
      if (takhliyeTypeAuto == null) {
        break missingId;
      }

      id = R.id.vinNumber;
      TextInputEditText vinNumber = ViewBindings.findChildViewById(rootView, id);
      if (vinNumber == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded. A root that is not a ScrollView throws
      // ClassCastException at this cast.
      return new ActivityRegisterNavganBinding((ScrollView) rootView, carTypeAuto, centerText,
          darbAgabAuto, expiryDateLayout, kompresSabetAuto, logo, mayneBackImg, mayneExpiryDate,
          mayneFrontImg, platePart1, platePart2, platePart3, platePart4, profilePic, rahgiriMayne,
          salesExpiryDate, salesImg, smartCardImageView, smartCardNumber, submitButton,
          takhliyeTypeAuto, vinNumber);
    }
    // For example, if only vinNumber is absent the message reads "Missing required view with ID:
    // ir.melvario.bariro:id/vinNumber".
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means neither bind nor either inflate method ever returns null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
