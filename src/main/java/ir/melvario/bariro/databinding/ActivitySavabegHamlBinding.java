/*
 * Binds the activity_savabeg_haml layout, whose root is a CoordinatorLayout, to 17 typed child
 * views. Among them are text inputs together with their TextInputLayout wrappers, two
 * RecyclerViews, a progress bar, a toolbar, a LinearLayout container and several TextViews.
 * inflate creates the tree and hands its root to bind. bind resolves each id in field order and
 * builds the object only when every lookup has succeeded. Each instance holds references into one
 * view tree and keeps no static state, so binding the same tree twice gives two objects over the
 * same views.
 */
package ir.melvario.bariro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ir.melvario.bariro.R;

/**
 * Every public field is final and is guaranteed non-null once constructed, because the private
 * constructor is called only from bind after all of its null checks.
 */
public final class ActivitySavabegHamlBinding implements ViewBinding {
    /**
     * The root is never looked up by id; bind receives it directly and casts it. getRoot exposes
     * it as a CoordinatorLayout.
     */
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final MaterialButton btnGetReport;

    /**
     * Each edit text and its TextInputLayout are bound as separate fields. Code that reads input
     * uses the et fields, while hints and errors shown by the surrounding layout go through the
     * matching til fields.
     */
    @NonNull
    public final TextInputEditText etCompanyName;

    @NonNull
    public final TextInputEditText etEndDate;

    @NonNull
    public final TextInputEditText etStartDate;

    @NonNull
    public final LinearLayout layoutStatistics;

    @NonNull
    public final ProgressBar progressBar;

    /**
     * Both lists are bound only as RecyclerView. Attaching an adapter and a layout manager is left
     * to the code that uses this binding.
     */
    @NonNull
    public final RecyclerView recyclerViewCompanies;

    @NonNull
    public final RecyclerView recyclerViewHistory;

    @NonNull
    public final TextInputLayout tilCompanyName;

    @NonNull
    public final TextInputLayout tilEndDate;

    @NonNull
    public final TextInputLayout tilStartDate;

    @NonNull
    public final MaterialToolbar toolbar;

    @NonNull
    public final TextView tvBestMonth;

    @NonNull
    public final TextView tvBestMonthCount;

    @NonNull
    public final TextView tvEmptyMessage;

    @NonNull
    public final TextView tvTopCompany;

    @NonNull
    public final TextView tvTopCompanyCount;

    /**
     * Parameters arrive from bind in declaration order. Several pairs share a type, such as the
     * three TextInputEditText and three TextInputLayout parameters, so an order mistake would
     * compile silently.
     */
    private ActivitySavabegHamlBinding(@NonNull CoordinatorLayout rootView,
            @NonNull MaterialButton btnGetReport, @NonNull TextInputEditText etCompanyName,
            @NonNull TextInputEditText etEndDate, @NonNull TextInputEditText etStartDate,
            @NonNull LinearLayout layoutStatistics, @NonNull ProgressBar progressBar,
            @NonNull RecyclerView recyclerViewCompanies, @NonNull RecyclerView recyclerViewHistory,
            @NonNull TextInputLayout tilCompanyName, @NonNull TextInputLayout tilEndDate,
            @NonNull TextInputLayout tilStartDate, @NonNull MaterialToolbar toolbar,
            @NonNull TextView tvBestMonth, @NonNull TextView tvBestMonthCount,
            @NonNull TextView tvEmptyMessage, @NonNull TextView tvTopCompany,
            @NonNull TextView tvTopCompanyCount) {
        this.rootView = rootView;
        this.btnGetReport = btnGetReport;
        this.etCompanyName = etCompanyName;
        this.etEndDate = etEndDate;
        this.etStartDate = etStartDate;
        this.layoutStatistics = layoutStatistics;
        this.progressBar = progressBar;
        this.recyclerViewCompanies = recyclerViewCompanies;
        this.recyclerViewHistory = recyclerViewHistory;
        this.tilCompanyName = tilCompanyName;
        this.tilEndDate = tilEndDate;
        this.tilStartDate = tilStartDate;
        this.toolbar = toolbar;
        this.tvBestMonth = tvBestMonth;
        this.tvBestMonthCount = tvBestMonthCount;
        this.tvEmptyMessage = tvEmptyMessage;
        this.tvTopCompany = tvTopCompany;
        this.tvTopCompanyCount = tvTopCompanyCount;
    }

