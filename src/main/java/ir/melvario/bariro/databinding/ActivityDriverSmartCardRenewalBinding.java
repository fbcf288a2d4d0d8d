/*
 * Wraps the inflated activity_driver_smart_card_renewal layout in an object holding a typed,
 * non-null reference to each of its 32 identified child views plus the root LinearLayout. Both
 * inflate overloads build the view tree and pass it to bind. bind looks up each child by resource
 * id in a fixed order and calls the private constructor only when every lookup succeeds. The first
 * view that cannot be found stops the chain and causes an exception naming its resource.
 * Afterwards the object keeps no other state: the final fields point into the same tree that
 * getRoot returns.
 */
package ir.melvario.bariro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.tabs.TabLayout;

import ir.melvario.bariro.R;

public final class ActivityDriverSmartCardRenewalBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot. It is the exact view handed to bind, so it is
   * the top of the tree in which all the public fields below were found.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Every public field is final and assigned once in the constructor. None can be null, because
   * bind reaches the constructor only after all 32 lookups have returned a view.
   */
  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final TextView btnChangeImage;

  @NonNull
  public final ImageView btnRefresh;

  @NonNull
  public final MaterialButton btnRetryUpload;

  @NonNull
  public final MaterialButton btnSubmitRequest;

  @NonNull
  public final MaterialButton btnViewPendingDoc;

  @NonNull
  public final MaterialCardView cardActivePending;

  @NonNull
  public final MaterialCardView cardPickImage;

  @NonNull
  public final EditText etContactPhone;

  @NonNull
  public final EditText etDriverNotes;

  @NonNull
  public final LinearLayout formContainer;

  @NonNull
  public final ImageView ivSelectedPreview;

  @NonNull
  public final LinearLayout layoutPickPlaceholder;

  @NonNull
  public final FrameLayout layoutTabCompleted;

  /**
   * This tab container is a ScrollView, while layoutTabCompleted and layoutTabRejected are
   * FrameLayouts. The layout must declare each id with the matching type or a subclass of it;
   * otherwise bind fails with a ClassCastException rather than the missing-view error.
   */
  @NonNull
  public final ScrollView layoutTabRegister;

  @NonNull
  public final FrameLayout layoutTabRejected;

  @NonNull
  public final LinearLayout layoutUploadProgress;

  @NonNull
  public final ProgressBar pageLoading;

  @NonNull
  public final ProgressBar progressBarUpload;

  @NonNull
  public final RecyclerView rvCompleted;

  @NonNull
  public final RecyclerView rvRejected;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView tvActivePendingDetails;

  @NonNull
  public final TextView tvDriverHeaderName;

  @NonNull
  public final TextView tvEmptyCompleted;

  @NonNull
  public final TextView tvEmptyRejected;

  @NonNull
  public final TextView tvPendingContactPhone;

  @NonNull
  public final TextView tvPendingNotes;

  @NonNull
  public final TextView tvProgressPercent;

  @NonNull
  public final TextView tvProgressTitle;

  @NonNull
  public final TextView tvServiceFee;

  @NonNull
  public final TextView tvWalletBalance;

  /**
   * Private, so bind is the only way to create an instance, which is what guarantees the non-null
   * fields. Many parameters share a type (eleven TextViews, three MaterialButtons), so reordering
   * them here or in bind's call still compiles but silently wires views to the wrong fields.
   */
  private ActivityDriverSmartCardRenewalBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView btnBack, @NonNull TextView btnChangeImage, @NonNull ImageView btnRefresh,
      @NonNull MaterialButton btnRetryUpload, @NonNull MaterialButton btnSubmitRequest,
      @NonNull MaterialButton btnViewPendingDoc, @NonNull MaterialCardView cardActivePending,
      @NonNull MaterialCardView cardPickImage, @NonNull EditText etContactPhone,
      @NonNull EditText etDriverNotes, @NonNull LinearLayout formContainer,
      @NonNull ImageView ivSelectedPreview, @NonNull LinearLayout layoutPickPlaceholder,
      @NonNull FrameLayout layoutTabCompleted, @NonNull ScrollView layoutTabRegister,
      @NonNull FrameLayout layoutTabRejected, @NonNull LinearLayout layoutUploadProgress,
      @NonNull ProgressBar pageLoading, @NonNull ProgressBar progressBarUpload,
      @NonNull RecyclerView rvCompleted, @NonNull RecyclerView rvRejected,
      @NonNull TabLayout tabLayout, @NonNull TextView tvActivePendingDetails,
      @NonNull TextView tvDriverHeaderName, @NonNull TextView tvEmptyCompleted,
      @NonNull TextView tvEmptyRejected, @NonNull TextView tvPendingContactPhone,
      @NonNull TextView tvPendingNotes, @NonNull TextView tvProgressPercent,
      @NonNull TextView tvProgressTitle, @NonNull TextView tvServiceFee,
      @NonNull TextView tvWalletBalance) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnChangeImage = btnChangeImage;
    this.btnRefresh = btnRefresh;
    this.btnRetryUpload = btnRetryUpload;
    this.btnSubmitRequest = btnSubmitRequest;
    this.btnViewPendingDoc = btnViewPendingDoc;
    this.cardActivePending = cardActivePending;
    this.cardPickImage = cardPickImage;
    this.etContactPhone = etContactPhone;
    this.etDriverNotes = etDriverNotes;
    this.formContainer = formContainer;
    this.ivSelectedPreview = ivSelectedPreview;
    this.layoutPickPlaceholder = layoutPickPlaceholder;
    this.layoutTabCompleted = layoutTabCompleted;
    this.layoutTabRegister = layoutTabRegister;
    this.layoutTabRejected = layoutTabRejected;
    this.layoutUploadProgress = layoutUploadProgress;
    this.pageLoading = pageLoading;
    this.progressBarUpload = progressBarUpload;
    this.rvCompleted = rvCompleted;
    this.rvRejected = rvRejected;
    this.tabLayout = tabLayout;
    this.tvActivePendingDetails = tvActivePendingDetails;
    this.tvDriverHeaderName = tvDriverHeaderName;
    this.tvEmptyCompleted = tvEmptyCompleted;
    this.tvEmptyRejected = tvEmptyRejected;
    this.tvPendingContactPhone = tvPendingContactPhone;
    this.tvPendingNotes = tvPendingNotes;
    this.tvProgressPercent = tvProgressPercent;
    this.tvProgressTitle = tvProgressTitle;
    this.tvServiceFee = tvServiceFee;
    this.tvWalletBalance = tvWalletBalance;
  }

  /**
   * Meets the ViewBinding contract with the return type narrowed to LinearLayout, so callers get
   * the root without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so LayoutInflater has no container to build layout params from. The
   * layout_ attributes on the XML root are therefore not turned into LayoutParams.
   */
  @NonNull
  public static ActivityDriverSmartCardRenewalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation itself never attaches the view. The parent is passed only so LayoutInflater can
   * create LayoutParams suited to it, and the attach is done afterwards with addView. When
   * attachToParent is true, parent must be non-null, since addView is called on it directly.
   */
  @NonNull
  public static ActivityDriverSmartCardRenewalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_driver_smart_card_renewal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Inflation succeeds even when the layout lacks an expected id. The check for required views
    // happens only in bind, so any such mismatch surfaces as an exception from this call.
    return bind(root);
  }

  /**
   * Works on any view tree whose root is this layout's LinearLayout, not only one inflated above.
   * Each lookup either stores a view or jumps to the error path, so the reported id is always the
   * first required one that is absent.
   */
  @NonNull
  public static ActivityDriverSmartCardRenewalBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that the value set just before the failing lookup
    // survives the break and identifies the missing view.
    int id;
    // The labeled block acts as a forward jump. Any break skips the remaining lookups and the
    // constructor call and lands on the error code after the block.
    missingId: {
      id = R.id.btnBack;
      // findChildViewById searches the children of rootView and their descendants, and returns
      // null when none has the id. The result is cast to the variable's type, so a view with the
      // right id but an incompatible class throws ClassCastException here instead of breaking out.
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnChangeImage;
      TextView btnChangeImage = ViewBindings.findChildViewById(rootView, id);
      if (btnChangeImage == null) {
        break missingId;
      }

      id = R.id.btnRefresh;
      ImageView btnRefresh = ViewBindings.findChildViewById(rootView, id);
      if (btnRefresh == null) {
        break missingId;
      }

      id = R.id.btnRetryUpload;
      MaterialButton btnRetryUpload = ViewBindings.findChildViewById(rootView, id);
      if (btnRetryUpload == null) {
        break missingId;
      }

      id = R.id.btnSubmitRequest;
      MaterialButton btnSubmitRequest = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmitRequest == null) {
        break missingId;
      }

      id = R.id.btnViewPendingDoc;
      MaterialButton btnViewPendingDoc = ViewBindings.findChildViewById(rootView, id);
      if (btnViewPendingDoc == null) {
        break missingId;
      }

      id = R.id.cardActivePending;
      MaterialCardView cardActivePending = ViewBindings.findChildViewById(rootView, id);
      if (cardActivePending == null) {
        break missingId;
      }

      id = R.id.cardPickImage;
      MaterialCardView cardPickImage = ViewBindings.findChildViewById(rootView, id);
      if (cardPickImage == null) {
        break missingId;
      }

      id = R.id.etContactPhone;
      EditText etContactPhone = ViewBindings.findChildViewById(rootView, id);
      if (etContactPhone == null) {
        break missingId;
      }

      id = R.id.etDriverNotes;
      EditText etDriverNotes = ViewBindings.findChildViewById(rootView, id);
      if (etDriverNotes == null) {
        break missingId;
      }

      id = R.id.formContainer;
      LinearLayout formContainer = ViewBindings.findChildViewById(rootView, id);
      if (formContainer == null) {
        break missingId;
      }

      id = R.id.ivSelectedPreview;
      ImageView ivSelectedPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectedPreview == null) {
        break missingId;
      }

      id = R.id.layoutPickPlaceholder;
      LinearLayout layoutPickPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (layoutPickPlaceholder == null) {
        break missingId;
      }

      id = R.id.layoutTabCompleted;
      FrameLayout layoutTabCompleted = ViewBindings.findChildViewById(rootView, id);
      if (layoutTabCompleted == null) {
        break missingId;
      }

      id = R.id.layoutTabRegister;
      ScrollView layoutTabRegister = ViewBindings.findChildViewById(rootView, id);
      if (layoutTabRegister == null) {
        break missingId;
      }

      id = R.id.layoutTabRejected;
      FrameLayout layoutTabRejected = ViewBindings.findChildViewById(rootView, id);
      if (layoutTabRejected == null) {
        break missingId;
      }

      id = R.id.layoutUploadProgress;
      LinearLayout layoutUploadProgress = ViewBindings.findChildViewById(rootView, id);
      if (layoutUploadProgress == null) {
        break missingId;
      }

      // The lookup ignores visibility: a view marked gone in the layout is still found. Only a
      // view absent from the tree makes a check like this one fail.
      id = R.id.pageLoading;
      ProgressBar pageLoading = ViewBindings.findChildViewById(rootView, id);
      if (pageLoading == null) {
        break missingId;
      }

      id = R.id.progressBarUpload;
      ProgressBar progressBarUpload = ViewBindings.findChildViewById(rootView, id);
      if (progressBarUpload == null) {
        break missingId;
      }

      id = R.id.rvCompleted;
      RecyclerView rvCompleted = ViewBindings.findChildViewById(rootView, id);
      if (rvCompleted == null) {
        break missingId;
      }

      id = R.id.rvRejected;
      RecyclerView rvRejected = ViewBindings.findChildViewById(rootView, id);
      if (rvRejected == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tvActivePendingDetails;
      TextView tvActivePendingDetails = ViewBindings.findChildViewById(rootView, id);
      if (tvActivePendingDetails == null) {
        break missingId;
      }

      id = R.id.tvDriverHeaderName;
      TextView tvDriverHeaderName = ViewBindings.findChildViewById(rootView, id);
      if (tvDriverHeaderName == null) {
        break missingId;
      }

      id = R.id.tvEmptyCompleted;
      TextView tvEmptyCompleted = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyCompleted == null) {
        break missingId;
      }

      id = R.id.tvEmptyRejected;
      TextView tvEmptyRejected = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyRejected == null) {
        break missingId;
      }

      id = R.id.tvPendingContactPhone;
      TextView tvPendingContactPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvPendingContactPhone == null) {
        break missingId;
      }

      id = R.id.tvPendingNotes;
      TextView tvPendingNotes = ViewBindings.findChildViewById(rootView, id);
      if (tvPendingNotes == null) {
        break missingId;
      }

      id = R.id.tvProgressPercent;
      TextView tvProgressPercent = ViewBindings.findChildViewById(rootView, id);
      if (tvProgressPercent == null) {
        break missingId;
      }

      id = R.id.tvProgressTitle;
      TextView tvProgressTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvProgressTitle == null) {
        break missingId;
      }

      // Example: if the layout lacked both tvServiceFee and tvWalletBalance, id would be
      // R.id.tvServiceFee when this break runs. The error then names tvServiceFee, and
      // tvWalletBalance is never looked up.
      id = R.id.tvServiceFee;
      TextView tvServiceFee = ViewBindings.findChildViewById(rootView, id);
      if (tvServiceFee == null) {
        break missingId;
      }

      id = R.id.tvWalletBalance;
      TextView tvWalletBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvWalletBalance == null) {
        break missingId;
      }

      // Reached only when all 32 lookups found a view. The cast assumes the root is a
      // LinearLayout; any other root type throws ClassCastException here even though every child
      // was found.
      return new ActivityDriverSmartCardRenewalBinding((LinearLayout) rootView, btnBack,
          btnChangeImage, btnRefresh, btnRetryUpload, btnSubmitRequest, btnViewPendingDoc,
          cardActivePending, cardPickImage, etContactPhone, etDriverNotes, formContainer,
          ivSelectedPreview, layoutPickPlaceholder, layoutTabCompleted, layoutTabRegister,
          layoutTabRejected, layoutUploadProgress, pageLoading, progressBarUpload, rvCompleted,
          rvRejected, tabLayout, tvActivePendingDetails, tvDriverHeaderName, tvEmptyCompleted,
          tvEmptyRejected, tvPendingContactPhone, tvPendingNotes, tvProgressPercent,
          tvProgressTitle, tvServiceFee, tvWalletBalance);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/entry form, for example ending in id/btnBack when the first lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    // Nothing here catches the exception, so it propagates out of bind and out of whichever
    // inflate overload called it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
