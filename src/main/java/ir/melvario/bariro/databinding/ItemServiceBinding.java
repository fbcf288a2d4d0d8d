/*
 * Binds a card layout with a service's name and description text views and a nested RecyclerView,
 * all exposed as non-null fields. bind looks up recyclerViewPlans, tvServiceDescription and
 * tvServiceName in that order below the card and throws with the name of the first missing one.
 * The inflate overloads only inflate the layout and delegate to bind.
 */
package ir.melvario.bariro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import ir.melvario.bariro.R;

public final class ItemServiceBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * The binding only hands out the RecyclerView; its adapter and layout manager are left for the
   * caller to set.
   */
  @NonNull
  public final RecyclerView recyclerViewPlans;

  @NonNull
  public final TextView tvServiceDescription;

  @NonNull
  public final TextView tvServiceName;

  private ItemServiceBinding(@NonNull MaterialCardView rootView,
      @NonNull RecyclerView recyclerViewPlans, @NonNull TextView tvServiceDescription,
      @NonNull TextView tvServiceName) {
    this.rootView = rootView;
    this.recyclerViewPlans = recyclerViewPlans;
    this.tvServiceDescription = tvServiceDescription;
    this.tvServiceName = tvServiceName;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemServiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, lends layout params but is not attached to by the inflater, so the
    // card comes back as root. attachToParent true then requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.item_service, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemServiceBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // A failed lookup breaks to the throw with id set to that lookup's ID. For example, if only
    // tvServiceName is absent, the first two lookups succeed and the message names tvServiceName.
    missingId: {
      id = R.id.recyclerViewPlans;
      RecyclerView recyclerViewPlans = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewPlans == null) {
        break missingId;
      }

      id = R.id.tvServiceDescription;
      TextView tvServiceDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvServiceDescription == null) {
        break missingId;
      }

      id = R.id.tvServiceName;
      TextView tvServiceName = ViewBindings.findChildViewById(rootView, id);
      if (tvServiceName == null) {
        break missingId;
      }

      // rootView must be a MaterialCardView, or this cast throws a ClassCastException after all
      // three lookups pass.
      return new ItemServiceBinding((MaterialCardView) rootView, recyclerViewPlans,
          tvServiceDescription, tvServiceName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
