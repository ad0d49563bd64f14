/*
 * Decides where the app goes after launch. onCreate records any deep link, then either asks for a
 * server base URL or calls initialize. initialize binds views, obtains the SplashViewModel and
 * plays the intro video, or skips it. observeViewModel runs when the video ends, or at once if it
 * was skipped. It registers four observers and only then calls checkSession, so every outcome is
 * delivered to an observer. Each observer leaves for one screen: main, login or change-password.
 * The offline observer instead overlays a WebView whose redirect URL feeds refreshSession.
 */
package com.view.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.resources.ApiConfig;
import app.ui.helpers.AppPreferences;
import app.ui.helpers.PackageWhitelist;
import app.viewmodel.SplashViewModel;

import com.model.AssetVod;
import com.model.CarouselElement;
import com.model.livedata.SplashScreenLoadingInfo;
import com.olatv.mobile.R;

import java.util.ArrayList;

import base.BaseActivity;

public class SplashScreenActivity extends BaseActivity {
    @BindView(R.id.main_layout)
    RelativeLayout mainLayout;
    @BindView(R.id.splash_video_view)
    VideoView videoView;

    SplashViewModel viewModel;
    LifecycleOwner lifecycleOwner;
    /**
     * While false, onCreate skips the URL prompt and calls initialize directly.
     */
    private boolean showEnvironment = false;
    /**
     * Snapshot of the launch extras taken before the deep link is added; null when the launch
     * intent carried none.
     */
    private Bundle intentExtras;
    private AssetVod assetVod;
    private CarouselElement carouselElement;

    /**
     * The session check produced dashboards, so hand them to MainActivity.
     */
    private Observer<SplashScreenLoadingInfo> loadingInfoObserver = new Observer<SplashScreenLoadingInfo>() {
        @Override
        public void onChanged(SplashScreenLoadingInfo splashScreenLoadingInfo) {
            openMainActivity(splashScreenLoadingInfo);
        }
    };

    /**
     * Redirect to login only on a true value; false or null keeps the splash screen.
     */
    private Observer<Boolean> loginRedirectObserver = redirect -> handleLoginRedirect(redirect);

    private Observer<Void> changePasswordObserver = new Observer<Void>() {
        @Override
        public void onChanged(Void unused) {
            startActivity(new Intent(SplashScreenActivity.this, ShouldChangePasswordActivity.class));
            finish();
        }
    };

    /**
     * Offline case: show a full-screen web page and wait for it to navigate to the auth redirect
     * prefix.
     */
    private Observer<Void> webViewObserver = new Observer<Void>() {
        @Override
        public void onChanged(Void unused) {
            WebView webView = new WebView(SplashScreenActivity.this);
            // With the auto-login flag set, the authenticated page loads with default settings;
            // otherwise the guest page gets JavaScript and an adjusted user agent.
            if (AppPreferences.isFacebookAutoLogin()) {
                webView.loadUrl(ApiConfig.baseUrl + ApiConfig.authenticatedWebUrl);
            } else {
                // Removes the "; wv" token that the WebView adds to its default user agent, so the
                // guest page receives the string without it.
                webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString().replace("; wv", ""));
                webView.getSettings().setJavaScriptEnabled(true);
                webView.loadUrl(ApiConfig.baseUrl + ApiConfig.guestWebUrl);
            }
            mainLayout.addView(webView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT));

