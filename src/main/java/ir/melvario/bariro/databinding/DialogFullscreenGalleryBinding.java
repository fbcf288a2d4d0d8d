/*
 * Gives typed access to the views of the dialog_fullscreen_gallery layout, rooted in a
 * RelativeLayout. The inflate overloads build the layout and pass its root to bind. bind finds
 * three buttons, an arrow container, a counter text view and a ViewPager2 by id, and builds the
 * immutable binding only when all six exist.
 */
package ir.melvario.bariro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;

import ir.melvario.bariro.R;

public final class DialogFullscreenGalleryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialButton btnCloseGallery;

  @NonNull
  public final MaterialButton btnNextImage;

  @NonNull
  public final MaterialButton btnPrevImage;

  @NonNull
  public final LinearLayout layoutGalleryArrows;

  @NonNull
  public final TextView tvFullscreenCounter;

  @NonNull
  public final ViewPager2 vpFullscreenGallery;

  /**
   * Private; bind is the only caller and has checked every argument for null.
   */
  private DialogFullscreenGalleryBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialButton btnCloseGallery, @NonNull MaterialButton btnNextImage,
      @NonNull MaterialButton btnPrevImage, @NonNull LinearLayout layoutGalleryArrows,
      @NonNull TextView tvFullscreenCounter, @NonNull ViewPager2 vpFullscreenGallery) {
    this.rootView = rootView;
    this.btnCloseGallery = btnCloseGallery;
    this.btnNextImage = btnNextImage;
    this.btnPrevImage = btnPrevImage;
    this.layoutGalleryArrows = layoutGalleryArrows;
    this.tvFullscreenCounter = tvFullscreenCounter;
    this.vpFullscreenGallery = vpFullscreenGallery;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFullscreenGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    // The RelativeLayout root is returned unattached and without layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFullscreenGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that inflate returns the root itself. When attachToParent is true, parent
    // must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.dialog_fullscreen_gallery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFullscreenGalleryBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Lookups follow the alphabetical order of the ids, which decides which one the exception
      // names.
      id = R.id.btnCloseGallery;
      MaterialButton btnCloseGallery = ViewBindings.findChildViewById(rootView, id);
      if (btnCloseGallery == null) {
        break missingId;
      }

      id = R.id.btnNextImage;
      MaterialButton btnNextImage = ViewBindings.findChildViewById(rootView, id);
      if (btnNextImage == null) {
        break missingId;
      }

      id = R.id.btnPrevImage;
      MaterialButton btnPrevImage = ViewBindings.findChildViewById(rootView, id);
      if (btnPrevImage == null) {
        break missingId;
      }

      id = R.id.layoutGalleryArrows;
      LinearLayout layoutGalleryArrows = ViewBindings.findChildViewById(rootView, id);
      if (layoutGalleryArrows == null) {
        break missingId;
      }

      id = R.id.tvFullscreenCounter;
      TextView tvFullscreenCounter = ViewBindings.findChildViewById(rootView, id);
      if (tvFullscreenCounter == null) {
        break missingId;
      }

      id = R.id.vpFullscreenGallery;
      // Only the pager view is bound; its adapter and page position are the caller's to set.
      ViewPager2 vpFullscreenGallery = ViewBindings.findChildViewById(rootView, id);
      if (vpFullscreenGallery == null) {
        break missingId;
      }

      return new DialogFullscreenGalleryBinding((RelativeLayout) rootView, btnCloseGallery,
          btnNextImage, btnPrevImage, layoutGalleryArrows, tvFullscreenCounter, vpFullscreenGallery);
    }
    // id still holds the failed lookup, so a missing pager gives a message ending with a name such
    // as ir.melvario.bariro:id/vpFullscreenGallery.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
