/*
 * Form for setting a new password. Continue checks the new password's rules and that the repeat
 * matches, then chooses a path by host activity. Under LoginActivity, only the new password goes
 * to PasswordResetViewModel, and success finishes the activity. Elsewhere, the old and new
 * passwords go to AccountViewModel, and success shows a dialog that restarts the splash screen.
 * Loading state from the account view model toggles the progress view, and reset errors show a
 * timeout message.
 */
package com.view.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputEditText;
import com.olatv.mobile.R;
import com.view.activities.LoginActivity;
import com.view.activities.SplashScreenActivity;

import app.ui.helpers.DialogUtils;
import app.ui.helpers.FormValidator;
import app.ui.helpers.NetworkErrorHandler;

import app.viewmodel.AccountViewModel;
import app.viewmodel.PasswordResetViewModel;

import di.AppComponent;

import retrofit2.Response;

public class AddNewPasswordFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = AddNewPasswordFragment.class.getSimpleName();

    @BindView(R.id.oldPassword)
    TextInputEditText oldPasswordTextInput;
    @BindView(R.id.password)
    TextInputEditText passwordTextInput;
    @BindView(R.id.repeatePassword)
    TextInputEditText repeatPasswordTextInput;
    @BindView(R.id.old_password_error_layout)
    RelativeLayout oldPasswordErrorLayout;
    @BindView(R.id.password_error_layout)
    RelativeLayout passwordErrorLayout;
    @BindView(R.id.repeat_password_error_layout)
    RelativeLayout repeatPasswordErrorLayout;
    @BindView(R.id.continue_button)
    Button continueButton;
    @BindView(R.id.progress_bar)
    View loadingView;

    private AccountViewModel accountViewModel;
    private Unbinder unbinder;
    private PasswordResetViewModel passwordResetViewModel;

    public static AddNewPasswordFragment newInstance() {
        return new AddNewPasswordFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        accountViewModel = ViewModelProviders.of(this).get(AccountViewModel.class);
        // Injection runs after the account view model is obtained, in onCreate, before any view
        // exists.
        AppComponent.getInstance().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_new_password, container, false);
        unbinder = ButterKnife.bind(this, view);
        setupContinueButton();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Observers are tied to the view lifecycle, so they stop when the view is destroyed and
        // are added again on recreation.
        accountViewModel.getLoadingLiveData().observe(getViewLifecycleOwner(), this::onLoadingChanged);
        accountViewModel.getPasswordResultLiveData().observe(getViewLifecycleOwner(), this::handlePasswordSaved);
        // The reset view model is created here, before Continue can be pressed, so onClick always
        // finds it set.
        passwordResetViewModel = new ViewModelProvider(this).get(PasswordResetViewModel.class);
        passwordResetViewModel.getPasswordSent().observe(getViewLifecycleOwner(), this::handleFinish);
        passwordResetViewModel.getPasswordError().observe(getViewLifecycleOwner(), this::handleError);
    }

    @Override
    public void onDestroy() {
        // Clears the bound view fields; the unbinder throws if it has already been used.
        unbinder.unbind();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.continue_button) {
            // Only the new password and its repeat are checked; the old-password field is read
            // unchecked and only on the account path.
            if (FormValidator.validatePassword(passwordTextInput, passwordErrorLayout) &&
                    FormValidator.validatePasswordMatch(passwordTextInput, repeatPasswordTextInput, repeatPasswordErrorLayout)) {
                // The host activity picks the flow: a reset from login needs no old password,
                // while an account change sends both.
                if (getActivity() instanceof LoginActivity) {
                    passwordResetViewModel.updatePassword(String.valueOf(passwordTextInput.getText()));
                } else {
                    accountViewModel.updatePassword(String.valueOf(oldPasswordTextInput.getText()), String.valueOf(passwordTextInput.getText()));
                }
            }
        }
    }

    private void setupContinueButton() {
        continueButton.setOnClickListener(this);
    }

    private void onLoadingChanged(Boolean isLoading) {
        // A null value counts as not loading and hides the progress view.
        setLoadingVisible(isLoading == Boolean.TRUE);
    }

    private void handlePasswordSaved(Boolean passwordSaved) {
        if (passwordSaved == Boolean.TRUE) {
            showSuccessDialog();
        }
    }

    private void showSuccessDialog() {
        Activity activityView = getActivity();
        DialogUtils.showNeutralTextDialog(activityView, false, "",
                getString(R.string.fragment_add_new_password_success_message),
                getString(R.string.ok),
                (dialog, which) -> onSuccessConfirmed(activityView, dialog, which));
    }

    /**
     * Starting the splash screen re-runs the session check with the new password, and finishing
     * the host removes the form from the back stack.
     */
    private void onSuccessConfirmed(Activity activityView, DialogInterface dialog, int which) {
        dialog.dismiss();
        startActivity(new Intent(getActivity(), SplashScreenActivity.class));
        activityView.finish();
    }

    private void setLoadingVisible(boolean visible) {
        if (visible) {
            loadingView.setVisibility(View.VISIBLE);
        } else {
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isEditable() {
        return true;
    }

    private void handleFinish(Boolean isSent) {
        if (isSent == Boolean.TRUE) {
            getActivity().finish();
        }
    }

    private void handleError(Response response) {
        // The fragment may already be detached when the error arrives, and the error helper needs
        // an activity.
        if (getActivity() != null) {
            NetworkErrorHandler.showTimeoutError(getActivity(), response, null);
        }
    }
}
