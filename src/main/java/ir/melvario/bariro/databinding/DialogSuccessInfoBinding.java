/*
 * Inflates a success dialog whose root is a MaterialCardView, exposing three info TextViews and a
 * MaterialButton. inflate creates the layout and hands its root to bind, which can also be called
 * directly on an existing view. bind resolves the four children in order and returns a binding
 * only when all are present, otherwise throwing with the first missing id's resource name.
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

/**
 * Built only by bind through the private constructor, after all four lookups succeed.
 */
public final class DialogSuccessInfoBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView driverInfoTextView;

  @NonNull
  public final MaterialButton goToDashboardButton;

  @NonNull
  public final TextView ownerInfoTextView;

  @NonNull
  public final TextView plaqueInfoTextView;

  private DialogSuccessInfoBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView driverInfoTextView, @NonNull MaterialButton goToDashboardButton,
      @NonNull TextView ownerInfoTextView, @NonNull TextView plaqueInfoTextView) {
    this.rootView = rootView;
    this.driverInfoTextView = driverInfoTextView;
    this.goToDashboardButton = goToDashboardButton;
    this.ownerInfoTextView = ownerInfoTextView;
    this.plaqueInfoTextView = plaqueInfoTextView;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSuccessInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSuccessInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here; attachment is done by hand below, so
    // the view given to bind is always the card root.
    View root = inflater.inflate(R.layout.dialog_success_info, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, since addView is called on it
      // unchecked.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSuccessInfoBinding bind(@NonNull View rootView) {
    // Tracks the id of the current lookup, so that after a break it names the view that was
    // missing.
    int id;
    // A failed lookup leaves this block early and skips construction; lookup order decides which
    // id is reported, e.g. with ownerInfoTextView and plaqueInfoTextView both absent,
    // ownerInfoTextView is named.
    missingId: {
      id = R.id.driverInfoTextView;
      TextView driverInfoTextView = ViewBindings.findChildViewById(rootView, id);
      if (driverInfoTextView == null) {
        break missingId;
      }

      id = R.id.goToDashboardButton;
      MaterialButton goToDashboardButton = ViewBindings.findChildViewById(rootView, id);
      if (goToDashboardButton == null) {
        break missingId;
      }

      id = R.id.ownerInfoTextView;
      TextView ownerInfoTextView = ViewBindings.findChildViewById(rootView, id);
      if (ownerInfoTextView == null) {
        break missingId;
      }

      id = R.id.plaqueInfoTextView;
      TextView plaqueInfoTextView = ViewBindings.findChildViewById(rootView, id);
      if (plaqueInfoTextView == null) {
        break missingId;
      }

      // The root is cast to MaterialCardView; a layout with a different root type fails here with
      // ClassCastException.
      return new DialogSuccessInfoBinding((MaterialCardView) rootView, driverInfoTextView,
          goToDashboardButton, ownerInfoTextView, plaqueInfoTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // e.g. "ir.melvario.bariro:id/plaqueInfoTextView" when that view is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
