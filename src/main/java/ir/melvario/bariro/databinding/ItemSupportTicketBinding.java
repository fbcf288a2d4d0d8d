/*
 * Binds one support-ticket list item: a MaterialCardView root with a plain divider View and five
 * TextViews for the ticket's category, id, last message, status and time. Instances come from
 * bind, either called on an existing view or reached through inflate, which builds
 * item_support_ticket first. Because bind checks each child before constructing, a returned
 * binding holds six non-null views.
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

import com.google.android.material.card.MaterialCardView;

import ir.melvario.bariro.R;

public final class ItemSupportTicketBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Typed only as View, so any view class carrying the divider id passes the lookup.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final TextView tvTicketCategory;

  @NonNull
  public final TextView tvTicketId;

  @NonNull
  public final TextView tvTicketLastMessage;

  @NonNull
  public final TextView tvTicketStatus;

  @NonNull
  public final TextView tvTicketTime;

  private ItemSupportTicketBinding(@NonNull MaterialCardView rootView, @NonNull View divider,
      @NonNull TextView tvTicketCategory, @NonNull TextView tvTicketId,
      @NonNull TextView tvTicketLastMessage, @NonNull TextView tvTicketStatus,
      @NonNull TextView tvTicketTime) {
    this.rootView = rootView;
    this.divider = divider;
    this.tvTicketCategory = tvTicketCategory;
    this.tvTicketId = tvTicketId;
    this.tvTicketLastMessage = tvTicketLastMessage;
    this.tvTicketStatus = tvTicketStatus;
    this.tvTicketTime = tvTicketTime;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSupportTicketBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSupportTicketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a null parent, as from the one-argument inflate, no LayoutParams are built from the
    // root's layout_ attributes; a true attachToParent also needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.item_support_ticket, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSupportTicketBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one breaks out with its id.
    int id;
    // Each id is assigned before its lookup so that, on a break, id still names the view that
    // failed; a missing tv_ticket_status leaves id at R.id.tv_ticket_status even though
    // tv_ticket_time was never checked.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.tv_ticket_category;
      TextView tvTicketCategory = ViewBindings.findChildViewById(rootView, id);
      if (tvTicketCategory == null) {
        break missingId;
      }

      id = R.id.tv_ticket_id;
      TextView tvTicketId = ViewBindings.findChildViewById(rootView, id);
      if (tvTicketId == null) {
        break missingId;
      }

      id = R.id.tv_ticket_last_message;
      TextView tvTicketLastMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvTicketLastMessage == null) {
        break missingId;
      }

      id = R.id.tv_ticket_status;
      TextView tvTicketStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvTicketStatus == null) {
        break missingId;
      }

      id = R.id.tv_ticket_time;
      TextView tvTicketTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTicketTime == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded; the root cast demands a MaterialCardView as
      // the layout root.
      return new ItemSupportTicketBinding((MaterialCardView) rootView, divider, tvTicketCategory,
          tvTicketId, tvTicketLastMessage, tvTicketStatus, tvTicketTime);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message names
    // the layout id rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
