/*
 * Gives typed, ready-made references to the views of the activity_driver_salon_asli layout, so
 * callers do not look each view up by ID themselves. Either inflate method builds the view tree
 * from that layout and passes its root to bind. bind checks for each required child ID one after
 * another, and then either builds the holder or throws an exception that names the first ID it
 * could not find. All references are final and set once by the private constructor, and getRoot
 * gives back the outer ConstraintLayout that was passed to bind.
 */
package ir.melvario.bariro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
 * Instances exist only through bind, directly or via inflate, so every non-null field here points
 * to a view that bind actually found.
 */
public final class ActivityDriverSalonAsliBinding implements ViewBinding {
  /**
   * The view handed to bind, cast to ConstraintLayout. Unlike the child references it is private
   * and is reached only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnCancelReservation;

  @NonNull
  public final Button btnSalonCompleted;

  @NonNull
  public final Button btnSalonReserved;

  @NonNull
  public final Button btnSalonellambar;

  @NonNull
  public final Button btnSalonhaml;

  @NonNull
  public final Button btnrezerv;

  /**
   * Typed as a plain View, so the layout may declare any view class under this ID without breaking
   * the lookup.
   */
  @NonNull
  public final View divider1;

  /**
   * Only the reference is stored. Nothing in this class sets an adapter or layout manager, so the
   * caller has to set both before the list can show rows.
   */
  @NonNull
  public final RecyclerView recyclerViewDriverLoads;

  /**
   * Looked up under the resource ID reservation_status_card. The field name is a different
   * spelling of that ID, so searching for one will not find the other.
   */
  @NonNull
  public final CardView reservationStatusCard;

  @NonNull
  public final LinearLayout tabLayout;

  /**
   * A separate, nested ConstraintLayout inside the tree. It is not the same object as rootView,
   * even though both have the same type.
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
   * Takes its arguments in the same order as the field declarations. bind must pass them in that
   * exact order, because many neighbouring parameters share a type and a swap would not be caught
   * at compile time.
   */
  private ActivityDriverSalonAsliBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnCancelReservation, @NonNull Button btnSalonCompleted,
      @NonNull Button btnSalonReserved, @NonNull Button btnSalonellambar,
      @NonNull Button btnSalonhaml, @NonNull Button btnrezerv, @NonNull View divider1,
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
    this.rootView = rootView;
    this.btnCancelReservation = btnCancelReservation;
    this.btnSalonCompleted = btnSalonCompleted;
    this.btnSalonReserved = btnSalonReserved;
    this.btnSalonellambar = btnSalonellambar;
    this.btnSalonhaml = btnSalonhaml;
    this.btnrezerv = btnrezerv;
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
   * Returns the same root object on every call, the one bind received. Activities usually pass it
   * to setContentView.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passing a null parent means LayoutInflater ignores the root's layout_ parameters and returns a
   * view with no parent, which is the usual input for setContentView.
   */
  @NonNull
  public static ActivityDriverSalonAsliBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is used only to resolve the root's layout parameters, unless attachToParent asks
   * for the root to be added to it.
   */
  @NonNull
  public static ActivityDriverSalonAsliBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates without attaching. With attachment, LayoutInflater would return the parent
    // instead of the layout root, and bind would then receive the wrong view.
    View root = inflater.inflate(R.layout.activity_driver_salon_asli, parent, false);
    // Passing true with a null parent fails here with a NullPointerException from the addView
    // call, so callers that attach must supply a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout and must contain every required ID among its descendants.
   * If one is missing, the method throws. If all are found but the root has another type, the cast
   * at the end throws ClassCastException.
   */
  @NonNull
  public static ActivityDriverSalonAsliBinding bind(@NonNull View rootView) {
    // Always holds the ID currently being checked, so after a break it identifies exactly which
    // view was not found.
    int id;
    // A labelled block. Any break jumps past the return to the error path at the end, so the first
    // missing view stops the search and later IDs are never checked.
    missingId: {
      id = R.id.btnCancelReservation;
      // Looks the ID up beneath rootView and returns null if it is absent. For example, if this
      // button is found but btnSalonCompleted is not, id equals R.id.btnSalonCompleted at the
      // break, and the message names that ID.
      Button btnCancelReservation = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelReservation == null) {
        break missingId;
      }

      id = R.id.btnSalonCompleted;
      Button btnSalonCompleted = ViewBindings.findChildViewById(rootView, id);
      if (btnSalonCompleted == null) {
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

      // The only lookup here whose resource ID uses underscores. Renaming the ID in the layout
      // requires changing this line, not the field name.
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

      id = R.id.tvRezervTotalValue;
      TextView tvRezervTotalValue = ViewBindings.findChildViewById(rootView, id);
      if (tvRezervTotalValue == null) {
        break missingId;
      }

      // Reached only when all 26 child lookups succeeded, so no constructor argument can be null.
      return new ActivityDriverSalonAsliBinding((ConstraintLayout) rootView, btnCancelReservation,
          btnSalonCompleted, btnSalonReserved, btnSalonellambar, btnSalonhaml, btnrezerv, divider1,
          recyclerViewDriverLoads, reservationStatusCard, tabLayout, topBarLayout,
          tvAutoDeleteTimeLabel, tvAutoDeleteTimeValue, tvCompanyNameTopBar, tvErrorDisplay,
          tvRezervAheadLabel, tvRezervAheadValue, tvRezervBehindLabel, tvRezervBehindValue,
          tvRezervNavganLabel, tvRezervNavganValue, tvRezervPositionLabel, tvRezervPositionValue,
          tvRezervTitle, tvRezervTotalLabel, tvRezervTotalValue);
    }
    // Runs only after a break. It turns the numeric ID into its full resource name, in the form
    // package:type/entry, which makes the message readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws NullPointerException rather than returning null, so a layout that has lost a required
    // view fails here at once instead of at a later field access.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
