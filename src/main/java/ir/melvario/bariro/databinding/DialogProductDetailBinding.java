/*
 * Inflates the product-detail dialog layout, whose root is a NestedScrollView, and exposes its
 * three MaterialButton fields, its eleven TextView fields and a ViewPager2 as public final fields.
 * The two inflate methods create the layout and hand its root to bind, while bind can also be
 * called directly on a view inflated elsewhere. bind looks up all fifteen children by id in one
 * pass and builds the binding only when every one is present. Otherwise it throws a
 * NullPointerException naming the first id it could not find, so code holding an instance can use
 * any field without a null check.
 */
package ir.melvario.bariro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;

import ir.melvario.bariro.R;

/**
 * The only way to get an instance is bind, since the constructor is private.
 */
public final class DialogProductDetailBinding implements ViewBinding {
  /**
   * Returned by getRoot typed as NestedScrollView, so callers can use scrolling methods without
   * casting.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final MaterialButton btnDetailAddToCart;

  @NonNull
  public final MaterialButton btnDetailMinus;

  @NonNull
  public final MaterialButton btnDetailPlus;

  @NonNull
  public final TextView tvDetailFullDesc;

  @NonNull
  public final TextView tvDetailImageCounter;

  @NonNull
  public final TextView tvDetailPurePrice;

  @NonNull
  public final TextView tvDetailQuantity;

  @NonNull
  public final TextView tvDetailShippingPrice;

  @NonNull
  public final TextView tvDetailStockInfo;

  @NonNull
  public final TextView tvDetailTitle;

  @NonNull
  public final TextView tvDetailTotalPrice;

  @NonNull
  public final TextView tvDetailUnitLabel;

  @NonNull
  public final TextView tvDetailVatLabel;

  @NonNull
  public final TextView tvDetailVatPrice;

  @NonNull
  public final TextView tvZoomHintBadge;

  @NonNull
  public final ViewPager2 vpDetailImages;

  /**
   * Stores the views exactly as bind found them; no checks happen here because bind has already
   * rejected any null.
   */
  private DialogProductDetailBinding(@NonNull NestedScrollView rootView,
      @NonNull MaterialButton btnDetailAddToCart, @NonNull MaterialButton btnDetailMinus,
      @NonNull MaterialButton btnDetailPlus, @NonNull TextView tvDetailFullDesc,
      @NonNull TextView tvDetailImageCounter, @NonNull TextView tvDetailPurePrice,
      @NonNull TextView tvDetailQuantity, @NonNull TextView tvDetailShippingPrice,
      @NonNull TextView tvDetailStockInfo, @NonNull TextView tvDetailTitle,
      @NonNull TextView tvDetailTotalPrice, @NonNull TextView tvDetailUnitLabel,
      @NonNull TextView tvDetailVatLabel, @NonNull TextView tvDetailVatPrice,
      @NonNull TextView tvZoomHintBadge, @NonNull ViewPager2 vpDetailImages) {
    this.rootView = rootView;
    this.btnDetailAddToCart = btnDetailAddToCart;
    this.btnDetailMinus = btnDetailMinus;
    this.btnDetailPlus = btnDetailPlus;
    this.tvDetailFullDesc = tvDetailFullDesc;
    this.tvDetailImageCounter = tvDetailImageCounter;
    this.tvDetailPurePrice = tvDetailPurePrice;
    this.tvDetailQuantity = tvDetailQuantity;
    this.tvDetailShippingPrice = tvDetailShippingPrice;
    this.tvDetailStockInfo = tvDetailStockInfo;
    this.tvDetailTitle = tvDetailTitle;
    this.tvDetailTotalPrice = tvDetailTotalPrice;
    this.tvDetailUnitLabel = tvDetailUnitLabel;
    this.tvDetailVatLabel = tvDetailVatLabel;
    this.tvDetailVatPrice = tvDetailVatPrice;
    this.tvZoomHintBadge = tvZoomHintBadge;
    this.vpDetailImages = vpDetailImages;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogProductDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, which is the form suited to a view that a dialog
    // places on its own.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogProductDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachment off and a possibly null parent lets the parent supply layout
    // params, while the returned view is always the layout root that bind expects.
    View root = inflater.inflate(R.layout.dialog_product_detail, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent fails here, since addView is called on it without
      // a check.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogProductDetailBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress; after a break it is the id that getResourceName
    // turns into the message.
    int id;
    // Each failed lookup breaks to the code after this block, so only one throw site serves all
    // fifteen checks.
    missingId: {
      // Lookups follow this order, so when several views are missing the message names the
      // earliest: with btnDetailMinus and vpDetailImages both absent, btnDetailMinus is reported.
      id = R.id.btnDetailAddToCart;
      MaterialButton btnDetailAddToCart = ViewBindings.findChildViewById(rootView, id);
      if (btnDetailAddToCart == null) {
        break missingId;
      }

      id = R.id.btnDetailMinus;
      MaterialButton btnDetailMinus = ViewBindings.findChildViewById(rootView, id);
      if (btnDetailMinus == null) {
        break missingId;
      }

      id = R.id.btnDetailPlus;
      MaterialButton btnDetailPlus = ViewBindings.findChildViewById(rootView, id);
      if (btnDetailPlus == null) {
        break missingId;
      }

      id = R.id.tvDetailFullDesc;
      TextView tvDetailFullDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailFullDesc == null) {
        break missingId;
      }

      id = R.id.tvDetailImageCounter;
      TextView tvDetailImageCounter = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailImageCounter == null) {
        break missingId;
      }

      id = R.id.tvDetailPurePrice;
      TextView tvDetailPurePrice = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailPurePrice == null) {
        break missingId;
      }

