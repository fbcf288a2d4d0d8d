/*
 * Gives typed access to one smart-card request item: a MaterialCardView root holding two
 * MaterialButtons and four TextViews. Either inflate builds the item_smart_card_request layout and
 * hands its root to bind, or a caller passes an already-inflated root straight to bind. bind
 * resolves every child by id before the private constructor runs, so a returned instance never
 * carries a null view, and a missing child ends in a NullPointerException instead.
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

public final class ItemSmartCardRequestBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton btnActionDownloadOrEdit;

  @NonNull
  public final MaterialButton btnViewOriginalDoc;

  @NonNull
  public final TextView tvItemAdminNotes;

  @NonNull
  public final TextView tvItemDateTime;

  @NonNull
  public final TextView tvItemStatusBadge;

  @NonNull
  public final TextView tvItemTitle;

  /**
   * Only bind calls this, after every argument has passed its null check; the four TextViews are
   * positional, so swapping two of them still compiles but stores each view in the other's field.
   */
  private ItemSmartCardRequestBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton btnActionDownloadOrEdit, @NonNull MaterialButton btnViewOriginalDoc,
      @NonNull TextView tvItemAdminNotes, @NonNull TextView tvItemDateTime,
      @NonNull TextView tvItemStatusBadge, @NonNull TextView tvItemTitle) {
    this.rootView = rootView;
    this.btnActionDownloadOrEdit = btnActionDownloadOrEdit;
    this.btnViewOriginalDoc = btnViewOriginalDoc;
    this.tvItemAdminNotes = tvItemAdminNotes;
    this.tvItemDateTime = tvItemDateTime;
    this.tvItemStatusBadge = tvItemStatusBadge;
    this.tvItemTitle = tvItemTitle;
  }

  /**
   * Narrows ViewBinding's View return type to MaterialCardView, so card methods need no cast.
   */
  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSmartCardRequestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSmartCardRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build LayoutParams for that parent
    // while still returning the card root itself, which bind needs; attaching is done separately
    // below.
    View root = inflater.inflate(R.layout.item_smart_card_request, parent, false);
    // With attachToParent true the parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSmartCardRequestBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one breaks out with its id.
    int id;
    // Checks run in field order, so if both tvItemDateTime and tvItemTitle were absent, the break
    // happens at tvItemDateTime and only that id is reported.
    missingId: {
      id = R.id.btnActionDownloadOrEdit;
      MaterialButton btnActionDownloadOrEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnActionDownloadOrEdit == null) {
        break missingId;
      }

      id = R.id.btnViewOriginalDoc;
      MaterialButton btnViewOriginalDoc = ViewBindings.findChildViewById(rootView, id);
      if (btnViewOriginalDoc == null) {
        break missingId;
      }

      id = R.id.tvItemAdminNotes;
      TextView tvItemAdminNotes = ViewBindings.findChildViewById(rootView, id);
      if (tvItemAdminNotes == null) {
        break missingId;
      }

      id = R.id.tvItemDateTime;
      TextView tvItemDateTime = ViewBindings.findChildViewById(rootView, id);
      if (tvItemDateTime == null) {
        break missingId;
      }

      id = R.id.tvItemStatusBadge;
      TextView tvItemStatusBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvItemStatusBadge == null) {
        break missingId;
      }

      id = R.id.tvItemTitle;
      TextView tvItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvItemTitle == null) {
        break missingId;
      }

      // The cast requires the layout root to be a MaterialCardView; any other root type throws
      // ClassCastException here even though every child was found.
      return new ItemSmartCardRequestBinding((MaterialCardView) rootView,
          btnActionDownloadOrEdit, btnViewOriginalDoc, tvItemAdminNotes, tvItemDateTime,
          tvItemStatusBadge, tvItemTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
