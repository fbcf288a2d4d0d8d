/*
 * Inflates a list-item layout, a MaterialCardView holding five TextView fields, and binds those
 * views to public fields. Either inflate method inflates item_barnameh_paper and passes its root
 * to bind; bind may also wrap a view a caller inflated itself. bind checks the five children in
 * order and either returns a fully populated binding or throws a NullPointerException with the
 * resource name of the first missing id.
 */
package ir.melvario.bariro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import ir.melvario.bariro.R;

/**
 * Instances exist only through bind, which calls the private constructor once every lookup has
 * returned a view.
 */
public final class ItemBarnamehPaperBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView tvBarnamehDateTime;

  @NonNull
  public final TextView tvBarnamehNumber;

  @NonNull
  public final TextView tvKerayeh;

  @NonNull
  public final TextView tvMabda;

  @NonNull
  public final TextView tvMaghsad;

  /**
   * Takes the already-verified views in lookup order and stores them unchanged.
   */
  private ItemBarnamehPaperBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView tvBarnamehDateTime, @NonNull TextView tvBarnamehNumber,
      @NonNull TextView tvKerayeh, @NonNull TextView tvMabda, @NonNull TextView tvMaghsad) {
    this.rootView = rootView;
    this.tvBarnamehDateTime = tvBarnamehDateTime;
    this.tvBarnamehNumber = tvBarnamehNumber;
    this.tvKerayeh = tvKerayeh;
    this.tvMabda = tvMabda;
    this.tvMaghsad = tvMaghsad;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBarnamehPaperBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBarnamehPaperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while not attaching lets the inflater give the card layout params
    // matching that parent, and keeps the returned view the card itself.
    View root = inflater.inflate(R.layout.item_barnameh_paper, parent, false);
    if (attachToParent) {
      // Only safe with a non-null parent, because addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBarnamehPaperBinding bind(@NonNull View rootView) {
    // Set before each lookup so the id of the failed one is still available after the break.
    int id;
    // Any null lookup jumps past the constructor to the throw; if tvBarnamehNumber and tvMaghsad
    // are both missing, tvBarnamehNumber is reported because it is looked up first.
    missingId: {
      id = R.id.tvBarnamehDateTime;
      TextView tvBarnamehDateTime = ViewBindings.findChildViewById(rootView, id);
      if (tvBarnamehDateTime == null) {
        break missingId;
      }

      id = R.id.tvBarnamehNumber;
      TextView tvBarnamehNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvBarnamehNumber == null) {
        break missingId;
      }

      id = R.id.tvKerayeh;
      TextView tvKerayeh = ViewBindings.findChildViewById(rootView, id);
      if (tvKerayeh == null) {
        break missingId;
      }

      id = R.id.tvMabda;
      TextView tvMabda = ViewBindings.findChildViewById(rootView, id);
      if (tvMabda == null) {
        break missingId;
      }

      id = R.id.tvMaghsad;
      TextView tvMaghsad = ViewBindings.findChildViewById(rootView, id);
      if (tvMaghsad == null) {
        break missingId;
      }

      // The cast requires the layout root to be a MaterialCardView, otherwise ClassCastException
      // is thrown here.
      return new ItemBarnamehPaperBinding((MaterialCardView) rootView, tvBarnamehDateTime,
          tvBarnamehNumber, tvKerayeh, tvMabda, tvMaghsad);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name, e.g. "ir.melvario.bariro:id/tvMaghsad".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