      id = R.id.tvDetailQuantity;
      TextView tvDetailQuantity = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailQuantity == null) {
        break missingId;
      }

      id = R.id.tvDetailShippingPrice;
      TextView tvDetailShippingPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailShippingPrice == null) {
        break missingId;
      }

      id = R.id.tvDetailStockInfo;
      TextView tvDetailStockInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailStockInfo == null) {
        break missingId;
      }

      id = R.id.tvDetailTitle;
      TextView tvDetailTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailTitle == null) {
        break missingId;
      }

      id = R.id.tvDetailTotalPrice;
      TextView tvDetailTotalPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailTotalPrice == null) {
        break missingId;
      }

      id = R.id.tvDetailUnitLabel;
      TextView tvDetailUnitLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailUnitLabel == null) {
        break missingId;
      }

      id = R.id.tvDetailVatLabel;
      TextView tvDetailVatLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailVatLabel == null) {
        break missingId;
      }

      id = R.id.tvDetailVatPrice;
      TextView tvDetailVatPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailVatPrice == null) {
        break missingId;
      }

      id = R.id.tvZoomHintBadge;
      TextView tvZoomHintBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvZoomHintBadge == null) {
        break missingId;
      }

      id = R.id.vpDetailImages;
      ViewPager2 vpDetailImages = ViewBindings.findChildViewById(rootView, id);
      if (vpDetailImages == null) {
        break missingId;
      }

      // The cast requires the layout root to be a NestedScrollView; any other root type throws
      // ClassCastException before a binding exists.
      return new DialogProductDetailBinding((NestedScrollView) rootView, btnDetailAddToCart,
          btnDetailMinus, btnDetailPlus, tvDetailFullDesc, tvDetailImageCounter, tvDetailPurePrice,
          tvDetailQuantity, tvDetailShippingPrice, tvDetailStockInfo, tvDetailTitle,
          tvDetailTotalPrice, tvDetailUnitLabel, tvDetailVatLabel, tvDetailVatPrice,
          tvZoomHintBadge, vpDetailImages);
    }
    // getResourceName turns the id into "package:type/entry" form, e.g.
    // "ir.melvario.bariro:id/vpDetailImages".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
