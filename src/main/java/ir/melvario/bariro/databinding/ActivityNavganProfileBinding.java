/*
 * Holds typed references to the views of the activity_navgan_profile layout so callers can read
 * fields instead of calling findViewById. inflate builds the view tree from that layout and passes
 * its root to bind. bind looks up every required view by id, wraps each of the twenty item views
 * in an ItemProfileDetailBinding, and hands everything to the private constructor. A binding
 * therefore exists only when every required id was found; otherwise bind throws a
 * NullPointerException that names the first missing id. The only state an instance keeps is the
 * final references set once in the constructor.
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
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import ir.melvario.bariro.R;

/**
 * The constructor is private, so instances come only from inflate or bind; getRoot is the one
 * method that implementing ViewBinding requires.
 */
public final class ActivityNavganProfileBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot, which returns the CoordinatorLayout type, so callers
   * can use the root without a cast.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ImageView imgLogo;

  @NonNull
  public final LinearLayout infoContainer;

  /**
   * This and the nineteen item fields after it each hold what ItemProfileDetailBinding.bind
   * returned for the view with the same id name, not the view itself, so a row's inner views are
   * reached through the nested binding.
   */
  @NonNull
  public final ItemProfileDetailBinding itemBargirName;

  @NonNull
  public final ItemProfileDetailBinding itemDocNumber;

  @NonNull
  public final ItemProfileDetailBinding itemIsMaskanSuccess;

  @NonNull
  public final ItemProfileDetailBinding itemLoaderLinkType;

  @NonNull
  public final ItemProfileDetailBinding itemMahaleDaryaftCode;

  @NonNull
  public final ItemProfileDetailBinding itemNameShahrShomareGozari;

  @NonNull
  public final ItemProfileDetailBinding itemNavganStatus;

  @NonNull
  public final ItemProfileDetailBinding itemNoKart;

  @NonNull
  public final ItemProfileDetailBinding itemNoveNavganBariCode;

  @NonNull
  public final ItemProfileDetailBinding itemOtaghBack;

  @NonNull
  public final ItemProfileDetailBinding itemPhone;

  @NonNull
  public final ItemProfileDetailBinding itemPlaqueCityCode;

  @NonNull
  public final ItemProfileDetailBinding itemSalSakht;

  @NonNull
  public final ItemProfileDetailBinding itemShenasehKhodro;

  @NonNull
  public final ItemProfileDetailBinding itemShomareMeliMalek;

  @NonNull
  public final ItemProfileDetailBinding itemTakhliyeType;

  @NonNull
  public final ItemProfileDetailBinding itemTarikhMoayene;

  @NonNull
  public final ItemProfileDetailBinding itemTarikhSodor;

  @NonNull
  public final ItemProfileDetailBinding itemTedadMehvar;

  @NonNull
  public final ItemProfileDetailBinding itemZarfiat;

  @NonNull
  public final MaterialCardView logoContainer;

  @NonNull
  public final LinearLayout plateLayout;

  @NonNull
  public final Toolbar toolbar;

  /**
   * The seven TextView fields from here down are plain views found by id and, unlike the item
   * fields, are not wrapped in a nested binding.
   */
  @NonNull
  public final TextView tvIsActiveCode;

  @NonNull
  public final TextView tvNameMalek;

  @NonNull
  public final TextView tvNovePlaque;

  @NonNull
  public final TextView tvPlq1;

  @NonNull
  public final TextView tvPlq2;

  @NonNull
  public final TextView tvPlq3;

  @NonNull
  public final TextView tvShomareSerialPlaque;

  private ActivityNavganProfileBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ImageView imgLogo, @NonNull LinearLayout infoContainer,
      @NonNull ItemProfileDetailBinding itemBargirName, @NonNull ItemProfileDetailBinding itemDocNumber,
      @NonNull ItemProfileDetailBinding itemIsMaskanSuccess,
      @NonNull ItemProfileDetailBinding itemLoaderLinkType,
      @NonNull ItemProfileDetailBinding itemMahaleDaryaftCode,
      @NonNull ItemProfileDetailBinding itemNameShahrShomareGozari,
      @NonNull ItemProfileDetailBinding itemNavganStatus, @NonNull ItemProfileDetailBinding itemNoKart,
      @NonNull ItemProfileDetailBinding itemNoveNavganBariCode,
      @NonNull ItemProfileDetailBinding itemOtaghBack, @NonNull ItemProfileDetailBinding itemPhone,
      @NonNull ItemProfileDetailBinding itemPlaqueCityCode,
      @NonNull ItemProfileDetailBinding itemSalSakht,
      @NonNull ItemProfileDetailBinding itemShenasehKhodro,
      @NonNull ItemProfileDetailBinding itemShomareMeliMalek,
      @NonNull ItemProfileDetailBinding itemTakhliyeType,
      @NonNull ItemProfileDetailBinding itemTarikhMoayene,
      @NonNull ItemProfileDetailBinding itemTarikhSodor,
      @NonNull ItemProfileDetailBinding itemTedadMehvar, @NonNull ItemProfileDetailBinding itemZarfiat,
      @NonNull MaterialCardView logoContainer, @NonNull LinearLayout plateLayout,
      @NonNull Toolbar toolbar, @NonNull TextView tvIsActiveCode, @NonNull TextView tvNameMalek,
      @NonNull TextView tvNovePlaque, @NonNull TextView tvPlq1, @NonNull TextView tvPlq2,
      @NonNull TextView tvPlq3, @NonNull TextView tvShomareSerialPlaque) {
    this.rootView = rootView;
    this.imgLogo = imgLogo;
    this.infoContainer = infoContainer;
    this.itemBargirName = itemBargirName;
    this.itemDocNumber = itemDocNumber;
    this.itemIsMaskanSuccess = itemIsMaskanSuccess;
    this.itemLoaderLinkType = itemLoaderLinkType;
    this.itemMahaleDaryaftCode = itemMahaleDaryaftCode;
    this.itemNameShahrShomareGozari = itemNameShahrShomareGozari;
    this.itemNavganStatus = itemNavganStatus;
    this.itemNoKart = itemNoKart;
    this.itemNoveNavganBariCode = itemNoveNavganBariCode;
    this.itemOtaghBack = itemOtaghBack;
    this.itemPhone = itemPhone;
    this.itemPlaqueCityCode = itemPlaqueCityCode;
    this.itemSalSakht = itemSalSakht;
    this.itemShenasehKhodro = itemShenasehKhodro;
    this.itemShomareMeliMalek = itemShomareMeliMalek;
    this.itemTakhliyeType = itemTakhliyeType;
    this.itemTarikhMoayene = itemTarikhMoayene;
    this.itemTarikhSodor = itemTarikhSodor;
    this.itemTedadMehvar = itemTedadMehvar;
    this.itemZarfiat = itemZarfiat;
    this.logoContainer = logoContainer;
    this.plateLayout = plateLayout;
    this.toolbar = toolbar;
    this.tvIsActiveCode = tvIsActiveCode;
    this.tvNameMalek = tvNameMalek;
    this.tvNovePlaque = tvNovePlaque;
    this.tvPlq1 = tvPlq1;
    this.tvPlq2 = tvPlq2;
    this.tvPlq3 = tvPlq3;
    this.tvShomareSerialPlaque = tvShomareSerialPlaque;
  }

  /**
   * Returns the CoordinatorLayout that bind received, or that inflate created; this is the view to
   * attach or set as content, not the individual fields.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the layout's root gets no LayoutParams from a container; this
   * suits a view that is set as content rather than added to a ViewGroup.
   */
  @NonNull
  public static ActivityNavganProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; if it is true and parent is null,
   * parent.addView throws a NullPointerException.
   */
  @NonNull
  public static ActivityNavganProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching, because parent here only supplies LayoutParams for the
    // inflated root. Inflating with true would return parent instead of the layout's root, and
    // bind would then cast and search the wrong view.
    View root = inflater.inflate(R.layout.activity_navgan_profile, parent, false);
    // Attaching by hand after inflating keeps root as the layout's own top view while still adding
    // it to parent as its last child.
    if (attachToParent) {
      parent.addView(root);
    }
    // Any required id that is missing from the inflated layout surfaces here as the
    // NullPointerException thrown by bind.
    return bind(root);
  }

  /**
   * Works on any view tree whose root is a CoordinatorLayout holding all 32 required ids, not only
   * one made by inflate. Lookups run in field order and stop at the first failure, so each call
   * reports just one missing id even when several are absent.
   */
  @NonNull
  public static ActivityNavganProfileBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and report it below.
    int id;
    missingId: {
      // id is reassigned before each lookup so that, when a break leaves the block, it still holds
      // the id that failed and the code after the block can name it.
      id = R.id.imgLogo;
      // findChildViewById returns null when the id is absent below rootView. Its generic result is
      // assigned straight to ImageView, so a view with this id but of another type fails with
      // ClassCastException rather than taking the null path.
      ImageView imgLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgLogo == null) {
        break missingId;
      }

      id = R.id.infoContainer;
      LinearLayout infoContainer = ViewBindings.findChildViewById(rootView, id);
      if (infoContainer == null) {
        break missingId;
      }

      // Item rows are fetched as plain View because here they are only passed on to
      // ItemProfileDetailBinding.bind.
      id = R.id.itemBargirName;
      View itemBargirName = ViewBindings.findChildViewById(rootView, id);
      if (itemBargirName == null) {
        break missingId;
      }
      // Each nested bind runs right after its row is found, so if it throws, the exception comes
      // from that call and the lookups after it never run.
      ItemProfileDetailBinding binding_itemBargirName = ItemProfileDetailBinding.bind(itemBargirName);

      id = R.id.itemDocNumber;
      View itemDocNumber = ViewBindings.findChildViewById(rootView, id);
      if (itemDocNumber == null) {
        break missingId;
      }
      ItemProfileDetailBinding binding_itemDocNumber = ItemProfileDetailBinding.bind(itemDocNumber);

      id = R.id.itemIsMaskanSuccess;
      View itemIsMaskanSuccess = ViewBindings.findChildViewById(rootView, id);
      if (itemIsMaskanSuccess == null) {
        break missingId;
      }
      ItemProfileDetailBinding binding_itemIsMaskanSuccess = ItemProfileDetailBinding.bind(itemIsMaskanSuccess);

      id = R.id.itemLoaderLinkType;
      View itemLoaderLinkType = ViewBindings.findChildViewById(rootView, id);
      if (itemLoaderLinkType == null) {
        break missingId;
      }
      ItemProfileDetailBinding binding_itemLoaderLinkType = ItemProfileDetailBinding.bind(itemLoaderLinkType);

      id = R.id.itemMahaleDaryaftCode;
      View itemMahaleDaryaftCode = ViewBindings.findChildViewById(rootView, id);
      if (itemMahaleDaryaftCode == null) {
        break missingId;
      }
      ItemProfileDetailBinding binding_itemMahaleDaryaftCode = ItemProfileDetailBinding.bind(itemMahaleDaryaftCode);

      id = R.id.itemNameShahrShomareGozari;
      View itemNameShahrShomareGozari = ViewBindings.findChildViewById(rootView, id);
      if (itemNameShahrShomareGozari == null) {
        break missingId;
      }
      ItemProfileDetailBinding binding_itemNameShahrShomareGozari = ItemProfileDetailBinding.bind(itemNameShahrShomareGozari);

      id = R.id.itemNavganStatus;
      View itemNavganStatus = ViewBindings.findChildViewById(rootView, id);
      if (itemNavganStatus == null) {
        break missingId;
      }
      ItemProfileDetailBinding binding_itemNavganStatus = ItemProfileDetailBinding.bind(itemNavganStatus);

      id = R.id.itemNoKart;
      View itemNoKart = ViewBindings.findChildViewById(rootView, id);
      if (itemNoKart == null) {
        break missingId;
      }
      ItemProfileDetailBinding binding_itemNoKart = ItemProfileDetailBinding.bind(itemNoKart);

      id = R.id.itemNoveNavganBariCode;
      View itemNoveNavganBariCode = ViewBindings.findChildViewById(rootView, id);
      if (itemNoveNavganBariCode == null) {
        break missingId;
      }
      ItemProfileDetailBinding binding_itemNoveNavganBariCode = ItemProfileDetailBinding.bind(itemNoveNavganBariCode);

      id = R.id.itemOtaghBack;
      View itemOtaghBack = ViewBindings.findChildViewById(rootView, id);
      if (itemOtaghBack == null) {
        break missingId;
      }
      ItemProfileDetailBinding binding_itemOtaghBack = ItemProfileDetailBinding.bind(itemOtaghBack);

      id = R.id.itemPhone;
      View itemPhone = ViewBindings.findChildViewById(rootView, id);
      if (itemPhone == null) {
        break missingId;
      }
      ItemProfileDetailBinding binding_itemPhone = ItemProfileDetailBinding.bind(itemPhone);

      id = R.id.itemPlaqueCityCode;
      View itemPlaqueCityCode = ViewBindings.findChildViewById(rootView, id);
      if (itemPlaqueCityCode == null) {
        break missingId;
      }
      ItemProfileDetailBinding binding_itemPlaqueCityCode = ItemProfileDetailBinding.bind(itemPlaqueCityCode);

      id = R.id.itemSalSakht;
      View itemSalSakht = ViewBindings.findChildViewById(rootView, id);
      if (itemSalSakht == null) {
        break missingId;
      }
      ItemProfileDetailBinding binding_itemSalSakht = ItemProfileDetailBinding.bind(itemSalSakht);

      id = R.id.itemShenasehKhodro;
      View itemShenasehKhodro = ViewBindings.findChildViewById(rootView, id);
      if (itemShenasehKhodro == null) {
        break missingId;
      }
      ItemProfileDetailBinding binding_itemShenasehKhodro = ItemProfileDetailBinding.bind(itemShenasehKhodro);

      id = R.id.itemShomareMeliMalek;
      View itemShomareMeliMalek = ViewBindings.findChildViewById(rootView, id);
      if (itemShomareMeliMalek == null) {
        break missingId;
      }
      ItemProfileDetailBinding binding_itemShomareMeliMalek = ItemProfileDetailBinding.bind(itemShomareMeliMalek);

      id = R.id.itemTakhliyeType;
      View itemTakhliyeType = ViewBindings.findChildViewById(rootView, id);
      if (itemTakhliyeType == null) {
        break missingId;
      }
      ItemProfileDetailBinding binding_itemTakhliyeType = ItemProfileDetailBinding.bind(itemTakhliyeType);

      id = R.id.itemTarikhMoayene;
      View itemTarikhMoayene = ViewBindings.findChildViewById(rootView, id);
      if (itemTarikhMoayene == null) {
        break missingId;
      }
      ItemProfileDetailBinding binding_itemTarikhMoayene = ItemProfileDetailBinding.bind(itemTarikhMoayene);

      id = R.id.itemTarikhSodor;
      View itemTarikhSodor = ViewBindings.findChildViewById(rootView, id);
      if (itemTarikhSodor == null) {
        break missingId;
      }
      ItemProfileDetailBinding binding_itemTarikhSodor = ItemProfileDetailBinding.bind(itemTarikhSodor);

      id = R.id.itemTedadMehvar;
      View itemTedadMehvar = ViewBindings.findChildViewById(rootView, id);
      if (itemTedadMehvar == null) {
        break missingId;
      }
      ItemProfileDetailBinding binding_itemTedadMehvar = ItemProfileDetailBinding.bind(itemTedadMehvar);

      id = R.id.itemZarfiat;
      View itemZarfiat = ViewBindings.findChildViewById(rootView, id);
      if (itemZarfiat == null) {
        break missingId;
      }
      ItemProfileDetailBinding binding_itemZarfiat = ItemProfileDetailBinding.bind(itemZarfiat);

      // After the twenty item rows, the remaining lookups are plain typed views again, with no
      // nested binding step.
      id = R.id.logoContainer;
      MaterialCardView logoContainer = ViewBindings.findChildViewById(rootView, id);
      if (logoContainer == null) {
        break missingId;
      }

      id = R.id.plateLayout;
      LinearLayout plateLayout = ViewBindings.findChildViewById(rootView, id);
      if (plateLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvIsActiveCode;
      TextView tvIsActiveCode = ViewBindings.findChildViewById(rootView, id);
      if (tvIsActiveCode == null) {
        break missingId;
      }

      id = R.id.tvNameMalek;
      TextView tvNameMalek = ViewBindings.findChildViewById(rootView, id);
      if (tvNameMalek == null) {
        break missingId;
      }

      id = R.id.tvNovePlaque;
      TextView tvNovePlaque = ViewBindings.findChildViewById(rootView, id);
      if (tvNovePlaque == null) {
        break missingId;
      }

      id = R.id.tvPlq1;
      TextView tvPlq1 = ViewBindings.findChildViewById(rootView, id);
      if (tvPlq1 == null) {
        break missingId;
      }

      id = R.id.tvPlq2;
      TextView tvPlq2 = ViewBindings.findChildViewById(rootView, id);
      if (tvPlq2 == null) {
        break missingId;
      }

      id = R.id.tvPlq3;
      TextView tvPlq3 = ViewBindings.findChildViewById(rootView, id);
      if (tvPlq3 == null) {
        break missingId;
      }

      // This is the last lookup; reaching the next statement means all 32 required views were
      // found.
      id = R.id.tvShomareSerialPlaque;
      TextView tvShomareSerialPlaque = ViewBindings.findChildViewById(rootView, id);
      if (tvShomareSerialPlaque == null) {
        break missingId;
      }

      // rootView is cast rather than searched, so the root itself needs no id. The nested bindings
      // are passed in place of the raw row views, which are not kept.
      return new ActivityNavganProfileBinding((CoordinatorLayout) rootView, imgLogo, infoContainer,
          binding_itemBargirName, binding_itemDocNumber, binding_itemIsMaskanSuccess,
          binding_itemLoaderLinkType, binding_itemMahaleDaryaftCode,
          binding_itemNameShahrShomareGozari, binding_itemNavganStatus, binding_itemNoKart,
          binding_itemNoveNavganBariCode, binding_itemOtaghBack, binding_itemPhone,
          binding_itemPlaqueCityCode, binding_itemSalSakht, binding_itemShenasehKhodro,
          binding_itemShomareMeliMalek, binding_itemTakhliyeType, binding_itemTarikhMoayene,
          binding_itemTarikhSodor, binding_itemTedadMehvar, binding_itemZarfiat, logoContainer,
          plateLayout, toolbar, tvIsActiveCode, tvNameMalek, tvNovePlaque, tvPlq1, tvPlq2, tvPlq3,
          tvShomareSerialPlaque);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/entry form, so the message names the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // For example, a missing tvPlq1 gives "Missing required view with ID:
    // ir.melvario.bariro:id/tvPlq1".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
