/*
 * Gives typed access to the six required views of the activity_splash layout, rooted at a
 * ConstraintLayout. inflate builds the tree and passes its root to bind, which looks up each view
 * by id in order. It builds the binding only when all are found; otherwise the first missing one
 * causes a NullPointerException naming its resource.
 */
package ir.melvario.bariro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.melvario.bariro.R;

public final class ActivitySplashBinding implements ViewBinding {
  /**
   * Private; getRoot returns it typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView appNameTextView;

  @NonNull
  public final TextView appNameTextView2;

  @NonNull
  public final TextView appshoarTextView;

  @NonNull
  public final ProgressBar loadingProgressBar;

  @NonNull
  public final ImageView logoImageView;

  @NonNull
  public final TextView version;

  private ActivitySplashBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView appNameTextView, @NonNull TextView appNameTextView2,
      @NonNull TextView appshoarTextView, @NonNull ProgressBar loadingProgressBar,
      @NonNull ImageView logoImageView, @NonNull TextView version) {
    this.rootView = rootView;
    this.appNameTextView = appNameTextView;
    this.appNameTextView2 = appNameTextView2;
    this.appshoarTextView = appshoarTextView;
    this.loadingProgressBar = loadingProgressBar;
    this.logoImageView = logoImageView;
    this.version = version;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false the inflater returns the splash layout's root itself, using parent only for
    // layout params; attaching happens by hand below.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    // attachToParent true with a null parent throws at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is reassigned before every lookup, so after a break it names exactly the view that was
    // missing.
    missingId: {
      id = R.id.appNameTextView;
      TextView appNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (appNameTextView == null) {
        break missingId;
      }

      id = R.id.appNameTextView2;
      TextView appNameTextView2 = ViewBindings.findChildViewById(rootView, id);
      if (appNameTextView2 == null) {
        break missingId;
      }

      id = R.id.appshoarTextView;
      TextView appshoarTextView = ViewBindings.findChildViewById(rootView, id);
      if (appshoarTextView == null) {
        break missingId;
      }

      id = R.id.loadingProgressBar;
      ProgressBar loadingProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgressBar == null) {
        break missingId;
      }

      // If logoImageView is missing, version is never looked up and the exception names the
      // logoImageView resource.
      id = R.id.logoImageView;
      ImageView logoImageView = ViewBindings.findChildViewById(rootView, id);
      if (logoImageView == null) {
        break missingId;
      }

      id = R.id.version;
      TextView version = ViewBindings.findChildViewById(rootView, id);
      if (version == null) {
        break missingId;
      }

      // The cast requires the passed view to be a ConstraintLayout; any other type throws
      // ClassCastException.
      return new ActivitySplashBinding((ConstraintLayout) rootView, appNameTextView,
          appNameTextView2, appshoarTextView, loadingProgressBar, logoImageView, version);
    }
    // Converts the last tried id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
