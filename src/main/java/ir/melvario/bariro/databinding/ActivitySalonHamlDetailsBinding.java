/*
 * Binds the activity_salon_haml_details layout to typed references for 23 of its child views.
 * inflate builds the view tree from the layout resource and passes its root to bind. bind looks up
 * each child id in a fixed order and calls the private constructor only after every lookup has
 * succeeded. Since only bind calls the constructor, any instance that exists has all 23 public
 * fields non-null. Nothing static is kept, so each call to inflate or bind returns a new object
 * over its own view tree.
 */
package ir.melvario.bariro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.melvario.bariro.R;

/**
 * One final reference is held per bound view. The constructor assigns each field once and nothing
 * reassigns it, so a field points at the same view for the whole life of the object.
 */
public final class ActivitySalonHamlDetailsBinding implements ViewBinding {
    /**
     * This field is private and is reached only through getRoot. Its LinearLayout type matches the
     * cast that bind performs before it calls the constructor.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * The back button and the selfie image are the only bindings here that are not TextViews. All
     * 21 remaining fields are TextView.
     */
    @NonNull
    public final ImageButton btnBackSalonHamlDetails;

    @NonNull
    public final ImageView ivDriverSelfie;

    @NonNull
    public final TextView tvActivityTitle;

    @NonNull
    public final TextView tvCompanyNameForLoadDetails;

    @NonNull
    public final TextView tvDatebarDetails;

    @NonNull
    public final TextView tvDdateDetails;

    @NonNull
    public final TextView tvDestinationDetails;

    @NonNull
    public final TextView tvDriverNameDetails;

    @NonNull
    public final TextView tvDriverPhoneDetails;

    @NonNull
    public final TextView tvNobatDetails;

    @NonNull
    public final TextView tvPackageKalaDetails;

    @NonNull
    public final TextView tvPelakDetails;

    @NonNull
    public final TextView tvPriceDetails;

    @NonNull
    public final TextView tvRahgiriDetails;

    @NonNull
    public final TextView tvSelfiAdressDetails;

    @NonNull
    public final TextView tvSourceDetails;

    @NonNull
    public final TextView tvTimeEndDetails;

    @NonNull
    public final TextView tvTimeStartDetails;

    @NonNull
    public final TextView tvTtimeDetails;

    @NonNull
    public final TextView tvTypeLoadDetails;

    @NonNull
    public final TextView tvTypeNavganDetails;

    @NonNull
    public final TextView tvTypeObackDetails;

    @NonNull
    public final TextView tvTypeTkhDetails;

    /**
     * The constructor is private, so bind is the only way to create an instance. bind passes the
     * arguments in exactly this order. Many parameters share the TextView type, so swapping two of
     * them would still compile but would wire a field to the wrong view.
     */
    private ActivitySalonHamlDetailsBinding(@NonNull LinearLayout rootView,
            @NonNull ImageButton btnBackSalonHamlDetails, @NonNull ImageView ivDriverSelfie,
            @NonNull TextView tvActivityTitle, @NonNull TextView tvCompanyNameForLoadDetails,
            @NonNull TextView tvDatebarDetails, @NonNull TextView tvDdateDetails,
            @NonNull TextView tvDestinationDetails, @NonNull TextView tvDriverNameDetails,
            @NonNull TextView tvDriverPhoneDetails, @NonNull TextView tvNobatDetails,
            @NonNull TextView tvPackageKalaDetails, @NonNull TextView tvPelakDetails,
            @NonNull TextView tvPriceDetails, @NonNull TextView tvRahgiriDetails,
            @NonNull TextView tvSelfiAdressDetails, @NonNull TextView tvSourceDetails,
            @NonNull TextView tvTimeEndDetails, @NonNull TextView tvTimeStartDetails,
            @NonNull TextView tvTtimeDetails, @NonNull TextView tvTypeLoadDetails,
            @NonNull TextView tvTypeNavganDetails, @NonNull TextView tvTypeObackDetails,
            @NonNull TextView tvTypeTkhDetails) {
        this.rootView = rootView;
        this.btnBackSalonHamlDetails = btnBackSalonHamlDetails;
        this.ivDriverSelfie = ivDriverSelfie;
        this.tvActivityTitle = tvActivityTitle;
        this.tvCompanyNameForLoadDetails = tvCompanyNameForLoadDetails;
        this.tvDatebarDetails = tvDatebarDetails;
        this.tvDdateDetails = tvDdateDetails;
        this.tvDestinationDetails = tvDestinationDetails;
        this.tvDriverNameDetails = tvDriverNameDetails;
        this.tvDriverPhoneDetails = tvDriverPhoneDetails;
        this.tvNobatDetails = tvNobatDetails;
        this.tvPackageKalaDetails = tvPackageKalaDetails;
        this.tvPelakDetails = tvPelakDetails;
        this.tvPriceDetails = tvPriceDetails;
        this.tvRahgiriDetails = tvRahgiriDetails;
        this.tvSelfiAdressDetails = tvSelfiAdressDetails;
        this.tvSourceDetails = tvSourceDetails;
        this.tvTimeEndDetails = tvTimeEndDetails;
        this.tvTimeStartDetails = tvTimeStartDetails;
        this.tvTtimeDetails = tvTtimeDetails;
        this.tvTypeLoadDetails = tvTypeLoadDetails;
        this.tvTypeNavganDetails = tvTypeNavganDetails;
        this.tvTypeObackDetails = tvTypeObackDetails;
        this.tvTypeTkhDetails = tvTypeTkhDetails;
    }

