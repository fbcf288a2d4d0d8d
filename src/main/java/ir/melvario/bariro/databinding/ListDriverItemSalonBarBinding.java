/*
 * Binds one salon bar list item: a MaterialCardView root holding five TextViews. It is used on its
 * own through inflate, and LayoutDriverSalonBarContentBinding.bind also applies it to each of the
 * four salon item cards already inside that layout. bind looks up the five ids in a fixed order
 * and throws a NullPointerException naming the first one absent. As a result, the outer binding
 * fails too if any card lacks one of these views.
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

import com.google.android.material.card.MaterialCardView;

import ir.melvario.bariro.R;

public final class ListDriverItemSalonBarBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView companyName;

  @NonNull
  public final TextView destinitionOstanCity;

  @NonNull
  public final TextView packagekalatxt;

  @NonNull
  public final TextView sourceOstanCity;

  @NonNull
  public final TextView tvItemTitle;

  private ListDriverItemSalonBarBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView companyName, @NonNull TextView destinitionOstanCity,
      @NonNull TextView packagekalatxt, @NonNull TextView sourceOstanCity,
      @NonNull TextView tvItemTitle) {
    this.rootView = rootView;
    this.companyName = companyName;
    this.destinitionOstanCity = destinitionOstanCity;
    this.packagekalatxt = packagekalatxt;
    this.sourceOstanCity = sourceOstanCity;
    this.tvItemTitle = tvItemTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    // Returns the card itself, typed as MaterialCardView so card properties can be set without a
    // cast.
    return rootView;
  }

  @NonNull
  public static ListDriverItemSalonBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListDriverItemSalonBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but attach false lets a list container supply layout params while
    // the caller decides when the view is added.
    View root = inflater.inflate(R.layout.list_driver_item_salon_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListDriverItemSalonBarBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its id, which is reported below.
    int id;
    missingId: {
      // The order is company_name, destinition_ostan_city, packagekalatxt, source_ostan_city, then
      // tv_item_title; for example, with tv_item_title and packagekalatxt both absent, the message
      // names packagekalatxt.
      id = R.id.company_name;
      TextView companyName = ViewBindings.findChildViewById(rootView, id);
      if (companyName == null) {
        break missingId;
      }

      id = R.id.destinition_ostan_city;
      TextView destinitionOstanCity = ViewBindings.findChildViewById(rootView, id);
      if (destinitionOstanCity == null) {
        break missingId;
      }

      id = R.id.packagekalatxt;
      TextView packagekalatxt = ViewBindings.findChildViewById(rootView, id);
      if (packagekalatxt == null) {
        break missingId;
      }

      id = R.id.source_ostan_city;
      TextView sourceOstanCity = ViewBindings.findChildViewById(rootView, id);
      if (sourceOstanCity == null) {
        break missingId;
      }

      id = R.id.tv_item_title;
      TextView tvItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvItemTitle == null) {
        break missingId;
      }

      // The root must be a MaterialCardView; the content layout passes each of its four salon_item
      // views here as a root, so each of those has to be one as well.
      return new ListDriverItemSalonBarBinding((MaterialCardView) rootView, companyName,
          destinitionOstanCity, packagekalatxt, sourceOstanCity, tvItemTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
