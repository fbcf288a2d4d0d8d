/*
 * Inflates or attaches the barnameh detail layout and keeps typed references to its LinearLayout
 * root and three child views: the back image, the detail container and the toolbar. Both inflate
 * methods end in bind, which looks each view up once and either returns a binding with every field
 * set or throws, naming the first view it could not find.
 */
package ir.melvario.bariro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.melvario.bariro.R;

public final class ActivityBarnamehDetailBinding implements ViewBinding {
  /**
   * Private, so the root is reached only through getRoot, which returns it typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnBackDetail;

  @NonNull
  public final LinearLayout detailContainer;

  @NonNull
  public final Toolbar toolbarDetail;

  private ActivityBarnamehDetailBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView btnBackDetail, @NonNull LinearLayout detailContainer,
      @NonNull Toolbar toolbarDetail) {
    this.rootView = rootView;
    this.btnBackDetail = btnBackDetail;
    this.detailContainer = detailContainer;
    this.toolbarDetail = toolbarDetail;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBarnamehDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBarnamehDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so inflate returns this layout's own root rather than the parent, which
    // is the view bind needs; passing the parent still lets its layout params apply to that root.
    View root = inflater.inflate(R.layout.activity_barnameh_detail, parent, false);
    // When attachToParent is true, parent must not be null or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBarnamehDetailBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.btnBackDetail;
      ImageView btnBackDetail = ViewBindings.findChildViewById(rootView, id);
      if (btnBackDetail == null) {
        break missingId;
      }

      id = R.id.detailContainer;
      LinearLayout detailContainer = ViewBindings.findChildViewById(rootView, id);
      if (detailContainer == null) {
        break missingId;
      }

      id = R.id.toolbarDetail;
      Toolbar toolbarDetail = ViewBindings.findChildViewById(rootView, id);
      if (toolbarDetail == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed; the cast needs the root to be a
      // LinearLayout.
      return new ActivityBarnamehDetailBinding((LinearLayout) rootView, btnBackDetail,
          detailContainer, toolbarDetail);
    }
    // On failure the id becomes its full resource name, so a missing toolbar gives a message
    // ending in :id/toolbarDetail.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
