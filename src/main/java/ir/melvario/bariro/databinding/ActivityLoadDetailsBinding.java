/*
 * Holds typed references to the views of the activity_load_details layout, so callers read them as
 * fields instead of looking them up again. A caller either inflates the layout through one of the
 * two inflate methods, both of which end in bind, or passes an already inflated view straight to
 * bind. bind resolves all twenty-nine child views by id in a fixed order and builds the object
 * only once every one is found. The first absent view aborts with an exception that names it.
 * After construction the references are final and never reassigned.
 */
package ir.melvario.bariro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import ir.melvario.bariro.R;

/**
 * The class is final and its constructor private, so instances come only from bind. The
 * LinearLayout root meets the getRoot contract of ViewBinding.
 */
public final class ActivityLoadDetailsBinding implements ViewBinding {
  /**
   * The layout's top view is kept private and exposed through getRoot. bind casts it to
   * LinearLayout, so the layout's root must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field below holds the view found under the matching id in bind. It is non-null
   * once the binding exists, because bind throws instead of storing null.
   */
  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final MaterialButton btnCancelLoad;

  @NonNull
  public final RatingBar companyRatingBar;

  @NonNull
  public final LinearLayout llNavganDetailsContainer;

  @NonNull
  public final TextView tvAutoNobat;

  @NonNull
  public final TextView tvBomi;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvCompanyName;

  @NonNull
  public final TextView tvCompanyPhone;

  @NonNull
  public final TextView tvDDate;

  @NonNull
  public final TextView tvDatebar;

  @NonNull
  public final TextView tvDestination;

  @NonNull
  public final TextView tvGharardad;

  @NonNull
  public final TextView tvGroups;

  @NonNull
  public final TextView tvIdMohasebe;

  @NonNull
  public final TextView tvLoadingPlace;

  @NonNull
  public final TextView tvMovebar;

  @NonNull
  public final TextView tvOlaviyat;

  @NonNull
  public final TextView tvPackageKala;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvRahgiri;

  @NonNull
  public final TextView tvRezerv;

  @NonNull
  public final TextView tvSource;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvTTime;

  @NonNull
  public final TextView tvTimeEnd;

  @NonNull
  public final TextView tvTimeStart;

  @NonNull
  public final TextView tvValueAval;

  @NonNull
  public final TextView tvValueMohasebe;

