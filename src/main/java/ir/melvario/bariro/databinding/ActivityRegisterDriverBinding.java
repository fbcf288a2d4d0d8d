/*
 * Binds the register-driver screen's layout to typed view references: inflate turns
 * R.layout.activity_register_driver into a view tree, and bind walks that tree once, looking up
 * each required child by its ID and handing them all to the private constructor. Every lookup must
 * succeed, and the first absent ID stops the walk, so bind either returns a binding whose view
 * fields are all filled or throws a NullPointerException naming that ID. The fields are final and
 * set only in that constructor, so callers read them directly. getRoot gives back the
 * NestedScrollView at the top of the tree.
 */
package ir.melvario.bariro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;

import ir.melvario.bariro.R;

/**
 * Implements ViewBinding, whose single method is getRoot; instances come only from bind, called
 * directly or through either inflate overload, because the constructor is private.
 */
public final class ActivityRegisterDriverBinding implements ViewBinding {
  /**
   * Top of the inflated tree; it stays private and is reached through getRoot, which returns it
   * already typed as NestedScrollView.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Each public field below refers to a view found under rootView by the ID of the same name; all
   * are final and none is null once bind has returned.
   */
  @NonNull
  public final EditText birthDateEditText;

  @NonNull
  public final TextInputLayout birthDateInputLayout;

  @NonNull
  public final Spinner citySpinner;

  @NonNull
  public final MaterialButton confirmButton;

  /**
   * The two driver radio buttons are held as fields alongside driverStatusRadioGroup, so code can
   * read or set one button directly as well as through the group.
   */
  @NonNull
  public final RadioButton driverActiveRadioButton;

  @NonNull
  public final RadioButton driverInactiveRadioButton;

  @NonNull
  public final LinearLayout driverStatusLayout;

  @NonNull
  public final RadioGroup driverStatusRadioGroup;

  @NonNull
  public final EditText driverTypeEditText;

  @NonNull
  public final TextInputLayout driverTypeInputLayout;

  @NonNull
  public final EditText fatherNameEditText;

  @NonNull
  public final TextInputLayout fatherNameInputLayout;

  @NonNull
  public final EditText firstNameEditText;

  @NonNull
  public final TextInputLayout firstNameInputLayout;

  @NonNull
  public final EditText healthCardExpirationDateEditText;

  @NonNull
  public final TextInputLayout healthCardExpirationInputLayout;

  @NonNull
  public final ImageView healthCardImageView;

  @NonNull
  public final ImageView hoshmandImageView;

  @NonNull
  public final EditText hoshmandNumberEditText;

  @NonNull
  public final TextInputLayout hoshmandNumberInputLayout;

  @NonNull
  public final EditText lastNameEditText;

  @NonNull
  public final TextInputLayout lastNameInputLayout;

  @NonNull
  public final ImageView logoImageView;

  @NonNull
  public final EditText mobileEditText;

  @NonNull
  public final TextInputLayout mobileInputLayout;

  @NonNull
  public final ImageView nationalCardFrontImageView;

  @NonNull
  public final EditText nationalCodeEditText;

  @NonNull
  public final TextInputLayout nationalCodeInputLayout;

  @NonNull
  public final ImageView profilePicImageView;

  @NonNull
  public final Spinner provinceSpinner;

  /**
   * Mirrors the driver status views: two buttons, their LinearLayout and their RadioGroup, each
   * found by its own ID rather than taken from one another.
   */
  @NonNull
  public final RadioButton vehicleActiveRadioButton;

  @NonNull
  public final RadioButton vehicleInactiveRadioButton;

  @NonNull
  public final LinearLayout vehicleStatusLayout;

  @NonNull
  public final RadioGroup vehicleStatusRadioGroup;