    /**
     * This satisfies ViewBinding.getRoot with a CoordinatorLayout return type, so callers get the
     * concrete root class without casting.
     */
    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    /**
     * This delegates with a null parent and attachToParent set to false. The root receives no
     * parent-generated LayoutParams and is left detached.
     */
    @NonNull
    public static ActivitySavabegHamlBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Precondition: when attachToParent is true, parent must be non-null, because addView is
     * called on it directly and a null parent throws NullPointerException.
     */
    @NonNull
    public static ActivitySavabegHamlBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false makes the inflater build LayoutParams from the
        // parent while still returning the layout root. That root is what bind expects.
        View root = inflater.inflate(R.layout.activity_savabeg_haml, parent, false);
        // Attaching happens before bind, so if bind throws, the view stays added to parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySavabegHamlBinding bind(@NonNull View rootView) {
        // The first view that is not found breaks out with its id, which is then reported.
        int id;
        missingId: {
            // The first lookup sets id before searching. If it fails, the message names
            // btnGetReport.
            id = R.id.btnGetReport;
            // The generic result is cast to MaterialButton at this assignment. A view with this id
            // but another class throws ClassCastException here rather than being reported as
            // missing.
            MaterialButton btnGetReport = ViewBindings.findChildViewById(rootView, id);
            if (btnGetReport == null) {
                break missingId;
            }

            id = R.id.etCompanyName;
            TextInputEditText etCompanyName = ViewBindings.findChildViewById(rootView, id);
            if (etCompanyName == null) {
                break missingId;
            }

            id = R.id.etEndDate;
            TextInputEditText etEndDate = ViewBindings.findChildViewById(rootView, id);
            if (etEndDate == null) {
                break missingId;
            }

            id = R.id.etStartDate;
            TextInputEditText etStartDate = ViewBindings.findChildViewById(rootView, id);
            if (etStartDate == null) {
                break missingId;
            }

            // This container is a child looked up by id, unlike the CoordinatorLayout root, which
            // is only cast.
            id = R.id.layoutStatistics;
            LinearLayout layoutStatistics = ViewBindings.findChildViewById(rootView, id);
            if (layoutStatistics == null) {
                break missingId;
            }

            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.recyclerViewCompanies;
            RecyclerView recyclerViewCompanies = ViewBindings.findChildViewById(rootView, id);
            if (recyclerViewCompanies == null) {
                break missingId;
            }

            id = R.id.recyclerViewHistory;
            RecyclerView recyclerViewHistory = ViewBindings.findChildViewById(rootView, id);
            if (recyclerViewHistory == null) {
                break missingId;
            }

            id = R.id.tilCompanyName;
            TextInputLayout tilCompanyName = ViewBindings.findChildViewById(rootView, id);
            if (tilCompanyName == null) {
                break missingId;
            }

            id = R.id.tilEndDate;
            TextInputLayout tilEndDate = ViewBindings.findChildViewById(rootView, id);
            if (tilEndDate == null) {
                break missingId;
            }

            id = R.id.tilStartDate;
            TextInputLayout tilStartDate = ViewBindings.findChildViewById(rootView, id);
            if (tilStartDate == null) {
                break missingId;
            }

            // The field type is MaterialToolbar. A plain Toolbar with this id in the layout would
            // fail with ClassCastException at this assignment.
            id = R.id.toolbar;
            MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.tvBestMonth;
            TextView tvBestMonth = ViewBindings.findChildViewById(rootView, id);
            if (tvBestMonth == null) {
                break missingId;
            }

            id = R.id.tvBestMonthCount;
            TextView tvBestMonthCount = ViewBindings.findChildViewById(rootView, id);
            if (tvBestMonthCount == null) {
                break missingId;
            }

            id = R.id.tvEmptyMessage;
            TextView tvEmptyMessage = ViewBindings.findChildViewById(rootView, id);
            if (tvEmptyMessage == null) {
                break missingId;
            }

            id = R.id.tvTopCompany;
            TextView tvTopCompany = ViewBindings.findChildViewById(rootView, id);
            if (tvTopCompany == null) {
                break missingId;
            }

            id = R.id.tvTopCompanyCount;
            TextView tvTopCompanyCount = ViewBindings.findChildViewById(rootView, id);
            if (tvTopCompanyCount == null) {
                break missingId;
            }

            // The root is cast only after all 17 children have been found. A root of another class
            // surfaces as ClassCastException here rather than as the missing-view message.
            return new ActivitySavabegHamlBinding((CoordinatorLayout) rootView, btnGetReport,
                    etCompanyName, etEndDate, etStartDate, layoutStatistics, progressBar,
                    recyclerViewCompanies, recyclerViewHistory, tilCompanyName, tilEndDate,
                    tilStartDate, toolbar, tvBestMonth, tvBestMonthCount, tvEmptyMessage,
                    tvTopCompany, tvTopCompanyCount);
        }
        // The message carries the full resource name, e.g.
        // "ir.melvario.bariro:id/tvEmptyMessage", and the exception is a NullPointerException.
        String missingId = rootView.getResources().getResourceName(id);
        // Only one view is reported per call, even when several are missing. Fixing one id can
        // therefore expose the next missing one on the following run.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
