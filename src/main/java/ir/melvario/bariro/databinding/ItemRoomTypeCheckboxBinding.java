/*
 * Binds a single-checkbox row whose root is a LinearLayout and gives callers the checkbox as a
 * non-null field. inflate builds the layout and calls bind, which throws with the checkbox's
 * resource name if the checkbox is absent under the root.
 */
package ir.melvario.bariro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.melvario.bariro.R;

public final class ItemRoomTypeCheckboxBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox checkboxRoomTypeItem;

  private ItemRoomTypeCheckboxBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox checkboxRoomTypeItem) {
    this.rootView = rootView;
    this.checkboxRoomTypeItem = checkboxRoomTypeItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRoomTypeCheckboxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRoomTypeCheckboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false keeps the row's layout params from its layout
    // attributes, and the separate addView lets the method still return the row itself. parent
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_room_type_checkbox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRoomTypeCheckboxBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // There is only one lookup, so the thrown message can only ever name checkbox_room_type_item.
    missingId: {
      id = R.id.checkbox_room_type_item;
      CheckBox checkboxRoomTypeItem = ViewBindings.findChildViewById(rootView, id);
      if (checkboxRoomTypeItem == null) {
        break missingId;
      }

      // The cast requires the layout's outermost element to be a LinearLayout.
      return new ItemRoomTypeCheckboxBinding((LinearLayout) rootView, checkboxRoomTypeItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
