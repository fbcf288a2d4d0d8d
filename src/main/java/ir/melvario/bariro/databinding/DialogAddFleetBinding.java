/*
 * Gives typed access to the views of the dialog_add_fleet layout. Either inflate overload builds
 * the layout and passes its root to bind, which looks up ten required children by id and, only
 * when every one is found, hands them with the LinearLayout root to the private constructor. The
 * binding cannot change after construction, so each public field points at the same view for its
 * whole life.
 */
package ir.melvario.bariro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ir.melvario.bariro.R;

public final class DialogAddFleetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AutoCompleteTextView addBargirType;

  @NonNull
  public final AutoCompleteTextView addNavganBackDoor;

  @NonNull
  public final AutoCompleteTextView addNavganType;

  @NonNull
  public final TextInputEditText addTakhliyeType;

  @NonNull
  public final MaterialButton btnConfirmNavganDialog;

  @NonNull
  public final MaterialButton btnDialogCancelFleet;

  @NonNull
  public final TextInputLayout tilDialogUnloadingType;

  @NonNull
  public final TextInputLayout tilNavganBackDoor;

  @NonNull
  public final TextInputLayout tilNavganLoaderType;

  @NonNull
  public final TextInputLayout tilNavganType;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private DialogAddFleetBinding(@NonNull LinearLayout rootView,
      @NonNull AutoCompleteTextView addBargirType, @NonNull AutoCompleteTextView addNavganBackDoor,
      @NonNull AutoCompleteTextView addNavganType, @NonNull TextInputEditText addTakhliyeType,
      @NonNull MaterialButton btnConfirmNavganDialog, @NonNull MaterialButton btnDialogCancelFleet,
      @NonNull TextInputLayout tilDialogUnloadingType, @NonNull TextInputLayout tilNavganBackDoor,
      @NonNull TextInputLayout tilNavganLoaderType, @NonNull TextInputLayout tilNavganType) {
    this.rootView = rootView;
    this.addBargirType = addBargirType;
    this.addNavganBackDoor = addNavganBackDoor;
    this.addNavganType = addNavganType;
    this.addTakhliyeType = addTakhliyeType;
    this.btnConfirmNavganDialog = btnConfirmNavganDialog;
    this.btnDialogCancelFleet = btnDialogCancelFleet;
    this.tilDialogUnloadingType = tilDialogUnloadingType;
    this.tilNavganBackDoor = tilNavganBackDoor;
    this.tilNavganLoaderType = tilNavganLoaderType;
    this.tilNavganType = tilNavganType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAddFleetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAddFleetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than parent, which is what
    // bind needs; a non-null parent still supplies the root's layout params.
    View root = inflater.inflate(R.layout.dialog_add_fleet, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, and parent must then be non-null because addView
      // is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAddFleetBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.add_bargir_type;
      // Lookups run in alphabetical order of id name, and that order decides which missing id is
      // reported.
      AutoCompleteTextView addBargirType = ViewBindings.findChildViewById(rootView, id);
      if (addBargirType == null) {
        break missingId;
      }

      id = R.id.add_navgan_back_door;
      AutoCompleteTextView addNavganBackDoor = ViewBindings.findChildViewById(rootView, id);
      if (addNavganBackDoor == null) {
        break missingId;
      }

      id = R.id.add_navgan_type;
      AutoCompleteTextView addNavganType = ViewBindings.findChildViewById(rootView, id);
      if (addNavganType == null) {
        break missingId;
      }

      id = R.id.add_takhliye_type;
      TextInputEditText addTakhliyeType = ViewBindings.findChildViewById(rootView, id);
      if (addTakhliyeType == null) {
        break missingId;
      }

      id = R.id.btn_confirm_navgan_dialog;
      MaterialButton btnConfirmNavganDialog = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirmNavganDialog == null) {
        break missingId;
      }

      id = R.id.btn_dialog_cancel_fleet;
      MaterialButton btnDialogCancelFleet = ViewBindings.findChildViewById(rootView, id);
      if (btnDialogCancelFleet == null) {
        break missingId;
      }

      id = R.id.til_dialog_unloading_type;
      TextInputLayout tilDialogUnloadingType = ViewBindings.findChildViewById(rootView, id);
      if (tilDialogUnloadingType == null) {
        break missingId;
      }

      id = R.id.til_navgan_back_door;
      TextInputLayout tilNavganBackDoor = ViewBindings.findChildViewById(rootView, id);
      if (tilNavganBackDoor == null) {
        break missingId;
      }

      id = R.id.til_navgan_loader_type;
      TextInputLayout tilNavganLoaderType = ViewBindings.findChildViewById(rootView, id);
      if (tilNavganLoaderType == null) {
        break missingId;
      }

      id = R.id.til_navgan_type;
      TextInputLayout tilNavganType = ViewBindings.findChildViewById(rootView, id);
      if (tilNavganType == null) {
        break missingId;
      }

      return new DialogAddFleetBinding((LinearLayout) rootView, addBargirType, addNavganBackDoor,
          addNavganType, addTakhliyeType, btnConfirmNavganDialog, btnDialogCancelFleet,
          tilDialogUnloadingType, tilNavganBackDoor, tilNavganLoaderType, tilNavganType);
    }
    // id still holds the id of the failed lookup, so if add_navgan_type is missing the message
    // ends with a name such as ir.melvario.bariro:id/add_navgan_type; later ids are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
