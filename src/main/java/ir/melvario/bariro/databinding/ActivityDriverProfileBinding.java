/*
 * Builds a typed holder for the driver profile layout: each public final field refers to one view
 * found under a CoordinatorLayout root, so callers never look views up by id. The inflate
 * overloads create the layout and hand its root to bind, which is the only path that reaches the
 * private constructor. bind looks up all 29 required descendants in a fixed order and wraps the 22
 * row views in their own ItemProfileDetailBinding. It builds the holder only when every lookup
 * succeeds; otherwise it throws a NullPointerException naming the first missing id. Nothing here
 * changes after construction, so one instance stays valid for as long as its view tree is in use.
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

import com.google.android.material.card.MaterialCardView;

import ir.melvario.bariro.R;

/**
 * Holds references only and no data, so any text or images shown in these views are set by code
 * that uses this binding.
 */
public final class ActivityDriverProfileBinding implements ViewBinding {
  /**
   * Private because getRoot exposes it through the ViewBinding interface; its type is fixed by the
   * cast that bind applies to the inflated root.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Plain view fields like this one point straight at the widget, so callers can set content on it
   * directly.
   */
  @NonNull
  public final ImageView imgLogo;

  /**
   * Each item field is a nested binding over one included row rather than a raw View, so a row's
   * inner views are reached as itemBirthDate's own fields and not through findViewById.
   */
  @NonNull
  public final ItemProfileDetailBinding itemBirthDate;

  @NonNull
  public final ItemProfileDetailBinding itemCertificateEndDate;

  @NonNull
  public final ItemProfileDetailBinding itemComments;

  @NonNull
  public final ItemProfileDetailBinding itemDocNumber;

  @NonNull
  public final ItemProfileDetailBinding itemDriverStar;

  @NonNull
  public final ItemProfileDetailBinding itemFatherName;

  @NonNull
  public final ItemProfileDetailBinding itemGozarnameNo;

  @NonNull
  public final ItemProfileDetailBinding itemMahaleDaryaft;

  @NonNull
  public final ItemProfileDetailBinding itemNoveRanandeh;

  @NonNull
  public final ItemProfileDetailBinding itemPhone;

  @NonNull
  public final ItemProfileDetailBinding itemProfileStatus;

  @NonNull
  public final ItemProfileDetailBinding itemSalamatDate;

  @NonNull
  public final ItemProfileDetailBinding itemSalamatNo;

  @NonNull
  public final ItemProfileDetailBinding itemShahrMahalSokonat;

  @NonNull
  public final ItemProfileDetailBinding itemShobe;

  @NonNull
  public final ItemProfileDetailBinding itemShomareGavahinameh;

  @NonNull
  public final ItemProfileDetailBinding itemShomareShenasname;

  @NonNull
  public final ItemProfileDetailBinding itemSomareBime;

  @NonNull
  public final ItemProfileDetailBinding itemStateCode;

  @NonNull
  public final ItemProfileDetailBinding itemTahsilatCode;

  @NonNull
  public final ItemProfileDetailBinding itemTarikhPayanEtebar;

  @NonNull
  public final ItemProfileDetailBinding itemTarikhSodor;

  /**
   * logoContainer and imgLogo are looked up separately, so code that uses one does not need to
   * search inside the other.
   */
  @NonNull
  public final MaterialCardView logoContainer;

  /**
   * This is the androidx appcompat Toolbar rather than the platform one; callers that install it
   * as an action bar must use the matching appcompat API.
   */
  @NonNull
  public final Toolbar toolbar;

  /**
   * The four TextView fields are found directly by id; unlike the item rows they are not wrapped
   * in a binding of their own.
   */
  @NonNull
  public final TextView tvCodeMeli;

  @NonNull
  public final TextView tvIsActive;

  @NonNull
  public final TextView tvNameFamily;

  @NonNull
  public final TextView tvNoKart;

