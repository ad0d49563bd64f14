/*
 * Shows a fixed list of four FAQ entries in a recycler view separated by dividers. No data is
 * loaded: the items are built from string resources each time the view is created. Binding in
 * onCreateView must come before setupRecyclerView, which uses the bound list. onDestroyView
 * releases the binding.
 */
package com.view.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.FaqAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.model.FaqItem;
import com.olatv.mobile.R;
import com.view.activities.MainActivity;

import decorations.DividerDecoration;

import java.util.ArrayList;
import java.util.List;

public class FaqFragment extends BaseFragment {
    @BindView(R.id.recycler_view)
    RecyclerView faqRecyclerView;

    private Unbinder binding;

    public FaqFragment() {
    }

    private void setupRecyclerView() {
        // Create a layoutManager
        LinearLayoutManager faqLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        faqRecyclerView.setHasFixedSize(true);
        // Attach the layoutManager to the recyclerView
        faqRecyclerView.setLayoutManager(faqLayoutManager);
        // Get FAQ questions and answers
        List<FaqItem> faqItems = new ArrayList<>();

        // All questions share the same answer
        String sampleAnswer = getString(R.string.fragment_terms_and_conditions_subtitle_text);
        // The order of these calls is the display order in the list.
        faqItems.add(new FaqItem(getString(R.string.fragment_faq_first_title), sampleAnswer));
        faqItems.add(new FaqItem(getString(R.string.fragment_faq_second_title), sampleAnswer));
        faqItems.add(new FaqItem(getString(R.string.fragment_faq_third_title), sampleAnswer));
        faqItems.add(new FaqItem(getString(R.string.fragment_faq_fourth_title), sampleAnswer));

        // Create and set the faqAdapter
        faqRecyclerView.setAdapter(new FaqAdapter(faqItems));
        // Create a divider for FAQs
        RecyclerView.ItemDecoration divider = new DividerDecoration.Builder(getActivity())
                .setColor(R.color.fragment_faq_recycler_view_divider)
                .setHeight(R.dimen.fragment_faq_recycler_view_divider_height)
                .setMargin(R.dimen.fragment_faq_recycler_view_divider_margin)
                .build();
        // The divider uses color, height and margin resources, so spacing between entries is set
        // in resources rather than in code.
        faqRecyclerView.addItemDecoration(divider);
        // Scrolling is left to an enclosing scroll container rather than handled as nested
        // scrolling.
        faqRecyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View topView = inflater.inflate(R.layout.fragment_faq, container, false);
        binding = ButterKnife.bind(this, topView);
        setupRecyclerView();
        return topView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls faqRecyclerView once the view is gone.
        binding.unbind();
    }


    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).configureToolbarForFragment("FaqFragment");
    }

    @Override
    public boolean isEditable() {
        return true;
    }

}
