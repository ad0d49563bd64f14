/*
 * Runs the login screen: an email and password form, an optional operator (tenant) picker, and two
 * web sign-in flows shown in an embedded WebView. ButterKnife binds the views in onCreateView and
 * releases them in onDestroyView. onActivityCreated gets the LoginViewModel, asks it to load
 * channels and observes its LiveData, so the form layout is only made visible once the channels
 * result arrives. The sign-in button and the web redirects pass credentials or redirect query
 * strings to the view model, and the login result decides whether to post an OpenAssetEvent, start
 * the splash screen or open the password-change screen, after which the host activity is finished.
 */
package com.view.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputEditText;
import com.model.AssetVod;
import com.model.CarouselElement;
import com.olatv.mobile.R;
import com.view.activities.LoginActivity;
import com.view.activities.RegistrationActivity;
import com.view.activities.ShouldChangePasswordActivity;
import com.view.activities.SplashScreenActivity;

import app.resources.ApiConfig;
import app.ui.helpers.AppPreferences;
import app.ui.helpers.DialogUtils;
import app.ui.helpers.FormValidator;
import app.ui.helpers.UserSession;
import app.viewmodel.LoginViewModel;

import events.ContactDataSubmittedEvent;
import events.OpenAssetEvent;
import events.ShouldChangePasswordEvent;

import java.util.Dictionary;
import java.util.List;

import tenant.AppContext;
import tenant.Tenant;

import org.greenrobot.eventbus.EventBus;