  /**
   * The parameter order matches the field order and the argument list at the end of bind, so
   * adding or removing a view means changing the field, this signature, the assignments and that
   * call together.
   */
  private ActivityRegisterDriverBinding(@NonNull NestedScrollView rootView,
      @NonNull EditText birthDateEditText, @NonNull TextInputLayout birthDateInputLayout,
      @NonNull Spinner citySpinner, @NonNull MaterialButton confirmButton,
      @NonNull RadioButton driverActiveRadioButton, @NonNull RadioButton driverInactiveRadioButton,
      @NonNull LinearLayout driverStatusLayout, @NonNull RadioGroup driverStatusRadioGroup,
      @NonNull EditText driverTypeEditText, @NonNull TextInputLayout driverTypeInputLayout,
      @NonNull EditText fatherNameEditText, @NonNull TextInputLayout fatherNameInputLayout,
      @NonNull EditText firstNameEditText, @NonNull TextInputLayout firstNameInputLayout,
      @NonNull EditText healthCardExpirationDateEditText,
      @NonNull TextInputLayout healthCardExpirationInputLayout,
      @NonNull ImageView healthCardImageView, @NonNull ImageView hoshmandImageView,
      @NonNull EditText hoshmandNumberEditText,
      @NonNull TextInputLayout hoshmandNumberInputLayout, @NonNull EditText lastNameEditText,
      @NonNull TextInputLayout lastNameInputLayout, @NonNull ImageView logoImageView,
      @NonNull EditText mobileEditText, @NonNull TextInputLayout mobileInputLayout,
      @NonNull ImageView nationalCardFrontImageView, @NonNull EditText nationalCodeEditText,
      @NonNull TextInputLayout nationalCodeInputLayout, @NonNull ImageView profilePicImageView,
      @NonNull Spinner provinceSpinner, @NonNull RadioButton vehicleActiveRadioButton,
      @NonNull RadioButton vehicleInactiveRadioButton, @NonNull LinearLayout vehicleStatusLayout,
      @NonNull RadioGroup vehicleStatusRadioGroup) {
    // Plain assignments only; nothing is checked or configured here, so the constructor relies on
    // bind having already rejected every null view.
    this.rootView = rootView;
    this.birthDateEditText = birthDateEditText;
    this.birthDateInputLayout = birthDateInputLayout;
    this.citySpinner = citySpinner;
    this.confirmButton = confirmButton;
    this.driverActiveRadioButton = driverActiveRadioButton;
    this.driverInactiveRadioButton = driverInactiveRadioButton;
    this.driverStatusLayout = driverStatusLayout;
    this.driverStatusRadioGroup = driverStatusRadioGroup;
    this.driverTypeEditText = driverTypeEditText;
    this.driverTypeInputLayout = driverTypeInputLayout;
    this.fatherNameEditText = fatherNameEditText;
    this.fatherNameInputLayout = fatherNameInputLayout;
    this.firstNameEditText = firstNameEditText;
    this.firstNameInputLayout = firstNameInputLayout;
    this.healthCardExpirationDateEditText = healthCardExpirationDateEditText;
    this.healthCardExpirationInputLayout = healthCardExpirationInputLayout;
    this.healthCardImageView = healthCardImageView;
    this.hoshmandImageView = hoshmandImageView;
    this.hoshmandNumberEditText = hoshmandNumberEditText;
    this.hoshmandNumberInputLayout = hoshmandNumberInputLayout;
    this.lastNameEditText = lastNameEditText;
    this.lastNameInputLayout = lastNameInputLayout;
    this.logoImageView = logoImageView;
    this.mobileEditText = mobileEditText;
    this.mobileInputLayout = mobileInputLayout;
    this.nationalCardFrontImageView = nationalCardFrontImageView;
    this.nationalCodeEditText = nationalCodeEditText;
    this.nationalCodeInputLayout = nationalCodeInputLayout;
    this.profilePicImageView = profilePicImageView;
    this.provinceSpinner = provinceSpinner;
    this.vehicleActiveRadioButton = vehicleActiveRadioButton;
    this.vehicleInactiveRadioButton = vehicleInactiveRadioButton;
    this.vehicleStatusLayout = vehicleStatusLayout;
    this.vehicleStatusRadioGroup = vehicleStatusRadioGroup;
  }

  /**
   * Narrows ViewBinding's View return type to NestedScrollView through a covariant override, which
   * saves callers a cast.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the root gets no layout parameters from a parent and is
   * attached nowhere.
   */
  @NonNull
  public static ActivityRegisterDriverBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must be non-null whenever attachToParent is true, because the attach step
   * calls parent.addView on it directly.
   */
  @NonNull
  public static ActivityRegisterDriverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here because with true LayoutInflater returns the parent rather than
    // the inflated root, and bind would then search under the parent and cast it to
    // NestedScrollView. The parent is still passed so the inflater can build the root's layout
    // parameters from it; attaching, when asked, is done by hand just below.
    View root = inflater.inflate(R.layout.activity_register_driver, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so if a view is missing the exception is thrown with root
    // already added to parent.
    return bind(root);
  }

