/*
 * Binds the item_product layout. A CardView root is exposed twice: as the private root and as
 * cardProductRoot. Below it sit nine required children, one ImageView, one LinearLayout and seven
 * TextViews. Both inflate overloads build the tree and call bind, which finds each child by id in
 * a fixed order. The first child not found aborts with a NullPointerException naming its resource,
 * so a binding holds all ten references or is never built.
 */
package ir.melvario.bariro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.melvario.bariro.R;

/**
 * Every field is final and set once by the private constructor, so only bind creates instances.
 */
public final class ItemProductBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * This is the same CardView as the private root, because bind takes it from the root view
   * instead of looking it up.
   */
  @NonNull
  public final CardView cardProductRoot;

  @NonNull
  public final ImageView ivProductImage;

  @NonNull
  public final LinearLayout layoutProductContent;

  @NonNull
  public final TextView tvCity;

  @NonNull
  public final TextView tvDetailsSnippet;

  @NonNull
  public final TextView tvInCartBadge;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvShippingBadge;

  @NonNull
  public final TextView tvStockBadge;

  @NonNull
  public final TextView tvTitle;

  private ItemProductBinding(@NonNull CardView rootView, @NonNull CardView cardProductRoot,
      @NonNull ImageView ivProductImage, @NonNull LinearLayout layoutProductContent,
      @NonNull TextView tvCity, @NonNull TextView tvDetailsSnippet, @NonNull TextView tvInCartBadge,
      @NonNull TextView tvPrice, @NonNull TextView tvShippingBadge, @NonNull TextView tvStockBadge,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.cardProductRoot = cardProductRoot;
    this.ivProductImage = ivProductImage;
    this.layoutProductContent = layoutProductContent;
    this.tvCity = tvCity;
    this.tvDetailsSnippet = tvDetailsSnippet;
    this.tvInCartBadge = tvInCartBadge;
    this.tvPrice = tvPrice;
    this.tvShippingBadge = tvShippingBadge;
    this.tvStockBadge = tvStockBadge;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProductBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the caller must add the returned root to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching is wanted, because the addView below attaches
    // the view. A null parent with attachToParent true throws a NullPointerException there.
    View root = inflater.inflate(R.layout.item_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProductBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      // Casting the root first means that a root that is not a CardView fails with
      // ClassCastException before any child is searched for.
      CardView cardProductRoot = (CardView) rootView;

      // From here on, each failed lookup leaves its id in place for the error message, and later
      // lookups are skipped.
      id = R.id.ivProductImage;
      ImageView ivProductImage = ViewBindings.findChildViewById(rootView, id);
      if (ivProductImage == null) {
        break missingId;
      }

      id = R.id.layoutProductContent;
      LinearLayout layoutProductContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutProductContent == null) {
        break missingId;
      }

      id = R.id.tvCity;
      TextView tvCity = ViewBindings.findChildViewById(rootView, id);
      if (tvCity == null) {
        break missingId;
      }

      id = R.id.tvDetailsSnippet;
      TextView tvDetailsSnippet = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailsSnippet == null) {
        break missingId;
      }

      id = R.id.tvInCartBadge;
      TextView tvInCartBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvInCartBadge == null) {
        break missingId;
      }

      id = R.id.tvPrice;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tvShippingBadge;
      TextView tvShippingBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvShippingBadge == null) {
        break missingId;
      }

      id = R.id.tvStockBadge;
      TextView tvStockBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvStockBadge == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // rootView and cardProductRoot are passed as the same object, so getRoot() and
      // cardProductRoot always refer to one view.
      return new ItemProductBinding((CardView) rootView, cardProductRoot, ivProductImage,
          layoutProductContent, tvCity, tvDetailsSnippet, tvInCartBadge, tvPrice, tvShippingBadge,
          tvStockBadge, tvTitle);
    }
    // For example, if the image, content layout, city and snippet views are all found but
    // tvInCartBadge is not, id holds R.id.tvInCartBadge. The message ends with its
    // package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
