/*
 * Inflates the activity_add_load layout and resolves thirty-seven of its descendant views by id
 * into public final fields, giving callers typed access to each one. Control runs from either
 * inflate overload into bind. bind looks each id up in a fixed sequence and hands all the views to
 * the private constructor only once every lookup has succeeded. The first id that is not found
 * ends the sequence and becomes a NullPointerException naming that id, so a binding object either
 * exists with every field set or is never created. The root must be a CoordinatorLayout, because
 * bind casts it to that type when constructing.
 */
package ir.melvario.bariro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ir.melvario.bariro.R;

/**
 * Implements ViewBinding, whose getRoot contract is met by the rootView field. Instances do not
 * change after construction, since every field is final and assigned once in the constructor.
 */
public final class ActivityAddLoadBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which narrows the return type from View to
   * CoordinatorLayout so callers need no cast.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Fields are ordered alphabetically by name, and both the constructor parameters and the
   * argument list in bind follow the same order. Keep all three in step when adding or removing a
   * view.
   */
  @NonNull
  public final AutoCompleteTextView actvCalculationBasis;

  @NonNull
  public final AutoCompleteTextView actvKerayeType;

  @NonNull
  public final AutoCompleteTextView actvLoadingCity;

  @NonNull
  public final AutoCompleteTextView actvLoadingProvince;

  @NonNull
  public final AutoCompleteTextView actvPaymentType;

  @NonNull
  public final AutoCompleteTextView actvUnloadingCity;

  @NonNull
  public final AutoCompleteTextView actvUnloadingProvince;

  @NonNull
  public final ImageButton btnAddNavgan;

  @NonNull
  public final MaterialButton btnBack;

  @NonNull
  public final MaterialButton btnConfirmNavgan;

  @NonNull
  public final ImageButton btnSelectDestinationFromMap;

  @NonNull
  public final ImageButton btnSelectOriginFromMap;

  @NonNull
  public final TextInputEditText etCompanyMobile;

  @NonNull
  public final TextInputEditText etCompanyName;

  @NonNull
  public final TextInputEditText etFareAmount;

  @NonNull
  public final TextInputEditText etLoadingDate;

  @NonNull
  public final TextInputEditText etLoadingEndTime;

  @NonNull
  public final TextInputEditText etLoadingStartTime;

  @NonNull
  public final TextInputEditText etTonnage;

  @NonNull
  public final TextInputEditText etTypeKalaDetails;

  /**
   * The only RecyclerView in this binding. No adapter or layout manager is set on it here, so the
   * code using the binding must attach them before any items are shown.
   */
  @NonNull
  public final RecyclerView recyclerViewSelectedFleets;

  @NonNull
  public final TextInputLayout tilCalculationBasis;

  @NonNull
  public final TextInputLayout tilCompanyMobile;

  @NonNull
  public final TextInputLayout tilCompanyName;

  @NonNull
  public final TextInputLayout tilFareAmount;

  @NonNull
  public final TextInputLayout tilFareType;

  @NonNull
  public final TextInputLayout tilGoodsDetails;

  @NonNull
  public final TextInputLayout tilLoadingCity;

  @NonNull
  public final TextInputLayout tilLoadingDate;

  @NonNull
  public final TextInputLayout tilLoadingEndTime;

  @NonNull
  public final TextInputLayout tilLoadingProvince;

  @NonNull
  public final TextInputLayout tilLoadingStartTime;

  @NonNull
  public final TextInputLayout tilPaymentType;

  @NonNull
  public final TextInputLayout tilTonnage;

  @NonNull
  public final TextInputLayout tilUnloadingCity;

  @NonNull
  public final TextInputLayout tilUnloadingProvince;

  /**
   * Typed as the AppCompat Toolbar, so a MaterialToolbar or any other subclass in the layout still
   * binds. A platform android.widget.Toolbar is unrelated to this type and would fail the cast in
   * bind.
   */
  @NonNull
  public final Toolbar toolbarAddLoad;

  /**
   * Private, so bind is the only way to get an instance, and bind guarantees every argument is
   * non-null by checking each lookup first. Seven parameters share the AutoCompleteTextView type
   * and fifteen share TextInputLayout, so passing two of them in swapped order still compiles and
   * silently binds the wrong view to a field.
   */
  private ActivityAddLoadBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AutoCompleteTextView actvCalculationBasis,
      @NonNull AutoCompleteTextView actvKerayeType, @NonNull AutoCompleteTextView actvLoadingCity,
      @NonNull AutoCompleteTextView actvLoadingProvince,
      @NonNull AutoCompleteTextView actvPaymentType, @NonNull AutoCompleteTextView actvUnloadingCity,
      @NonNull AutoCompleteTextView actvUnloadingProvince, @NonNull ImageButton btnAddNavgan,
      @NonNull MaterialButton btnBack, @NonNull MaterialButton btnConfirmNavgan,
      @NonNull ImageButton btnSelectDestinationFromMap,
      @NonNull ImageButton btnSelectOriginFromMap, @NonNull TextInputEditText etCompanyMobile,
      @NonNull TextInputEditText etCompanyName, @NonNull TextInputEditText etFareAmount,
      @NonNull TextInputEditText etLoadingDate, @NonNull TextInputEditText etLoadingEndTime,
      @NonNull TextInputEditText etLoadingStartTime, @NonNull TextInputEditText etTonnage,
      @NonNull TextInputEditText etTypeKalaDetails,
      @NonNull RecyclerView recyclerViewSelectedFleets,
      @NonNull TextInputLayout tilCalculationBasis, @NonNull TextInputLayout tilCompanyMobile,
      @NonNull TextInputLayout tilCompanyName, @NonNull TextInputLayout tilFareAmount,
      @NonNull TextInputLayout tilFareType, @NonNull TextInputLayout tilGoodsDetails,
      @NonNull TextInputLayout tilLoadingCity, @NonNull TextInputLayout tilLoadingDate,
      @NonNull TextInputLayout tilLoadingEndTime, @NonNull TextInputLayout tilLoadingProvince,
      @NonNull TextInputLayout tilLoadingStartTime, @NonNull TextInputLayout tilPaymentType,
      @NonNull TextInputLayout tilTonnage, @NonNull TextInputLayout tilUnloadingCity,
      @NonNull TextInputLayout tilUnloadingProvince, @NonNull Toolbar toolbarAddLoad) {
    this.rootView = rootView;
    this.actvCalculationBasis = actvCalculationBasis;
    this.actvKerayeType = actvKerayeType;
    this.actvLoadingCity = actvLoadingCity;
    this.actvLoadingProvince = actvLoadingProvince;
    this.actvPaymentType = actvPaymentType;
    this.actvUnloadingCity = actvUnloadingCity;
    this.actvUnloadingProvince = actvUnloadingProvince;
    this.btnAddNavgan = btnAddNavgan;
    this.btnBack = btnBack;
    this.btnConfirmNavgan = btnConfirmNavgan;
    this.btnSelectDestinationFromMap = btnSelectDestinationFromMap;
    this.btnSelectOriginFromMap = btnSelectOriginFromMap;
    this.etCompanyMobile = etCompanyMobile;
    this.etCompanyName = etCompanyName;
    this.etFareAmount = etFareAmount;
    this.etLoadingDate = etLoadingDate;
    this.etLoadingEndTime = etLoadingEndTime;
    this.etLoadingStartTime = etLoadingStartTime;
    this.etTonnage = etTonnage;
    this.etTypeKalaDetails = etTypeKalaDetails;
    this.recyclerViewSelectedFleets = recyclerViewSelectedFleets;
    this.tilCalculationBasis = tilCalculationBasis;
    this.tilCompanyMobile = tilCompanyMobile;
    this.tilCompanyName = tilCompanyName;
    this.tilFareAmount = tilFareAmount;
    this.tilFareType = tilFareType;
    this.tilGoodsDetails = tilGoodsDetails;
    this.tilLoadingCity = tilLoadingCity;
    this.tilLoadingDate = tilLoadingDate;
    this.tilLoadingEndTime = tilLoadingEndTime;
    this.tilLoadingProvince = tilLoadingProvince;
    this.tilLoadingStartTime = tilLoadingStartTime;
    this.tilPaymentType = tilPaymentType;
    this.tilTonnage = tilTonnage;
    this.tilUnloadingCity = tilUnloadingCity;
    this.tilUnloadingProvince = tilUnloadingProvince;
    this.toolbarAddLoad = toolbarAddLoad;
  }

  /**
   * Returns the same CoordinatorLayout instance that bind received. Because every bound field is
   * one of its descendants, changes made through those fields show up under this root.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attachment, so the inflater has no parent from which to
   * build LayoutParams for the layout's root and the returned root is left detached.
   */
  @NonNull
  public static ActivityAddLoadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null whenever attachToParent is true, because addView is then called on it.
   * When attachToParent is false, parent may be null and only serves the inflater when building
   * LayoutParams.
   */
  @NonNull
  public static ActivityAddLoadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always passed as false, because LayoutInflater.inflate returns the parent rather
    // than the inflated view when it attaches. bind needs the inflated root itself.
    View root = inflater.inflate(R.layout.activity_add_load, parent, false);
    if (attachToParent) {
      // Attaching by hand after inflation keeps root as the returned reference while still adding
      // it as the last child of parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also works on a view inflated elsewhere, as long as it is a CoordinatorLayout whose
   * descendants carry all thirty-seven ids, each with a compatible view class.
   */
  @NonNull
  public static ActivityAddLoadBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name below.
    int id;
    // A break out of this labeled block skips the constructor call and lands on the throw after
    // the block, with id still holding the lookup that failed.
    missingId: {
      id = R.id.actv_calculation_basis;
      // findChildViewById is generic, so this assignment casts the result. A view whose id matches
      // but whose class does not raises ClassCastException here rather than the missing-view
      // exception.
      AutoCompleteTextView actvCalculationBasis = ViewBindings.findChildViewById(rootView, id);
      if (actvCalculationBasis == null) {
        break missingId;
      }

      id = R.id.actv_keraye_type;
      AutoCompleteTextView actvKerayeType = ViewBindings.findChildViewById(rootView, id);
      if (actvKerayeType == null) {
        break missingId;
      }

      id = R.id.actv_loading_city;
      AutoCompleteTextView actvLoadingCity = ViewBindings.findChildViewById(rootView, id);
      if (actvLoadingCity == null) {
        break missingId;
      }

      id = R.id.actv_loading_province;
      AutoCompleteTextView actvLoadingProvince = ViewBindings.findChildViewById(rootView, id);
      if (actvLoadingProvince == null) {
        break missingId;
      }

      id = R.id.actv_payment_type;
      AutoCompleteTextView actvPaymentType = ViewBindings.findChildViewById(rootView, id);
      if (actvPaymentType == null) {
        break missingId;
      }

      id = R.id.actv_unloading_city;
      AutoCompleteTextView actvUnloadingCity = ViewBindings.findChildViewById(rootView, id);
      if (actvUnloadingCity == null) {
        break missingId;
      }

      id = R.id.actv_unloading_province;
      AutoCompleteTextView actvUnloadingProvince = ViewBindings.findChildViewById(rootView, id);
      if (actvUnloadingProvince == null) {
        break missingId;
      }

      // btn_add_navgan and the two map buttons are ImageButton, while btn_back and
      // btn_confirm_navgan are MaterialButton. The layout must use these classes or subclasses of
      // them, or the implicit cast fails.
      id = R.id.btn_add_navgan;
      ImageButton btnAddNavgan = ViewBindings.findChildViewById(rootView, id);
      if (btnAddNavgan == null) {
        break missingId;
      }

      id = R.id.btn_back;
      MaterialButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_confirm_navgan;
      MaterialButton btnConfirmNavgan = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirmNavgan == null) {
        break missingId;
      }

      id = R.id.btn_select_destination_from_map;
      ImageButton btnSelectDestinationFromMap = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectDestinationFromMap == null) {
        break missingId;
      }

      id = R.id.btn_select_origin_from_map;
      ImageButton btnSelectOriginFromMap = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectOriginFromMap == null) {
        break missingId;
      }

      id = R.id.et_company_mobile;
      TextInputEditText etCompanyMobile = ViewBindings.findChildViewById(rootView, id);
      if (etCompanyMobile == null) {
        break missingId;
      }

      id = R.id.et_company_name;
      TextInputEditText etCompanyName = ViewBindings.findChildViewById(rootView, id);
      if (etCompanyName == null) {
        break missingId;
      }

      id = R.id.et_fare_amount;
      TextInputEditText etFareAmount = ViewBindings.findChildViewById(rootView, id);
      if (etFareAmount == null) {
        break missingId;
      }

      id = R.id.et_loading_date;
      TextInputEditText etLoadingDate = ViewBindings.findChildViewById(rootView, id);
      if (etLoadingDate == null) {
        break missingId;
      }

      id = R.id.et_loading_end_time;
      TextInputEditText etLoadingEndTime = ViewBindings.findChildViewById(rootView, id);
      if (etLoadingEndTime == null) {
        break missingId;
      }

      id = R.id.et_loading_start_time;
      TextInputEditText etLoadingStartTime = ViewBindings.findChildViewById(rootView, id);
      if (etLoadingStartTime == null) {
        break missingId;
      }

      // Lookups run in declaration order, so when several views are missing only the first is
      // reported. For example, if both et_tonnage and til_tonnage are absent, the exception names
      // et_tonnage because it is checked earlier, and til_tonnage is never searched.
      id = R.id.et_tonnage;
      TextInputEditText etTonnage = ViewBindings.findChildViewById(rootView, id);
      if (etTonnage == null) {
        break missingId;
      }

      id = R.id.et_type_kala_details;
      TextInputEditText etTypeKalaDetails = ViewBindings.findChildViewById(rootView, id);
      if (etTypeKalaDetails == null) {
        break missingId;
      }

      // The search covers all descendants of the root, so this RecyclerView is found even when it
      // is nested inside other containers, as long as it carries this id.
      id = R.id.recycler_view_selected_fleets;
      RecyclerView recyclerViewSelectedFleets = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewSelectedFleets == null) {
        break missingId;
      }

      // The TextInputLayout views are looked up separately from the TextInputEditText and
      // AutoCompleteTextView fields, each by its own id. Every one of them must therefore carry
      // its own id in the layout.
      id = R.id.til_calculation_basis;
      TextInputLayout tilCalculationBasis = ViewBindings.findChildViewById(rootView, id);
      if (tilCalculationBasis == null) {
        break missingId;
      }

      id = R.id.til_company_mobile;
      TextInputLayout tilCompanyMobile = ViewBindings.findChildViewById(rootView, id);
      if (tilCompanyMobile == null) {
        break missingId;
      }

      id = R.id.til_company_name;
      TextInputLayout tilCompanyName = ViewBindings.findChildViewById(rootView, id);
      if (tilCompanyName == null) {
        break missingId;
      }

      id = R.id.til_fare_amount;
      TextInputLayout tilFareAmount = ViewBindings.findChildViewById(rootView, id);
      if (tilFareAmount == null) {
        break missingId;
      }

      id = R.id.til_fare_type;
      TextInputLayout tilFareType = ViewBindings.findChildViewById(rootView, id);
      if (tilFareType == null) {
        break missingId;
      }

      id = R.id.til_goods_details;
      TextInputLayout tilGoodsDetails = ViewBindings.findChildViewById(rootView, id);
      if (tilGoodsDetails == null) {
        break missingId;
      }

      id = R.id.til_loading_city;
      TextInputLayout tilLoadingCity = ViewBindings.findChildViewById(rootView, id);
      if (tilLoadingCity == null) {
        break missingId;
      }

      id = R.id.til_loading_date;
      TextInputLayout tilLoadingDate = ViewBindings.findChildViewById(rootView, id);
      if (tilLoadingDate == null) {
        break missingId;
      }

      id = R.id.til_loading_end_time;
      TextInputLayout tilLoadingEndTime = ViewBindings.findChildViewById(rootView, id);
      if (tilLoadingEndTime == null) {
        break missingId;
      }

      id = R.id.til_loading_province;
      TextInputLayout tilLoadingProvince = ViewBindings.findChildViewById(rootView, id);
      if (tilLoadingProvince == null) {
        break missingId;
      }

      id = R.id.til_loading_start_time;
      TextInputLayout tilLoadingStartTime = ViewBindings.findChildViewById(rootView, id);
      if (tilLoadingStartTime == null) {
        break missingId;
      }

      id = R.id.til_payment_type;
      TextInputLayout tilPaymentType = ViewBindings.findChildViewById(rootView, id);
      if (tilPaymentType == null) {
        break missingId;
      }

      id = R.id.til_tonnage;
      TextInputLayout tilTonnage = ViewBindings.findChildViewById(rootView, id);
      if (tilTonnage == null) {
        break missingId;
      }

      id = R.id.til_unloading_city;
      TextInputLayout tilUnloadingCity = ViewBindings.findChildViewById(rootView, id);
      if (tilUnloadingCity == null) {
        break missingId;
      }

      id = R.id.til_unloading_province;
      TextInputLayout tilUnloadingProvince = ViewBindings.findChildViewById(rootView, id);
      if (tilUnloadingProvince == null) {
        break missingId;
      }

      // Last lookup. Once this check passes, every local passed to the constructor is non-null.
      id = R.id.toolbar_add_load;
      Toolbar toolbarAddLoad = ViewBindings.findChildViewById(rootView, id);
      if (toolbarAddLoad == null) {
        break missingId;
      }

      // The cast runs only after all lookups succeed, so a root of the wrong type gives
      // ClassCastException here even when every child view is present. Arguments must stay in the
      // constructor's parameter order.
      return new ActivityAddLoadBinding((CoordinatorLayout) rootView, actvCalculationBasis,
          actvKerayeType, actvLoadingCity, actvLoadingProvince, actvPaymentType, actvUnloadingCity,
          actvUnloadingProvince, btnAddNavgan, btnBack, btnConfirmNavgan,
          btnSelectDestinationFromMap, btnSelectOriginFromMap, etCompanyMobile, etCompanyName,
          etFareAmount, etLoadingDate, etLoadingEndTime, etLoadingStartTime, etTonnage,
          etTypeKalaDetails, recyclerViewSelectedFleets, tilCalculationBasis, tilCompanyMobile,
          tilCompanyName, tilFareAmount, tilFareType, tilGoodsDetails, tilLoadingCity,
          tilLoadingDate, tilLoadingEndTime, tilLoadingProvince, tilLoadingStartTime, tilPaymentType,
          tilTonnage, tilUnloadingCity, tilUnloadingProvince, toolbarAddLoad);
    }
    // Reached only through a break. getResourceName returns the full "package:type/entry" form,
    // for example "ir.melvario.bariro:id/et_tonnage", so the message names the exact view.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so neither inflate overload nor bind declares it. A
    // missing view therefore propagates out of the inflate or bind call unless the caller catches
    // it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
