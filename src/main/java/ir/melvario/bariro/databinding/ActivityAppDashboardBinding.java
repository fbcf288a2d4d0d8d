/*
 * Binds the dashboard layout's view tree to typed, non-null fields so callers can reach each
 * widget without doing their own lookups. A caller either inflates R.layout.activity_app_dashboard
 * through one of the two inflate overloads or passes an already inflated root to bind. Both paths
 * end in bind, which finds every required view by id, wraps the two included subtrees in their own
 * binding objects, and only then calls the private constructor. If any required view is absent, no
 * instance is built and a NullPointerException naming the first absent id is thrown, so every
 * constructed instance holds a reference for each field.
 */
package ir.melvario.bariro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.card.MaterialCardView;

import ir.melvario.bariro.R;

/**
 * Every field is final and set once in the constructor, so an instance stays tied to the views
 * found when it was bound. Each inflate or bind call builds a new instance rather than updating an
 * existing one.
 */
public final class ActivityAppDashboardBinding implements ViewBinding {
  /**
   * Private root of the bound tree, exposed through getRoot. bind casts the view it receives to
   * this type, so the root must be a CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbarlayout;

  @NonNull
  public final LinearLayout auctionLayout;

  @NonNull
  public final LinearLayout bariroMarketLayout;

  @NonNull
  public final TextView bariroUser;

  @NonNull
  public final LinearLayout bottomNavigation;

  @NonNull
  public final MaterialCardView cardStatusBanner;

  @NonNull
  public final TextView cartBadge;

  @NonNull
  public final ImageView cartIcon;

  @NonNull
  public final LinearLayout cartItem;

  @NonNull
  public final TextView cartText;

  @NonNull
  public final LinearLayout chatLayout;

  @NonNull
  public final LinearLayout historyLayout;

  @NonNull
  public final ImageView homeIcon;

  @NonNull
  public final LinearLayout homeItem;

  @NonNull
  public final TextView homeText;

  @NonNull
  public final LinearLayout inquiryBarnamehLayout;

  @NonNull
  public final LinearLayout insuranceLayout;

  @NonNull
  public final LinearLayout itemmali;

  @NonNull
  public final ImageView ivNotification;

  /**
   * Declared as a TextView despite its prefix, so it takes text calls such as setText. bind needs
   * the view with this id to be a TextView.
   */
  @NonNull
  public final TextView ivStatusChevron;

  @NonNull
  public final ImageView ivStatusIcon;

  /**
   * Not a widget but a nested binding over the subtree with id load_details_view; the views inside
   * that subtree are reached through that object's own fields.
   */
  @NonNull
  public final LayoutDriverLoadDetailsBinding loadDetailsView;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final LinearLayout mainContentArea;

  @NonNull
  public final LinearLayout newsBar;

  @NonNull
  public final ImageView newsIcon;

  @NonNull
  public final LinearLayout newsItem;

  @NonNull
  public final TextView newsText;

  @NonNull
  public final TextView notificationBadge;

  @NonNull
  public final ImageView profileIcon;

  @NonNull
  public final LinearLayout profileItem;

  @NonNull
  public final TextView profileText;

  @NonNull
  public final FrameLayout salonBarFormContainer;

  @NonNull
  public final LinearLayout salonBarLayout;

  /**
   * Also a nested binding rather than a view, built from the subtree found under id
   * salon_bar_list_view.
   */
  @NonNull
  public final LayoutDriverSalonBarContentBinding salonBarListView;

  @NonNull
  public final LinearLayout servicesLayout;

  @NonNull
  public final ImageView supportIcon;

  @NonNull
  public final LinearLayout supportItem;

  @NonNull
  public final TextView supportText;

  /**
   * This is the AndroidX appcompat Toolbar rather than android.widget.Toolbar, which matters
   * wherever an appcompat API expects that class.
   */
  @NonNull
  public final Toolbar toolbarMain;

  @NonNull
  public final TextView tvDriverName;

  @NonNull
  public final TextView tvNews;

  @NonNull
  public final TextView tvStatusSubtitle;

  @NonNull
  public final TextView tvStatusTitle;