            webView.setWebViewClient(new WebViewClient() {

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        String urlPrefix = ApiConfig.authRedirectPrefix;
                        // Only a URL starting with the redirect prefix ends the web step; other
                        // navigations load normally.
                        if (request.getUrl().toString().startsWith(urlPrefix)) {
                            webView.setVisibility(View.GONE);
                            if (AppPreferences.isFacebookAutoLogin()) {
                                // The redirect's query string is appended after "&", e.g. query
                                // "code=abc" yields baseUrl + path + "&code=abc", which
                                // refreshSession receives.
                                viewModel.refreshSession(ApiConfig.baseUrl + ApiConfig.authRedirectPath +
                                        "&" + request.getUrl().getQuery());
                            } else {
                                viewModel.refreshSession(ApiConfig.baseUrl + ApiConfig.guestRedirectPath +
                                        "&" + request.getUrl().getQuery());
                            }
                        }
                    }
                    // The result of the base WebViewClient is returned, so the WebView still loads
                    // the URL after the session refresh is requested.
                    return super.shouldOverrideUrlLoading(view, request);
                }
            });
        }
    };

    private void handleLoginRedirect(Boolean redirect) {
        if (redirect == Boolean.TRUE) {
            openLoginActivity();
        }
    }

    private void showEnvironmentDialog() {
        AlertDialog.Builder environmentDialog = new AlertDialog.Builder(this);
        final EditText editText = new EditText(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        editText.setLayoutParams(lp);
        environmentDialog.setView(editText);
        environmentDialog.setPositiveButton("Submit", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialogInterface, final int i) {
                // The typed text replaces the global base URL used by every later request; if
                // initialize throws, the dialog is shown again so a new URL can be entered.
                ApiConfig.baseUrl = editText.getText().toString();
                try {
                    initialize();
                } catch (Exception e) {
                    showEnvironmentDialog();
                }
            }
        });
        // Not cancelable, so the only way past the prompt is Submit.
        environmentDialog.setCancelable(false);
        environmentDialog.setTitle("Enter Environment");
        environmentDialog.setMessage("Example http://login.streaming.example:8081");
        environmentDialog.show();
    }

    private void observeViewModel(LifecycleOwner lifecycleOwner) {
        // Uses this rather than the lifecycleOwner parameter; onCreate sets lifecycleOwner to
        // this, so all four observers share one lifecycle.
        viewModel.getSplashInfoLiveData().observe(this, loadingInfoObserver);
        viewModel.getNavigateLiveData().observe(lifecycleOwner, loginRedirectObserver);
        viewModel.getMustChangePasswordLiveData().observe(lifecycleOwner, changePasswordObserver);
        viewModel.getOfflineLiveData().observe(lifecycleOwner, webViewObserver);
        // Auto-login is requested when the key is present at all, whatever its value.
        boolean shouldAutoLogin = intentExtras != null && intentExtras.containsKey("should_auto_login_extra");
        viewModel.checkSession(shouldAutoLogin);
    }

    private void openLoginActivity() {
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    private void playIntroVideo() {
        try {
            // The else branch hides the video and starts the session check immediately, because no
            // completion callback will fire to do it.
            if (!PackageWhitelist.isAllowedPackage("com.olatv.mobile")) {
                Uri video = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.intro);
                videoView.setVideoURI(video);
                videoView.start();
            } else {
                videoView.setVisibility(View.GONE);
                observeViewModel(lifecycleOwner);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void openMainActivity(SplashScreenLoadingInfo loadingInfo) {
        Intent mainActivityIntent = new Intent(this, MainActivity.class);
        // The casts succeed only if the view model supplies ArrayList instances; the extras must
        // be Serializable.
        mainActivityIntent.putExtra("public_dashboard_list_extra", (ArrayList) loadingInfo.getPublicDashboards());
        mainActivityIntent.putExtra("dashboard_elements_list_extra", (ArrayList) loadingInfo.getDashboardElements());
        // The asset and carousel element are forwarded only as a pair; if either is null, neither
        // is sent.
        if (assetVod != null && carouselElement != null) {
            mainActivityIntent.putExtra("asset_title_extra", assetVod);
            mainActivityIntent.putExtra("carousel_element_extra", carouselElement);
        }
        startActivity(mainActivityIntent);
        finish();
    }

    private void initialize() {
        ButterKnife.bind(this);
        viewModel = new ViewModelProvider(this).get(SplashViewModel.class);
        playIntroVideo();
        // The session check starts only when the video finishes, so navigation never interrupts
        // the intro.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                observeViewModel(lifecycleOwner);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        // Must be set before initialize, because observeViewModel registers observers against it.
        lifecycleOwner = this;
        intentExtras = getIntent().getExtras();
        // Copies the launch URI into the extras so it travels as DEEP_LINK_EXTRA.
        if (getIntent() != null && getIntent().getData() != null) {
            getIntent().putExtra("DEEP_LINK_EXTRA", getIntent().getData().toString());
        }
        // Read again after putExtra, so this bundle includes the deep link that intentExtras
        // lacks.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String deepLink = extras.getString("DEEP_LINK_EXTRA");
            Log.d("DEEP_LINK", "deepLink" + deepLink);
        }
        if (showEnvironment) {
            showEnvironmentDialog();
        } else {
            initialize();
        }
        // These fields are set after initialize, but openMainActivity reads them only when an
        // observer fires later.
        if (extras != null && extras.containsKey("asset_title_extra")) {
            this.assetVod = (AssetVod) extras.getSerializable("asset_title_extra");
            this.carouselElement = (CarouselElement) extras.getSerializable("carousel_element_extra");
        }
    }
}
