/*
 * Exposes the twenty-four child views of the driver load-details layout, under a RelativeLayout
 * root, as typed final fields: one ImageButton, one MaterialButton, one RatingBar, six
 * LinearLayout containers and fifteen TextViews. inflate builds layout_driver_load_details and
 * passes its root to bind, and bind may also be given an existing view. bind looks every child up
 * by id in field order before calling the private constructor, so an instance is created only when
 * all twenty-four are present, and the first absent one is reported in a NullPointerException.
 */
package ir.melvario.bariro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import ir.melvario.bariro.R;

/**
 * Holds no mutable state: each reference is set once in the constructor, and the views' contents
 * are left to whoever holds the binding.
 */
public final class LayoutDriverLoadDetailsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton btnBackToLoadList;

  @NonNull
  public final MaterialButton btnRequestLoadTransport;

  @NonNull
  public final RatingBar companyRatingBar;

  @NonNull
  public final TextView companynametxt;

  @NonNull
  public final TextView endBarTxt;

  @NonNull
  public final TextView labelLoadCounter;

  @NonNull
  public final TextView labelLoadOrNavganType;

  @NonNull
  public final TextView labelQuantityWeight;

  @NonNull
  public final TextView labelStartBar;

  /**
   * The six LinearLayout fields (header, bottom bar, navgan-type container and the three row_
   * containers) give access to whole container views, distinct from the TextView fields.
   */
  @NonNull
  public final LinearLayout layoutBottomBar;

  @NonNull
  public final LinearLayout layoutHeader;

  @NonNull
  public final TextView loadConterTxt;

  @NonNull
  public final TextView loadTypeTxt;

  @NonNull
  public final TextView loadingDateTxt;

  @NonNull
  public final TextView loadingEndTimeTxt;

  @NonNull
  public final TextView loadingStartTimeTxt;

  @NonNull
  public final LinearLayout navganTypeContainerLayout;

  @NonNull
  public final TextView navganTypeSingleTxt;

  @NonNull
  public final TextView priceTxt;

  @NonNull
  public final TextView quantityWeightBarTxt;

  @NonNull
  public final LinearLayout rowLoadCounter;

  @NonNull
  public final LinearLayout rowQuantityWeight;

  @NonNull
  public final LinearLayout rowRequestedNavgan;

  @NonNull
  public final TextView startBarTxt;

  /**
   * Twenty-five positional parameters, fifteen of them TextView; the argument list in bind must
   * follow this exact order, because swapping two TextViews, say loadingStartTimeTxt and
   * loadingEndTimeTxt, compiles yet stores each view in the other's field.
   */
  private LayoutDriverLoadDetailsBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton btnBackToLoadList, @NonNull MaterialButton btnRequestLoadTransport,
      @NonNull RatingBar companyRatingBar, @NonNull TextView companynametxt,
      @NonNull TextView endBarTxt, @NonNull TextView labelLoadCounter,
      @NonNull TextView labelLoadOrNavganType, @NonNull TextView labelQuantityWeight,
      @NonNull TextView labelStartBar, @NonNull LinearLayout layoutBottomBar,
      @NonNull LinearLayout layoutHeader, @NonNull TextView loadConterTxt,
      @NonNull TextView loadTypeTxt, @NonNull TextView loadingDateTxt,
      @NonNull TextView loadingEndTimeTxt, @NonNull TextView loadingStartTimeTxt,
      @NonNull LinearLayout navganTypeContainerLayout, @NonNull TextView navganTypeSingleTxt,
      @NonNull TextView priceTxt, @NonNull TextView quantityWeightBarTxt,
      @NonNull LinearLayout rowLoadCounter, @NonNull LinearLayout rowQuantityWeight,
      @NonNull LinearLayout rowRequestedNavgan, @NonNull TextView startBarTxt) {
    this.rootView = rootView;
    this.btnBackToLoadList = btnBackToLoadList;
    this.btnRequestLoadTransport = btnRequestLoadTransport;
    this.companyRatingBar = companyRatingBar;
    this.companynametxt = companynametxt;
    this.endBarTxt = endBarTxt;
    this.labelLoadCounter = labelLoadCounter;
    this.labelLoadOrNavganType = labelLoadOrNavganType;
    this.labelQuantityWeight = labelQuantityWeight;
    this.labelStartBar = labelStartBar;
    this.layoutBottomBar = layoutBottomBar;
    this.layoutHeader = layoutHeader;
    this.loadConterTxt = loadConterTxt;
    this.loadTypeTxt = loadTypeTxt;
    this.loadingDateTxt = loadingDateTxt;
    this.loadingEndTimeTxt = loadingEndTimeTxt;
    this.loadingStartTimeTxt = loadingStartTimeTxt;
    this.navganTypeContainerLayout = navganTypeContainerLayout;
    this.navganTypeSingleTxt = navganTypeSingleTxt;
    this.priceTxt = priceTxt;
    this.quantityWeightBarTxt = quantityWeightBarTxt;
    this.rowLoadCounter = rowLoadCounter;
    this.rowQuantityWeight = rowQuantityWeight;
    this.rowRequestedNavgan = rowRequestedNavgan;
    this.startBarTxt = startBarTxt;
  }

  /**
   * Returns the root typed as RelativeLayout, so layout-specific calls need no cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so no LayoutParams are created from the root's own layout_
   * attributes.
   */
  @NonNull
  public static LayoutDriverLoadDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDriverLoadDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets its LayoutParams type be used for the root; attachToRoot is false so the
    // returned view is the RelativeLayout root that bind casts, not the parent.
    View root = inflater.inflate(R.layout.layout_driver_load_details, parent, false);
    // A true attachToParent reaches addView on parent, so that case needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDriverLoadDetailsBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one breaks out with its id.
    int id;
    // Worked case: if price_txt and start_bar_txt were both absent, the first eighteen lookups
    // succeed, the nineteenth breaks with id set to R.id.price_txt, and start_bar_txt is never
    // checked, so only price_txt appears in the message.
    missingId: {
      id = R.id.btn_back_to_load_list;
      // findChildViewById is generic, so the assignment casts the found view; a view with this id
      // that is not an ImageButton throws ClassCastException here instead of the missing-view
      // NullPointerException.
      ImageButton btnBackToLoadList = ViewBindings.findChildViewById(rootView, id);
      if (btnBackToLoadList == null) {
        break missingId;
      }

      id = R.id.btn_request_load_transport;
      // Declared as MaterialButton, so a plain Button under btn_request_load_transport would fail
      // the cast rather than the null check.
      MaterialButton btnRequestLoadTransport = ViewBindings.findChildViewById(rootView, id);
      if (btnRequestLoadTransport == null) {
        break missingId;
      }

      id = R.id.companyRatingBar;
      RatingBar companyRatingBar = ViewBindings.findChildViewById(rootView, id);
      if (companyRatingBar == null) {
        break missingId;
      }

      id = R.id.companynametxt;
      TextView companynametxt = ViewBindings.findChildViewById(rootView, id);
      if (companynametxt == null) {
        break missingId;
      }

      id = R.id.end_bar_txt;
      TextView endBarTxt = ViewBindings.findChildViewById(rootView, id);
      if (endBarTxt == null) {
        break missingId;
      }

      id = R.id.label_load_counter;
      TextView labelLoadCounter = ViewBindings.findChildViewById(rootView, id);
      if (labelLoadCounter == null) {
        break missingId;
      }

      id = R.id.label_load_or_navgan_type;
      TextView labelLoadOrNavganType = ViewBindings.findChildViewById(rootView, id);
      if (labelLoadOrNavganType == null) {
        break missingId;
      }

      id = R.id.label_quantity_weight;
      TextView labelQuantityWeight = ViewBindings.findChildViewById(rootView, id);
      if (labelQuantityWeight == null) {
        break missingId;
      }

      id = R.id.label_start_bar;
      TextView labelStartBar = ViewBindings.findChildViewById(rootView, id);
      if (labelStartBar == null) {
        break missingId;
      }

      id = R.id.layout_bottom_bar;
      LinearLayout layoutBottomBar = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottomBar == null) {
        break missingId;
      }

      id = R.id.layout_header;
      LinearLayout layoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutHeader == null) {
        break missingId;
      }

      id = R.id.load_conter_txt;
      TextView loadConterTxt = ViewBindings.findChildViewById(rootView, id);
      if (loadConterTxt == null) {
        break missingId;
      }

      id = R.id.load_type_txt;
      TextView loadTypeTxt = ViewBindings.findChildViewById(rootView, id);
      if (loadTypeTxt == null) {
        break missingId;
      }

      id = R.id.loading_date_txt;
      TextView loadingDateTxt = ViewBindings.findChildViewById(rootView, id);
      if (loadingDateTxt == null) {
        break missingId;
      }

      id = R.id.loading_end_time_txt;
      TextView loadingEndTimeTxt = ViewBindings.findChildViewById(rootView, id);
      if (loadingEndTimeTxt == null) {
        break missingId;
      }

      id = R.id.loading_start_time_txt;
      TextView loadingStartTimeTxt = ViewBindings.findChildViewById(rootView, id);
      if (loadingStartTimeTxt == null) {
        break missingId;
      }

      // Both a LinearLayout container and a single TextView are bound for the navgan type; both
      // must exist in the layout regardless of which one callers show.
      id = R.id.navgan_type_container_layout;
      LinearLayout navganTypeContainerLayout = ViewBindings.findChildViewById(rootView, id);
      if (navganTypeContainerLayout == null) {
        break missingId;
      }

      id = R.id.navgan_type_single_txt;
      TextView navganTypeSingleTxt = ViewBindings.findChildViewById(rootView, id);
      if (navganTypeSingleTxt == null) {
        break missingId;
      }

      id = R.id.price_txt;
      TextView priceTxt = ViewBindings.findChildViewById(rootView, id);
      if (priceTxt == null) {
        break missingId;
      }

      id = R.id.quantity_weight_bar_txt;
      TextView quantityWeightBarTxt = ViewBindings.findChildViewById(rootView, id);
      if (quantityWeightBarTxt == null) {
        break missingId;
      }

      // The three row_ containers are required like every other child: a row that is hidden at
      // runtime is still found by id, but removing it from the XML makes every bind fail.
      id = R.id.row_load_counter;
      LinearLayout rowLoadCounter = ViewBindings.findChildViewById(rootView, id);
      if (rowLoadCounter == null) {
        break missingId;
      }

      id = R.id.row_quantity_weight;
      LinearLayout rowQuantityWeight = ViewBindings.findChildViewById(rootView, id);
      if (rowQuantityWeight == null) {
        break missingId;
      }

      id = R.id.row_requested_navgan;
      LinearLayout rowRequestedNavgan = ViewBindings.findChildViewById(rootView, id);
      if (rowRequestedNavgan == null) {
        break missingId;
      }

      id = R.id.start_bar_txt;
      TextView startBarTxt = ViewBindings.findChildViewById(rootView, id);
      if (startBarTxt == null) {
        break missingId;
      }

      // Reached only after all twenty-four lookups returned non-null; the cast then requires the
      // layout root to be a RelativeLayout, and the arguments follow the constructor's parameter
      // order.
      return new LayoutDriverLoadDetailsBinding((RelativeLayout) rootView, btnBackToLoadList,
          btnRequestLoadTransport, companyRatingBar, companynametxt, endBarTxt,
          labelLoadCounter, labelLoadOrNavganType, labelQuantityWeight, labelStartBar,
          layoutBottomBar, layoutHeader, loadConterTxt, loadTypeTxt, loadingDateTxt,
          loadingEndTimeTxt, loadingStartTimeTxt, navganTypeContainerLayout, navganTypeSingleTxt,
          priceTxt, quantityWeightBarTxt, rowLoadCounter, rowQuantityWeight, rowRequestedNavgan,
          startBarTxt);
    }
    // id still holds the constant assigned just before the failed lookup, and getResourceName
    // converts it to a package:type/entry name for the message, ending in id/price_txt in the
    // worked case above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
