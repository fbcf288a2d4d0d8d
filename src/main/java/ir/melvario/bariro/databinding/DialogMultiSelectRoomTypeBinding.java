/*
 * Gives typed access to the views of the dialog_multi_select_room_type layout: a LinearLayout root
 * holding a RecyclerView and two buttons. The inflate overloads build the layout and pass its root
 * to bind. bind returns the immutable binding only when all three children are found, and
 * otherwise throws naming the first missing id.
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

import com.google.android.material.button.MaterialButton;

import ir.melvario.bariro.R;

public final class DialogMultiSelectRoomTypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnCancelMultiSelect;

  @NonNull
  public final MaterialButton btnConfirmMultiSelect;

  @NonNull
  public final RecyclerView rvRoomTypes;

  /**
   * Only bind calls this, after all three lookups have succeeded.
   */
  private DialogMultiSelectRoomTypeBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnCancelMultiSelect, @NonNull MaterialButton btnConfirmMultiSelect,
      @NonNull RecyclerView rvRoomTypes) {
    this.rootView = rootView;
    this.btnCancelMultiSelect = btnCancelMultiSelect;
    this.btnConfirmMultiSelect = btnConfirmMultiSelect;
    this.rvRoomTypes = rvRoomTypes;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMultiSelectRoomTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMultiSelectRoomTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that inflate returns the LinearLayout root rather than parent. A true
    // attachToParent needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.dialog_multi_select_room_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMultiSelectRoomTypeBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The cancel button is checked first because the ids are checked alphabetically.
      id = R.id.btn_cancel_multi_select;
      MaterialButton btnCancelMultiSelect = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelMultiSelect == null) {
        break missingId;
      }

      id = R.id.btn_confirm_multi_select;
      MaterialButton btnConfirmMultiSelect = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirmMultiSelect == null) {
        break missingId;
      }

      id = R.id.rv_room_types;
      RecyclerView rvRoomTypes = ViewBindings.findChildViewById(rootView, id);
      if (rvRoomTypes == null) {
        break missingId;
      }

      return new DialogMultiSelectRoomTypeBinding((LinearLayout) rootView, btnCancelMultiSelect,
          btnConfirmMultiSelect, rvRoomTypes);
    }
    // For a missing rv_room_types, the message ends with a name such as
    // ir.melvario.bariro:id/rv_room_types.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
