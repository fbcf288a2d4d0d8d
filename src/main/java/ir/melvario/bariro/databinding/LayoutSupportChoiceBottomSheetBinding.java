/*
 * Binds the support choice bottom sheet layout: a LinearLayout root holding two MaterialCardView
 * cards, card_phone_support and card_text_support. inflate creates the view tree with attach off,
 * adds it to the parent only on request, then calls bind. bind resolves each card by id or throws
 * a NullPointerException naming the missing one.
 */
package ir.melvario.bariro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import ir.melvario.bariro.R;

public final class LayoutSupportChoiceBottomSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialCardView cardPhoneSupport;

  @NonNull
  public final MaterialCardView cardTextSupport;

  private LayoutSupportChoiceBottomSheetBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialCardView cardPhoneSupport, @NonNull MaterialCardView cardTextSupport) {
    this.rootView = rootView;
    this.cardPhoneSupport = cardPhoneSupport;
    this.cardTextSupport = cardTextSupport;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSupportChoiceBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSupportChoiceBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent when one is given, yet the view is added to it only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.layout_support_choice_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSupportChoiceBottomSheetBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its id, which is reported below.
    int id;
    missingId: {
      // card_phone_support is resolved first, so its absence is reported even when
      // card_text_support is also missing.
      id = R.id.card_phone_support;
      MaterialCardView cardPhoneSupport = ViewBindings.findChildViewById(rootView, id);
      if (cardPhoneSupport == null) {
        break missingId;
      }

      id = R.id.card_text_support;
      MaterialCardView cardTextSupport = ViewBindings.findChildViewById(rootView, id);
      if (cardTextSupport == null) {
        break missingId;
      }

      // Reached only when both cards are non-null; the LinearLayout cast throws ClassCastException
      // for any other root type.
      return new LayoutSupportChoiceBottomSheetBinding((LinearLayout) rootView, cardPhoneSupport,
          cardTextSupport);
    }
    // id still holds whichever lookup failed, and its resource name forms the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
