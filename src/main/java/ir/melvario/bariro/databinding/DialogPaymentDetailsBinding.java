/*
 * Inflates the payment-details dialog layout and holds typed references to its views: five
 * TextInputEditText fields, four TextInputLayout fields, a LinearLayout and a title TextView, all
 * under a ScrollView root. Either inflate method creates the layout and passes the root to bind,
 * or a caller with an already inflated view calls bind directly. bind resolves every required
 * child once, so later code reads the public fields instead of repeating lookups. If any child is
 * absent, bind throws instead of returning, so a returned binding never has an unset field.
 */
package ir.melvario.bariro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ir.melvario.bariro.R;

/**
 * Instances come only from bind, through the private constructor, and only after every lookup has
 * succeeded.
 */
public final class DialogPaymentDetailsBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which narrows the ViewBinding return type to
   * ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextInputEditText etDescription;

  @NonNull
  public final TextInputEditText etPaymentAmount;

  @NonNull
  public final TextInputEditText etPaymentDate;

  @NonNull
  public final TextInputEditText etPaymentTime;

  @NonNull
  public final TextInputEditText etTrackCode;

  @NonNull
  public final LinearLayout layoutDateTime;

  @NonNull
  public final TextInputLayout tilPaymentAmount;

  @NonNull
  public final TextInputLayout tilPaymentDate;

  @NonNull
  public final TextInputLayout tilPaymentTime;

  @NonNull
  public final TextInputLayout tilTrackCode;

  @NonNull
  public final TextView tvDialogTitle;

  private DialogPaymentDetailsBinding(@NonNull ScrollView rootView,
      @NonNull TextInputEditText etDescription, @NonNull TextInputEditText etPaymentAmount,
      @NonNull TextInputEditText etPaymentDate, @NonNull TextInputEditText etPaymentTime,
      @NonNull TextInputEditText etTrackCode, @NonNull LinearLayout layoutDateTime,
      @NonNull TextInputLayout tilPaymentAmount, @NonNull TextInputLayout tilPaymentDate,
      @NonNull TextInputLayout tilPaymentTime, @NonNull TextInputLayout tilTrackCode,
      @NonNull TextView tvDialogTitle) {
    this.rootView = rootView;
    this.etDescription = etDescription;
    this.etPaymentAmount = etPaymentAmount;
    this.etPaymentDate = etPaymentDate;
    this.etPaymentTime = etPaymentTime;
    this.etTrackCode = etTrackCode;
    this.layoutDateTime = layoutDateTime;
    this.tilPaymentAmount = tilPaymentAmount;
    this.tilPaymentDate = tilPaymentDate;
    this.tilPaymentTime = tilPaymentTime;
    this.tilTrackCode = tilTrackCode;
    this.tvDialogTitle = tvDialogTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPaymentDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params from a container, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPaymentDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root; attaching is
    // left to the next step so that bind receives the inflated root itself, not the parent that
    // inflating with attachment would return.
    View root = inflater.inflate(R.layout.dialog_payment_details, parent, false);
    if (attachToParent) {
      // Setting attachToParent to true needs a non-null parent, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPaymentDetailsBinding bind(@NonNull View rootView) {
    // id is set before each lookup so that, when a lookup fails and the block is left, it still
    // holds that view's id; the lookups run in a fixed order, so if both etPaymentDate and
    // tvDialogTitle are missing only etPaymentDate is reported.
    int id;
    // Breaking out of this labeled block skips the constructor call and reaches the throw below;
    // getting to the block's end means all eleven views were found.
    missingId: {
      id = R.id.etDescription;
      TextInputEditText etDescription = ViewBindings.findChildViewById(rootView, id);
      if (etDescription == null) {
        break missingId;
      }

      id = R.id.etPaymentAmount;
      TextInputEditText etPaymentAmount = ViewBindings.findChildViewById(rootView, id);
      if (etPaymentAmount == null) {
        break missingId;
      }

      id = R.id.etPaymentDate;
      TextInputEditText etPaymentDate = ViewBindings.findChildViewById(rootView, id);
      if (etPaymentDate == null) {
        break missingId;
      }

      id = R.id.etPaymentTime;
      TextInputEditText etPaymentTime = ViewBindings.findChildViewById(rootView, id);
      if (etPaymentTime == null) {
        break missingId;
      }

      id = R.id.etTrackCode;
      TextInputEditText etTrackCode = ViewBindings.findChildViewById(rootView, id);
      if (etTrackCode == null) {
        break missingId;
      }

      id = R.id.layoutDateTime;
      LinearLayout layoutDateTime = ViewBindings.findChildViewById(rootView, id);
      if (layoutDateTime == null) {
        break missingId;
      }

      id = R.id.tilPaymentAmount;
      TextInputLayout tilPaymentAmount = ViewBindings.findChildViewById(rootView, id);
      if (tilPaymentAmount == null) {
        break missingId;
      }

      id = R.id.tilPaymentDate;
      TextInputLayout tilPaymentDate = ViewBindings.findChildViewById(rootView, id);
      if (tilPaymentDate == null) {
        break missingId;
      }

      id = R.id.tilPaymentTime;
      TextInputLayout tilPaymentTime = ViewBindings.findChildViewById(rootView, id);
      if (tilPaymentTime == null) {
        break missingId;
      }

      id = R.id.tilTrackCode;
      TextInputLayout tilTrackCode = ViewBindings.findChildViewById(rootView, id);
      if (tilTrackCode == null) {
        break missingId;
      }

      id = R.id.tvDialogTitle;
      TextView tvDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogTitle == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ScrollView; a root of any other type fails here
      // with ClassCastException.
      return new DialogPaymentDetailsBinding((ScrollView) rootView, etDescription, etPaymentAmount,
          etPaymentDate, etPaymentTime, etTrackCode, layoutDateTime, tilPaymentAmount, tilPaymentDate,
          tilPaymentTime, tilTrackCode, tvDialogTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as NullPointerException with the full resource name, e.g.
    // "ir.melvario.bariro:id/etTrackCode".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
