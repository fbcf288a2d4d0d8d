/*
 * Holds typed references to the views of the activity_news_dashboard layout: a header LinearLayout
 * and a RecyclerView under a ConstraintLayout root. inflate creates the view tree and passes its
 * root to bind. bind finds both views by id and builds the binding through the private
 * constructor, or throws a NullPointerException that names the missing id.
 */
package ir.melvario.bariro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.melvario.bariro.R;

public final class ActivityNewsDashboardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout newsHeaderLayout;

  @NonNull
  public final RecyclerView recyclerNews;

  private ActivityNewsDashboardBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout newsHeaderLayout, @NonNull RecyclerView recyclerNews) {
    this.rootView = rootView;
    this.newsHeaderLayout = newsHeaderLayout;
    this.recyclerNews = recyclerNews;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewsDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewsDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps root as the layout's own top view, with parent supplying only its LayoutParams;
    // the attach that follows is done by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_news_dashboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewsDashboardBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and report it below.
    int id;
    missingId: {
      // newsHeaderLayout is looked up first, so when both views are missing, the message names it.
      id = R.id.newsHeaderLayout;
      LinearLayout newsHeaderLayout = ViewBindings.findChildViewById(rootView, id);
      if (newsHeaderLayout == null) {
        break missingId;
      }

      id = R.id.recyclerNews;
      RecyclerView recyclerNews = ViewBindings.findChildViewById(rootView, id);
      if (recyclerNews == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; a root of another type fails
      // with ClassCastException.
      return new ActivityNewsDashboardBinding((ConstraintLayout) rootView, newsHeaderLayout,
          recyclerNews);
    }
    // Reached only by a break, with id still set to the view not found. For example: "Missing
    // required view with ID: ir.melvario.bariro:id/recyclerNews".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
