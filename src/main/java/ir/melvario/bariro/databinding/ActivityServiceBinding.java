/*
 * Gives typed, direct access to the views of the activity_service layout so callers can skip
 * repeated lookups. inflate builds the view tree from that layout and hands its root to bind. bind
 * finds each of ten required child views by id and, only when every one is present, packs them
 * with the CoordinatorLayout root into a new instance. If a view is absent, bind stops at the
 * first missing one and throws a NullPointerException naming its resource.
 */
package ir.melvario.bariro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import ir.melvario.bariro.R;

public final class ActivityServiceBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it as the concrete CoordinatorLayout
   * type.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final MaterialCardView activeBadge;

  @NonNull
  public final View activeDivider;

  @NonNull
  public final MaterialCardView activeServiceIconBox;

  @NonNull
  public final MaterialCardView cardActiveService;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerViewServices;

  @NonNull
  public final Toolbar toolbarService;

  @NonNull
  public final TextView tvActiveExpiryDate;

  @NonNull
  public final TextView tvActivePlanName;

  @NonNull
  public final TextView tvActiveServiceHeader;

  /**
   * Private, so every instance comes from bind, which has already checked that none of these views
   * is null.
   */
  private ActivityServiceBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MaterialCardView activeBadge, @NonNull View activeDivider,
      @NonNull MaterialCardView activeServiceIconBox, @NonNull MaterialCardView cardActiveService,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView recyclerViewServices,
      @NonNull Toolbar toolbarService, @NonNull TextView tvActiveExpiryDate,
      @NonNull TextView tvActivePlanName, @NonNull TextView tvActiveServiceHeader) {
    this.rootView = rootView;
    this.activeBadge = activeBadge;
    this.activeDivider = activeDivider;
    this.activeServiceIconBox = activeServiceIconBox;
    this.cardActiveService = cardActiveService;
    this.progressBar = progressBar;
    this.recyclerViewServices = recyclerViewServices;
    this.toolbarService = toolbarService;
    this.tvActiveExpiryDate = tvActiveExpiryDate;
    this.tvActivePlanName = tvActivePlanName;
    this.tvActiveServiceHeader = tvActiveServiceHeader;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the root gets no layout params from a parent.
   */
  @NonNull
  public static ActivityServiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout's own root rather than the parent, which
    // is what bind needs; a non-null parent is still used to build matching layout params, and
    // attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_service, parent, false);
    // When attachToParent is true, parent must be non-null, or addView is called on null and
    // throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityServiceBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labelled block lets each failed lookup jump straight to the error code after it, with id
    // still holding the id that was not found.
    missingId: {
      // Lookups run in this fixed order and the first missing view ends the search; for example,
      // if activeBadge and activeDivider are found but activeServiceIconBox is not, the break
      // leaves id at R.id.activeServiceIconBox and the remaining seven are never looked up.
      id = R.id.activeBadge;
      MaterialCardView activeBadge = ViewBindings.findChildViewById(rootView, id);
      if (activeBadge == null) {
        break missingId;
      }

      id = R.id.activeDivider;
      View activeDivider = ViewBindings.findChildViewById(rootView, id);
      if (activeDivider == null) {
        break missingId;
      }

      id = R.id.activeServiceIconBox;
      MaterialCardView activeServiceIconBox = ViewBindings.findChildViewById(rootView, id);
      if (activeServiceIconBox == null) {
        break missingId;
      }

      id = R.id.cardActiveService;
      MaterialCardView cardActiveService = ViewBindings.findChildViewById(rootView, id);
      if (cardActiveService == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recyclerViewServices;
      RecyclerView recyclerViewServices = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewServices == null) {
        break missingId;
      }

      id = R.id.toolbar_service;
      Toolbar toolbarService = ViewBindings.findChildViewById(rootView, id);
      if (toolbarService == null) {
        break missingId;
      }

      id = R.id.tvActiveExpiryDate;
      TextView tvActiveExpiryDate = ViewBindings.findChildViewById(rootView, id);
      if (tvActiveExpiryDate == null) {
        break missingId;
      }

      id = R.id.tvActivePlanName;
      TextView tvActivePlanName = ViewBindings.findChildViewById(rootView, id);
      if (tvActivePlanName == null) {
        break missingId;
      }

      id = R.id.tvActiveServiceHeader;
      TextView tvActiveServiceHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvActiveServiceHeader == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned non-null; the cast throws ClassCastException if
      // the given view is not a CoordinatorLayout.
      return new ActivityServiceBinding((CoordinatorLayout) rootView, activeBadge, activeDivider,
          activeServiceIconBox, cardActiveService, progressBar, recyclerViewServices,
          toolbarService, tvActiveExpiryDate, tvActivePlanName, tvActiveServiceHeader);
    }
    // The int id is turned into its full resource name so the message identifies the missing view
    // in readable form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
