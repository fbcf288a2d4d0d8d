/*
 * Binds the activity_driver_salon_api layout to typed view references, so callers reach its views
 * through fields instead of id lookups. Callers either inflate the layout through one of the two
 * inflate methods or pass an already inflated root to bind. Both paths end in bind, which looks up
 * thirty child views by id and hands them, with the root, to the private constructor. Because bind
 * is the only caller of that constructor and throws instead of building when any lookup fails,
 * every field of a returned binding holds a real view. The instance keeps no other state.
 */
package ir.melvario.bariro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.melvario.bariro.R;

/**
 * Holds one final reference per id-bearing view of the layout, plus the root. Instances come only
 * from bind, directly or through inflate.
 */
public final class ActivityDriverSalonApiBinding implements ViewBinding {
  /**
   * The view bind received, cast to ConstraintLayout. It is exposed only through getRoot, and the
   * public fields below are views found beneath it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field below is assigned once in the constructor from a successful lookup in bind,
   * so none of them is null on a built instance.
   */
  @NonNull
  public final Button btnCancelReservation;

  @NonNull
  public final Button btnModifyPriority;

  @NonNull
  public final Button btnPrioritySort;

  @NonNull
  public final Button btnSalonCompleted;

  @NonNull
  public final Button btnSalonPriority;

  @NonNull
  public final Button btnSalonReserved;

  @NonNull
  public final Button btnSalonellambar;

  @NonNull
  public final Button btnSalonhaml;

  @NonNull
  public final Button btnrezerv;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final View divider1;

  @NonNull
  public final RecyclerView recyclerViewDriverLoads;

  /**
   * Named in camel case, but bound from the id reservation_status_card, as the lookup in bind
   * shows.
   */
  @NonNull
  public final CardView reservationStatusCard;

  @NonNull
  public final LinearLayout tabLayout;

  /**
   * A ConstraintLayout found by id under the root. It is a separate view from rootView, even
   * though both have the same type.
   */
  @NonNull
  public final ConstraintLayout topBarLayout;

  @NonNull
  public final TextView tvAutoDeleteTimeLabel;

  @NonNull
  public final TextView tvAutoDeleteTimeValue;

  @NonNull
  public final TextView tvCompanyNameTopBar;

  @NonNull
  public final TextView tvErrorDisplay;

  @NonNull
  public final TextView tvRezervAheadLabel;

  @NonNull
  public final TextView tvRezervAheadValue;

  @NonNull
  public final TextView tvRezervBehindLabel;

  @NonNull
  public final TextView tvRezervBehindValue;

  @NonNull
  public final TextView tvRezervNavganLabel;

  @NonNull
  public final TextView tvRezervNavganValue;

  @NonNull
  public final TextView tvRezervPositionLabel;

  @NonNull
  public final TextView tvRezervPositionValue;

  @NonNull
  public final TextView tvRezervTitle;

  @NonNull
  public final TextView tvRezervTotalLabel;

  @NonNull
  public final TextView tvRezervTotalValue;

