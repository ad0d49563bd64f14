/*
 * Shows terms and conditions inside RegistrationActivity, with a title in a TextView and an HTML
 * description in a WebView. onCreateView binds the views and sets the host toolbar.
 * onActivityCreated creates TermsViewModel, observes its terms LiveData and starts the load. The
 * observer displays the first entry of the accumulated list.
 */
package com.view.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.model.TermsAndConditions;
import com.model.livedata.TermsAndConditionsLoadingInfo;
import com.olatv.mobile.R;
import com.view.activities.RegistrationActivity;

import app.viewmodel.TermsViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class TermsAndConditionsFragment extends BaseFragment {
    @BindView(R.id.terms_title)
    TextView termsTitle;
    @BindView(R.id.terms_description)
    WebView termsDescription;

    private TermsViewModel termsViewModel;
    private Unbinder unbinder;
    /**
     * Gathers the entries from every emission; only the entry at index 0 is ever shown.
     */
    private List terms = new ArrayList<TermsAndConditions>();

    private Observer termsObserver = new Observer<TermsAndConditionsLoadingInfo>() {
        public void showTerms(TermsAndConditionsLoadingInfo tnc) {
            // New entries are appended, so the first entry ever received keeps being shown; an
            // empty first result makes get(0) throw.
            terms.addAll(tnc.getTermsAndConditions());
            termsTitle.setText(((TermsAndConditions)terms.get(0)).getTitle());
            // Wraps the description in an HTML page so the WebView renders it as a document.
            String html = "<html><body>"
                    + ((TermsAndConditions)terms.get(0)).getDescription() + "</html>";
            // Loads the page as UTF-8 text/html, so non-ASCII characters in the description
            // display correctly.
            termsDescription.loadData(html, "text/html; charset=utf-8", "utf-8");
        }

        @Override
        public void onChanged(TermsAndConditionsLoadingInfo tnc) {
            showTerms(tnc);
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        termsViewModel = ViewModelProviders.of(this).get(TermsViewModel.class);
        termsViewModel.getTermsLiveData().observe(this, termsObserver);
        termsViewModel.loadTerms();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_terms_and_conditions, container, false);
        unbinder = ButterKnife.bind(this, view);

        ((RegistrationActivity)Objects.requireNonNull(getActivity())).setupToolbar(
                getString(R.string.fragment_terms_and_conditions_title),
                R.color.gray_1);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public boolean isEditable() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
