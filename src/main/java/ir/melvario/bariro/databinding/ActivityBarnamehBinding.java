/*
 * Binds the activity_barnameh layout to typed fields for ten required views, two of which are
 * subtrees bound with the same LayoutInquiryCommonInputsBinding type under different ids. Both
 * inflate overloads end in bind, which checks each id in turn, wraps the two included roots in
 * separate binding objects, and constructs the instance only when all ten are found. Otherwise it
 * throws a NullPointerException naming the first absent id.
 */
package ir.melvario.bariro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import ir.melvario.bariro.R;

public final class ActivityBarnamehBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final MaterialButton btnSearchCompany;

  @NonNull
  public final MaterialButton btnSearchDriver;

  /**
   * A separate binding object from includeLayoutDriver even though both share one type. Each wraps
   * a different subtree, so changes made through one do not reach the other's views.
   */
  @NonNull
  public final LayoutInquiryCommonInputsBinding includeLayoutCompany;

  @NonNull
  public final LayoutInquiryCommonInputsBinding includeLayoutDriver;

  @NonNull
  public final MaterialCardView panelCompany;

  @NonNull
  public final MaterialCardView panelDriver;

  @NonNull
  public final LinearLayout resultListArea;

  @NonNull
  public final Spinner spinnerDriverPlates;

  @NonNull
  public final TextView tvInquiryCompanyName;

  /**
   * Private so that instances come only from bind, after every argument has been found. The
   * constructor only stores the references.
   */
  private ActivityBarnamehBinding(@NonNull CoordinatorLayout rootView, @NonNull ImageView btnBack,
      @NonNull MaterialButton btnSearchCompany, @NonNull MaterialButton btnSearchDriver,
      @NonNull LayoutInquiryCommonInputsBinding includeLayoutCompany,
      @NonNull LayoutInquiryCommonInputsBinding includeLayoutDriver,
      @NonNull MaterialCardView panelCompany, @NonNull MaterialCardView panelDriver,
      @NonNull LinearLayout resultListArea, @NonNull Spinner spinnerDriverPlates,
      @NonNull TextView tvInquiryCompanyName) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnSearchCompany = btnSearchCompany;
    this.btnSearchDriver = btnSearchDriver;
    this.includeLayoutCompany = includeLayoutCompany;
    this.includeLayoutDriver = includeLayoutDriver;
    this.panelCompany = panelCompany;
    this.panelDriver = panelDriver;
    this.resultListArea = resultListArea;
    this.spinnerDriverPlates = spinnerDriverPlates;
    this.tvInquiryCompanyName = tvInquiryCompanyName;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBarnamehBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: when attachToParent is true, parent must be non-null, since addView is called on
   * it directly.
   */
  @NonNull
  public static ActivityBarnamehBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build parent-suited layout params while still
    // returning the inflated root, which bind needs, rather than parent.
    View root = inflater.inflate(R.layout.activity_barnameh, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBarnamehBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported below.
    int id;
    // Labeled block: each failed lookup breaks out with id set to the id just tried. For example,
    // if btnBack is found but btnSearchCompany is not, id is R.id.btnSearchCompany when control
    // reaches the throw below.
    missingId: {
      id = R.id.btnBack;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnSearchCompany;
      MaterialButton btnSearchCompany = ViewBindings.findChildViewById(rootView, id);
      if (btnSearchCompany == null) {
        break missingId;
      }

      id = R.id.btnSearchDriver;
      MaterialButton btnSearchDriver = ViewBindings.findChildViewById(rootView, id);
      if (btnSearchDriver == null) {
        break missingId;
      }

      id = R.id.includeLayoutCompany;
      View includeLayoutCompany = ViewBindings.findChildViewById(rootView, id);
      if (includeLayoutCompany == null) {
        break missingId;
      }
      // The company include is bound before the driver include is looked up, so a failure inside
      // this nested bind surfaces before any later id here is checked.
      LayoutInquiryCommonInputsBinding includeLayoutCompanyBinding = LayoutInquiryCommonInputsBinding.bind(includeLayoutCompany);

      id = R.id.includeLayoutDriver;
      View includeLayoutDriver = ViewBindings.findChildViewById(rootView, id);
      if (includeLayoutDriver == null) {
        break missingId;
      }
      LayoutInquiryCommonInputsBinding includeLayoutDriverBinding = LayoutInquiryCommonInputsBinding.bind(includeLayoutDriver);

      id = R.id.panelCompany;
      MaterialCardView panelCompany = ViewBindings.findChildViewById(rootView, id);
      if (panelCompany == null) {
        break missingId;
      }

      id = R.id.panelDriver;
      MaterialCardView panelDriver = ViewBindings.findChildViewById(rootView, id);
      if (panelDriver == null) {
        break missingId;
      }

      id = R.id.resultListArea;
      LinearLayout resultListArea = ViewBindings.findChildViewById(rootView, id);
      if (resultListArea == null) {
        break missingId;
      }

      id = R.id.spinnerDriverPlates;
      Spinner spinnerDriverPlates = ViewBindings.findChildViewById(rootView, id);
      if (spinnerDriverPlates == null) {
        break missingId;
      }

      id = R.id.tvInquiryCompanyName;
      TextView tvInquiryCompanyName = ViewBindings.findChildViewById(rootView, id);
      if (tvInquiryCompanyName == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeed; the two nested binding objects go in place of
      // the raw include views. A root that is not a CoordinatorLayout fails with
      // ClassCastException at this cast.
      return new ActivityBarnamehBinding((CoordinatorLayout) rootView, btnBack, btnSearchCompany,
          btnSearchDriver, includeLayoutCompanyBinding, includeLayoutDriverBinding, panelCompany,
          panelDriver, resultListArea, spinnerDriverPlates, tvInquiryCompanyName);
    }
    // Converts the failed numeric id to its resource name, so the exception message names the
    // absent view instead of showing an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