  /**
   * Throws NullPointerException if a required ID is absent under rootView, and ClassCastException
   * if a found view is not of its field's type or if rootView itself is not a NestedScrollView.
   */
  @NonNull
  public static ActivityRegisterDriverBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view so that its ID can be reported.
    int id;
    missingId: {
      // Lookups run in the alphabetical order of the IDs, so when several views are absent only
      // the first in that order is reported; for example, with both mobileEditText and
      // birthDateEditText missing, the walk stops here at birthDateEditText and mobileEditText is
      // never searched.
      id = R.id.birthDateEditText;
      // findChildViewById searches below rootView and returns null when no view carries the ID;
      // the result is assigned to EditText, so a view with this ID but another type fails with
      // ClassCastException instead of yielding null.
      EditText birthDateEditText = ViewBindings.findChildViewById(rootView, id);
      // A null leaves the block with break rather than returning null, which keeps the fields'
      // @NonNull promise; the same check follows every lookup below.
      if (birthDateEditText == null) {
        break missingId;
      }

      // The TextInputLayout is found by its own ID and not derived from the EditText, so both IDs
      // must exist in the layout; nothing here checks that one sits inside the other.
      id = R.id.birthDateInputLayout;
      TextInputLayout birthDateInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (birthDateInputLayout == null) {
        break missingId;
      }

      id = R.id.citySpinner;
      Spinner citySpinner = ViewBindings.findChildViewById(rootView, id);
      if (citySpinner == null) {
        break missingId;
      }

      id = R.id.confirmButton;
      MaterialButton confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.driverActiveRadioButton;
      RadioButton driverActiveRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (driverActiveRadioButton == null) {
        break missingId;
      }

      id = R.id.driverInactiveRadioButton;
      RadioButton driverInactiveRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (driverInactiveRadioButton == null) {
        break missingId;
      }

      id = R.id.driverStatusLayout;
      LinearLayout driverStatusLayout = ViewBindings.findChildViewById(rootView, id);
      if (driverStatusLayout == null) {
        break missingId;
      }

      id = R.id.driverStatusRadioGroup;
      RadioGroup driverStatusRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (driverStatusRadioGroup == null) {
        break missingId;
      }

      id = R.id.driverTypeEditText;
      EditText driverTypeEditText = ViewBindings.findChildViewById(rootView, id);
      if (driverTypeEditText == null) {
        break missingId;
      }

      id = R.id.driverTypeInputLayout;
      TextInputLayout driverTypeInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (driverTypeInputLayout == null) {
        break missingId;
      }

      id = R.id.fatherNameEditText;
      EditText fatherNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (fatherNameEditText == null) {
        break missingId;
      }

      id = R.id.fatherNameInputLayout;
      TextInputLayout fatherNameInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (fatherNameInputLayout == null) {
        break missingId;
      }

      id = R.id.firstNameEditText;
      EditText firstNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (firstNameEditText == null) {
        break missingId;
      }

      id = R.id.firstNameInputLayout;
      TextInputLayout firstNameInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstNameInputLayout == null) {
        break missingId;
      }

      // The expiration EditText and its layout use differently shaped IDs, one with Date and one
      // without, and each must match its layout entry exactly for the lookup to succeed.
      id = R.id.healthCardExpirationDateEditText;
      EditText healthCardExpirationDateEditText = ViewBindings.findChildViewById(rootView, id);
      if (healthCardExpirationDateEditText == null) {
        break missingId;
      }

      id = R.id.healthCardExpirationInputLayout;
      TextInputLayout healthCardExpirationInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (healthCardExpirationInputLayout == null) {
        break missingId;
      }

      id = R.id.healthCardImageView;
      ImageView healthCardImageView = ViewBindings.findChildViewById(rootView, id);
      if (healthCardImageView == null) {
        break missingId;
      }

      id = R.id.hoshmandImageView;
      ImageView hoshmandImageView = ViewBindings.findChildViewById(rootView, id);
      if (hoshmandImageView == null) {
        break missingId;
      }

      id = R.id.hoshmandNumberEditText;
      EditText hoshmandNumberEditText = ViewBindings.findChildViewById(rootView, id);
      if (hoshmandNumberEditText == null) {
        break missingId;
      }

