/*
 * Binds the views of the activity_company_salon_asli layout to typed fields, so callers reach them
 * without repeated lookups. Callers either inflate the layout through an inflate method, which
 * then passes the new root to bind, or pass an already inflated root straight to bind. bind looks
 * up nine child views by ID and stops at the first one it cannot find, throwing an error with that
 * ID's resource name. Otherwise it builds an instance whose fields never change afterwards.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.melvario.bariro.R;

public final class ActivityCompanySalonAsliBinding implements ViewBinding {
  /**
   * Top of the inflated hierarchy, returned by getRoot. bind casts the supplied root to
   * ConstraintLayout, so a layout with a different root type fails there with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnAddLoad;

  @NonNull
  public final Button btnSalonCompleted;

  @NonNull
  public final Button btnSalonInTransit;

  @NonNull
  public final Button btnSalonReserved;

  @NonNull
  public final Button btnSalonWaiting;

  @NonNull
  public final RecyclerView recyclerViewLoads;

  @NonNull
  public final LinearLayout tabLayout;

  @NonNull
  public final ConstraintLayout topBarLayout;

  @NonNull
  public final TextView tvCompanyNameTopBar;

  /**
   * Private, so instances come only from bind, which has already checked that every view argument
   * was found.
   */
  private ActivityCompanySalonAsliBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnAddLoad, @NonNull Button btnSalonCompleted,
      @NonNull Button btnSalonInTransit, @NonNull Button btnSalonReserved,
      @NonNull Button btnSalonWaiting, @NonNull RecyclerView recyclerViewLoads,
      @NonNull LinearLayout tabLayout, @NonNull ConstraintLayout topBarLayout,
      @NonNull TextView tvCompanyNameTopBar) {
    this.rootView = rootView;
    this.btnAddLoad = btnAddLoad;
    this.btnSalonCompleted = btnSalonCompleted;
    this.btnSalonInTransit = btnSalonInTransit;
    this.btnSalonReserved = btnSalonReserved;
    this.btnSalonWaiting = btnSalonWaiting;
    this.recyclerViewLoads = recyclerViewLoads;
    this.tabLayout = tabLayout;
    this.topBarLayout = topBarLayout;
    this.tvCompanyNameTopBar = tvCompanyNameTopBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCompanySalonAsliBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCompanySalonAsliBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false for attaching even when attachToParent is true. A given parent only supplies
    // layout params here, and the attaching is done separately by addView.
    View root = inflater.inflate(R.layout.activity_company_salon_asli, parent, false);
    // When attachToParent is true, parent must not be null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCompanySalonAsliBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its ID in id before searching, so leaving this block early leaves id
    // naming the first view that was not found. For example, if btnAddLoad is present but
    // btnSalonCompleted is absent, id holds R.id.btnSalonCompleted.
    missingId: {
      id = R.id.btnAddLoad;
      Button btnAddLoad = ViewBindings.findChildViewById(rootView, id);
      if (btnAddLoad == null) {
        break missingId;
      }

      id = R.id.btnSalonCompleted;
      Button btnSalonCompleted = ViewBindings.findChildViewById(rootView, id);
      if (btnSalonCompleted == null) {
        break missingId;
      }

      id = R.id.btnSalonInTransit;
      Button btnSalonInTransit = ViewBindings.findChildViewById(rootView, id);
      if (btnSalonInTransit == null) {
        break missingId;
      }

      id = R.id.btnSalonReserved;
      Button btnSalonReserved = ViewBindings.findChildViewById(rootView, id);
      if (btnSalonReserved == null) {
        break missingId;
      }

      id = R.id.btnSalonWaiting;
      Button btnSalonWaiting = ViewBindings.findChildViewById(rootView, id);
      if (btnSalonWaiting == null) {
        break missingId;
      }

      id = R.id.recyclerViewLoads;
      RecyclerView recyclerViewLoads = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewLoads == null) {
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

      id = R.id.tvCompanyNameTopBar;
      TextView tvCompanyNameTopBar = ViewBindings.findChildViewById(rootView, id);
      if (tvCompanyNameTopBar == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned a view.
      return new ActivityCompanySalonAsliBinding((ConstraintLayout) rootView, btnAddLoad,
          btnSalonCompleted, btnSalonInTransit, btnSalonReserved, btnSalonWaiting,
          recyclerViewLoads, tabLayout, topBarLayout, tvCompanyNameTopBar);
    }
    // Turns the numeric ID into its resource name, so the error message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
