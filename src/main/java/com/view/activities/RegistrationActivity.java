/*
 * Runs the registration screen. onCreate puts RegistrationFragment under a toolbar whose arrow
 * acts as Back, and keeps the activity registered with EventBus until onDestroy. A view intent for
 * the terms URL is caught and shown as TermsAndConditionsFragment in the same container instead of
 * leaving the app. When ContactDataSubmittedEvent arrives, the activity finishes, first
 * relaunching SplashScreenActivity if it is in the foreground.
 */
package com.view.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;

import com.olatv.mobile.R;
import com.view.fragments.BaseFragment;
import com.view.fragments.RegistrationFragment;
import com.view.fragments.TermsAndConditionsFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import base.BaseActivity;
import events.ContactDataSubmittedEvent;

public class RegistrationActivity extends BaseActivity implements BaseFragment.BaseFragmentMarker {

    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        toolbar = findViewById(R.id.registration_toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back_red);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        // Only on a fresh start; after recreation the fragment manager brings back the fragment
        // that was there, so it is not replaced by a new one.
        if (savedInstanceState == null) {
            replaceFragment(R.id.registration_container, RegistrationFragment.newInstance(), RegistrationFragment.TAG);
        }
        // Registered from creation until destruction, not only while visible, so the event can
        // arrive while the activity is paused or stopped; hence the state check in the handler.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void setupToolbar(String title, int colorResId) {
        toolbar.setTitle(title);
        toolbar.setBackgroundColor(ContextCompat.getColor(this, colorResId));
    }

    /** The form's terms link opens the backend's terms on this screen. */
    @Override
    public void startActivity(Intent intent, Bundle options) {
        // Activity.startActivity(Intent) forwards here with null options, so plain calls pass this
        // check too; only an exact match of the data string is diverted.
        if (Intent.ACTION_VIEW.equals(intent.getAction())
                && getString(R.string.terms_and_conditions_url).equals(intent.getDataString())) {
            replaceFragment(R.id.registration_container, new TermsAndConditionsFragment(), "TermsAndConditionsFragment", true);
        } else {
            super.startActivity(intent, options);
        }
    }

    /** The restarted app signs in with the stored credentials, unless a LoginActivity on top already did. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContactDataSubmitted(ContactDataSubmittedEvent event) {
        // When the activity is paused or stopped, it just finishes and starts nothing.
        if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            startActivity(new Intent(this, SplashScreenActivity.class));
        }
        finish();
    }
}
