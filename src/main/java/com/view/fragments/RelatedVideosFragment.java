/*
 * Shows related videos in a vertical RecyclerView, scrolled to the current asset's entry, and
 * closes on its close button. newInstance packs the current asset and the list into the arguments
 * as Serializable values, so they are restored with the fragment. onCreateView reads both back,
 * hands the list to RelatedVideosAdapter and looks up the current asset's position by id.
 */
package com.view.fragments;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.RelatedVideosAdapter;

import com.model.AssetVod;
import com.olatv.mobile.R;

import java.util.ArrayList;
import java.util.List;

/** A framework DialogFragment, as the players show it on getActivity().getFragmentManager(). */
public class RelatedVideosFragment extends DialogFragment {

    private static final String ASSET_EXTRA = "asset_vod_extra";
    private static final String RELATED_VIDEOS_EXTRA = "related_videos_extra";

    public static RelatedVideosFragment newInstance(AssetVod currentAsset, ArrayList<AssetVod> relatedVideos) {
        RelatedVideosFragment fragment = new RelatedVideosFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable(ASSET_EXTRA, currentAsset);
        // A null list is stored as an empty one, so onCreateView can call size() without a null
        // check. The current asset may still be null.
        arguments.putSerializable(RELATED_VIDEOS_EXTRA, relatedVideos != null ? relatedVideos : new ArrayList<AssetVod>());
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE removes the dialog's title area; theme 0 keeps the default theme for that
        // style.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_related_videos, container, false);
        // Requires the arguments set by newInstance.
        AssetVod currentAsset = (AssetVod) getArguments().getSerializable(ASSET_EXTRA);
        List<AssetVod> relatedVideos = (List<AssetVod>) getArguments().getSerializable(RELATED_VIDEOS_EXTRA);

        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        // The adapter opens the player through the activity (MainActivity.showFragment), so it gets the activity.
        RelatedVideosAdapter adapter = new RelatedVideosAdapter(getActivity(), true, this);
        recyclerView.setAdapter(adapter);
        adapter.setItems(relatedVideos);

        // Scrolls to the first entry whose id matches the current asset's, skipping null entries.
        // For ids [4, 9, 12] and current id 9 it scrolls to position 1. Without a current asset or
        // a match, the list stays at the top.
        for (int i = 0; currentAsset != null && i < relatedVideos.size(); i++) {
            if (relatedVideos.get(i) != null && relatedVideos.get(i).getId() == currentAsset.getId()) {
                recyclerView.scrollToPosition(i);
                break;
            }
        }

        view.findViewById(R.id.close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
