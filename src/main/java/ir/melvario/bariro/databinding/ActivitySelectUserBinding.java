/*
 * Binds the activity_select_user layout, with its ScrollView root, to 10 child views: four check
 * ImageViews, four LinearLayout containers, a logo image and a confirm button. inflate creates the
 * tree and calls bind. bind looks up each id in field order and calls the private constructor only
 * when none is missing, so every public field of an instance is non-null.
 */
package ir.melvario.bariro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import ir.melvario.bariro.R;

/**
 * Each field is final and set once. An instance is tied to the single view tree it was bound from.
 */
public final class ActivitySelectUserBinding implements ViewBinding {
    /**
     * The root is cast to ScrollView in bind and returned typed that way by getRoot.
     */
    @NonNull
    private final ScrollView rootView;

    /**
     * The button rows are bound as plain LinearLayout containers, not as buttons. Click handling,
     * if any, would be set on these views by the code that uses the binding.
     */
    @NonNull
    public final LinearLayout advisorButtonLayout;

    /**
     * The four check images are separate fields of the same type, so the caller decides which of
     * them to show for a given choice.
     */
    @NonNull
    public final ImageView checkCompany;

    @NonNull
    public final ImageView checkDriver;

    @NonNull
    public final ImageView checkMoshaver;

    @NonNull
    public final ImageView checkSabKala;

    @NonNull
    public final LinearLayout companyButtonLayout;

    @NonNull
    public final MaterialButton confirmButton;

    @NonNull
    public final LinearLayout driverButtonLayout;

    @NonNull
    public final ImageView logoImageView;

    @NonNull
    public final LinearLayout ownerButtonLayout;

    /**
     * This constructor is reachable only from bind, which passes the views in this order. Many
     * arguments share the ImageView and LinearLayout types, so a reordering would compile but
     * mis-wire the fields.
     */
    private ActivitySelectUserBinding(@NonNull ScrollView rootView,
            @NonNull LinearLayout advisorButtonLayout, @NonNull ImageView checkCompany,
            @NonNull ImageView checkDriver, @NonNull ImageView checkMoshaver,
            @NonNull ImageView checkSabKala, @NonNull LinearLayout companyButtonLayout,
            @NonNull MaterialButton confirmButton, @NonNull LinearLayout driverButtonLayout,
            @NonNull ImageView logoImageView, @NonNull LinearLayout ownerButtonLayout) {
        this.rootView = rootView;
        this.advisorButtonLayout = advisorButtonLayout;
        this.checkCompany = checkCompany;
        this.checkDriver = checkDriver;
        this.checkMoshaver = checkMoshaver;
        this.checkSabKala = checkSabKala;
        this.companyButtonLayout = companyButtonLayout;
        this.confirmButton = confirmButton;
        this.driverButtonLayout = driverButtonLayout;
        this.logoImageView = logoImageView;
        this.ownerButtonLayout = ownerButtonLayout;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    /**
     * This calls the three-argument form with a null parent and no attaching, so the root gets no
     * parent-generated LayoutParams.
     */
    @NonNull
    public static ActivitySelectUserBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySelectUserBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the inflater returns the ScrollView root itself. When
        // attachToParent is true, parent must be non-null for the addView call below.
        View root = inflater.inflate(R.layout.activity_select_user, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be the layout's ScrollView root. The child ids are looked up under it, while
     * rootView itself is only cast.
     */
    @NonNull
    public static ActivitySelectUserBinding bind(@NonNull View rootView) {
        // The first view that is not found breaks out with its id, which is then reported.
        int id;
        missingId: {
            // If both advisorButtonLayout and confirmButton are missing, only advisorButtonLayout
            // is reported, because its lookup runs first and breaks out.
            id = R.id.advisorButtonLayout;
            LinearLayout advisorButtonLayout = ViewBindings.findChildViewById(rootView, id);
            if (advisorButtonLayout == null) {
                break missingId;
            }

            id = R.id.checkCompany;
            ImageView checkCompany = ViewBindings.findChildViewById(rootView, id);
            if (checkCompany == null) {
                break missingId;
            }

            id = R.id.checkDriver;
            ImageView checkDriver = ViewBindings.findChildViewById(rootView, id);
            if (checkDriver == null) {
                break missingId;
            }

            id = R.id.checkMoshaver;
            ImageView checkMoshaver = ViewBindings.findChildViewById(rootView, id);
            if (checkMoshaver == null) {
                break missingId;
            }

            id = R.id.checkSabKala;
            ImageView checkSabKala = ViewBindings.findChildViewById(rootView, id);
            if (checkSabKala == null) {
                break missingId;
            }

            id = R.id.companyButtonLayout;
            LinearLayout companyButtonLayout = ViewBindings.findChildViewById(rootView, id);
            if (companyButtonLayout == null) {
                break missingId;
            }

            id = R.id.confirmButton;
            MaterialButton confirmButton = ViewBindings.findChildViewById(rootView, id);
            if (confirmButton == null) {
                break missingId;
            }

            id = R.id.driverButtonLayout;
            LinearLayout driverButtonLayout = ViewBindings.findChildViewById(rootView, id);
            if (driverButtonLayout == null) {
                break missingId;
            }

            id = R.id.logoImageView;
            ImageView logoImageView = ViewBindings.findChildViewById(rootView, id);
            if (logoImageView == null) {
                break missingId;
            }

            id = R.id.ownerButtonLayout;
            LinearLayout ownerButtonLayout = ViewBindings.findChildViewById(rootView, id);
            if (ownerButtonLayout == null) {
                break missingId;
            }

            // The cast runs only after all 10 lookups succeed. A root of another class throws
            // ClassCastException here.
            return new ActivitySelectUserBinding((ScrollView) rootView, advisorButtonLayout,
                    checkCompany, checkDriver, checkMoshaver, checkSabKala, companyButtonLayout,
                    confirmButton, driverButtonLayout, logoImageView, ownerButtonLayout);
        }
        // Yields a name such as "ir.melvario.bariro:id/confirmButton" for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // id still holds the value set just before the failed lookup, so the message names exactly
        // one view.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
