/*
 * Holds direct references to the views of the activity_omormali layout: a CoordinatorLayout root
 * and nine views below it. inflate inflates the layout and hands its root to bind, or callers can
 * call bind on a tree already inflated from that layout. bind looks up every child by ID and
 * either returns a complete instance or throws, so a returned binding never has a null field. The
 * fields are final and set once in the private constructor, so a binding keeps pointing at the
 * same views.
 */
package ir.melvario.bariro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import ir.melvario.bariro.R;

public final class ActivityOmormaliBinding implements ViewBinding {
  /**
   * Root of the inflated tree, typed as the layout's CoordinatorLayout; getRoot hands it out so
   * callers can place the whole tree on screen.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final MaterialCardView balanceCard;

  @NonNull
  public final TextView balanceLabel;

  @NonNull
  public final MaterialButton btnChargeAccount;

  @NonNull
  public final TextView currencyLabel;

  @NonNull
  public final Toolbar toolbarOmormali;

  @NonNull
  public final TextView tvBalanceAmount;

  @NonNull
  public final ImageView walletIcon;

  @NonNull
  public final MaterialCardView walletIconContainer;

  private ActivityOmormaliBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull MaterialCardView balanceCard,
      @NonNull TextView balanceLabel, @NonNull MaterialButton btnChargeAccount,
      @NonNull TextView currencyLabel, @NonNull Toolbar toolbarOmormali,
      @NonNull TextView tvBalanceAmount, @NonNull ImageView walletIcon,
      @NonNull MaterialCardView walletIconContainer) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.balanceCard = balanceCard;
    this.balanceLabel = balanceLabel;
    this.btnChargeAccount = btnChargeAccount;
    this.currencyLabel = currencyLabel;
    this.toolbarOmormali = toolbarOmormali;
    this.tvBalanceAmount = tvBalanceAmount;
    this.walletIcon = walletIcon;
    this.walletIconContainer = walletIconContainer;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOmormaliBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, nothing is attached and the inflater has no parent to build LayoutParams for
    // the root from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOmormaliBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach, so it returns the layout's root rather than parent,
    // which bind needs; passing parent still lets it create layout parameters suited to that
    // parent.
    View root = inflater.inflate(R.layout.activity_omormali, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOmormaliBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // Lookups run in field order and stop at the first null, so with balanceLabel and walletIcon
    // both missing, id holds R.id.balanceLabel. Each result is cast to its local's type, so a view
    // of another class under one of these IDs throws ClassCastException rather than the exception
    // below.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.balanceCard;
      MaterialCardView balanceCard = ViewBindings.findChildViewById(rootView, id);
      if (balanceCard == null) {
        break missingId;
      }

      id = R.id.balanceLabel;
      TextView balanceLabel = ViewBindings.findChildViewById(rootView, id);
      if (balanceLabel == null) {
        break missingId;
      }

      id = R.id.btnChargeAccount;
      MaterialButton btnChargeAccount = ViewBindings.findChildViewById(rootView, id);
      if (btnChargeAccount == null) {
        break missingId;
      }

      id = R.id.currencyLabel;
      TextView currencyLabel = ViewBindings.findChildViewById(rootView, id);
      if (currencyLabel == null) {
        break missingId;
      }

      id = R.id.toolbar_omormali;
      Toolbar toolbarOmormali = ViewBindings.findChildViewById(rootView, id);
      if (toolbarOmormali == null) {
        break missingId;
      }

      id = R.id.tvBalanceAmount;
      TextView tvBalanceAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvBalanceAmount == null) {
        break missingId;
      }

      id = R.id.walletIcon;
      ImageView walletIcon = ViewBindings.findChildViewById(rootView, id);
      if (walletIcon == null) {
        break missingId;
      }

      id = R.id.walletIconContainer;
      MaterialCardView walletIconContainer = ViewBindings.findChildViewById(rootView, id);
      if (walletIconContainer == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded; the root itself must be a CoordinatorLayout
      // or this cast throws.
      return new ActivityOmormaliBinding((CoordinatorLayout) rootView, appbar, balanceCard,
          balanceLabel, btnChargeAccount, currencyLabel, toolbarOmormali, tvBalanceAmount,
          walletIcon, walletIconContainer);
    }
    // getResourceName gives the package:type/entry form, for example
    // ir.melvario.bariro:id/balanceLabel, so the message names the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
