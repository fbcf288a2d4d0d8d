/*
 * Binds the driver salon bar content layout: a LinearLayout root, two TextViews, a LinearLayout
 * container and four nested item cards, each wrapped in its own ListDriverItemSalonBarBinding.
 * Callers either inflate the layout through one of the inflate overloads or pass an already
 * inflated view to bind. Both paths end in bind, which looks up every child by id and throws a
 * NullPointerException naming the first id it cannot find. The private constructor only stores
 * what bind found, so every public field is set once and is non-null once an instance exists.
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

import ir.melvario.bariro.R;

/**
 * All fields are final and assigned only in the private constructor, so a binding can only be
 * obtained through inflate or bind.
 */
public final class LayoutDriverSalonBarContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView rezervBarDriverTxt;

  @NonNull
  public final LinearLayout salonBarItemsListContainer;

  @NonNull
  public final ListDriverItemSalonBarBinding salonItem1;

  @NonNull
  public final ListDriverItemSalonBarBinding salonItem2;

  @NonNull
  public final ListDriverItemSalonBarBinding salonItem3;

  @NonNull
  public final ListDriverItemSalonBarBinding salonItem4;

  @NonNull
  public final TextView salonStatusText;

  private LayoutDriverSalonBarContentBinding(@NonNull LinearLayout rootView,
      @NonNull TextView rezervBarDriverTxt, @NonNull LinearLayout salonBarItemsListContainer,
      @NonNull ListDriverItemSalonBarBinding salonItem1,
      @NonNull ListDriverItemSalonBarBinding salonItem2,
      @NonNull ListDriverItemSalonBarBinding salonItem3,
      @NonNull ListDriverItemSalonBarBinding salonItem4, @NonNull TextView salonStatusText) {
    this.rootView = rootView;
    this.rezervBarDriverTxt = rezervBarDriverTxt;
    this.salonBarItemsListContainer = salonBarItemsListContainer;
    this.salonItem1 = salonItem1;
    this.salonItem2 = salonItem2;
    this.salonItem3 = salonItem3;
    this.salonItem4 = salonItem4;
    this.salonStatusText = salonStatusText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the root narrowed to LinearLayout so callers need no cast.
    return rootView;
  }

  @NonNull
  public static LayoutDriverSalonBarContentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container layout params and stays detached; the
    // caller must add getRoot() to a view tree itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDriverSalonBarContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for that container, but attach stays
    // false so the returned view is the inflated root rather than the parent; attaching happens by
    // hand below.
    View root = inflater.inflate(R.layout.layout_driver_salon_bar_content, parent, false);
    // A true flag needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDriverSalonBarContentBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its id, which is reported below.
    int id;
    missingId: {
      // Lookups run in this fixed order and id always holds the one being checked, so the reported
      // id is the first one missing; for example, if both salon_item_1 and salon_status_text are
      // absent, the message names salon_item_1.
      id = R.id.rezerv_bar_driver_txt;
      TextView rezervBarDriverTxt = ViewBindings.findChildViewById(rootView, id);
      if (rezervBarDriverTxt == null) {
        break missingId;
      }

      id = R.id.salon_bar_items_list_container;
      LinearLayout salonBarItemsListContainer = ViewBindings.findChildViewById(rootView, id);
      if (salonBarItemsListContainer == null) {
        break missingId;
      }

      id = R.id.salon_item_1;
      View salonItem1 = ViewBindings.findChildViewById(rootView, id);
      if (salonItem1 == null) {
        break missingId;
      }
      // Binding the card here means a card that exists but lacks one of its own views throws from
      // the nested bind, naming that inner id, before the remaining ids in this layout are
      // checked.
      ListDriverItemSalonBarBinding binding_salonItem1 = ListDriverItemSalonBarBinding.bind(salonItem1);

      id = R.id.salon_item_2;
      View salonItem2 = ViewBindings.findChildViewById(rootView, id);
      if (salonItem2 == null) {
        break missingId;
      }
      ListDriverItemSalonBarBinding binding_salonItem2 = ListDriverItemSalonBarBinding.bind(salonItem2);

      id = R.id.salon_item_3;
      View salonItem3 = ViewBindings.findChildViewById(rootView, id);
      if (salonItem3 == null) {
        break missingId;
      }
      ListDriverItemSalonBarBinding binding_salonItem3 = ListDriverItemSalonBarBinding.bind(salonItem3);

      id = R.id.salon_item_4;
      View salonItem4 = ViewBindings.findChildViewById(rootView, id);
      if (salonItem4 == null) {
        break missingId;
      }
      ListDriverItemSalonBarBinding binding_salonItem4 = ListDriverItemSalonBarBinding.bind(salonItem4);

      id = R.id.salon_status_text;
      TextView salonStatusText = ViewBindings.findChildViewById(rootView, id);
      if (salonStatusText == null) {
        break missingId;
      }

      // Every child was found here, but the cast still throws ClassCastException if the root is
      // not a LinearLayout.
      return new LayoutDriverSalonBarContentBinding((LinearLayout) rootView, rezervBarDriverTxt,
          salonBarItemsListContainer, binding_salonItem1, binding_salonItem2, binding_salonItem3,
          binding_salonItem4, salonStatusText);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