public class LoginFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.email_error_layout)
    RelativeLayout emailErrorLayout;

    @BindView(R.id.email)
    TextInputEditText emailTextInput;

    @BindView(R.id.password_error_layout)
    RelativeLayout passwordErrorLayout;

    @BindView(R.id.password)
    TextInputEditText passwordTextInput;

    @BindView(R.id.email_sign_in_button)
    Button buttonSignIn;

    @BindView(R.id.txt_forgot_password)
    TextView txtForgotPassword;

    @BindView(R.id.txt_create_account)
    TextView txtCreateAccount;

    @BindView(R.id.web_login_view)
    WebView webLoginView;

    @BindView(R.id.login_form)
    ScrollView loginFormScrollView;

    @BindView(R.id.operatorsSpinner)
    Spinner operatorsSpinner;

    @BindView(R.id.layoutOperators)
    LinearLayout layoutOperators;

    @BindView(R.id.login_progress)
    ProgressBar loginProgressBar;

    @BindView(R.id.login_form_layout)
    LinearLayout loginFormLayout;


    private LoginViewModel viewModel;
    private Unbinder unbinder;

    /**
     * Host cast to BaseFragmentMarker in onAttach and set back to null in onDetach.
     */
    private BaseFragment.BaseFragmentMarker listener;

    /**
     * Holds the attaching context after onAttach, then the application context from onCreate
     * onward; it is used to build the registration intent.
     */
    private Context appContext;

    /**
     * Filled in onCreateView only when the arguments carry asset_title_extra; when both are
     * non-null, a successful login posts OpenAssetEvent instead of going through the splash
     * screen.
     */
    private AssetVod assetVod;
    private CarouselElement carouselElement;

    public LoginFragment() {
        // Required empty public constructor
    }

    /**
     * Picks the selected tenant in AppContext. With two or more tenants the operator layout is
     * shown and the first tenant is preselected before the adapter is attached, so a selection
     * exists even if the spinner is never touched; each pick then replaces it by position. For
     * example, with tenants A, B and C, A is selected first and picking position 2 selects C. With
     * exactly one tenant it is selected without showing the picker, and with none no tenant is
     * set.
     */
    private void setupOperators(){

        final List<Tenant> operators = AppContext.getInstance().getTenants(getContext());
        if(operators.size() > 1) {
            //Populate operators spinner
            layoutOperators.setVisibility(View.VISIBLE);
            AppContext.getInstance().setSelectedTenant(operators.get(0));
            final ArrayAdapter<Tenant> operatorsAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, operators);
            operatorsSpinner.setAdapter(operatorsAdapter);
            operatorsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    AppContext.getInstance().setSelectedTenant(operators.get(i));
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                    AppContext.getInstance().setSelectedTenant(operators.get(0));
                }
            });
        }
        else if(operators.size() == 1){
            AppContext.getInstance().setSelectedTenant(operators.get(0));
        }

    }

    private void setClickListeners(){
        buttonSignIn.setOnClickListener(this);
        txtForgotPassword.setOnClickListener(this);
        txtCreateAccount.setOnClickListener(this);
    }

    /**
     * Kept in fields so the same observer instances are passed to observe in onActivityCreated.
     */
    private Observer<Boolean> loginResultObserver = this::onLoginResult;

    /**
     * Undoes the progress state set by the sign-in click, then routes on the result. TRUE with
     * both asset fields set posts OpenAssetEvent; TRUE otherwise starts SplashScreenActivity with
     * auto-login off and posts ContactDataSubmittedEvent; FALSE or null opens
     * ShouldChangePasswordActivity and posts ShouldChangePasswordEvent. Every branch ends by
     * finishing the host activity.
     */
    private void onLoginResult(Boolean result) {
        loginProgressBar.setVisibility(View.GONE);
        buttonSignIn.setEnabled(true);
        if (result == Boolean.TRUE) {
            if(assetVod != null && carouselElement != null){
                // Post event for redirect to content
                EventBus.getDefault().post(new OpenAssetEvent(assetVod, carouselElement));
            } else {
                Intent intent = new Intent(getActivity(), SplashScreenActivity.class);
                intent.putExtra("should_auto_login_extra", false); // the user has just logged in, no need to auto-login
                startActivity(intent);

                // Post event
                EventBus.getDefault().post(new ContactDataSubmittedEvent());
            }
        } else {
            Intent intent = new Intent(getActivity(), ShouldChangePasswordActivity.class);
            startActivity(intent);

            // Post event
            EventBus.getDefault().post(new ShouldChangePasswordEvent());
        }

        // Close the login screen
        getActivity().finish();
    }

    private Observer<Dictionary> operatorsObserver = this::onOperatorsLoaded;

    /**
     * The dictionary contents are not read; the arrival of the channels result is the signal to
     * set up tenants and show the form layout.
     */
    private void onOperatorsLoaded(Dictionary result) {
        setupOperators();
        loginFormLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The emitted value is only cast to Void and never read. Any emission swaps the web view back
     * for the form and shows the email-not-found dialog, whose OK button just dismisses it.
     */
    private Observer emailNotFoundObserver = new Observer() {
        @Override
        public void onChanged(Object o) {
            onEmailNotFound((Void)o);
        }

        public void onEmailNotFound(Void result) {
            webLoginView.setVisibility(View.GONE);
            loginFormScrollView.setVisibility(View.VISIBLE);
            DialogUtils.showNeutralDialog(getActivity(), R.string.fragment_login_error_email_not_found, R.string.ok, (dialog, which) -> dialog.dismiss());
        }
    };

    /**
     * On every loginFinished emission it hides the progress bar and re-enables the sign-in button,
     * whatever the Boolean value is.
     */
    private Observer loginProgressObserver = new Observer() {
        @Override
        public void onChanged(Object o) {
            hideLoginProgress((Boolean) o);
        }

        public void hideLoginProgress(Boolean result) {
            loginProgressBar.setVisibility(View.GONE);
            buttonSignIn.setEnabled(true);
        }
    };

    /**
     * The flag is read back in onCreateView to decide whether to start a web sign-in straight
     * away.
     */
    public static LoginFragment newInstance(final boolean shouldAutoLogin) {
        LoginFragment fragment = new LoginFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("should_auto_login_extra", shouldAutoLogin);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * To be used when login is done from asset VOD screen
     */
    public static LoginFragment newInstanceForVod(final boolean shouldAutoLogin, final AssetVod assetVod, CarouselElement carouselElement){
        LoginFragment fragment = new LoginFragment();
        Bundle bundle = new Bundle();
        // The AppVod object itself is stored under asset_title_extra; onCreateView reads the
        // carousel element only when that key is present.
        bundle.putSerializable("asset_title_extra", assetVod);
        bundle.putSerializable("carousel_element_extra", carouselElement);
        bundle.putBoolean("should_auto_login_extra", shouldAutoLogin);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The view model is scoped to the fragment, while the observers use the view lifecycle
        // owner, so they stop at onDestroyView, when the bound views are cleared.
        viewModel = new ViewModelProvider(this).get(LoginViewModel.class);
        viewModel.loadChannels();
        viewModel.getChannelsLoaded().observe(getViewLifecycleOwner(), operatorsObserver);
        viewModel.getLoginSuccess().observe(getViewLifecycleOwner(), loginResultObserver);
        viewModel.getLoginErrors().observe(getViewLifecycleOwner(), emailNotFoundObserver);
        viewModel.loginFinished.observe(getViewLifecycleOwner(), loginProgressObserver);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        appContext = context;
        // Attaching to a host that does not implement BaseFragmentMarker throws RuntimeException.
        if (context instanceof BaseFragment.BaseFragmentMarker) {
            listener = (BaseFragment.BaseFragmentMarker) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the attaching context with the application context, which does not keep a
        // reference to the activity.
        appContext = getActivity().getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view;

        view = inflater.inflate(R.layout.fragment_login, container, false);
        // Fills every @BindView field and wires both @OnClick buttons; every later use of those
        // fields depends on this running first. The unbinder is kept for onDestroyView.
        unbinder = ButterKnife.bind(this, view);

        // With the auto-login flag set, the Facebook flow wins when both preferences are set; the
        // Google flow runs only otherwise. Click listeners are attached in both branches.
        if (getArguments() != null && getArguments().getBoolean("should_auto_login_extra")){
            if(AppPreferences.isFacebookAutoLogin()){
                onFacebookLoginClicked();
            }
            else if(AppPreferences.isGoogleAutoLogin()){
                onGoogleLoginClicked();
            }
            setClickListeners();
        }
        else {
            setClickListeners();
        }

        // Forces a masked text password input whatever type the layout declares.
        passwordTextInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        if(getArguments() != null && getArguments().containsKey("asset_title_extra")){
            assetVod = (AssetVod) getArguments().getSerializable("asset_title_extra");
            carouselElement = (CarouselElement) getArguments().getSerializable("carousel_element_extra");
        }

        // For an app version of 2.3.1 the label reads V2.3.1.
        final String appVersion = UserSession.getAppVersion(requireContext());
        final String label = "V" + appVersion;
        final TextView versionView = view.findViewById(R.id.login_version_label);
        versionView.setText(label);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * The null checks let this be called after onDestroyView has cleared the bindings.
     */
    public void showLoginForm() {
        if(loginFormScrollView != null && webLoginView != null) {
            loginFormScrollView.setVisibility(View.VISIBLE);
            webLoginView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the three views registered in setClickListeners reach this switch; the two social
        // buttons are wired by the binding class.
        switch (v.getId()) {
            case R.id.email_sign_in_button:
                // When the password passes FormValidator, the progress bar is shown and the
                // clicked button is disabled until the login result or loginFinished observer
                // re-enables it.
                if (FormValidator.validateField(passwordTextInput, passwordErrorLayout)) {
                    loginProgressBar.setVisibility(View.VISIBLE);
                    v.setEnabled(false);
                    viewModel.login(emailTextInput.getText().toString(), passwordTextInput.getText().toString());
                }
                break;
            // The cast requires the host to be LoginActivity.
            case R.id.txt_forgot_password:
                ((LoginActivity) requireActivity()).replaceFragment(
                        R.id.login_container,
                        ForgotPasswordFragment.newInstance(),
                        "ForgotPasswordFragment",
                        true
                );
                break;
            case R.id.txt_create_account:
                Intent intent = new Intent(appContext, RegistrationActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @OnClick(R.id.facebook_login_button)
    public void onFacebookLoginClicked() {
        // Swaps the form for the web view and loads the login page, then installs a client that
        // watches navigation. When a request URL starts with the redirect URL, it hides the web
        // view and builds the token URL from the base URL, the token path, "&" and the redirect's
        // query. For example, a query of code=abc gives baseUrl + facebookTokenPath + "&code=abc",
        // which is passed to loadUser with true.
        webLoginView.setVisibility(View.VISIBLE);
        loginFormScrollView.setVisibility(View.GONE);

        webLoginView.loadUrl(ApiConfig.baseUrl + ApiConfig.facebookLoginPath);
        webLoginView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                        && request.getUrl().toString().startsWith(ApiConfig.facebookRedirectUrl)) {
                    webLoginView.setVisibility(View.GONE);
                    String url = ApiConfig.baseUrl + ApiConfig.facebookTokenPath + "&" + request.getUrl().getQuery();
                    viewModel.loadUser(url, true);
                }
                // The default WebViewClient result lets the WebView keep loading the URL itself,
                // including the redirect.
                return super.shouldOverrideUrlLoading(view, request);
            }
        });
    }


    /**
     * Follows the same redirect-to-token steps as the Facebook flow, passing false to loadUser.
     * Before loading, it removes the "; wv" token from the WebView user-agent string and enables
     * JavaScript.
     */
    @OnClick(R.id.google_login_button)
    public void onGoogleLoginClicked() {

        webLoginView.setVisibility(View.VISIBLE);
        loginFormScrollView.setVisibility(View.GONE);

        String currentUA = webLoginView.getSettings().getUserAgentString();

        String customUA = currentUA.replace("; wv", "");
        webLoginView.getSettings().setUserAgentString(customUA);
        webLoginView.getSettings().setJavaScriptEnabled(true);
        webLoginView.loadUrl(ApiConfig.baseUrl + ApiConfig.googleLoginPath);
        webLoginView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                        && request.getUrl().toString().startsWith(ApiConfig.googleRedirectUrl)) {
                    webLoginView.setVisibility(View.GONE);
                    String url = ApiConfig.baseUrl + ApiConfig.googleTokenPath + "&" + request.getUrl().getQuery();
                    viewModel.loadUser(url, false);
                }
                return super.shouldOverrideUrlLoading(view, request);
            }
        });
    }

    /**
     * Returns false once the views are unbound, because the field is then null.
     */
    public boolean isWebLoginVisible(){
        return webLoginView != null && webLoginView.getVisibility() == View.VISIBLE;
    }

}
