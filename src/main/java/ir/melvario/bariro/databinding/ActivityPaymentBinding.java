/*
 * Binds the activity_payment layout, a LinearLayout root holding a MaterialButton, a
 * TextInputEditText and a WebView. inflate passes the new root to bind, which resolves all three
 * children by ID and returns an instance only when every one is found, otherwise it throws with
 * the missing ID's name.
 */
package ir.melvario.bariro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import ir.melvario.bariro.R;

public final class ActivityPaymentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton buttonCharge;

  @NonNull
  public final TextInputEditText editTextAmount;

  @NonNull
  public final WebView webViewPayment;

  private ActivityPaymentBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton buttonCharge, @NonNull TextInputEditText editTextAmount,
      @NonNull WebView webViewPayment) {
    this.rootView = rootView;
    this.buttonCharge = buttonCharge;
    this.editTextAmount = editTextAmount;
    this.webViewPayment = webViewPayment;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so the call returns the new root for bind; parent still shapes
    // the root's layout parameters.
    View root = inflater.inflate(R.layout.activity_payment, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPaymentBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // Checked in the order buttonCharge, editTextAmount, webViewPayment; if both the text field
    // and the WebView are absent, only editTextAmount is reported.
    missingId: {
      id = R.id.buttonCharge;
      MaterialButton buttonCharge = ViewBindings.findChildViewById(rootView, id);
      if (buttonCharge == null) {
        break missingId;
      }

      id = R.id.editTextAmount;
      TextInputEditText editTextAmount = ViewBindings.findChildViewById(rootView, id);
      if (editTextAmount == null) {
        break missingId;
      }

      id = R.id.webViewPayment;
      WebView webViewPayment = ViewBindings.findChildViewById(rootView, id);
      if (webViewPayment == null) {
        break missingId;
      }

      // The layout root must itself be a LinearLayout, or this cast throws ClassCastException.
      return new ActivityPaymentBinding((LinearLayout) rootView, buttonCharge, editTextAmount,
          webViewPayment);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
