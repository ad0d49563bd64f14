package com.view.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.olatv.mobile.R;

/**
 * Implementation of the {@link Unbinder} that binds the views
 * referenced in the {@link SendCodeFragment}.
 */
public class SendCodeFragment_ViewBinding implements Unbinder {
    /**
     * Reference to the {@link SendCodeFragment}.
     */
    private SendCodeFragment target;

    /**
     * Constructor.
     *
     * @param target the fragment whose fields are bound.
     * @param source the root view in which the views are looked up.
     */
    public SendCodeFragment_ViewBinding(SendCodeFragment target, View source) {
        this.target = target;

        // loadingView is a plain View, so no type check is made.
        target.loadingView = Utils.findRequiredView(source, R.id.progress_bar, "field 'loadingView'");
        // Each lookup throws IllegalStateException when the layout lacks the id or the view has
        // another type.
        target.sendCodeFieldsLayout = Utils.findRequiredViewAsType(source, R.id.send_code_layout, "field 'sendCodeFieldsLayout'",
                LinearLayout.class);
        target.resendCodeTextButton = Utils.findRequiredViewAsType(source, R.id.txt_resend_code, "field 'resendCodeTextButton'",
                TextView.class);
        target.smsPartnerLogoImage = Utils.findRequiredViewAsType(source, R.id.logo_image, "field 'smsPartnerLogoImage'",
                ImageView.class);
    }

    @Override
    public void unbind() {
        SendCodeFragment target = this.target;
        // A second unbind throws; SendCodeFragment unbinds in onDestroy.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // After this the fragment's view fields are null.
        target.loadingView = null;
        target.sendCodeFieldsLayout = null;
        target.resendCodeTextButton = null;
        target.smsPartnerLogoImage = null;
    }
}
