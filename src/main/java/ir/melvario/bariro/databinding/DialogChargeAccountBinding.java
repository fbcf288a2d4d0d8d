/*
 * Gives typed access to the views of the dialog_charge_account layout, whose root is a
 * MaterialCardView. The inflate overloads build the layout and pass its root to bind. bind finds
 * two buttons and four text views by id and builds the immutable binding only when all six exist;
 * otherwise it throws.
 */
package ir.melvario.bariro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import ir.melvario.bariro.R;

public final class DialogChargeAccountBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final MaterialButton btnChargeAccount;

  @NonNull
  public final TextView tvAmountToCharge;

  @NonNull
  public final TextView tvChargeInfo;

  @NonNull
  public final TextView tvCurrentBalance;

  @NonNull
  public final TextView tvRequiredAmount;

  /**
   * Only bind calls this, after every lookup has returned non-null.
   */
  private DialogChargeAccountBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton btnCancel, @NonNull MaterialButton btnChargeAccount,
      @NonNull TextView tvAmountToCharge, @NonNull TextView tvChargeInfo,
      @NonNull TextView tvCurrentBalance, @NonNull TextView tvRequiredAmount) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnChargeAccount = btnChargeAccount;
    this.tvAmountToCharge = tvAmountToCharge;
    this.tvChargeInfo = tvChargeInfo;
    this.tvCurrentBalance = tvCurrentBalance;
    this.tvRequiredAmount = tvRequiredAmount;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChargeAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the card root is returned unattached and without layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChargeAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the card itself instead of parent. If attachToParent is
    // true, parent must be non-null because of the addView call.
    View root = inflater.inflate(R.layout.dialog_charge_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChargeAccountBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Ids are checked in alphabetical order, so btn_cancel is reported first when several are
      // missing.
      id = R.id.btn_cancel;
      MaterialButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_charge_account;
      MaterialButton btnChargeAccount = ViewBindings.findChildViewById(rootView, id);
      if (btnChargeAccount == null) {
        break missingId;
      }

      id = R.id.tv_amount_to_charge;
      TextView tvAmountToCharge = ViewBindings.findChildViewById(rootView, id);
      if (tvAmountToCharge == null) {
        break missingId;
      }

      id = R.id.tv_charge_info;
      TextView tvChargeInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvChargeInfo == null) {
        break missingId;
      }

      id = R.id.tv_current_balance;
      TextView tvCurrentBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentBalance == null) {
        break missingId;
      }

      id = R.id.tv_required_amount;
      TextView tvRequiredAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvRequiredAmount == null) {
        break missingId;
      }

      return new DialogChargeAccountBinding((MaterialCardView) rootView, btnCancel,
          btnChargeAccount, tvAmountToCharge, tvChargeInfo, tvCurrentBalance, tvRequiredAmount);
    }
    // The exception carries the full resource name of the first missing id, for example
    // ir.melvario.bariro:id/tv_charge_info.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
