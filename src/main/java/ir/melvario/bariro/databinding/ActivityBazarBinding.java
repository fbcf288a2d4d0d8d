/*
 * Inflates or attaches the bazar layout and keeps typed, final references to its ConstraintLayout
 * root and twenty views beneath it, from the app bar, search field and action buttons to the
 * product list, progress bar, filter bar and bottom cart bar. The one-argument inflate delegates
 * to the three-argument one, which inflates without attaching, attaches by hand if asked, and
 * passes the layout root to bind. bind looks each view up in a fixed order and either builds the
 * binding through the private constructor or throws, naming the first missing id, so any instance
 * a caller holds has all twenty fields non-null.
 */
package ir.melvario.bariro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import ir.melvario.bariro.R;

public final class ActivityBazarBinding implements ViewBinding {
  /**
   * Private; getRoot is the only way out and returns it typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final MaterialButton btnBookmarks;

  @NonNull
  public final MaterialButton btnMyAds;

  @NonNull
  public final MaterialButton btnOpenCheckout;

  @NonNull
  public final MaterialButton btnOpenFilterSheet;

  @NonNull
  public final MaterialButton btnSubmitAd;

  @NonNull
  public final MaterialCardView cardBottomCartBar;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final LinearLayout layoutActiveFilterBar;

  @NonNull
  public final LinearLayout layoutWalletBadge;

  @NonNull
  public final ProgressBar progressBarBazar;

  @NonNull
  public final RecyclerView recyclerViewProducts;

  @NonNull
  public final LinearLayout stickyHeaderLayout;

  /**
   * Found under the id toolbar_bazar, the only lookup here whose id is not spelled like its field;
   * renaming that id in the layout means changing bind, not this field.
   */
  @NonNull
  public final Toolbar toolbarBazar;

  @NonNull
  public final TextView tvActiveFilterTitle;

  @NonNull
  public final TextView tvCartBarCount;

  @NonNull
  public final TextView tvCartBarTotalPrice;

  @NonNull
  public final TextView tvClearFilter;

  @NonNull
  public final TextView tvEmptyState;

  @NonNull
  public final TextView tvHeaderWallet;

