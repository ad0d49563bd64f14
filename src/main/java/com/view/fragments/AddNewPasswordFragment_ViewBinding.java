/*
 * Binds the password form's eight views into the fragment by ID. unbind clears every one of them
 * and drops the target, so a second unbind throws.
 */
package com.view.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputEditText;
import com.olatv.mobile.R;

public class AddNewPasswordFragment_ViewBinding implements Unbinder {
    /**
     * Held only until unbind, which sets it to null and marks the binding as used.
     */
    private AddNewPasswordFragment target;

    public AddNewPasswordFragment_ViewBinding(AddNewPasswordFragment target, View source) {
        this.target = target;

        // The progress view is declared as a plain View, so it needs only the untyped lookup; it
        // still throws when the ID is absent.
        target.loadingView = Utils.findRequiredView(source, R.id.progress_bar, "field 'loadingView'");
        // Each typed lookup throws with the quoted field name when the layout lacks the ID or the
        // view has a different class.
        target.oldPasswordTextInput = Utils.findRequiredViewAsType(source, R.id.oldPassword, "field 'oldPasswordTextInput'", TextInputEditText.class);
        target.passwordTextInput = Utils.findRequiredViewAsType(source, R.id.password, "field 'passwordTextInput'", TextInputEditText.class);
        target.repeatPasswordTextInput = Utils.findRequiredViewAsType(source, R.id.repeatePassword, "field 'repeatPasswordTextInput'", TextInputEditText.class);
        target.oldPasswordErrorLayout = Utils.findRequiredViewAsType(source, R.id.old_password_error_layout, "field 'oldPasswordErrorLayout'", RelativeLayout.class);
        target.passwordErrorLayout = Utils.findRequiredViewAsType(source, R.id.password_error_layout, "field 'passwordErrorLayout'", RelativeLayout.class);
        target.repeatPasswordErrorLayout = Utils.findRequiredViewAsType(source, R.id.repeat_password_error_layout, "field 'repeatPasswordErrorLayout'", RelativeLayout.class);
        // The continue button must be bound before the fragment's setupContinueButton attaches its
        // click listener.
        target.continueButton = Utils.findRequiredViewAsType(source, R.id.continue_button, "field 'continueButton'", Button.class);
    }

    @Override
    public void unbind() {
        AddNewPasswordFragment target = this.target;
        // A null target means the bindings were already cleared, so repeating the call fails
        // loudly.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field set by the constructor is nulled, so the fragment holds no views after
        // unbind.
        target.loadingView = null;
        target.oldPasswordTextInput = null;
        target.passwordTextInput = null;
        target.repeatPasswordTextInput = null;
        target.oldPasswordErrorLayout = null;
        target.passwordErrorLayout = null;
        target.repeatPasswordErrorLayout = null;
        target.continueButton = null;
    }
}
