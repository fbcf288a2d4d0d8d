/*
 * Binds a card layout with text views for company, source, destination, date, price and
 * tvItemRahgiri, two buttons named paid and unpaid, a LinearLayout named for action buttons, and a
 * nested MaterialCardView with two payment result texts. Callers use an inflate overload or call
 * bind on an existing root. bind finds all twelve children in a fixed order and builds the object
 * only then; otherwise it throws with the first missing ID. The outer card returned by getRoot and
 * the nested layoutPaymentResult card are separate views.
 */
package ir.melvario.bariro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import ir.melvario.bariro.R;

public final class ItemSavabegHamlBinding implements ViewBinding {
  /**
   * The outer card. bind casts the root passed to it to this type, so calling bind on a root that
   * is not a MaterialCardView ends in a ClassCastException.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton btnPaid;

  @NonNull
  public final MaterialButton btnUnpaid;

  /**
   * layoutActionButtons, btnPaid and btnUnpaid are each looked up on their own below the root, so
   * bind does not check whether the buttons sit inside this layout.
   */
  @NonNull
  public final LinearLayout layoutActionButtons;

  /**
   * Typed as MaterialCardView like the root, but found by its own ID among the views below the
   * root, so it is never the same view as rootView.
   */
  @NonNull
  public final MaterialCardView layoutPaymentResult;

  /**
   * Three of the text fields are AppCompatTextView rather than TextView, matching the types the
   * lookups below assign to. A view of another type under one of these IDs would fail that
   * assignment with a ClassCastException.
   */
  @NonNull
  public final AppCompatTextView tvItemCompanyName;

  @NonNull
  public final TextView tvItemDate;

  @NonNull
  public final AppCompatTextView tvItemDestination;

  @NonNull
  public final TextView tvItemPrice;

  @NonNull
  public final TextView tvItemRahgiri;

  @NonNull
  public final AppCompatTextView tvItemSource;

  @NonNull
  public final TextView tvPaymentDetailsResult;

  @NonNull
  public final TextView tvPaymentStatusResult;

  /**
   * Private; bind is its only caller and passes only references that have passed a null check.
   */
  private ItemSavabegHamlBinding(@NonNull MaterialCardView rootView, @NonNull MaterialButton btnPaid,
      @NonNull MaterialButton btnUnpaid, @NonNull LinearLayout layoutActionButtons,
      @NonNull MaterialCardView layoutPaymentResult, @NonNull AppCompatTextView tvItemCompanyName,
      @NonNull TextView tvItemDate, @NonNull AppCompatTextView tvItemDestination,
      @NonNull TextView tvItemPrice, @NonNull TextView tvItemRahgiri,
      @NonNull AppCompatTextView tvItemSource, @NonNull TextView tvPaymentDetailsResult,
      @NonNull TextView tvPaymentStatusResult) {
    this.rootView = rootView;
    this.btnPaid = btnPaid;
    this.btnUnpaid = btnUnpaid;
    this.layoutActionButtons = layoutActionButtons;
    this.layoutPaymentResult = layoutPaymentResult;
    this.tvItemCompanyName = tvItemCompanyName;
    this.tvItemDate = tvItemDate;
    this.tvItemDestination = tvItemDestination;
    this.tvItemPrice = tvItemPrice;
    this.tvItemRahgiri = tvItemRahgiri;
    this.tvItemSource = tvItemSource;
    this.tvPaymentDetailsResult = tvPaymentDetailsResult;
    this.tvPaymentStatusResult = tvPaymentStatusResult;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSavabegHamlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSavabegHamlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the parent only contributes layout params and the
    // inflater returns the card itself, which bind requires.
    View root = inflater.inflate(R.layout.item_savabeg_haml, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSavabegHamlBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // Every failed check breaks to the throw below. If layoutPaymentResult and tvItemPrice are
    // both absent, the lookups stop at layoutPaymentResult, the fourth in order, and tvItemPrice
    // is never searched for.
    missingId: {
      id = R.id.btnPaid;
      MaterialButton btnPaid = ViewBindings.findChildViewById(rootView, id);
      if (btnPaid == null) {
        break missingId;
      }

      id = R.id.btnUnpaid;
      MaterialButton btnUnpaid = ViewBindings.findChildViewById(rootView, id);
      if (btnUnpaid == null) {
        break missingId;
      }

      id = R.id.layoutActionButtons;
      LinearLayout layoutActionButtons = ViewBindings.findChildViewById(rootView, id);
      if (layoutActionButtons == null) {
        break missingId;
      }

      id = R.id.layoutPaymentResult;
      MaterialCardView layoutPaymentResult = ViewBindings.findChildViewById(rootView, id);
      if (layoutPaymentResult == null) {
        break missingId;
      }

      id = R.id.tvItemCompanyName;
      AppCompatTextView tvItemCompanyName = ViewBindings.findChildViewById(rootView, id);
      if (tvItemCompanyName == null) {
        break missingId;
      }

      id = R.id.tvItemDate;
      TextView tvItemDate = ViewBindings.findChildViewById(rootView, id);
      if (tvItemDate == null) {
        break missingId;
      }

      id = R.id.tvItemDestination;
      AppCompatTextView tvItemDestination = ViewBindings.findChildViewById(rootView, id);
      if (tvItemDestination == null) {
        break missingId;
      }

      id = R.id.tvItemPrice;
      TextView tvItemPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvItemPrice == null) {
        break missingId;
      }

      id = R.id.tvItemRahgiri;
      TextView tvItemRahgiri = ViewBindings.findChildViewById(rootView, id);
      if (tvItemRahgiri == null) {
        break missingId;
      }

      id = R.id.tvItemSource;
      AppCompatTextView tvItemSource = ViewBindings.findChildViewById(rootView, id);
      if (tvItemSource == null) {
        break missingId;
      }

      id = R.id.tvPaymentDetailsResult;
      TextView tvPaymentDetailsResult = ViewBindings.findChildViewById(rootView, id);
      if (tvPaymentDetailsResult == null) {
        break missingId;
      }

      id = R.id.tvPaymentStatusResult;
      TextView tvPaymentStatusResult = ViewBindings.findChildViewById(rootView, id);
      if (tvPaymentStatusResult == null) {
        break missingId;
      }

      // Reached only after all twelve lookups succeeded, so no constructor argument is null.
      return new ItemSavabegHamlBinding((MaterialCardView) rootView, btnPaid, btnUnpaid,
          layoutActionButtons, layoutPaymentResult, tvItemCompanyName, tvItemDate,
          tvItemDestination, tvItemPrice, tvItemRahgiri, tvItemSource, tvPaymentDetailsResult,
          tvPaymentStatusResult);
    }
    // The resource name gives the missing ID in package:type/name form rather than as a raw
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
