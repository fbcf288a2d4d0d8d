/*
 * Wraps one inflated reservation-status card and exposes its cancel button, two dividers and
 * thirteen text views as typed, non-null fields. A caller either uses an inflate overload, which
 * inflates the layout and hands the root to bind, or calls bind directly on a view it already
 * inflated. bind looks up each child by ID in a fixed order and builds the object only when every
 * one is found. Otherwise it throws with the name of the first ID it could not find. The object
 * holds nothing but these view references and sets no text or listeners on them.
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

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import ir.melvario.bariro.R;

public final class ItemReservationStatusBinding implements ViewBinding {
  /**
   * The card at the top of the inflated layout. bind casts the root it receives to this type, so
   * the layout's outermost element has to be a MaterialCardView, or bind ends in a
   * ClassCastException after all lookups pass.
   */
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Each public view field is assigned once in the constructor. bind constructs the object only
   * after every lookup returned non-null, so each field is non-null for the object's whole
   * lifetime.
   */
  @NonNull
  public final MaterialButton btnCancelReservation;

  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final TextView tvRemainingTimeLabel;

  @NonNull
  public final TextView tvRemainingTimeValue;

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
   * Private, so instances come only from bind, which has already null-checked every argument; the
   * constructor just stores each reference.
   */
  private ItemReservationStatusBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton btnCancelReservation, @NonNull View divider1,
      @NonNull View divider2, @NonNull TextView tvRemainingTimeLabel,
      @NonNull TextView tvRemainingTimeValue, @NonNull TextView tvRezervAheadLabel,
      @NonNull TextView tvRezervAheadValue, @NonNull TextView tvRezervBehindLabel,
      @NonNull TextView tvRezervBehindValue, @NonNull TextView tvRezervNavganLabel,
      @NonNull TextView tvRezervNavganValue, @NonNull TextView tvRezervPositionLabel,
      @NonNull TextView tvRezervPositionValue, @NonNull TextView tvRezervTitle,
      @NonNull TextView tvRezervTotalLabel, @NonNull TextView tvRezervTotalValue) {
    this.rootView = rootView;
    this.btnCancelReservation = btnCancelReservation;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.tvRemainingTimeLabel = tvRemainingTimeLabel;
    this.tvRemainingTimeValue = tvRemainingTimeValue;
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
   * Returns the card itself, typed as MaterialCardView rather than View, so callers can use card
   * methods without a cast.
   */
  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  /**
   * Inflates with a null parent, so the root is not attached anywhere and the inflater has no
   * container from which to build layout params for it.
   */
  @NonNull
  public static ItemReservationStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReservationStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes attachToRoot false and attaches by hand afterwards. Passing parent
    // still lets the inflater build layout params from the card's layout attributes, and the
    // manual addView keeps the returned root pointing at the card rather than at parent, which is
    // what bind needs.
    View root = inflater.inflate(R.layout.item_reservation_status, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any already-inflated instance of this layout. Each lookup searches the views below
   * rootView, not rootView itself.
   */
  @NonNull
  public static ItemReservationStatusBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // The labeled block is the single exit for failures: every null check breaks out past the
    // return and lands on the throw below, with id still holding the ID that was just tried.
    missingId: {
      // The order of these lookups decides which ID is reported when several are missing. If
      // divider2 and tvRezervTitle are both absent, the lookups stop at divider2, and the message
      // names only that ID.
      id = R.id.btnCancelReservation;
      MaterialButton btnCancelReservation = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelReservation == null) {
        break missingId;
      }

      id = R.id.divider1;
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.divider2;
      View divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.tvRemainingTimeLabel;
      TextView tvRemainingTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvRemainingTimeLabel == null) {
        break missingId;
      }

      id = R.id.tvRemainingTimeValue;
      TextView tvRemainingTimeValue = ViewBindings.findChildViewById(rootView, id);
      if (tvRemainingTimeValue == null) {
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

      // Reached only after all sixteen lookups succeeded, so the constructor never receives a null
      // child.
      return new ItemReservationStatusBinding((MaterialCardView) rootView, btnCancelReservation,
          divider1, divider2, tvRemainingTimeLabel, tvRemainingTimeValue, tvRezervAheadLabel,
          tvRezervAheadValue, tvRezervBehindLabel, tvRezervBehindValue, tvRezervNavganLabel,
          tvRezervNavganValue, tvRezervPositionLabel, tvRezervPositionValue, tvRezervTitle,
          tvRezervTotalLabel, tvRezervTotalValue);
    }
    // getResourceName turns the numeric ID into its package:type/name form, so the message shows
    // the ID as it is written in resources rather than as a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown instead of returning null, so a layout that lacks a
    // required child fails at bind time rather than later, when one of its fields is used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