  /**
   * Only bind calls this, after every lookup has succeeded, so each argument is a non-null view
   * from the same inflated tree. The arguments are stored without further checks.
   */
  private ActivityLoadDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btnBack, @NonNull MaterialButton btnCancelLoad,
      @NonNull RatingBar companyRatingBar, @NonNull LinearLayout llNavganDetailsContainer,
      @NonNull TextView tvAutoNobat, @NonNull TextView tvBomi, @NonNull TextView tvCancel,
      @NonNull TextView tvCompanyName, @NonNull TextView tvCompanyPhone, @NonNull TextView tvDDate,
      @NonNull TextView tvDatebar, @NonNull TextView tvDestination, @NonNull TextView tvGharardad,
      @NonNull TextView tvGroups, @NonNull TextView tvIdMohasebe, @NonNull TextView tvLoadingPlace,
      @NonNull TextView tvMovebar, @NonNull TextView tvOlaviyat, @NonNull TextView tvPackageKala,
      @NonNull TextView tvPrice, @NonNull TextView tvRahgiri, @NonNull TextView tvRezerv,
      @NonNull TextView tvSource, @NonNull TextView tvStatus, @NonNull TextView tvTTime,
      @NonNull TextView tvTimeEnd, @NonNull TextView tvTimeStart, @NonNull TextView tvValueAval,
      @NonNull TextView tvValueMohasebe) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnCancelLoad = btnCancelLoad;
    this.companyRatingBar = companyRatingBar;
    this.llNavganDetailsContainer = llNavganDetailsContainer;
    this.tvAutoNobat = tvAutoNobat;
    this.tvBomi = tvBomi;
    this.tvCancel = tvCancel;
    this.tvCompanyName = tvCompanyName;
    this.tvCompanyPhone = tvCompanyPhone;
    this.tvDDate = tvDDate;
    this.tvDatebar = tvDatebar;
    this.tvDestination = tvDestination;
    this.tvGharardad = tvGharardad;
    this.tvGroups = tvGroups;
    this.tvIdMohasebe = tvIdMohasebe;
    this.tvLoadingPlace = tvLoadingPlace;
    this.tvMovebar = tvMovebar;
    this.tvOlaviyat = tvOlaviyat;
    this.tvPackageKala = tvPackageKala;
    this.tvPrice = tvPrice;
    this.tvRahgiri = tvRahgiri;
    this.tvRezerv = tvRezerv;
    this.tvSource = tvSource;
    this.tvStatus = tvStatus;
    this.tvTTime = tvTTime;
    this.tvTimeEnd = tvTimeEnd;
    this.tvTimeStart = tvTimeStart;
    this.tvValueAval = tvValueAval;
    this.tvValueMohasebe = tvValueMohasebe;
  }

  /**
   * Returns the stored root with its concrete LinearLayout type, narrowing the View return type of
   * ViewBinding.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment. Layout params declared on the layout's root in XML
   * are therefore not applied.
   */
  @NonNull
  public static ActivityLoadDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates activity_load_details and binds it. parent may be null only when attachToParent is
   * false; when it is true, addView is called on parent, so it must be non-null.
   */
  @NonNull
  public static ActivityLoadDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the inflater still uses parent to build layout params but returns
    // the layout root itself rather than parent, which is the view bind must receive.
    View root = inflater.inflate(R.layout.activity_load_details, parent, false);
    if (attachToParent) {
      // Attachment happens before bind, so if a view is missing, the root is already in the parent
      // when the exception is thrown.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view already inflated from this layout. Lookups run in field order, and id is
   * overwritten before each one, so a null result leaves id holding the first missing view's id.
   * Example: if btn_back and btnCancelLoad are found but companyRatingBar is not, the block exits
   * with id equal to R.id.companyRatingBar, and the remaining lookups never run.
   */
  @NonNull
  public static ActivityLoadDetailsBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // This id is written btn_back, while the field is btnBack; the other ids here match their
      // field names.
      id = R.id.btn_back;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnCancelLoad;
      MaterialButton btnCancelLoad = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelLoad == null) {
        break missingId;
      }

      id = R.id.companyRatingBar;
      RatingBar companyRatingBar = ViewBindings.findChildViewById(rootView, id);
      if (companyRatingBar == null) {
        break missingId;
      }

      id = R.id.llNavganDetailsContainer;
      LinearLayout llNavganDetailsContainer = ViewBindings.findChildViewById(rootView, id);
      if (llNavganDetailsContainer == null) {
        break missingId;
      }

      id = R.id.tvAutoNobat;
      TextView tvAutoNobat = ViewBindings.findChildViewById(rootView, id);
      if (tvAutoNobat == null) {
        break missingId;
      }

      id = R.id.tvBomi;
      TextView tvBomi = ViewBindings.findChildViewById(rootView, id);
      if (tvBomi == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvCompanyName;
      TextView tvCompanyName = ViewBindings.findChildViewById(rootView, id);
      if (tvCompanyName == null) {
        break missingId;
      }

      id = R.id.tvCompanyPhone;
      TextView tvCompanyPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvCompanyPhone == null) {
        break missingId;
      }

      id = R.id.tvDDate;
      TextView tvDDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDDate == null) {
        break missingId;
      }

      id = R.id.tvDatebar;
      TextView tvDatebar = ViewBindings.findChildViewById(rootView, id);
      if (tvDatebar == null) {
        break missingId;
      }

      id = R.id.tvDestination;
      TextView tvDestination = ViewBindings.findChildViewById(rootView, id);
      if (tvDestination == null) {
        break missingId;
      }

      id = R.id.tvGharardad;
      TextView tvGharardad = ViewBindings.findChildViewById(rootView, id);
      if (tvGharardad == null) {
        break missingId;
      }

      id = R.id.tvGroups;
      TextView tvGroups = ViewBindings.findChildViewById(rootView, id);
      if (tvGroups == null) {
        break missingId;
      }

      id = R.id.tvIdMohasebe;
      TextView tvIdMohasebe = ViewBindings.findChildViewById(rootView, id);
      if (tvIdMohasebe == null) {
        break missingId;
      }

      id = R.id.tvLoadingPlace;
      TextView tvLoadingPlace = ViewBindings.findChildViewById(rootView, id);
      if (tvLoadingPlace == null) {
        break missingId;
      }

      id = R.id.tvMovebar;
      TextView tvMovebar = ViewBindings.findChildViewById(rootView, id);
      if (tvMovebar == null) {
        break missingId;
      }

      id = R.id.tvOlaviyat;
      TextView tvOlaviyat = ViewBindings.findChildViewById(rootView, id);
      if (tvOlaviyat == null) {
        break missingId;
      }

      id = R.id.tvPackageKala;
      TextView tvPackageKala = ViewBindings.findChildViewById(rootView, id);
      if (tvPackageKala == null) {
        break missingId;
      }

      id = R.id.tvPrice;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tvRahgiri;
      TextView tvRahgiri = ViewBindings.findChildViewById(rootView, id);
      if (tvRahgiri == null) {
        break missingId;
      }

      id = R.id.tvRezerv;
      TextView tvRezerv = ViewBindings.findChildViewById(rootView, id);
      if (tvRezerv == null) {
        break missingId;
      }

      id = R.id.tvSource;
      TextView tvSource = ViewBindings.findChildViewById(rootView, id);
      if (tvSource == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tvTTime;
      TextView tvTTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTTime == null) {
        break missingId;
      }

      id = R.id.tvTimeEnd;
      TextView tvTimeEnd = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeEnd == null) {
        break missingId;
      }

      id = R.id.tvTimeStart;
      TextView tvTimeStart = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeStart == null) {
        break missingId;
      }

      id = R.id.tvValueAval;
      TextView tvValueAval = ViewBindings.findChildViewById(rootView, id);
      if (tvValueAval == null) {
        break missingId;
      }

      id = R.id.tvValueMohasebe;
      TextView tvValueMohasebe = ViewBindings.findChildViewById(rootView, id);
      if (tvValueMohasebe == null) {
        break missingId;
      }

      // Reached only when all twenty-nine lookups succeeded. The cast throws ClassCastException if
      // rootView is another type, for example a root from a different layout that carries the same
      // ids.
      return new ActivityLoadDetailsBinding((LinearLayout) rootView, btnBack, btnCancelLoad,
          companyRatingBar, llNavganDetailsContainer, tvAutoNobat, tvBomi, tvCancel, tvCompanyName,
          tvCompanyPhone, tvDDate, tvDatebar, tvDestination, tvGharardad, tvGroups, tvIdMohasebe,
          tvLoadingPlace, tvMovebar, tvOlaviyat, tvPackageKala, tvPrice, tvRahgiri, tvRezerv,
          tvSource, tvStatus, tvTTime, tvTimeEnd, tvTimeStart, tvValueAval, tvValueMohasebe);
    }
    // Turns the numeric id into its full resource name, in package:id/entry form such as
    // package:id/tvBomi, so the message names the view rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException reports a required view that the tree lacks. No binding is returned,
    // and no partial one is built.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
