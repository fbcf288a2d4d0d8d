/*
 * Binds the item_plan layout. A purchase button, a duration TextView and a name TextView are
 * looked up by id under a LinearLayout root, and that root is also exposed as planItemContainer.
 * Both inflate overloads end in bind, where the first missing child stops binding with a
 * NullPointerException naming it.
 */
package ir.melvario.bariro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import ir.melvario.bariro.R;

public final class ItemPlanBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnPurchase;

  /**
   * This is the same LinearLayout as the private root, not a separate child.
   */
  @NonNull
  public final LinearLayout planItemContainer;

  @NonNull
  public final TextView tvPlanDuration;

  @NonNull
  public final TextView tvPlanName;

  private ItemPlanBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton btnPurchase,
      @NonNull LinearLayout planItemContainer, @NonNull TextView tvPlanDuration,
      @NonNull TextView tvPlanName) {
    this.rootView = rootView;
    this.btnPurchase = btnPurchase;
    this.planItemContainer = planItemContainer;
    this.tvPlanDuration = tvPlanDuration;
    this.tvPlanName = tvPlanName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPlanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attachToRoot false gives the root the parent's layout params,
    // leaving the actual attaching to addView. A true attachToParent with a null parent throws a
    // NullPointerException there.
    View root = inflater.inflate(R.layout.item_plan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPlanBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.btnPurchase;
      MaterialButton btnPurchase = ViewBindings.findChildViewById(rootView, id);
      if (btnPurchase == null) {
        break missingId;
      }

      // The cast runs after the button lookup, not before it. So a missing btnPurchase is reported
      // by name, while a root that is not a LinearLayout throws ClassCastException here.
      LinearLayout planItemContainer = (LinearLayout) rootView;

      id = R.id.tvPlanDuration;
      TextView tvPlanDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvPlanDuration == null) {
        break missingId;
      }

      id = R.id.tvPlanName;
      TextView tvPlanName = ViewBindings.findChildViewById(rootView, id);
      if (tvPlanName == null) {
        break missingId;
      }

      // The first two arguments are the same object, so the binding's root and planItemContainer
      // always match.
      return new ItemPlanBinding((LinearLayout) rootView, btnPurchase, planItemContainer,
          tvPlanDuration, tvPlanName);
    }
    // For example, if btnPurchase and tvPlanDuration are found but tvPlanName is not, id holds
    // R.id.tvPlanName and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