  private ActivityBazarBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull MaterialButton btnBookmarks,
      @NonNull MaterialButton btnMyAds, @NonNull MaterialButton btnOpenCheckout,
      @NonNull MaterialButton btnOpenFilterSheet, @NonNull MaterialButton btnSubmitAd,
      @NonNull MaterialCardView cardBottomCartBar, @NonNull EditText etSearch,
      @NonNull LinearLayout layoutActiveFilterBar, @NonNull LinearLayout layoutWalletBadge,
      @NonNull ProgressBar progressBarBazar, @NonNull RecyclerView recyclerViewProducts,
      @NonNull LinearLayout stickyHeaderLayout, @NonNull Toolbar toolbarBazar,
      @NonNull TextView tvActiveFilterTitle, @NonNull TextView tvCartBarCount,
      @NonNull TextView tvCartBarTotalPrice, @NonNull TextView tvClearFilter,
      @NonNull TextView tvEmptyState, @NonNull TextView tvHeaderWallet) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.btnBookmarks = btnBookmarks;
    this.btnMyAds = btnMyAds;
    this.btnOpenCheckout = btnOpenCheckout;
    this.btnOpenFilterSheet = btnOpenFilterSheet;
    this.btnSubmitAd = btnSubmitAd;
    this.cardBottomCartBar = cardBottomCartBar;
    this.etSearch = etSearch;
    this.layoutActiveFilterBar = layoutActiveFilterBar;
    this.layoutWalletBadge = layoutWalletBadge;
    this.progressBarBazar = progressBarBazar;
    this.recyclerViewProducts = recyclerViewProducts;
    this.stickyHeaderLayout = stickyHeaderLayout;
    this.toolbarBazar = toolbarBazar;
    this.tvActiveFilterTitle = tvActiveFilterTitle;
    this.tvCartBarCount = tvCartBarCount;
    this.tvCartBarTotalPrice = tvCartBarTotalPrice;
    this.tvClearFilter = tvClearFilter;
    this.tvEmptyState = tvEmptyState;
    this.tvHeaderWallet = tvHeaderWallet;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBazarBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_ attributes get no layout params at inflate time, and
    // the view comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBazarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is kept false so inflate returns the layout's root rather than parent; bind needs
    // that root, while parent is still used to build the root's layout params.
    View root = inflater.inflate(R.layout.activity_bazar, parent, false);
    // With attachToParent true, parent must be non-null, otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBazarBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // Lookups follow field order and stop at the first miss: if tvClearFilter and tvEmptyState
    // were both absent, the block breaks at tvClearFilter, the 18th, and tvEmptyState is never
    // searched or reported.
    missingId: {
      id = R.id.appBarLayout;
      // findChildViewById searches the views under rootView, and its generic result is cast to the
      // declared type at this assignment, so a view with the right id but another class throws
      // ClassCastException here, not later.
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.btnBookmarks;
      MaterialButton btnBookmarks = ViewBindings.findChildViewById(rootView, id);
      if (btnBookmarks == null) {
        break missingId;
      }

      id = R.id.btnMyAds;
      MaterialButton btnMyAds = ViewBindings.findChildViewById(rootView, id);
      if (btnMyAds == null) {
        break missingId;
      }

      id = R.id.btnOpenCheckout;
      MaterialButton btnOpenCheckout = ViewBindings.findChildViewById(rootView, id);
      if (btnOpenCheckout == null) {
        break missingId;
      }

      id = R.id.btnOpenFilterSheet;
      MaterialButton btnOpenFilterSheet = ViewBindings.findChildViewById(rootView, id);
      if (btnOpenFilterSheet == null) {
        break missingId;
      }

      id = R.id.btnSubmitAd;
      MaterialButton btnSubmitAd = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmitAd == null) {
        break missingId;
      }

      id = R.id.cardBottomCartBar;
      MaterialCardView cardBottomCartBar = ViewBindings.findChildViewById(rootView, id);
      if (cardBottomCartBar == null) {
        break missingId;
      }

      id = R.id.etSearch;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.layoutActiveFilterBar;
      LinearLayout layoutActiveFilterBar = ViewBindings.findChildViewById(rootView, id);
      if (layoutActiveFilterBar == null) {
        break missingId;
      }

      id = R.id.layoutWalletBadge;
      LinearLayout layoutWalletBadge = ViewBindings.findChildViewById(rootView, id);
      if (layoutWalletBadge == null) {
        break missingId;
      }

      id = R.id.progressBarBazar;
      ProgressBar progressBarBazar = ViewBindings.findChildViewById(rootView, id);
      if (progressBarBazar == null) {
        break missingId;
      }

      id = R.id.recyclerViewProducts;
      // Only the view is bound; no adapter or layout manager is set on it here.
      RecyclerView recyclerViewProducts = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewProducts == null) {
        break missingId;
      }

      id = R.id.stickyHeaderLayout;
      LinearLayout stickyHeaderLayout = ViewBindings.findChildViewById(rootView, id);
      if (stickyHeaderLayout == null) {
        break missingId;
      }

      id = R.id.toolbar_bazar;
      Toolbar toolbarBazar = ViewBindings.findChildViewById(rootView, id);
      if (toolbarBazar == null) {
        break missingId;
      }

      id = R.id.tvActiveFilterTitle;
      TextView tvActiveFilterTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvActiveFilterTitle == null) {
        break missingId;
      }

      id = R.id.tvCartBarCount;
      TextView tvCartBarCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCartBarCount == null) {
        break missingId;
      }

      id = R.id.tvCartBarTotalPrice;
      TextView tvCartBarTotalPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvCartBarTotalPrice == null) {
        break missingId;
      }

      id = R.id.tvClearFilter;
      TextView tvClearFilter = ViewBindings.findChildViewById(rootView, id);
      if (tvClearFilter == null) {
        break missingId;
      }

      id = R.id.tvEmptyState;
      TextView tvEmptyState = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyState == null) {
        break missingId;
      }

      id = R.id.tvHeaderWallet;
      TextView tvHeaderWallet = ViewBindings.findChildViewById(rootView, id);
      if (tvHeaderWallet == null) {
        break missingId;
      }

      // Reached only when all twenty lookups found a view; the cast then requires the passed root
      // itself to be a ConstraintLayout.
      return new ActivityBazarBinding((ConstraintLayout) rootView, appBarLayout, btnBookmarks,
          btnMyAds, btnOpenCheckout, btnOpenFilterSheet, btnSubmitAd, cardBottomCartBar, etSearch,
          layoutActiveFilterBar, layoutWalletBadge, progressBarBazar, recyclerViewProducts,
          stickyHeaderLayout, toolbarBazar, tvActiveFilterTitle, tvCartBarCount, tvCartBarTotalPrice,
          tvClearFilter, tvEmptyState, tvHeaderWallet);
    }
    // The id is turned into its resource name only on failure; for a missing search field the
    // message ends in the package name followed by :id/etSearch.
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as a NullPointerException, so a caller guarding against a mismatched layout must
    // catch that or RuntimeException.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
