/*
 * Holds typed references to the views of the activity_companysalon layout, so callers look each
 * view up only once. Both inflate methods inflate the layout and then call bind, and bind can also
 * be given a root that was inflated elsewhere. bind checks nine views in a fixed order and throws
 * on the first ID it cannot find. When every lookup succeeds, it returns an instance whose fields
 * stay fixed from then on.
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

public final class ActivityCompanysalonBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot. bind casts its argument to ConstraintLayout,
   * so a root of any other type fails with ClassCastException.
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
   * Only bind can call this, after each of the nine lookups has returned a view.
   */
  private ActivityCompanysalonBinding(@NonNull ConstraintLayout rootView,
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
  public static ActivityCompanysalonBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given layout params by a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCompanysalonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself. The parent, if present, only shapes the root's
    // layout params, and the attachment happens in the addView call below.
    View root = inflater.inflate(R.layout.activity_companysalon, parent, false);
    // With attachToParent true, parent must be non-null, since addView is called on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCompanysalonBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each search, so breaking out leaves it holding the ID of the first view not
    // found. For example, if the first five views exist but recyclerViewLoads does not, id is
    // R.id.recyclerViewLoads.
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

      // Only reached after all nine views were found.
      return new ActivityCompanysalonBinding((ConstraintLayout) rootView, btnAddLoad,
          btnSalonCompleted, btnSalonInTransit, btnSalonReserved, btnSalonWaiting,
          recyclerViewLoads, tabLayout, topBarLayout, tvCompanyNameTopBar);
    }
    // Looks up the readable resource name for the missing numeric ID, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
