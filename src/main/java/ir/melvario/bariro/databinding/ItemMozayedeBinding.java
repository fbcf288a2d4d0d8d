/*
 * Turns the item_mozayede layout into one object holding typed references to its card root and
 * eight child views. Both inflate overloads create the view tree and then hand it to bind, so a
 * view that is already inflated can also go straight to bind. Either way, the same lookup of every
 * required child runs. The first child that is not found stops binding with a NullPointerException
 * naming that child's resource.
 */
package ir.melvario.bariro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import ir.melvario.bariro.R;

/**
 * All nine view references are final and set only by the private constructor, so a binding can
 * only be obtained through bind, and its references never change afterwards.
 */
public final class ItemMozayedeBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final MaterialButton btnSubmit;

  @NonNull
  public final EditText etMyPrice;

  @NonNull
  public final LinearLayout layoutAction;

  @NonNull
  public final TextView tvCompanyPrice;

  @NonNull
  public final TextView tvPackageKala;

  @NonNull
  public final TextView tvRoute;

  @NonNull
  public final TextView tvTimer;

  private ItemMozayedeBinding(@NonNull MaterialCardView rootView, @NonNull MaterialButton btnCancel,
      @NonNull MaterialButton btnSubmit, @NonNull EditText etMyPrice,
      @NonNull LinearLayout layoutAction, @NonNull TextView tvCompanyPrice,
      @NonNull TextView tvPackageKala, @NonNull TextView tvRoute, @NonNull TextView tvTimer) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnSubmit = btnSubmit;
    this.etMyPrice = etMyPrice;
    this.layoutAction = layoutAction;
    this.tvCompanyPrice = tvCompanyPrice;
    this.tvPackageKala = tvPackageKala;
    this.tvRoute = tvRoute;
    this.tvTimer = tvTimer;
  }

  /**
   * Narrows the interface's View return type to MaterialCardView, so callers can use card methods
   * on the root without a cast.
   */
  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMozayedeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached to
    // anything; the caller must add getRoot() to a parent itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMozayedeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the parent supply layout params while attaching
    // is left to the next step. If attachToParent is true but parent is null, addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.item_mozayede, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMozayedeBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.btnCancel;
      MaterialButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnSubmit;
      MaterialButton btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.etMyPrice;
      EditText etMyPrice = ViewBindings.findChildViewById(rootView, id);
      if (etMyPrice == null) {
        break missingId;
      }

      id = R.id.layoutAction;
      LinearLayout layoutAction = ViewBindings.findChildViewById(rootView, id);
      if (layoutAction == null) {
        break missingId;
      }

      id = R.id.tvCompanyPrice;
      TextView tvCompanyPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvCompanyPrice == null) {
        break missingId;
      }

      id = R.id.tvPackageKala;
      TextView tvPackageKala = ViewBindings.findChildViewById(rootView, id);
      if (tvPackageKala == null) {
        break missingId;
      }

      id = R.id.tvRoute;
      TextView tvRoute = ViewBindings.findChildViewById(rootView, id);
      if (tvRoute == null) {
        break missingId;
      }

      id = R.id.tvTimer;
      TextView tvTimer = ViewBindings.findChildViewById(rootView, id);
      if (tvTimer == null) {
        break missingId;
      }

      // This is reached only after all eight lookups succeed. The cast throws ClassCastException
      // if the view given to bind is not a MaterialCardView.
      return new ItemMozayedeBinding((MaterialCardView) rootView, btnCancel, btnSubmit, etMyPrice,
          layoutAction, tvCompanyPrice, tvPackageKala, tvRoute, tvTimer);
    }
    // id still holds the lookup that failed. For example, if btnCancel is found but btnSubmit is
    // not, the message ends with btnSubmit's full name in the package:type/entry form that
    // getResourceName returns.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
