/*
 * Wraps the inflated activity_enter_mobile layout, rooted at a ScrollView, in an object with
 * non-null references to its six identified child views. inflate builds the tree and calls bind,
 * which finds each child by id in turn. bind builds the object only when all six exist; otherwise
 * it throws with the first missing view's resource name.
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
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ir.melvario.bariro.R;

public final class ActivityEnterMobileBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextInputEditText etMobile;

  @NonNull
  public final TextView lawTextView;

  @NonNull
  public final ImageView logoImageView;

  @NonNull
  public final MaterialButton sendCodeButton;

  @NonNull
  public final MaterialCheckBox termsCheckBox;

  @NonNull
  public final TextInputLayout tilMobile;

  /**
   * Private, so every instance comes from bind and each field is non-null. The argument order here
   * must match bind's call.
   */
  private ActivityEnterMobileBinding(@NonNull ScrollView rootView,
      @NonNull TextInputEditText etMobile, @NonNull TextView lawTextView,
      @NonNull ImageView logoImageView, @NonNull MaterialButton sendCodeButton,
      @NonNull MaterialCheckBox termsCheckBox, @NonNull TextInputLayout tilMobile) {
    this.rootView = rootView;
    this.etMobile = etMobile;
    this.lawTextView = lawTextView;
    this.logoImageView = logoImageView;
    this.sendCodeButton = sendCodeButton;
    this.termsCheckBox = termsCheckBox;
    this.tilMobile = tilMobile;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEnterMobileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is inflated without attaching, so parent only supplies LayoutParams. When
   * attachToParent is true, parent must be non-null because addView is called on it.
   */
  @NonNull
  public static ActivityEnterMobileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_enter_mobile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEnterMobileBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.etMobile;
      // etMobile and tilMobile are each looked up from the root. A field nested inside the text
      // input layout is still found as long as it has its own id.
      TextInputEditText etMobile = ViewBindings.findChildViewById(rootView, id);
      if (etMobile == null) {
        break missingId;
      }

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

      id = R.id.sendCodeButton;
      MaterialButton sendCodeButton = ViewBindings.findChildViewById(rootView, id);
      if (sendCodeButton == null) {
        break missingId;
      }

      id = R.id.termsCheckBox;
      MaterialCheckBox termsCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (termsCheckBox == null) {
        break missingId;
      }

      id = R.id.tilMobile;
      // If tilMobile were the only view missing, all five earlier lookups would succeed and the
      // error message would name tilMobile.
      TextInputLayout tilMobile = ViewBindings.findChildViewById(rootView, id);
      if (tilMobile == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ScrollView; a different root type throws
      // ClassCastException here.
      return new ActivityEnterMobileBinding((ScrollView) rootView, etMobile, lawTextView,
          logoImageView, sendCodeButton, termsCheckBox, tilMobile);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