  /**
   * Private so that instances come only from bind, which has already checked every argument. The
   * constructor itself does no checks and only stores each reference.
   */
  private ActivityAppDashboardBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbarlayout, @NonNull LinearLayout auctionLayout,
      @NonNull LinearLayout bariroMarketLayout, @NonNull TextView bariroUser,
      @NonNull LinearLayout bottomNavigation, @NonNull MaterialCardView cardStatusBanner,
      @NonNull TextView cartBadge, @NonNull ImageView cartIcon, @NonNull LinearLayout cartItem,
      @NonNull TextView cartText, @NonNull LinearLayout chatLayout,
      @NonNull LinearLayout historyLayout, @NonNull ImageView homeIcon,
      @NonNull LinearLayout homeItem, @NonNull TextView homeText,
      @NonNull LinearLayout inquiryBarnamehLayout, @NonNull LinearLayout insuranceLayout,
      @NonNull LinearLayout itemmali, @NonNull ImageView ivNotification,
      @NonNull TextView ivStatusChevron, @NonNull ImageView ivStatusIcon,
      @NonNull LayoutDriverLoadDetailsBinding loadDetailsView, @NonNull ImageView logo,
      @NonNull LinearLayout mainContentArea, @NonNull LinearLayout newsBar,
      @NonNull ImageView newsIcon, @NonNull LinearLayout newsItem, @NonNull TextView newsText,
      @NonNull TextView notificationBadge, @NonNull ImageView profileIcon,
      @NonNull LinearLayout profileItem, @NonNull TextView profileText,
      @NonNull FrameLayout salonBarFormContainer, @NonNull LinearLayout salonBarLayout,
      @NonNull LayoutDriverSalonBarContentBinding salonBarListView,
      @NonNull LinearLayout servicesLayout, @NonNull ImageView supportIcon,
      @NonNull LinearLayout supportItem, @NonNull TextView supportText,
      @NonNull Toolbar toolbarMain, @NonNull TextView tvDriverName, @NonNull TextView tvNews,
      @NonNull TextView tvStatusSubtitle, @NonNull TextView tvStatusTitle) {
    this.rootView = rootView;
    this.appbarlayout = appbarlayout;
    this.auctionLayout = auctionLayout;
    this.bariroMarketLayout = bariroMarketLayout;
    this.bariroUser = bariroUser;
    this.bottomNavigation = bottomNavigation;
    this.cardStatusBanner = cardStatusBanner;
    this.cartBadge = cartBadge;
    this.cartIcon = cartIcon;
    this.cartItem = cartItem;
    this.cartText = cartText;
    this.chatLayout = chatLayout;
    this.historyLayout = historyLayout;
    this.homeIcon = homeIcon;
    this.homeItem = homeItem;
    this.homeText = homeText;
    this.inquiryBarnamehLayout = inquiryBarnamehLayout;
    this.insuranceLayout = insuranceLayout;
    this.itemmali = itemmali;
    this.ivNotification = ivNotification;
    this.ivStatusChevron = ivStatusChevron;
    this.ivStatusIcon = ivStatusIcon;
    this.loadDetailsView = loadDetailsView;
    this.logo = logo;
    this.mainContentArea = mainContentArea;
    this.newsBar = newsBar;
    this.newsIcon = newsIcon;
    this.newsItem = newsItem;
    this.newsText = newsText;
    this.notificationBadge = notificationBadge;
    this.profileIcon = profileIcon;
    this.profileItem = profileItem;
    this.profileText = profileText;
    this.salonBarFormContainer = salonBarFormContainer;
    this.salonBarLayout = salonBarLayout;
    this.salonBarListView = salonBarListView;
    this.servicesLayout = servicesLayout;
    this.supportIcon = supportIcon;
    this.supportItem = supportItem;
    this.supportText = supportText;
    this.toolbarMain = toolbarMain;
    this.tvDriverName = tvDriverName;
    this.tvNews = tvNews;
    this.tvStatusSubtitle = tvStatusSubtitle;
    this.tvStatusTitle = tvStatusTitle;
  }

  /**
   * Covariant override of ViewBinding.getRoot returning the narrower CoordinatorLayout type, so
   * callers such as setContentView(binding.getRoot()) need no cast.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Form for a standalone tree such as an activity's content view: with no parent, the root gets
   * no parent-derived layout params and is not attached anywhere.
   */
  @NonNull
  public static ActivityAppDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: when attachToParent is true, parent must be non-null, because addView is called
   * on it directly.
   */
  @NonNull
  public static ActivityAppDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent but false lets the inflater build layout params suited to parent while
    // leaving attachment to the explicit addView below. The inflater then returns the inflated
    // root itself rather than parent, which is what bind needs.
    View root = inflater.inflate(R.layout.activity_app_dashboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Same lookup path as binding a view that was inflated elsewhere, so both entry points share
    // one set of checks.
    return bind(root);
  }

  /**
   * Needs a CoordinatorLayout root with all 44 required ids beneath it. The lookups search the
   * root's descendants, so an id on the root itself does not count.
   */
  @NonNull
  public static ActivityAppDashboardBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported below.
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the id just tried,
    // so the code after the block can name it. A full success returns from inside the block and
    // never reaches the throw. For example, if appbarlayout is found but auction_layout is not, id
    // equals R.id.auction_layout when the break fires.
    missingId: {
      id = R.id.appbarlayout;
      // The generic lookup's result is cast to the declared type at this assignment. A view with
      // this id but a different class therefore fails with ClassCastException here, not with the
      // missing-view message; the same holds for every typed lookup below.
      AppBarLayout appbarlayout = ViewBindings.findChildViewById(rootView, id);
      if (appbarlayout == null) {
        break missingId;
      }

      id = R.id.auction_layout;
      LinearLayout auctionLayout = ViewBindings.findChildViewById(rootView, id);
      if (auctionLayout == null) {
        break missingId;
      }

      id = R.id.bariro_market_layout;
      LinearLayout bariroMarketLayout = ViewBindings.findChildViewById(rootView, id);
      if (bariroMarketLayout == null) {
        break missingId;
      }

      id = R.id.bariro_user;
      TextView bariroUser = ViewBindings.findChildViewById(rootView, id);
      if (bariroUser == null) {
        break missingId;
      }

      id = R.id.bottom_navigation;
      LinearLayout bottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }

      id = R.id.cardStatusBanner;
      MaterialCardView cardStatusBanner = ViewBindings.findChildViewById(rootView, id);
      if (cardStatusBanner == null) {
        break missingId;
      }

      id = R.id.cartBadge;
      TextView cartBadge = ViewBindings.findChildViewById(rootView, id);
      if (cartBadge == null) {
        break missingId;
      }

      id = R.id.cartIcon;
      ImageView cartIcon = ViewBindings.findChildViewById(rootView, id);
      if (cartIcon == null) {
        break missingId;
      }

      id = R.id.cartItem;
      LinearLayout cartItem = ViewBindings.findChildViewById(rootView, id);
      if (cartItem == null) {
        break missingId;
      }

      id = R.id.cartText;
      TextView cartText = ViewBindings.findChildViewById(rootView, id);
      if (cartText == null) {
        break missingId;
      }

      id = R.id.chat_layout;
      LinearLayout chatLayout = ViewBindings.findChildViewById(rootView, id);
      if (chatLayout == null) {
        break missingId;
      }

      id = R.id.history_layout;
      LinearLayout historyLayout = ViewBindings.findChildViewById(rootView, id);
      if (historyLayout == null) {
        break missingId;
      }

      id = R.id.homeIcon;
      ImageView homeIcon = ViewBindings.findChildViewById(rootView, id);
      if (homeIcon == null) {
        break missingId;
      }

      id = R.id.homeItem;
      LinearLayout homeItem = ViewBindings.findChildViewById(rootView, id);
      if (homeItem == null) {
        break missingId;
      }

      id = R.id.homeText;
      TextView homeText = ViewBindings.findChildViewById(rootView, id);
      if (homeText == null) {
        break missingId;
      }

      id = R.id.inquiry_barnameh_layout;
      LinearLayout inquiryBarnamehLayout = ViewBindings.findChildViewById(rootView, id);
      if (inquiryBarnamehLayout == null) {
        break missingId;
      }

      id = R.id.insurance_layout;
      LinearLayout insuranceLayout = ViewBindings.findChildViewById(rootView, id);
      if (insuranceLayout == null) {
        break missingId;
      }

      id = R.id.itemmali;
      LinearLayout itemmali = ViewBindings.findChildViewById(rootView, id);
      if (itemmali == null) {
        break missingId;
      }

      id = R.id.ivNotification;
      ImageView ivNotification = ViewBindings.findChildViewById(rootView, id);
      if (ivNotification == null) {
        break missingId;
      }

      id = R.id.ivStatusChevron;
      TextView ivStatusChevron = ViewBindings.findChildViewById(rootView, id);
      if (ivStatusChevron == null) {
        break missingId;
      }

      id = R.id.ivStatusIcon;
      ImageView ivStatusIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivStatusIcon == null) {
        break missingId;
      }

      id = R.id.load_details_view;
      // Held as a plain View because only the subtree's root is needed here; its typed children
      // come from the nested bind on the next step.
      View loadDetailsView = ViewBindings.findChildViewById(rootView, id);
      if (loadDetailsView == null) {
        break missingId;
      }
      // The nested bind runs before the remaining ids below are checked, so any failure inside it
      // surfaces first, even when a later id in this layout is also absent.
      LayoutDriverLoadDetailsBinding loadDetailsBinding = LayoutDriverLoadDetailsBinding.bind(loadDetailsView);

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.main_content_area;
      LinearLayout mainContentArea = ViewBindings.findChildViewById(rootView, id);
      if (mainContentArea == null) {
        break missingId;
      }

      id = R.id.news_bar;
      LinearLayout newsBar = ViewBindings.findChildViewById(rootView, id);
      if (newsBar == null) {
        break missingId;
      }

      id = R.id.newsIcon;
      ImageView newsIcon = ViewBindings.findChildViewById(rootView, id);
      if (newsIcon == null) {
        break missingId;
      }

      id = R.id.newsItem;
      LinearLayout newsItem = ViewBindings.findChildViewById(rootView, id);
      if (newsItem == null) {
        break missingId;
      }

      id = R.id.newsText;
      TextView newsText = ViewBindings.findChildViewById(rootView, id);
      if (newsText == null) {
        break missingId;
      }

      id = R.id.notificationBadge;
      TextView notificationBadge = ViewBindings.findChildViewById(rootView, id);
      if (notificationBadge == null) {
        break missingId;
      }

      id = R.id.profileIcon;
      ImageView profileIcon = ViewBindings.findChildViewById(rootView, id);
      if (profileIcon == null) {
        break missingId;
      }

      id = R.id.profileItem;
      LinearLayout profileItem = ViewBindings.findChildViewById(rootView, id);
      if (profileItem == null) {
        break missingId;
      }

      id = R.id.profileText;
      TextView profileText = ViewBindings.findChildViewById(rootView, id);
      if (profileText == null) {
        break missingId;
      }

      id = R.id.salon_bar_form_container;
      FrameLayout salonBarFormContainer = ViewBindings.findChildViewById(rootView, id);
      if (salonBarFormContainer == null) {
        break missingId;
      }

      id = R.id.salon_bar_layout;
      LinearLayout salonBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (salonBarLayout == null) {
        break missingId;
      }

      id = R.id.salon_bar_list_view;
      // Same pattern as load_details_view: find the subtree root as a plain View, then bind it
      // into its own object.
      View salonBarListView = ViewBindings.findChildViewById(rootView, id);
      if (salonBarListView == null) {
        break missingId;
      }
      LayoutDriverSalonBarContentBinding salonBarListBinding = LayoutDriverSalonBarContentBinding.bind(salonBarListView);

      id = R.id.servicesLayout;
      LinearLayout servicesLayout = ViewBindings.findChildViewById(rootView, id);
      if (servicesLayout == null) {
        break missingId;
      }

      id = R.id.supportIcon;
      ImageView supportIcon = ViewBindings.findChildViewById(rootView, id);
      if (supportIcon == null) {
        break missingId;
      }

      id = R.id.supportItem;
      LinearLayout supportItem = ViewBindings.findChildViewById(rootView, id);
      if (supportItem == null) {
        break missingId;
      }

      id = R.id.supportText;
      TextView supportText = ViewBindings.findChildViewById(rootView, id);
      if (supportText == null) {
        break missingId;
      }

      id = R.id.toolbar_main;
      Toolbar toolbarMain = ViewBindings.findChildViewById(rootView, id);
      if (toolbarMain == null) {
        break missingId;
      }

      id = R.id.tvDriverName;
      TextView tvDriverName = ViewBindings.findChildViewById(rootView, id);
      if (tvDriverName == null) {
        break missingId;
      }

      id = R.id.tvNews;
      TextView tvNews = ViewBindings.findChildViewById(rootView, id);
      if (tvNews == null) {
        break missingId;
      }

      id = R.id.tvStatusSubtitle;
      TextView tvStatusSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvStatusSubtitle == null) {
        break missingId;
      }

      id = R.id.tvStatusTitle;
      TextView tvStatusTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvStatusTitle == null) {
        break missingId;
      }

      // Reached only after all 44 lookups succeed. The nested binding objects, not the raw subtree
      // views, are passed for loadDetailsView and salonBarListView. The cast of rootView happens
      // only here, so a root of another class fails with ClassCastException after every child has
      // been found.
      return new ActivityAppDashboardBinding((CoordinatorLayout) rootView, appbarlayout,
          auctionLayout, bariroMarketLayout, bariroUser, bottomNavigation, cardStatusBanner,
          cartBadge, cartIcon, cartItem, cartText, chatLayout, historyLayout, homeIcon, homeItem,
          homeText, inquiryBarnamehLayout, insuranceLayout, itemmali, ivNotification,
          ivStatusChevron, ivStatusIcon, loadDetailsBinding, logo, mainContentArea, newsBar,
          newsIcon, newsItem, newsText, notificationBadge, profileIcon, profileItem, profileText,
          salonBarFormContainer, salonBarLayout, salonBarListBinding, servicesLayout, supportIcon,
          supportItem, supportText, toolbarMain, tvDriverName, tvNews, tvStatusSubtitle,
          tvStatusTitle);
    }
    // Converts the numeric id into its full resource name, so the message names the view, e.g.
    // ending in id/auction_layout, rather than showing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException, the exception type callers get for any absent required
    // view; concat appends the resource name to the fixed prefix.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
