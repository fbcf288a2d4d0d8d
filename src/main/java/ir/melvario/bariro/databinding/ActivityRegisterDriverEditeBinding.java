/*
 * Binds the views of the activity_register_driver_edite layout, whose root is a NestedScrollView,
 * into one object of typed, non-null fields, so callers reach each input, spinner, radio group,
 * image and the upload button without doing their own lookups. Callers either inflate the layout
 * through one of the two inflate overloads, which both end in bind, or pass an already inflated
 * root straight to bind. bind looks up every required child by resource ID in a fixed order and
 * builds the object only when all thirty-four are found. Otherwise it throws, naming the first ID
 * that came back empty. The fields are final and set once in the private constructor, so a binding
 * always reflects the view tree it was built from.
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

import de.hdodenhof.circleimageview.CircleImageView;

import ir.melvario.bariro.R;

/**
 * Implements ViewBinding so generic code can reach the root through getRoot; instances come only
 * from bind, because the constructor is private.
 */
public final class ActivityRegisterDriverEditeBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns the narrower NestedScrollView type
   * rather than a plain View.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Each public field matches one ID in the layout. Text inputs come in pairs, an EditText plus
   * its enclosing TextInputLayout, for example birthDateEditText with birthDateInputLayout: the
   * typed text lives on the former, while the Material wrapper's hint and error display belong to
   * the latter.
   */
  @NonNull
  public final EditText birthDateEditText;

  @NonNull
  public final TextInputLayout birthDateInputLayout;

  @NonNull
  public final Spinner citySpinner;

  /**
   * The active and inactive buttons are looked up separately from driverStatusRadioGroup, so
   * callers can check or set either button directly as well as read the group's checked ID.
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

  /**
   * A CircleImageView from the hdodenhof library rather than a plain ImageView; its layout ID is
   * img_profile, which bind maps to this camelCase name.
   */
  @NonNull
  public final CircleImageView imgProfile;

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
  public final Spinner provinceSpinner;

  @NonNull
  public final MaterialButton uploadButton;

  /**
   * The vehicle status buttons, group and layout mirror the four driver status fields, so either
   * set can be handled the same way.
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
   * Only bind calls this, and only after every lookup succeeded, so no argument is null. The
   * parameter order must match the argument order in bind's single call, because many neighbouring
   * parameters share a type and a swap would still compile.
   */
  private ActivityRegisterDriverEditeBinding(@NonNull NestedScrollView rootView,
      @NonNull EditText birthDateEditText, @NonNull TextInputLayout birthDateInputLayout,
      @NonNull Spinner citySpinner, @NonNull RadioButton driverActiveRadioButton,
      @NonNull RadioButton driverInactiveRadioButton, @NonNull LinearLayout driverStatusLayout,
      @NonNull RadioGroup driverStatusRadioGroup, @NonNull EditText driverTypeEditText,
      @NonNull TextInputLayout driverTypeInputLayout, @NonNull EditText fatherNameEditText,
      @NonNull TextInputLayout fatherNameInputLayout, @NonNull EditText firstNameEditText,
      @NonNull TextInputLayout firstNameInputLayout,
      @NonNull EditText healthCardExpirationDateEditText,
      @NonNull TextInputLayout healthCardExpirationInputLayout,
      @NonNull ImageView healthCardImageView, @NonNull ImageView hoshmandImageView,
      @NonNull EditText hoshmandNumberEditText, @NonNull TextInputLayout hoshmandNumberInputLayout,
      @NonNull CircleImageView imgProfile, @NonNull EditText lastNameEditText,
      @NonNull TextInputLayout lastNameInputLayout, @NonNull ImageView logoImageView,
      @NonNull EditText mobileEditText, @NonNull TextInputLayout mobileInputLayout,
      @NonNull ImageView nationalCardFrontImageView, @NonNull EditText nationalCodeEditText,
      @NonNull TextInputLayout nationalCodeInputLayout, @NonNull Spinner provinceSpinner,
      @NonNull MaterialButton uploadButton, @NonNull RadioButton vehicleActiveRadioButton,
      @NonNull RadioButton vehicleInactiveRadioButton, @NonNull LinearLayout vehicleStatusLayout,
      @NonNull RadioGroup vehicleStatusRadioGroup) {
    this.rootView = rootView;
    this.birthDateEditText = birthDateEditText;
    this.birthDateInputLayout = birthDateInputLayout;
    this.citySpinner = citySpinner;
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
    this.imgProfile = imgProfile;
    this.lastNameEditText = lastNameEditText;
    this.lastNameInputLayout = lastNameInputLayout;
    this.logoImageView = logoImageView;
    this.mobileEditText = mobileEditText;
    this.mobileInputLayout = mobileInputLayout;
    this.nationalCardFrontImageView = nationalCardFrontImageView;
    this.nationalCodeEditText = nationalCodeEditText;
    this.nationalCodeInputLayout = nationalCodeInputLayout;
    this.provinceSpinner = provinceSpinner;
    this.uploadButton = uploadButton;
    this.vehicleActiveRadioButton = vehicleActiveRadioButton;
    this.vehicleInactiveRadioButton = vehicleInactiveRadioButton;
    this.vehicleStatusLayout = vehicleStatusLayout;
    this.vehicleStatusRadioGroup = vehicleStatusRadioGroup;
  }

  /**
   * Returns the same view that was passed to bind, which an activity can hand to setContentView.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container and stays
   * detached.
   */
  @NonNull
  public static ActivityRegisterDriverEditeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterDriverEditeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent set to false makes inflate return the layout's own root
    // instead of parent, which is what bind needs. parent is still passed so that the root's
    // layout attributes are resolved against it.
    View root = inflater.inflate(R.layout.activity_register_driver_edite, parent, false);
    // Attaching is done here by hand instead. A true flag requires a non-null parent, because
    // addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose subtree holds these IDs, including one inflated elsewhere. The root
   * itself must be a NestedScrollView, or the cast in the final constructor call throws
   * ClassCastException.
   */
  @NonNull
  public static ActivityRegisterDriverEditeBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its ID.
    int id;
    // The labeled block lets every failed check leave with a single break. That skips the return
    // and falls through to the throw below, while id still holds the ID that was just tried.
    missingId: {
      // id is assigned before each lookup, not after, so the value left behind on a break is
      // exactly the view that came back null. Example: with the first three views present but
      // driverActiveRadioButton absent, the block breaks at the fourth check with id equal to
      // R.id.driverActiveRadioButton.
      id = R.id.birthDateEditText;
      // findChildViewById searches the descendants of rootView and returns null, rather than
      // throwing, when no view carries the ID.
      EditText birthDateEditText = ViewBindings.findChildViewById(rootView, id);
      if (birthDateEditText == null) {
        break missingId;
      }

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

      // The layout ID is img_profile, unlike the local and field name, so renaming it in the
      // layout means changing this reference too.
      id = R.id.img_profile;
      CircleImageView imgProfile = ViewBindings.findChildViewById(rootView, id);
      if (imgProfile == null) {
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

      id = R.id.provinceSpinner;
      Spinner provinceSpinner = ViewBindings.findChildViewById(rootView, id);
      if (provinceSpinner == null) {
        break missingId;
      }

      id = R.id.uploadButton;
      MaterialButton uploadButton = ViewBindings.findChildViewById(rootView, id);
      if (uploadButton == null) {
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

      // This is the last lookup. If only this view is absent, every earlier check has passed and
      // the message names vehicleStatusRadioGroup.
      id = R.id.vehicleStatusRadioGroup;
      RadioGroup vehicleStatusRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (vehicleStatusRadioGroup == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded. The arguments follow the constructor's parameter
      // order one for one.
      return new ActivityRegisterDriverEditeBinding((NestedScrollView) rootView, birthDateEditText,
          birthDateInputLayout, citySpinner, driverActiveRadioButton, driverInactiveRadioButton,
          driverStatusLayout, driverStatusRadioGroup, driverTypeEditText, driverTypeInputLayout,
          fatherNameEditText, fatherNameInputLayout, firstNameEditText, firstNameInputLayout,
          healthCardExpirationDateEditText, healthCardExpirationInputLayout, healthCardImageView,
          hoshmandImageView, hoshmandNumberEditText, hoshmandNumberInputLayout, imgProfile,
          lastNameEditText, lastNameInputLayout, logoImageView, mobileEditText, mobileInputLayout,
          nationalCardFrontImageView, nationalCodeEditText, nationalCodeInputLayout,
          provinceSpinner, uploadButton, vehicleActiveRadioButton, vehicleInactiveRadioButton,
          vehicleStatusLayout, vehicleStatusRadioGroup);
    }
    // getResourceName gives the full "package:type/entry" form. For a missing city spinner the
    // message would end in "ir.melvario.bariro:id/citySpinner".
    String missingId = rootView.getResources().getResourceName(id);
    // Every failed lookup ends here, so a layout that lacks any required ID fails at bind time
    // with this message instead of failing later on a null field. No partly filled binding is ever
    // returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
