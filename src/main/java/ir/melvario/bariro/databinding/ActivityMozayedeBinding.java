/*
 * Binds the activity_mozayede layout, a LinearLayout root with one required RecyclerView, and
 * gives callers a typed handle to both. inflate builds the tree and passes it to bind, which
 * checks the single id and either returns the binding or throws.
 */
package ir.melvario.bariro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.melvario.bariro.R;

public final class ActivityMozayedeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvMozayede;

  private ActivityMozayedeBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvMozayede) {
    this.rootView = rootView;
    this.rvMozayede = rvMozayede;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMozayedeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMozayedeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view as the layout root, which the cast
    // in bind needs. Attaching, if requested, happens on the next step.
    View root = inflater.inflate(R.layout.activity_mozayede, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMozayedeBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.rvMozayede;
      RecyclerView rvMozayede = ViewBindings.findChildViewById(rootView, id);
      if (rvMozayede == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ActivityMozayedeBinding((LinearLayout) rootView, rvMozayede);
    }
    // With only one lookup, the name produced here can only be the one for rvMozayede.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