      id = R.id.hoshmandNumberInputLayout;
      TextInputLayout hoshmandNumberInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (hoshmandNumberInputLayout == null) {
        break missingId;
      }

      id = R.id.lastNameEditText;
      EditText lastNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (lastNameEditText == null) {
        break missingId;
      }

      id = R.id.lastNameInputLayout;
      TextInputLayout lastNameInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (lastNameInputLayout == null) {
        break missingId;
      }

      id = R.id.logoImageView;
      ImageView logoImageView = ViewBindings.findChildViewById(rootView, id);
      if (logoImageView == null) {
        break missingId;
      }

      id = R.id.mobileEditText;
      EditText mobileEditText = ViewBindings.findChildViewById(rootView, id);
      if (mobileEditText == null) {
        break missingId;
      }

      id = R.id.mobileInputLayout;
      TextInputLayout mobileInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (mobileInputLayout == null) {
        break missingId;
      }

      id = R.id.nationalCardFrontImageView;
      ImageView nationalCardFrontImageView = ViewBindings.findChildViewById(rootView, id);
      if (nationalCardFrontImageView == null) {
        break missingId;
      }

      id = R.id.nationalCodeEditText;
      EditText nationalCodeEditText = ViewBindings.findChildViewById(rootView, id);
      if (nationalCodeEditText == null) {
        break missingId;
      }

      id = R.id.nationalCodeInputLayout;
      TextInputLayout nationalCodeInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (nationalCodeInputLayout == null) {
        break missingId;
      }

      id = R.id.profilePicImageView;
      ImageView profilePicImageView = ViewBindings.findChildViewById(rootView, id);
      if (profilePicImageView == null) {
        break missingId;
      }

      // Because order follows the IDs' spelling, provinceSpinner is searched well after
      // citySpinner; if both are absent, citySpinner is the one reported.
      id = R.id.provinceSpinner;
      Spinner provinceSpinner = ViewBindings.findChildViewById(rootView, id);
      if (provinceSpinner == null) {
        break missingId;
      }

      id = R.id.vehicleActiveRadioButton;
      RadioButton vehicleActiveRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (vehicleActiveRadioButton == null) {
        break missingId;
      }

      id = R.id.vehicleInactiveRadioButton;
      RadioButton vehicleInactiveRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (vehicleInactiveRadioButton == null) {
        break missingId;
      }

      id = R.id.vehicleStatusLayout;
      LinearLayout vehicleStatusLayout = ViewBindings.findChildViewById(rootView, id);
      if (vehicleStatusLayout == null) {
        break missingId;
      }

      // The last lookup; falling through its check means every ID above was found.
      id = R.id.vehicleStatusRadioGroup;
      RadioGroup vehicleStatusRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (vehicleStatusRadioGroup == null) {
        break missingId;
      }

      // Reached only after all lookups succeeded. The cast of rootView is checked here, after the
      // searches, so a root of the wrong type with every ID present fails with ClassCastException
      // rather than the missing-ID error.
      return new ActivityRegisterDriverBinding((NestedScrollView) rootView, birthDateEditText,
          birthDateInputLayout, citySpinner, confirmButton, driverActiveRadioButton,
          driverInactiveRadioButton, driverStatusLayout, driverStatusRadioGroup,
          driverTypeEditText, driverTypeInputLayout, fatherNameEditText, fatherNameInputLayout,
          firstNameEditText, firstNameInputLayout, healthCardExpirationDateEditText,
          healthCardExpirationInputLayout, healthCardImageView, hoshmandImageView,
          hoshmandNumberEditText, hoshmandNumberInputLayout, lastNameEditText, lastNameInputLayout,
          logoImageView, mobileEditText, mobileInputLayout, nationalCardFrontImageView,
          nationalCodeEditText, nationalCodeInputLayout, profilePicImageView, provinceSpinner,
          vehicleActiveRadioButton, vehicleInactiveRadioButton, vehicleStatusLayout,
          vehicleStatusRadioGroup);
    }
    // Holds the ID of the lookup that failed, since id is reassigned just before each lookup. The
    // name has the form package:type/entry, for example "ir.melvario.bariro:id/citySpinner".
    String missingId = rootView.getResources().getResourceName(id);
    // This throw is the only exit from bind after a break, so no partly filled binding is ever
    // returned; concat prefixes the resource name built above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
