/*
 * Gives typed access to the same five view ids as the verify-code binding, a confirm button, logo,
 * resend text, timer text and code input, but inflates them from the activity_verify_code_comp
 * layout under a ScrollView root. inflate builds that tree and passes its root to bind. bind
 * returns a binding only if all five views are found, and otherwise throws a NullPointerException
 * naming the first missing id.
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
import com.google.android.material.textfield.TextInputEditText;

import ir.melvario.bariro.R;

public final class ActivityVerifyCodeCompBinding implements ViewBinding {
  /**
   * Private; getRoot returns it typed as ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton confirmButton;

  @NonNull
  public final ImageView logoImageView;

  @NonNull
  public final TextView resendCodeTextView;

  @NonNull
  public final TextView timerTextView;

  @NonNull
  public final TextInputEditText verificationCodeEditText;

  /**
   * Private, so every instance comes from bind with all five views already checked for null.
   */
  private ActivityVerifyCodeCompBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton confirmButton, @NonNull ImageView logoImageView,
      @NonNull TextView resendCodeTextView, @NonNull TextView timerTextView,
      @NonNull TextInputEditText verificationCodeEditText) {
    this.rootView = rootView;
    this.confirmButton = confirmButton;
    this.logoImageView = logoImageView;
    this.resendCodeTextView = resendCodeTextView;
    this.timerTextView = timerTextView;
    this.verificationCodeEditText = verificationCodeEditText;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVerifyCodeCompBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVerifyCodeCompBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as this layout's own root for bind; a non-null parent is used
    // only for layout params.
    View root = inflater.inflate(R.layout.activity_verify_code_comp, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVerifyCodeCompBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup assigns id first, so after a break id names the view that was missing.
    missingId: {
      id = R.id.confirmButton;
      MaterialButton confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      // If logoImageView is absent, the three lookups after it never run and the message names
      // logoImageView.
      id = R.id.logoImageView;
      ImageView logoImageView = ViewBindings.findChildViewById(rootView, id);
      if (logoImageView == null) {
        break missingId;
      }

      id = R.id.resendCodeTextView;
      TextView resendCodeTextView = ViewBindings.findChildViewById(rootView, id);
      if (resendCodeTextView == null) {
        break missingId;
      }

      id = R.id.timerTextView;
      TextView timerTextView = ViewBindings.findChildViewById(rootView, id);
      if (timerTextView == null) {
        break missingId;
      }

      id = R.id.verificationCodeEditText;
      TextInputEditText verificationCodeEditText = ViewBindings.findChildViewById(rootView, id);
      if (verificationCodeEditText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given view is not a ScrollView.
      return new ActivityVerifyCodeCompBinding((ScrollView) rootView, confirmButton, logoImageView,
          resendCodeTextView, timerTextView, verificationCodeEditText);
    }
    // Turns the int id into its readable resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
