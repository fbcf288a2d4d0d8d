/*
 * Holds typed references to the company registration form's views so that callers can reach each
 * one without looking it up again. The two inflate methods expand the form layout and pass its
 * root to bind. bind finds twenty-six child views by ID and hands them, with the ScrollView root,
 * to the private constructor. Every field is final, so an instance is fixed once bind returns.
 * Callers show or attach the hierarchy through getRoot.
 */
package ir.melvario.bariro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ir.melvario.bariro.R;

/**
 * Each public field is non-null once construction succeeds, because bind refuses to build an
 * instance while any lookup came back empty, so callers may use the fields without null checks.
 */
public final class ActivityRegisterCompanyBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; typed as ScrollView because bind casts the root
   * to that type before passing it in.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton btnSubmit;

  /**
   * The edit-text fields below are looked up under their own IDs, separately from the
   * TextInputLayout fields of similar names, so each pair is two distinct views.
   */
  @NonNull
  public final TextInputEditText etAddress;

  @NonNull
  public final TextInputEditText etCeoFirstName;

  @NonNull
  public final TextInputEditText etCeoLastName;

  @NonNull
  public final TextInputEditText etCeoNationalId;

  @NonNull
  public final TextInputEditText etCompanyId;

  @NonNull
  public final TextInputEditText etCompanyName;

  @NonNull
  public final TextInputEditText etCompanyPhone;

  @NonNull
  public final TextInputEditText etMobile;

  @NonNull
  public final TextInputEditText etRegistrationStatus;

  @NonNull
  public final ImageView ivBusinessLicense;

  @NonNull
  public final ImageView ivNationalIdCard;

  @NonNull
  public final ShapeableImageView logoImageView;

  /**
   * These TextInputLayout fields are found by their own IDs, independently of the edit texts; a
   * missing layout fails bind even when its edit text is present.
   */
  @NonNull
  public final TextInputLayout tilAddress;

  @NonNull
  public final TextInputLayout tilCeoFirstName;

  @NonNull
  public final TextInputLayout tilCeoLastName;

  @NonNull
  public final TextInputLayout tilCeoNationalId;

  @NonNull
  public final TextInputLayout tilCompanyId;

  @NonNull
  public final TextInputLayout tilCompanyName;

  @NonNull
  public final TextInputLayout tilCompanyPhone;

  @NonNull
  public final TextInputLayout tilMobile;

  @NonNull
  public final TextInputLayout tilRegistrationStatus;

  @NonNull
  public final TextView tvBusinessLicenseLabel;

  @NonNull
  public final TextView tvConfidentialNotice;

  @NonNull
  public final TextView tvFormTitle;

  @NonNull
  public final TextView tvNationalIdImageLabel;

  /**
   * Private so that instances come only from bind, which is the one place that checks all
   * twenty-six children for null before calling it.
   */
  private ActivityRegisterCompanyBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton btnSubmit, @NonNull TextInputEditText etAddress,
      @NonNull TextInputEditText etCeoFirstName, @NonNull TextInputEditText etCeoLastName,
      @NonNull TextInputEditText etCeoNationalId, @NonNull TextInputEditText etCompanyId,
      @NonNull TextInputEditText etCompanyName, @NonNull TextInputEditText etCompanyPhone,
      @NonNull TextInputEditText etMobile, @NonNull TextInputEditText etRegistrationStatus,
      @NonNull ImageView ivBusinessLicense, @NonNull ImageView ivNationalIdCard,
      @NonNull ShapeableImageView logoImageView, @NonNull TextInputLayout tilAddress,
      @NonNull TextInputLayout tilCeoFirstName, @NonNull TextInputLayout tilCeoLastName,
      @NonNull TextInputLayout tilCeoNationalId, @NonNull TextInputLayout tilCompanyId,
      @NonNull TextInputLayout tilCompanyName, @NonNull TextInputLayout tilCompanyPhone,
      @NonNull TextInputLayout tilMobile, @NonNull TextInputLayout tilRegistrationStatus,
      @NonNull TextView tvBusinessLicenseLabel, @NonNull TextView tvConfidentialNotice,
      @NonNull TextView tvFormTitle, @NonNull TextView tvNationalIdImageLabel) {
    // Plain reference assignments: each field points at the live view inside the inflated
    // hierarchy, so changes made through a field show on screen.
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.etAddress = etAddress;
    this.etCeoFirstName = etCeoFirstName;
    this.etCeoLastName = etCeoLastName;
    this.etCeoNationalId = etCeoNationalId;
    this.etCompanyId = etCompanyId;
    this.etCompanyName = etCompanyName;
    this.etCompanyPhone = etCompanyPhone;
    this.etMobile = etMobile;
    this.etRegistrationStatus = etRegistrationStatus;
    this.ivBusinessLicense = ivBusinessLicense;
    this.ivNationalIdCard = ivNationalIdCard;
    this.logoImageView = logoImageView;
    this.tilAddress = tilAddress;
    this.tilCeoFirstName = tilCeoFirstName;
    this.tilCeoLastName = tilCeoLastName;
    this.tilCeoNationalId = tilCeoNationalId;
    this.tilCompanyId = tilCompanyId;
    this.tilCompanyName = tilCompanyName;
    this.tilCompanyPhone = tilCompanyPhone;
    this.tilMobile = tilMobile;
    this.tilRegistrationStatus = tilRegistrationStatus;
    this.tvBusinessLicenseLabel = tvBusinessLicenseLabel;
    this.tvConfidentialNotice = tvConfidentialNotice;
    this.tvFormTitle = tvFormTitle;
    this.tvNationalIdImageLabel = tvNationalIdImageLabel;
  }

  /**
   * Returns the same ScrollView object that bind received, not a copy or a wrapper.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Convenience form with no parent and no attaching; the caller becomes responsible for placing
   * the returned root into a window or container.
   */
  @NonNull
  public static ActivityRegisterCompanyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterCompanyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false and attaches by hand below. Inflating with true
    // would return the parent rather than the layout's own root, and bind needs the layout root to
    // find children and to cast it to ScrollView.
    View root = inflater.inflate(R.layout.activity_register_company, parent, false);
    // Precondition: when attachToParent is true, parent must be non-null, or the addView call
    // fails with a NullPointerException before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after any attaching, so the returned object refers to the same views that
    // are now inside the parent.
    return bind(root);
  }

  /**
   * rootView must be the root of the registration layout: children are searched beneath it, and
   * the final cast throws ClassCastException if it is not a ScrollView.
   */
  @NonNull
  public static ActivityRegisterCompanyBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one aborts with its ID.
    int id;
    // The labelled block lets any failed lookup jump straight past the return to the error path.
    // Because id is reassigned before every lookup, it still holds the ID that failed when the
    // break happens.
    missingId: {
      // Lookups run in a fixed order and stop at the first absence. If both etAddress and
      // tvFormTitle were missing, only etAddress would be reported, since it is checked first.
      id = R.id.btnSubmit;
      MaterialButton btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.etAddress;
      TextInputEditText etAddress = ViewBindings.findChildViewById(rootView, id);
      if (etAddress == null) {
        break missingId;
      }

      id = R.id.etCeoFirstName;
      TextInputEditText etCeoFirstName = ViewBindings.findChildViewById(rootView, id);
      if (etCeoFirstName == null) {
        break missingId;
      }

      id = R.id.etCeoLastName;
      TextInputEditText etCeoLastName = ViewBindings.findChildViewById(rootView, id);
      if (etCeoLastName == null) {
        break missingId;
      }

      id = R.id.etCeoNationalId;
      TextInputEditText etCeoNationalId = ViewBindings.findChildViewById(rootView, id);
      if (etCeoNationalId == null) {
        break missingId;
      }

      id = R.id.etCompanyId;
      TextInputEditText etCompanyId = ViewBindings.findChildViewById(rootView, id);
      if (etCompanyId == null) {
        break missingId;
      }

      id = R.id.etCompanyName;
      TextInputEditText etCompanyName = ViewBindings.findChildViewById(rootView, id);
      if (etCompanyName == null) {
        break missingId;
      }

      id = R.id.etCompanyPhone;
      TextInputEditText etCompanyPhone = ViewBindings.findChildViewById(rootView, id);
      if (etCompanyPhone == null) {
        break missingId;
      }

      id = R.id.etMobile;
      TextInputEditText etMobile = ViewBindings.findChildViewById(rootView, id);
      if (etMobile == null) {
        break missingId;
      }

      id = R.id.etRegistrationStatus;
      TextInputEditText etRegistrationStatus = ViewBindings.findChildViewById(rootView, id);
      if (etRegistrationStatus == null) {
        break missingId;
      }

      id = R.id.ivBusinessLicense;
      ImageView ivBusinessLicense = ViewBindings.findChildViewById(rootView, id);
      if (ivBusinessLicense == null) {
        break missingId;
      }

      id = R.id.ivNationalIdCard;
      ImageView ivNationalIdCard = ViewBindings.findChildViewById(rootView, id);
      if (ivNationalIdCard == null) {
        break missingId;
      }

      id = R.id.logoImageView;
      ShapeableImageView logoImageView = ViewBindings.findChildViewById(rootView, id);
      if (logoImageView == null) {
        break missingId;
      }

      // The TextInputLayout lookups follow all edit-text and image lookups, so a layout missing
      // both an edit text and its layout reports the edit text.
      id = R.id.tilAddress;
      TextInputLayout tilAddress = ViewBindings.findChildViewById(rootView, id);
      if (tilAddress == null) {
        break missingId;
      }

      id = R.id.tilCeoFirstName;
      TextInputLayout tilCeoFirstName = ViewBindings.findChildViewById(rootView, id);
      if (tilCeoFirstName == null) {
        break missingId;
      }

      id = R.id.tilCeoLastName;
      TextInputLayout tilCeoLastName = ViewBindings.findChildViewById(rootView, id);
      if (tilCeoLastName == null) {
        break missingId;
      }

      id = R.id.tilCeoNationalId;
      TextInputLayout tilCeoNationalId = ViewBindings.findChildViewById(rootView, id);
      if (tilCeoNationalId == null) {
        break missingId;
      }

      id = R.id.tilCompanyId;
      TextInputLayout tilCompanyId = ViewBindings.findChildViewById(rootView, id);
      if (tilCompanyId == null) {
        break missingId;
      }

      id = R.id.tilCompanyName;
      TextInputLayout tilCompanyName = ViewBindings.findChildViewById(rootView, id);
      if (tilCompanyName == null) {
        break missingId;
      }

      id = R.id.tilCompanyPhone;
      TextInputLayout tilCompanyPhone = ViewBindings.findChildViewById(rootView, id);
      if (tilCompanyPhone == null) {
        break missingId;
      }

      id = R.id.tilMobile;
      TextInputLayout tilMobile = ViewBindings.findChildViewById(rootView, id);
      if (tilMobile == null) {
        break missingId;
      }

      id = R.id.tilRegistrationStatus;
      TextInputLayout tilRegistrationStatus = ViewBindings.findChildViewById(rootView, id);
      if (tilRegistrationStatus == null) {
        break missingId;
      }

      // The four text labels are checked last; reaching here means every input, image and layout
      // container above was found.
      id = R.id.tvBusinessLicenseLabel;
      TextView tvBusinessLicenseLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvBusinessLicenseLabel == null) {
        break missingId;
      }

      id = R.id.tvConfidentialNotice;
      TextView tvConfidentialNotice = ViewBindings.findChildViewById(rootView, id);
      if (tvConfidentialNotice == null) {
        break missingId;
      }

      id = R.id.tvFormTitle;
      TextView tvFormTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFormTitle == null) {
        break missingId;
      }

      id = R.id.tvNationalIdImageLabel;
      TextView tvNationalIdImageLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvNationalIdImageLabel == null) {
        break missingId;
      }

      // Reached only when all twenty-six lookups returned non-null. The cast is the only check
      // made on the root's type, and it happens after all children are found.
      return new ActivityRegisterCompanyBinding((ScrollView) rootView, btnSubmit, etAddress,
          etCeoFirstName, etCeoLastName, etCeoNationalId, etCompanyId, etCompanyName,
          etCompanyPhone, etMobile, etRegistrationStatus, ivBusinessLicense, ivNationalIdCard,
          logoImageView, tilAddress, tilCeoFirstName, tilCeoLastName, tilCeoNationalId,
          tilCompanyId, tilCompanyName, tilCompanyPhone, tilMobile, tilRegistrationStatus,
          tvBusinessLicenseLabel, tvConfidentialNotice, tvFormTitle, tvNationalIdImageLabel);
    }
    // The local variable shares its name with the block label; Java keeps labels in a separate
    // namespace, so this does not clash. getResourceName turns the integer ID into the
    // package:type/entry form, for example ir.melvario.bariro:id/etAddress when that view was
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here, with the resource name in the message, surfaces a layout that lacks a required
    // view at bind time, rather than as a null field later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
