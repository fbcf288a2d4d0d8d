/*
 * Turns the item_my_order layout into one object holding typed references to a card root and
 * thirteen child views. These are two buttons, one LinearLayout and ten TextViews. Inflating and
 * binding follow one path: either inflate overload builds the view tree, then bind finds each
 * child by id and passes them all to the private constructor. Binding either yields every
 * reference or throws, so a half-filled object never exists. The one-argument inflate leaves the
 * view detached. The three-argument form can add it to a given parent.
 */
package ir.melvario.bariro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * Apart from rootView, every field is public and final, so callers read the views directly, and a
 * binding cannot be re-pointed at another view tree after bind returns.
 */
public final class ItemMyOrderBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton btnCancelPendingOrder;

  @NonNull
  public final MaterialButton btnPayPendingOrder;

  @NonNull
  public final LinearLayout layoutPendingActions;

  @NonNull
  public final TextView tvOrderAddress;

  @NonNull
  public final TextView tvOrderDate;

  @NonNull
  public final TextView tvOrderFaktor;

  @NonNull
  public final TextView tvOrderItemsSummary;

  @NonNull
  public final TextView tvOrderPaymentStatus;

  @NonNull
  public final TextView tvOrderPurePrice;

  @NonNull
  public final TextView tvOrderShippingPrice;

  @NonNull
  public final TextView tvOrderShippingStatus;

  @NonNull
  public final TextView tvOrderTotalPaid;

  @NonNull
  public final TextView tvOrderVatPrice;

  /**
   * Private so that bind is the only way in; it stores the arguments as they are, with no checks
   * of its own.
   */
  private ItemMyOrderBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton btnCancelPendingOrder, @NonNull MaterialButton btnPayPendingOrder,
      @NonNull LinearLayout layoutPendingActions, @NonNull TextView tvOrderAddress,
      @NonNull TextView tvOrderDate, @NonNull TextView tvOrderFaktor,
      @NonNull TextView tvOrderItemsSummary, @NonNull TextView tvOrderPaymentStatus,
      @NonNull TextView tvOrderPurePrice, @NonNull TextView tvOrderShippingPrice,
      @NonNull TextView tvOrderShippingStatus, @NonNull TextView tvOrderTotalPaid,
      @NonNull TextView tvOrderVatPrice) {
    this.rootView = rootView;
    this.btnCancelPendingOrder = btnCancelPendingOrder;
    this.btnPayPendingOrder = btnPayPendingOrder;
    this.layoutPendingActions = layoutPendingActions;
    this.tvOrderAddress = tvOrderAddress;
    this.tvOrderDate = tvOrderDate;
    this.tvOrderFaktor = tvOrderFaktor;
    this.tvOrderItemsSummary = tvOrderItemsSummary;
    this.tvOrderPaymentStatus = tvOrderPaymentStatus;
    this.tvOrderPurePrice = tvOrderPurePrice;
    this.tvOrderShippingPrice = tvOrderShippingPrice;
    this.tvOrderShippingStatus = tvOrderShippingStatus;
    this.tvOrderTotalPaid = tvOrderTotalPaid;
    this.tvOrderVatPrice = tvOrderVatPrice;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMyOrderBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the returned root has no parent and no
    // parent-made layout params until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMyOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when attaching is wanted, because the addView below does the
    // attaching. Inflating against parent still lets it supply layout params. A true
    // attachToParent with a null parent ends in a NullPointerException from addView.
    View root = inflater.inflate(R.layout.item_my_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate overloads end here, so newly inflated views get the same missing-view check as
    // views passed in from outside.
    return bind(root);
  }

  @NonNull
  public static ItemMyOrderBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    // A failed lookup breaks out of this labeled block to the error path below with id unchanged.
    // The return at the end of the block is reached only when all thirteen lookups find their
    // view.
    missingId: {
      // The lookups run in a fixed order, and only the first missing view is reported. If both the
      // address and the date views are absent, the message names tvOrderAddress alone.
      id = R.id.btnCancelPendingOrder;
      MaterialButton btnCancelPendingOrder = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelPendingOrder == null) {
        break missingId;
      }

      id = R.id.btnPayPendingOrder;
      MaterialButton btnPayPendingOrder = ViewBindings.findChildViewById(rootView, id);
      if (btnPayPendingOrder == null) {
        break missingId;
      }

      id = R.id.layoutPendingActions;
      LinearLayout layoutPendingActions = ViewBindings.findChildViewById(rootView, id);
      if (layoutPendingActions == null) {
        break missingId;
      }

      id = R.id.tvOrderAddress;
      TextView tvOrderAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderAddress == null) {
        break missingId;
      }

      id = R.id.tvOrderDate;
      TextView tvOrderDate = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderDate == null) {
        break missingId;
      }

      id = R.id.tvOrderFaktor;
      TextView tvOrderFaktor = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderFaktor == null) {
        break missingId;
      }

      id = R.id.tvOrderItemsSummary;
      TextView tvOrderItemsSummary = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderItemsSummary == null) {
        break missingId;
      }

      id = R.id.tvOrderPaymentStatus;
      TextView tvOrderPaymentStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderPaymentStatus == null) {
        break missingId;
      }

      id = R.id.tvOrderPurePrice;
      TextView tvOrderPurePrice = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderPurePrice == null) {
        break missingId;
      }

      id = R.id.tvOrderShippingPrice;
      TextView tvOrderShippingPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderShippingPrice == null) {
        break missingId;
      }

      id = R.id.tvOrderShippingStatus;
      TextView tvOrderShippingStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderShippingStatus == null) {
        break missingId;
      }

      id = R.id.tvOrderTotalPaid;
      TextView tvOrderTotalPaid = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderTotalPaid == null) {
        break missingId;
      }

      id = R.id.tvOrderVatPrice;
      TextView tvOrderVatPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderVatPrice == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed to bind is not a MaterialCardView,
      // even when every child was found.
      return new ItemMyOrderBinding((MaterialCardView) rootView, btnCancelPendingOrder,
          btnPayPendingOrder, layoutPendingActions, tvOrderAddress, tvOrderDate, tvOrderFaktor,
          tvOrderItemsSummary, tvOrderPaymentStatus, tvOrderPurePrice, tvOrderShippingPrice,
          tvOrderShippingStatus, tvOrderTotalPaid, tvOrderVatPrice);
    }
    // getResourceName turns the numeric id back into its full package:type/entry name, so the
    // message names the missing view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
