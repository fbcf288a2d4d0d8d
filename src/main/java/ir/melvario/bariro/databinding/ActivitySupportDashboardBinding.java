/*
 * Gives typed access to the six required views of the activity_support_dashboard layout, rooted at
 * a RelativeLayout. inflate builds that tree and passes the root to bind. bind finds the back
 * button, the new-ticket button, the app bar, the ticket list, the tab layout and the toolbar by
 * id, in that order. It either returns a binding holding all of them or throws a
 * NullPointerException naming the first id it could not find.
 */
package ir.melvario.bariro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;

import ir.melvario.bariro.R;

public final class ActivitySupportDashboardBinding implements ViewBinding {
  /**
   * Private; getRoot returns it as the concrete RelativeLayout type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btnBackDashboard;

  @NonNull
  public final MaterialButton btnCreateNewTicket;

  @NonNull
  public final AppBarLayout dashboardAppbar;

  @NonNull
  public final RecyclerView rvTicketsList;

  @NonNull
  public final TabLayout tabLayoutTickets;

  @NonNull
  public final Toolbar toolbarDashboard;

  /**
   * Private, so every instance has passed bind's checks and holds only non-null views.
   */
  private ActivitySupportDashboardBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView btnBackDashboard, @NonNull MaterialButton btnCreateNewTicket,
      @NonNull AppBarLayout dashboardAppbar, @NonNull RecyclerView rvTicketsList,
      @NonNull TabLayout tabLayoutTickets, @NonNull Toolbar toolbarDashboard) {
    this.rootView = rootView;
    this.btnBackDashboard = btnBackDashboard;
    this.btnCreateNewTicket = btnCreateNewTicket;
    this.dashboardAppbar = dashboardAppbar;
    this.rvTicketsList = rvTicketsList;
    this.tabLayoutTickets = tabLayoutTickets;
    this.toolbarDashboard = toolbarDashboard;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with no parent and no attaching.
   */
  @NonNull
  public static ActivitySupportDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySupportDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes the inflater return the dashboard layout's own root for bind, with parent, when
    // given, used only for layout params.
    View root = inflater.inflate(R.layout.activity_support_dashboard, parent, false);
    // Requires a non-null parent whenever attachToParent is true; otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySupportDashboardBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Breaking out of this labelled block skips the constructor and lands on the error code, with
    // id holding the last id tried.
    missingId: {
      id = R.id.btn_back_dashboard;
      ImageView btnBackDashboard = ViewBindings.findChildViewById(rootView, id);
      if (btnBackDashboard == null) {
        break missingId;
      }

      id = R.id.btn_create_new_ticket;
      MaterialButton btnCreateNewTicket = ViewBindings.findChildViewById(rootView, id);
      if (btnCreateNewTicket == null) {
        break missingId;
      }

      id = R.id.dashboard_appbar;
      AppBarLayout dashboardAppbar = ViewBindings.findChildViewById(rootView, id);
      if (dashboardAppbar == null) {
        break missingId;
      }

      // Example: with the first three views present and rv_tickets_list missing, id stays
      // R.id.rv_tickets_list, the tab layout and toolbar are never looked up, and the exception
      // names that list.
      id = R.id.rv_tickets_list;
      RecyclerView rvTicketsList = ViewBindings.findChildViewById(rootView, id);
      if (rvTicketsList == null) {
        break missingId;
      }

      id = R.id.tab_layout_tickets;
      TabLayout tabLayoutTickets = ViewBindings.findChildViewById(rootView, id);
      if (tabLayoutTickets == null) {
        break missingId;
      }

      id = R.id.toolbar_dashboard;
      Toolbar toolbarDashboard = ViewBindings.findChildViewById(rootView, id);
      if (toolbarDashboard == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a RelativeLayout.
      return new ActivitySupportDashboardBinding((RelativeLayout) rootView, btnBackDashboard,
          btnCreateNewTicket, dashboardAppbar, rvTicketsList, tabLayoutTickets, toolbarDashboard);
    }
    // Produces a readable resource name from the int id for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