  /**
   * Does no checks or lookups of its own; it trusts bind to pass non-null views that belong to the
   * same tree as rootView.
   */
  private ActivityDriverProfileBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ImageView imgLogo,
      @NonNull ItemProfileDetailBinding itemBirthDate,
      @NonNull ItemProfileDetailBinding itemCertificateEndDate,
      @NonNull ItemProfileDetailBinding itemComments,
      @NonNull ItemProfileDetailBinding itemDocNumber,
      @NonNull ItemProfileDetailBinding itemDriverStar,
      @NonNull ItemProfileDetailBinding itemFatherName,
      @NonNull ItemProfileDetailBinding itemGozarnameNo,
      @NonNull ItemProfileDetailBinding itemMahaleDaryaft,
      @NonNull ItemProfileDetailBinding itemNoveRanandeh, @NonNull ItemProfileDetailBinding itemPhone,
      @NonNull ItemProfileDetailBinding itemProfileStatus,
      @NonNull ItemProfileDetailBinding itemSalamatDate,
      @NonNull ItemProfileDetailBinding itemSalamatNo,
      @NonNull ItemProfileDetailBinding itemShahrMahalSokonat,
      @NonNull ItemProfileDetailBinding itemShobe,
      @NonNull ItemProfileDetailBinding itemShomareGavahinameh,
      @NonNull ItemProfileDetailBinding itemShomareShenasname,
      @NonNull ItemProfileDetailBinding itemSomareBime,
      @NonNull ItemProfileDetailBinding itemStateCode,
      @NonNull ItemProfileDetailBinding itemTahsilatCode,
      @NonNull ItemProfileDetailBinding itemTarikhPayanEtebar,
      @NonNull ItemProfileDetailBinding itemTarikhSodor,
      @NonNull MaterialCardView logoContainer, @NonNull Toolbar toolbar,
      @NonNull TextView tvCodeMeli, @NonNull TextView tvIsActive, @NonNull TextView tvNameFamily,
      @NonNull TextView tvNoKart) {
    // Assignment is purely positional, matching the argument list in bind; swapping two arguments
    // of the same type would still compile but would send text to the wrong row.
    this.rootView = rootView;
    this.imgLogo = imgLogo;
    this.itemBirthDate = itemBirthDate;
    this.itemCertificateEndDate = itemCertificateEndDate;
    this.itemComments = itemComments;
    this.itemDocNumber = itemDocNumber;
    this.itemDriverStar = itemDriverStar;
    this.itemFatherName = itemFatherName;
    this.itemGozarnameNo = itemGozarnameNo;
    this.itemMahaleDaryaft = itemMahaleDaryaft;
    this.itemNoveRanandeh = itemNoveRanandeh;
    this.itemPhone = itemPhone;
    this.itemProfileStatus = itemProfileStatus;
    this.itemSalamatDate = itemSalamatDate;
    this.itemSalamatNo = itemSalamatNo;
    this.itemShahrMahalSokonat = itemShahrMahalSokonat;
    this.itemShobe = itemShobe;
    this.itemShomareGavahinameh = itemShomareGavahinameh;
    this.itemShomareShenasname = itemShomareShenasname;
    this.itemSomareBime = itemSomareBime;
    this.itemStateCode = itemStateCode;
    this.itemTahsilatCode = itemTahsilatCode;
    this.itemTarikhPayanEtebar = itemTarikhPayanEtebar;
    this.itemTarikhSodor = itemTarikhSodor;
    this.logoContainer = logoContainer;
    this.toolbar = toolbar;
    this.tvCodeMeli = tvCodeMeli;
    this.tvIsActive = tvIsActive;
    this.tvNameFamily = tvNameFamily;
    this.tvNoKart = tvNoKart;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // Returns the same root that bind received, so the tree the activity shows is the one whose
    // children these fields refer to.
    return rootView;
  }

  @NonNull
  public static ActivityDriverProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, LayoutInflater cannot build layout params for the root, so layout_
    // attributes on the root element are dropped; the activity's content frame then sizes it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDriverProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, because inflating with true returns the parent and
    // not the layout root, and bind must receive the layout root itself.
    View root = inflater.inflate(R.layout.activity_driver_profile, parent, false);
    // When attachToParent is true, parent must be non-null, because the root is added to it by
    // hand here.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after any attach, so a failed lookup in bind surfaces only after the view
    // has already joined the parent.
    return bind(root);
  }

  /**
   * Accepts a root inflated from this layout by any means, for example an activity's content view,
   * and either returns a full binding or throws; it never returns a holder with null fields.
   */
  @NonNull
  public static ActivityDriverProfileBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its id set, for the error below.
    int id;
    // A break from anywhere in this labeled block jumps past the return to the error code at its
    // end. The block ends in a return, so the code after it runs only through a break.
    missingId: {
      // Lookups run in a fixed order, so if both toolbar and tvNoKart were missing, the error
      // would name toolbar, since it is checked first and the method stops there.
      id = R.id.imgLogo;
      // The generic findChildViewById infers ImageView from the assignment; it returns null when
      // no view with this id exists under rootView, and a view of another class would fail the
      // cast here instead.
      ImageView imgLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgLogo == null) {
        break missingId;
      }

      id = R.id.itemBirthDate;
      View itemBirthDate = ViewBindings.findChildViewById(rootView, id);
      if (itemBirthDate == null) {
        break missingId;
      }
      // Each row is wrapped as soon as it is found, so the constructor receives ready row bindings
      // and never raw row views.
      ItemProfileDetailBinding binding_itemBirthDate = ItemProfileDetailBinding.bind(itemBirthDate);

      id = R.id.itemCertificateEndDate;
      View itemCertificateEndDate = ViewBindings.findChildViewById(rootView, id);
      if (itemCertificateEndDate == null) {
        break missingId;
      }
      ItemProfileDetailBinding binding_itemCertificateEndDate = ItemProfileDetailBinding.bind(itemCertificateEndDate);

      id = R.id.itemComments;
      View itemComments = ViewBindings.findChildViewById(rootView, id);
      if (itemComments == null) {
        break missingId;
      }
      ItemProfileDetailBinding binding_itemComments = ItemProfileDetailBinding.bind(itemComments);

      id = R.id.itemDocNumber;
      View itemDocNumber = ViewBindings.findChildViewById(rootView, id);
      if (itemDocNumber == null) {
        break missingId;
      }
      ItemProfileDetailBinding binding_itemDocNumber = ItemProfileDetailBinding.bind(itemDocNumber);

      id = R.id.itemDriverStar;
      View itemDriverStar = ViewBindings.findChildViewById(rootView, id);
      if (itemDriverStar == null) {
        break missingId;
      }
      ItemProfileDetailBinding binding_itemDriverStar = ItemProfileDetailBinding.bind(itemDriverStar);

      id = R.id.itemFatherName;
      View itemFatherName = ViewBindings.findChildViewById(rootView, id);
      if (itemFatherName == null) {
        break missingId;
      }
      ItemProfileDetailBinding binding_itemFatherName = ItemProfileDetailBinding.bind(itemFatherName);

      id = R.id.itemGozarnameNo;
      View itemGozarnameNo = ViewBindings.findChildViewById(rootView, id);
      if (itemGozarnameNo == null) {
        break missingId;
      }
      ItemProfileDetailBinding binding_itemGozarnameNo = ItemProfileDetailBinding.bind(itemGozarnameNo);

      id = R.id.itemMahaleDaryaft;
      View itemMahaleDaryaft = ViewBindings.findChildViewById(rootView, id);
      if (itemMahaleDaryaft == null) {
        break missingId;
      }
      ItemProfileDetailBinding binding_itemMahaleDaryaft = ItemProfileDetailBinding.bind(itemMahaleDaryaft);

      id = R.id.itemNoveRanandeh;
      View itemNoveRanandeh = ViewBindings.findChildViewById(rootView, id);
      if (itemNoveRanandeh == null) {
        break missingId;
      }
      ItemProfileDetailBinding binding_itemNoveRanandeh = ItemProfileDetailBinding.bind(itemNoveRanandeh);

      id = R.id.itemPhone;
      View itemPhone = ViewBindings.findChildViewById(rootView, id);
      if (itemPhone == null) {
        break missingId;
      }
      ItemProfileDetailBinding binding_itemPhone = ItemProfileDetailBinding.bind(itemPhone);

      id = R.id.itemProfileStatus;
      View itemProfileStatus = ViewBindings.findChildViewById(rootView, id);
      if (itemProfileStatus == null) {
        break missingId;
      }
      ItemProfileDetailBinding binding_itemProfileStatus = ItemProfileDetailBinding.bind(itemProfileStatus);

      id = R.id.itemSalamatDate;
      View itemSalamatDate = ViewBindings.findChildViewById(rootView, id);
      if (itemSalamatDate == null) {
        break missingId;
      }
      ItemProfileDetailBinding binding_itemSalamatDate = ItemProfileDetailBinding.bind(itemSalamatDate);

      id = R.id.itemSalamatNo;
      View itemSalamatNo = ViewBindings.findChildViewById(rootView, id);
      if (itemSalamatNo == null) {
        break missingId;
      }
      ItemProfileDetailBinding binding_itemSalamatNo = ItemProfileDetailBinding.bind(itemSalamatNo);

      id = R.id.itemShahrMahalSokonat;
      View itemShahrMahalSokonat = ViewBindings.findChildViewById(rootView, id);
      if (itemShahrMahalSokonat == null) {
        break missingId;
      }
      ItemProfileDetailBinding binding_itemShahrMahalSokonat = ItemProfileDetailBinding.bind(itemShahrMahalSokonat);

      id = R.id.itemShobe;
      View itemShobe = ViewBindings.findChildViewById(rootView, id);
      if (itemShobe == null) {
        break missingId;
      }
      ItemProfileDetailBinding binding_itemShobe = ItemProfileDetailBinding.bind(itemShobe);

      id = R.id.itemShomareGavahinameh;
      View itemShomareGavahinameh = ViewBindings.findChildViewById(rootView, id);
      if (itemShomareGavahinameh == null) {
        break missingId;
      }
      ItemProfileDetailBinding binding_itemShomareGavahinameh = ItemProfileDetailBinding.bind(itemShomareGavahinameh);

      id = R.id.itemShomareShenasname;
      View itemShomareShenasname = ViewBindings.findChildViewById(rootView, id);
      if (itemShomareShenasname == null) {
        break missingId;
      }
      ItemProfileDetailBinding binding_itemShomareShenasname = ItemProfileDetailBinding.bind(itemShomareShenasname);

      id = R.id.itemSomareBime;
      View itemSomareBime = ViewBindings.findChildViewById(rootView, id);
      if (itemSomareBime == null) {
        break missingId;
      }
      ItemProfileDetailBinding binding_itemSomareBime = ItemProfileDetailBinding.bind(itemSomareBime);

      id = R.id.itemStateCode;
      View itemStateCode = ViewBindings.findChildViewById(rootView, id);
      if (itemStateCode == null) {
        break missingId;
      }
      ItemProfileDetailBinding binding_itemStateCode = ItemProfileDetailBinding.bind(itemStateCode);

      id = R.id.itemTahsilatCode;
      View itemTahsilatCode = ViewBindings.findChildViewById(rootView, id);
      if (itemTahsilatCode == null) {
        break missingId;
      }
      ItemProfileDetailBinding binding_itemTahsilatCode = ItemProfileDetailBinding.bind(itemTahsilatCode);

      id = R.id.itemTarikhPayanEtebar;
      View itemTarikhPayanEtebar = ViewBindings.findChildViewById(rootView, id);
      if (itemTarikhPayanEtebar == null) {
        break missingId;
      }
      ItemProfileDetailBinding binding_itemTarikhPayanEtebar = ItemProfileDetailBinding.bind(itemTarikhPayanEtebar);

      id = R.id.itemTarikhSodor;
      View itemTarikhSodor = ViewBindings.findChildViewById(rootView, id);
      if (itemTarikhSodor == null) {
        break missingId;
      }
      ItemProfileDetailBinding binding_itemTarikhSodor = ItemProfileDetailBinding.bind(itemTarikhSodor);

      // From here on, the views are used as they are and are not wrapped, because they are plain
      // widgets rather than included rows.
      id = R.id.logoContainer;
      MaterialCardView logoContainer = ViewBindings.findChildViewById(rootView, id);
      if (logoContainer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvCodeMeli;
      TextView tvCodeMeli = ViewBindings.findChildViewById(rootView, id);
      if (tvCodeMeli == null) {
        break missingId;
      }

      id = R.id.tvIsActive;
      TextView tvIsActive = ViewBindings.findChildViewById(rootView, id);
      if (tvIsActive == null) {
        break missingId;
      }

      id = R.id.tvNameFamily;
      TextView tvNameFamily = ViewBindings.findChildViewById(rootView, id);
      if (tvNameFamily == null) {
        break missingId;
      }

      id = R.id.tvNoKart;
      TextView tvNoKart = ViewBindings.findChildViewById(rootView, id);
      if (tvNoKart == null) {
        break missingId;
      }

      // The cast needs the inflated root to be a CoordinatorLayout; a root of another class throws
      // ClassCastException, and only after every child lookup has succeeded.
      return new ActivityDriverProfileBinding((CoordinatorLayout) rootView, imgLogo,
          binding_itemBirthDate, binding_itemCertificateEndDate, binding_itemComments,
          binding_itemDocNumber, binding_itemDriverStar, binding_itemFatherName,
          binding_itemGozarnameNo, binding_itemMahaleDaryaft, binding_itemNoveRanandeh,
          binding_itemPhone, binding_itemProfileStatus, binding_itemSalamatDate, binding_itemSalamatNo,
          binding_itemShahrMahalSokonat, binding_itemShobe, binding_itemShomareGavahinameh,
          binding_itemShomareShenasname, binding_itemSomareBime, binding_itemStateCode,
          binding_itemTahsilatCode, binding_itemTarikhPayanEtebar, binding_itemTarikhSodor,
          logoContainer, toolbar, tvCodeMeli, tvIsActive, tvNameFamily, tvNoKart);
    }
    // Converts the last id stored in the block into its full resource name, so the message ends in
    // a form such as ":id/toolbar" rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws a NullPointerException rather than returning null, so callers that assume a non-null
    // binding fail at this point, with the missing view's name, and not later at first use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
