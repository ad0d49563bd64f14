/*
 * Shows AddNewPasswordFragment in its container, adding it only on first creation. After
 * recreation the fragment manager brings back the existing instance instead of stacking a second
 * one.
 */
package com.view.activities;

import android.os.Bundle;

import com.olatv.mobile.R;
import com.view.fragments.AddNewPasswordFragment;

import base.BaseActivity;

/** Forced password change of an account marked mustChangePassword. */
public class ShouldChangePasswordActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_should_change_password);
        if (savedInstanceState == null) {
            replaceFragment(R.id.should_change_password_container, AddNewPasswordFragment.newInstance(),
                    AddNewPasswordFragment.TAG);
        }
    }
}
