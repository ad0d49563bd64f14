/*
 * Hosts LoginFragment in login_container. It picks the VOD variant when an asset extra is present,
 * and passes the auto-login flag through in both cases. It listens on the default EventBus while
 * it exists and closes once contact data has been submitted. Back first leaves the web login for
 * the form, before leaving the screen.
 */
package com.view.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.model.AssetVod;
import com.model.CarouselElement;
import com.olatv.mobile.R;
import com.view.fragments.BaseFragment;
import com.view.fragments.LoginFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import base.BaseActivity;
import events.ContactDataSubmittedEvent;

/** should_auto_login_extra restarts the Facebook/Google web sign-in when it was used before. */
public class LoginActivity extends BaseActivity implements BaseFragment.BaseFragmentMarker {
    public static final String LOGIN_FRAGMENT_TAG = "LoginFragment";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Only on first creation; after recreation the fragment manager restores the fragment it
        // already holds.
        if (savedInstanceState == null) {
            // Defaults to true when the extra is absent.
            boolean shouldAutoLogin = getIntent().getBooleanExtra("should_auto_login_extra", true);
            Fragment fragment;
            // The carousel element is read separately; getSerializableExtra gives null if the
            // intent lacks it.
            if (getIntent().hasExtra("asset_title_extra")) {
                fragment = LoginFragment.newInstanceForVod(shouldAutoLogin,
                        (AssetVod) getIntent().getSerializableExtra("asset_title_extra"),
                        (CarouselElement) getIntent().getSerializableExtra("carousel_element_extra"));
            } else {
                fragment = LoginFragment.newInstance(shouldAutoLogin);
            }
            replaceFragment(R.id.login_container, fragment, LOGIN_FRAGMENT_TAG);
        }
        // Registered in onCreate and unregistered in onDestroy, so events reach the activity while
        // stopped as well.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(LOGIN_FRAGMENT_TAG);
        // Looks up the fragment by the tag used when adding it. Any other state, including a
        // missing or hidden fragment, falls through to the default back handling.
        if (fragment instanceof LoginFragment && fragment.isVisible() && ((LoginFragment) fragment).isWebLoginVisible()) {
            ((LoginFragment) fragment).showLoginForm();
        } else {
            super.onBackPressed();
        }
    }

    /** A registration started from this screen is complete; RegistrationActivity restarts the app. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContactDataSubmitted(ContactDataSubmittedEvent event) {
        finish();
    }
}