    /**
     * This satisfies ViewBinding.getRoot with a covariant LinearLayout return type. Code that
     * holds this class can therefore call LinearLayout methods on the root without a cast.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * This is shorthand for inflate(inflater, null, false). With no parent, the root gets no
     * LayoutParams generated from a parent, and it is not attached to anything.
     */
    @NonNull
    public static ActivitySalonHamlDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Precondition: attachToParent set to true requires a non-null parent. parent.addView is
     * called on it directly, so a null parent throws NullPointerException.
     */
    @NonNull
    public static ActivitySalonHamlDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed so that it generates LayoutParams for the root. attachToRoot is
        // false, so inflate returns the layout's own root rather than the parent, and attaching is
        // done by hand below.
        View root = inflater.inflate(R.layout.activity_salon_haml_details, parent, false);
        if (attachToParent) {
            // The view is added with the LayoutParams already set on it, so the sizing from the
            // layout file is kept. The binding returned below still wraps root, not parent.
            parent.addView(root);
        }
        // addView runs before bind. If bind then throws, root has already been added to parent
        // when attachToParent was true.
        return bind(root);
    }

    @NonNull
    public static ActivitySalonHamlDetailsBinding bind(@NonNull View rootView) {
        // The first view that is not found breaks out with its id, which is then reported.
        int id;
        missingId: {
            // Lookups run in the order the fields are declared, so when several views are missing
            // only the earliest one is reported. For example, if tvNobatDetails and tvPriceDetails
            // are both absent, id holds R.id.tvNobatDetails at the break, and the message names
            // that view.
            id = R.id.btnBackSalonHamlDetails;
            // findChildViewById is generic, so its result is cast to ImageButton at this
            // assignment. A view that has this id but a different class throws ClassCastException
            // here instead of breaking out as missing.
            ImageButton btnBackSalonHamlDetails = ViewBindings.findChildViewById(rootView, id);
            if (btnBackSalonHamlDetails == null) {
                break missingId;
            }

            id = R.id.ivDriverSelfie;
            ImageView ivDriverSelfie = ViewBindings.findChildViewById(rootView, id);
            if (ivDriverSelfie == null) {
                break missingId;
            }

            id = R.id.tvActivityTitle;
            TextView tvActivityTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvActivityTitle == null) {
                break missingId;
            }

            id = R.id.tvCompanyNameForLoadDetails;
            TextView tvCompanyNameForLoadDetails = ViewBindings.findChildViewById(rootView, id);
            if (tvCompanyNameForLoadDetails == null) {
                break missingId;
            }

            id = R.id.tvDatebarDetails;
            TextView tvDatebarDetails = ViewBindings.findChildViewById(rootView, id);
            if (tvDatebarDetails == null) {
                break missingId;
            }

            id = R.id.tvDdateDetails;
            TextView tvDdateDetails = ViewBindings.findChildViewById(rootView, id);
            if (tvDdateDetails == null) {
                break missingId;
            }

            id = R.id.tvDestinationDetails;
            TextView tvDestinationDetails = ViewBindings.findChildViewById(rootView, id);
            if (tvDestinationDetails == null) {
                break missingId;
            }

            id = R.id.tvDriverNameDetails;
            TextView tvDriverNameDetails = ViewBindings.findChildViewById(rootView, id);
            if (tvDriverNameDetails == null) {
                break missingId;
            }

            id = R.id.tvDriverPhoneDetails;
            TextView tvDriverPhoneDetails = ViewBindings.findChildViewById(rootView, id);
            if (tvDriverPhoneDetails == null) {
                break missingId;
            }

            id = R.id.tvNobatDetails;
            TextView tvNobatDetails = ViewBindings.findChildViewById(rootView, id);
            if (tvNobatDetails == null) {
                break missingId;
            }

            id = R.id.tvPackageKalaDetails;
            TextView tvPackageKalaDetails = ViewBindings.findChildViewById(rootView, id);
            if (tvPackageKalaDetails == null) {
                break missingId;
            }

            id = R.id.tvPelakDetails;
            TextView tvPelakDetails = ViewBindings.findChildViewById(rootView, id);
            if (tvPelakDetails == null) {
                break missingId;
            }

            id = R.id.tvPriceDetails;
            TextView tvPriceDetails = ViewBindings.findChildViewById(rootView, id);
            if (tvPriceDetails == null) {
                break missingId;
            }

            id = R.id.tvRahgiriDetails;
            TextView tvRahgiriDetails = ViewBindings.findChildViewById(rootView, id);
            if (tvRahgiriDetails == null) {
                break missingId;
            }

            id = R.id.tvSelfiAdressDetails;
            TextView tvSelfiAdressDetails = ViewBindings.findChildViewById(rootView, id);
            if (tvSelfiAdressDetails == null) {
                break missingId;
            }

            id = R.id.tvSourceDetails;
            TextView tvSourceDetails = ViewBindings.findChildViewById(rootView, id);
            if (tvSourceDetails == null) {
                break missingId;
            }

            id = R.id.tvTimeEndDetails;
            TextView tvTimeEndDetails = ViewBindings.findChildViewById(rootView, id);
            if (tvTimeEndDetails == null) {
                break missingId;
            }

            id = R.id.tvTimeStartDetails;
            TextView tvTimeStartDetails = ViewBindings.findChildViewById(rootView, id);
            if (tvTimeStartDetails == null) {
                break missingId;
            }

            id = R.id.tvTtimeDetails;
            TextView tvTtimeDetails = ViewBindings.findChildViewById(rootView, id);
            if (tvTtimeDetails == null) {
                break missingId;
            }

            id = R.id.tvTypeLoadDetails;
            TextView tvTypeLoadDetails = ViewBindings.findChildViewById(rootView, id);
            if (tvTypeLoadDetails == null) {
                break missingId;
            }

            id = R.id.tvTypeNavganDetails;
            TextView tvTypeNavganDetails = ViewBindings.findChildViewById(rootView, id);
            if (tvTypeNavganDetails == null) {
                break missingId;
            }

            id = R.id.tvTypeObackDetails;
            TextView tvTypeObackDetails = ViewBindings.findChildViewById(rootView, id);
            if (tvTypeObackDetails == null) {
                break missingId;
            }

            id = R.id.tvTypeTkhDetails;
            TextView tvTypeTkhDetails = ViewBindings.findChildViewById(rootView, id);
            if (tvTypeTkhDetails == null) {
                break missingId;
            }

            // The cast of rootView comes only after all 23 lookups have passed. A root that is not
            // a LinearLayout therefore fails here with ClassCastException, not with the
            // missing-view message.
            return new ActivitySalonHamlDetailsBinding((LinearLayout) rootView,
                    btnBackSalonHamlDetails, ivDriverSelfie, tvActivityTitle,
                    tvCompanyNameForLoadDetails, tvDatebarDetails, tvDdateDetails,
                    tvDestinationDetails, tvDriverNameDetails, tvDriverPhoneDetails, tvNobatDetails,
                    tvPackageKalaDetails, tvPelakDetails, tvPriceDetails, tvRahgiriDetails,
                    tvSelfiAdressDetails, tvSourceDetails, tvTimeEndDetails, tvTimeStartDetails,
                    tvTtimeDetails, tvTypeLoadDetails, tvTypeNavganDetails, tvTypeObackDetails,
                    tvTypeTkhDetails);
        }
        // getResourceName gives "package:type/entry", e.g.
        // "ir.melvario.bariro:id/tvPriceDetails", so the message names the exact view.
        String missingId = rootView.getResources().getResourceName(id);
        // This line is reached only through one of the breaks. Each break follows an assignment of
        // id made just before its own lookup, so id is never a value left over from an earlier
        // successful step.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
