/*
 * Gives typed access to the views of the dialog_checkout_cart layout, rooted in a
 * NestedScrollView. The inflate overloads build the layout and pass its root to bind. bind looks
 * up eleven required children by id: a button, two edit texts, a radio group with two radio
 * buttons, a RecyclerView and four text views. It builds the immutable binding only when all of
 * them are present and throws otherwise. Ids here are camelCase and match the field names exactly.
 */
package ir.melvario.bariro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import ir.melvario.bariro.R;

public final class DialogCheckoutCartBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final MaterialButton btnFinalSubmitOrder;

  @NonNull
  public final EditText etCheckoutAddress;

  @NonNull
  public final EditText etCheckoutPostalCode;

  @NonNull
  public final RadioButton rbPayOnline;

  @NonNull
  public final RadioButton rbPayWallet;

  @NonNull
  public final RadioGroup rgPaymentMethod;

  @NonNull
  public final RecyclerView rvCartItems;

  @NonNull
  public final TextView tvCheckoutFinalPayable;

  @NonNull
  public final TextView tvCheckoutPureTotal;

  @NonNull
  public final TextView tvCheckoutShippingTotal;

  @NonNull
  public final TextView tvCheckoutVatTotal;

  /**
   * Reached only through bind, so none of the twelve arguments is ever null.
   */
  private DialogCheckoutCartBinding(@NonNull NestedScrollView rootView,
      @NonNull MaterialButton btnFinalSubmitOrder, @NonNull EditText etCheckoutAddress,
      @NonNull EditText etCheckoutPostalCode, @NonNull RadioButton rbPayOnline,
      @NonNull RadioButton rbPayWallet, @NonNull RadioGroup rgPaymentMethod,
      @NonNull RecyclerView rvCartItems, @NonNull TextView tvCheckoutFinalPayable,
      @NonNull TextView tvCheckoutPureTotal, @NonNull TextView tvCheckoutShippingTotal,
      @NonNull TextView tvCheckoutVatTotal) {
    this.rootView = rootView;
    this.btnFinalSubmitOrder = btnFinalSubmitOrder;
    this.etCheckoutAddress = etCheckoutAddress;
    this.etCheckoutPostalCode = etCheckoutPostalCode;
    this.rbPayOnline = rbPayOnline;
    this.rbPayWallet = rbPayWallet;
    this.rgPaymentMethod = rgPaymentMethod;
    this.rvCartItems = rvCartItems;
    this.tvCheckoutFinalPayable = tvCheckoutFinalPayable;
    this.tvCheckoutPureTotal = tvCheckoutPureTotal;
    this.tvCheckoutShippingTotal = tvCheckoutShippingTotal;
    this.tvCheckoutVatTotal = tvCheckoutVatTotal;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCheckoutCartBinding inflate(@NonNull LayoutInflater inflater) {
    // The scroll root comes back unattached and without layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCheckoutCartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false, inflate returns the NestedScrollView root rather than parent, which bind
    // requires. Setting attachToParent to true needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.dialog_checkout_cart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCheckoutCartBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in alphabetical order of id, so when several views are missing the one
      // reported is the earliest name, such as btnFinalSubmitOrder before rvCartItems.
      id = R.id.btnFinalSubmitOrder;
      MaterialButton btnFinalSubmitOrder = ViewBindings.findChildViewById(rootView, id);
      if (btnFinalSubmitOrder == null) {
        break missingId;
      }

      id = R.id.etCheckoutAddress;
      EditText etCheckoutAddress = ViewBindings.findChildViewById(rootView, id);
      if (etCheckoutAddress == null) {
        break missingId;
      }

      id = R.id.etCheckoutPostalCode;
      EditText etCheckoutPostalCode = ViewBindings.findChildViewById(rootView, id);
      if (etCheckoutPostalCode == null) {
        break missingId;
      }

      id = R.id.rbPayOnline;
      // Each radio button is found from the root on its own, independent of the rgPaymentMethod
      // lookup, so the binding holds separate references and does not check how they are nested.
      RadioButton rbPayOnline = ViewBindings.findChildViewById(rootView, id);
      if (rbPayOnline == null) {
        break missingId;
      }

      id = R.id.rbPayWallet;
      RadioButton rbPayWallet = ViewBindings.findChildViewById(rootView, id);
      if (rbPayWallet == null) {
        break missingId;
      }

      id = R.id.rgPaymentMethod;
      RadioGroup rgPaymentMethod = ViewBindings.findChildViewById(rootView, id);
      if (rgPaymentMethod == null) {
        break missingId;
      }

      id = R.id.rvCartItems;
      // Only the RecyclerView view is bound here; its adapter and layout manager are left for the
      // caller to set.
      RecyclerView rvCartItems = ViewBindings.findChildViewById(rootView, id);
      if (rvCartItems == null) {
        break missingId;
      }

      id = R.id.tvCheckoutFinalPayable;
      TextView tvCheckoutFinalPayable = ViewBindings.findChildViewById(rootView, id);
      if (tvCheckoutFinalPayable == null) {
        break missingId;
      }

      id = R.id.tvCheckoutPureTotal;
      TextView tvCheckoutPureTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvCheckoutPureTotal == null) {
        break missingId;
      }

      id = R.id.tvCheckoutShippingTotal;
      TextView tvCheckoutShippingTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvCheckoutShippingTotal == null) {
        break missingId;
      }

      id = R.id.tvCheckoutVatTotal;
      TextView tvCheckoutVatTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvCheckoutVatTotal == null) {
        break missingId;
      }

      return new DialogCheckoutCartBinding((NestedScrollView) rootView, btnFinalSubmitOrder,
          etCheckoutAddress, etCheckoutPostalCode, rbPayOnline, rbPayWallet, rgPaymentMethod,
          rvCartItems, tvCheckoutFinalPayable, tvCheckoutPureTotal, tvCheckoutShippingTotal,
          tvCheckoutVatTotal);
    }
    // If etCheckoutPostalCode is missing, id still holds its value, and the message ends with a
    // name such as ir.melvario.bariro:id/etCheckoutPostalCode.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
