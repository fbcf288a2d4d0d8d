/*
 * Wraps the inflated activity_enter_mobile_comp layout, rooted at a ScrollView, in an object with
 * non-null references to its five identified child views. inflate passes the new tree to bind,
 * which resolves every child by id. bind either builds the object or throws naming the first
 * missing resource.
 */
package ir.melvario.bariro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import ir.melvario.bariro.R;

public final class ActivityEnterMobileCompBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView lawTextView;

  @NonNull
  public final ImageView logoImageView;

  @NonNull
  public final TextInputEditText mobileEditText;

  @NonNull
  public final MaterialButton sendCodeButton;

  /**
   * Declared as a plain CheckBox, so the layout may use CheckBox or any subclass of it, such as
   * MaterialCheckBox, and bind still succeeds.
   */
  @NonNull
  public final CheckBox termsCheckBox;

  private ActivityEnterMobileCompBinding(@NonNull ScrollView rootView,
      @NonNull TextView lawTextView, @NonNull ImageView logoImageView,
      @NonNull TextInputEditText mobileEditText, @NonNull MaterialButton sendCodeButton,
      @NonNull CheckBox termsCheckBox) {
    this.rootView = rootView;
    this.lawTextView = lawTextView;
    this.logoImageView = logoImageView;
    this.mobileEditText = mobileEditText;
    this.sendCodeButton = sendCodeButton;
    this.termsCheckBox = termsCheckBox;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEnterMobileCompBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEnterMobileCompBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build the root's LayoutParams for
    // that parent before the optional addView. That addView call needs parent to be non-null.
    View root = inflater.inflate(R.layout.activity_enter_mobile_comp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEnterMobileCompBinding bind(@NonNull View rootView) {
    int id;
    // The lookup order fixes which id is reported. With both mobileEditText and termsCheckBox
    // absent, id is R.id.mobileEditText at the break, so only that name appears in the message.
    missingId: {
      id = R.id.lawTextView;
      TextView lawTextView = ViewBindings.findChildViewById(rootView, id);
      if (lawTextView == null) {
        break missingId;
      }

      id = R.id.logoImageView;
      ImageView logoImageView = ViewBindings.findChildViewById(rootView, id);
      if (logoImageView == null) {
        break missingId;
      }

      id = R.id.mobileEditText;
      TextInputEditText mobileEditText = ViewBindings.findChildViewById(rootView, id);
      if (mobileEditText == null) {
        break missingId;
      }

      id = R.id.sendCodeButton;
      MaterialButton sendCodeButton = ViewBindings.findChildViewById(rootView, id);
      if (sendCodeButton == null) {
        break missingId;
      }

      id = R.id.termsCheckBox;
      CheckBox termsCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (termsCheckBox == null) {
        break missingId;
      }

      // Reached only after all five checks pass. The ScrollView cast fails with ClassCastException
      // if the layout's root is another type.
      return new ActivityEnterMobileCompBinding((ScrollView) rootView, lawTextView, logoImageView,
          mobileEditText, sendCodeButton, termsCheckBox);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
