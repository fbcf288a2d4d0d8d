/*
 * Binds item_navgan_detail, whose root view is itself the single TextView exposed as tvNavganLine,
 * so bind casts the root instead of searching for children.
 */
package ir.melvario.bariro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ir.melvario.bariro.R;

public final class ItemNavganDetailBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvNavganLine;

  private ItemNavganDetailBinding(@NonNull TextView rootView, @NonNull TextView tvNavganLine) {
    this.rootView = rootView;
    this.tvNavganLine = tvNavganLine;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNavganDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNavganDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_navgan_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNavganDetailBinding bind(@NonNull View rootView) {
    // No child lookup happens here to catch a null root, so it is checked explicitly. A root that
    // is not a TextView instead fails with ClassCastException at the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // tvNavganLine and the private root refer to the same view, so a change through either one
    // shows in both.
    TextView tvNavganLine = (TextView) rootView;

    return new ItemNavganDetailBinding((TextView) rootView, tvNavganLine);
  }
}