  /**
   * Private, so the null checks in bind cannot be bypassed. Arguments arrive in the same order in
   * which bind looks them up.
   */
  private ActivityDriverSalonApiBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnCancelReservation, @NonNull Button btnModifyPriority,
      @NonNull Button btnPrioritySort, @NonNull Button btnSalonCompleted,
      @NonNull Button btnSalonPriority, @NonNull Button btnSalonReserved,
      @NonNull Button btnSalonellambar, @NonNull Button btnSalonhaml, @NonNull Button btnrezerv,
      @NonNull FrameLayout contentFrame, @NonNull View divider1,
      @NonNull RecyclerView recyclerViewDriverLoads, @NonNull CardView reservationStatusCard,
      @NonNull LinearLayout tabLayout, @NonNull ConstraintLayout topBarLayout,
      @NonNull TextView tvAutoDeleteTimeLabel, @NonNull TextView tvAutoDeleteTimeValue,
      @NonNull TextView tvCompanyNameTopBar, @NonNull TextView tvErrorDisplay,
      @NonNull TextView tvRezervAheadLabel, @NonNull TextView tvRezervAheadValue,
      @NonNull TextView tvRezervBehindLabel, @NonNull TextView tvRezervBehindValue,
      @NonNull TextView tvRezervNavganLabel, @NonNull TextView tvRezervNavganValue,
      @NonNull TextView tvRezervPositionLabel, @NonNull TextView tvRezervPositionValue,
      @NonNull TextView tvRezervTitle, @NonNull TextView tvRezervTotalLabel,
      @NonNull TextView tvRezervTotalValue) {
    // Stores the references as given, so the binding and the view hierarchy share the same view
    // objects. Changes made through a field apply to the on-screen view.
    this.rootView = rootView;
    this.btnCancelReservation = btnCancelReservation;
    this.btnModifyPriority = btnModifyPriority;
    this.btnPrioritySort = btnPrioritySort;
    this.btnSalonCompleted = btnSalonCompleted;
    this.btnSalonPriority = btnSalonPriority;
    this.btnSalonReserved = btnSalonReserved;
    this.btnSalonellambar = btnSalonellambar;
    this.btnSalonhaml = btnSalonhaml;
    this.btnrezerv = btnrezerv;
    this.contentFrame = contentFrame;
    this.divider1 = divider1;
    this.recyclerViewDriverLoads = recyclerViewDriverLoads;
    this.reservationStatusCard = reservationStatusCard;
    this.tabLayout = tabLayout;
    this.topBarLayout = topBarLayout;
    this.tvAutoDeleteTimeLabel = tvAutoDeleteTimeLabel;
    this.tvAutoDeleteTimeValue = tvAutoDeleteTimeValue;
    this.tvCompanyNameTopBar = tvCompanyNameTopBar;
    this.tvErrorDisplay = tvErrorDisplay;
    this.tvRezervAheadLabel = tvRezervAheadLabel;
    this.tvRezervAheadValue = tvRezervAheadValue;
    this.tvRezervBehindLabel = tvRezervBehindLabel;
    this.tvRezervBehindValue = tvRezervBehindValue;
    this.tvRezervNavganLabel = tvRezervNavganLabel;
    this.tvRezervNavganValue = tvRezervNavganValue;
    this.tvRezervPositionLabel = tvRezervPositionLabel;
    this.tvRezervPositionValue = tvRezervPositionValue;
    this.tvRezervTitle = tvRezervTitle;
    this.tvRezervTotalLabel = tvRezervTotalLabel;
    this.tvRezervTotalValue = tvRezervTotalValue;
  }

  /**
   * Overrides ViewBinding.getRoot with the narrower ConstraintLayout return type, so callers get
   * the layout-specific type without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for the three-argument form with no parent and no attachment. The root is inflated
   * without a parent, so no layout parameters are generated for it from a container.
   */
  @NonNull
  public static ActivityDriverSalonApiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: when attachToParent is true, parent must be non-null, because it is dereferenced
   * directly. When attachToParent is false, parent only serves the inflater as a context for the
   * root's layout parameters.
   */
  @NonNull
  public static ActivityDriverSalonApiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater, even when attachment is wanted. With true,
    // LayoutInflater would return the parent instead of the inflated root, and bind would then
    // search and cast the wrong view.
    View root = inflater.inflate(R.layout.activity_driver_salon_api, parent, false);
    // Attaching here, after inflation, keeps root pointing at the layout's own top view. That view
    // is what bind needs.
    if (attachToParent) {
      parent.addView(root);
    }
    // Inflation and binding share one path, so an inflated layout missing any required id fails
    // here with the same exception that bind throws.
    return bind(root);
  }

  /**
   * Resolves each required child id under rootView in a fixed order, stopping at the first miss.
   * The labelled block is left either by the return, once all thirty views are found, or by a
   * break that falls through to the error path. Code after the block therefore runs only when a
   * view is missing, and id then holds that view's id.
   */
  @NonNull
  public static ActivityDriverSalonApiBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the missing view.
    int id;
    // A break from any check skips every later lookup and the constructor call. No partially
    // filled binding can be returned.
    missingId: {
      // Lookup order decides which id is reported when several are absent. For example, if
      // tvErrorDisplay and tvRezervTitle are both missing, tvErrorDisplay is checked first, so its
      // id is the one named in the message.
      id = R.id.btnCancelReservation;
      Button btnCancelReservation = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelReservation == null) {
        break missingId;
      }

      id = R.id.btnModifyPriority;
      Button btnModifyPriority = ViewBindings.findChildViewById(rootView, id);
      if (btnModifyPriority == null) {
        break missingId;
      }

      id = R.id.btnPrioritySort;
      Button btnPrioritySort = ViewBindings.findChildViewById(rootView, id);
      if (btnPrioritySort == null) {
        break missingId;
      }

      id = R.id.btnSalonCompleted;
      Button btnSalonCompleted = ViewBindings.findChildViewById(rootView, id);
      if (btnSalonCompleted == null) {
        break missingId;
      }

      id = R.id.btnSalonPriority;
      Button btnSalonPriority = ViewBindings.findChildViewById(rootView, id);
      if (btnSalonPriority == null) {
        break missingId;
      }

      id = R.id.btnSalonReserved;
      Button btnSalonReserved = ViewBindings.findChildViewById(rootView, id);
      if (btnSalonReserved == null) {
        break missingId;
      }

      id = R.id.btnSalonellambar;
      Button btnSalonellambar = ViewBindings.findChildViewById(rootView, id);
      if (btnSalonellambar == null) {
        break missingId;
      }

      id = R.id.btnSalonhaml;
      Button btnSalonhaml = ViewBindings.findChildViewById(rootView, id);
      if (btnSalonhaml == null) {
        break missingId;
      }

      id = R.id.btnrezerv;
      Button btnrezerv = ViewBindings.findChildViewById(rootView, id);
      if (btnrezerv == null) {
        break missingId;
      }

      id = R.id.contentFrame;
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      id = R.id.divider1;
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.recyclerViewDriverLoads;
      RecyclerView recyclerViewDriverLoads = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewDriverLoads == null) {
        break missingId;
      }

      // The resource id uses underscores here, while the local variable and field use camel case.
      id = R.id.reservation_status_card;
      CardView reservationStatusCard = ViewBindings.findChildViewById(rootView, id);
      if (reservationStatusCard == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      LinearLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.topBarLayout;
      ConstraintLayout topBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (topBarLayout == null) {
        break missingId;
      }

      id = R.id.tvAutoDeleteTimeLabel;
      TextView tvAutoDeleteTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvAutoDeleteTimeLabel == null) {
        break missingId;
      }

      id = R.id.tvAutoDeleteTimeValue;
      TextView tvAutoDeleteTimeValue = ViewBindings.findChildViewById(rootView, id);
      if (tvAutoDeleteTimeValue == null) {
        break missingId;
      }

      id = R.id.tvCompanyNameTopBar;
      TextView tvCompanyNameTopBar = ViewBindings.findChildViewById(rootView, id);
      if (tvCompanyNameTopBar == null) {
        break missingId;
      }

      id = R.id.tvErrorDisplay;
      TextView tvErrorDisplay = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorDisplay == null) {
        break missingId;
      }

      id = R.id.tvRezervAheadLabel;
      TextView tvRezervAheadLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvRezervAheadLabel == null) {
        break missingId;
      }

      id = R.id.tvRezervAheadValue;
      TextView tvRezervAheadValue = ViewBindings.findChildViewById(rootView, id);
      if (tvRezervAheadValue == null) {
        break missingId;
      }

      id = R.id.tvRezervBehindLabel;
      TextView tvRezervBehindLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvRezervBehindLabel == null) {
        break missingId;
      }

      id = R.id.tvRezervBehindValue;
      TextView tvRezervBehindValue = ViewBindings.findChildViewById(rootView, id);
      if (tvRezervBehindValue == null) {
        break missingId;
      }

      id = R.id.tvRezervNavganLabel;
      TextView tvRezervNavganLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvRezervNavganLabel == null) {
        break missingId;
      }

      id = R.id.tvRezervNavganValue;
      TextView tvRezervNavganValue = ViewBindings.findChildViewById(rootView, id);
      if (tvRezervNavganValue == null) {
        break missingId;
      }

      id = R.id.tvRezervPositionLabel;
      TextView tvRezervPositionLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvRezervPositionLabel == null) {
        break missingId;
      }

      id = R.id.tvRezervPositionValue;
      TextView tvRezervPositionValue = ViewBindings.findChildViewById(rootView, id);
      if (tvRezervPositionValue == null) {
        break missingId;
      }

      id = R.id.tvRezervTitle;
      TextView tvRezervTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRezervTitle == null) {
        break missingId;
      }

      id = R.id.tvRezervTotalLabel;
      TextView tvRezervTotalLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvRezervTotalLabel == null) {
        break missingId;
      }

      // Last check. Reaching past it means every lookup returned a view.
      id = R.id.tvRezervTotalValue;
      TextView tvRezervTotalValue = ViewBindings.findChildViewById(rootView, id);
      if (tvRezervTotalValue == null) {
        break missingId;
      }

      // The cast assumes the layout's top view is a ConstraintLayout. If bind is given a root of
      // another type, this line throws ClassCastException after all child lookups have succeeded.
      return new ActivityDriverSalonApiBinding((ConstraintLayout) rootView, btnCancelReservation,
          btnModifyPriority, btnPrioritySort, btnSalonCompleted, btnSalonPriority, btnSalonReserved,
          btnSalonellambar, btnSalonhaml, btnrezerv, contentFrame, divider1,
          recyclerViewDriverLoads, reservationStatusCard, tabLayout, topBarLayout,
          tvAutoDeleteTimeLabel, tvAutoDeleteTimeValue, tvCompanyNameTopBar, tvErrorDisplay,
          tvRezervAheadLabel, tvRezervAheadValue, tvRezervBehindLabel, tvRezervBehindValue,
          tvRezervNavganLabel, tvRezervNavganValue, tvRezervPositionLabel, tvRezervPositionValue,
          tvRezervTitle, tvRezervTotalLabel, tvRezervTotalValue);
    }
    // getResourceName returns the full "package:type/entry" form, for example
    // "ir.melvario.bariro:id/tvRezervTitle". That is what ends up in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Failure is signalled by an unchecked NullPointerException, not by a null return. For
    // example, a root without btnModifyPriority fails after btnCancelReservation is found, and the
    // message ends with that missing view's resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
