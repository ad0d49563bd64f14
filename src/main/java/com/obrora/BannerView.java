/*
 * A banner row that inflates its own layout, binds the rounded image view, and loads a 400 by 225
 * image from the API base URL. When it is given a non-empty link, clicking the row opens that link
 * in a custom tab.
 */
package com.obrora;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;
import com.olatv.mobile.R;

import app.resources.ApiConfig;
import customtabs.TabIntent;
import app.ui.helpers.ImageLoader;

public class BannerView extends LinearLayout {

    @BindView(R.id.rounded_image_view)
    RoundedImageView banner;

    public BannerView(Context context) {
        super(context);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.banner_view, this);
        // Binding has to come after inflation so that the bound ids exist in this view's
        // hierarchy.
        ButterKnife.bind(this);
    }

    private void openExternalUrl(String externalUrl, View view) {
        new TabIntent.Builder()
                .build()
                .launchUrl(getContext(), Uri.parse(externalUrl));
    }

    public void setBannerExternalUrl(String externalUrl) {
        // A null or empty link leaves any click listener that was set earlier in place; no
        // listener is ever cleared here.
        if(externalUrl != null && !externalUrl.isEmpty()) {
            setOnClickListener(v -> openExternalUrl(externalUrl, v));
        }
    }

    public void loadBanner(String imageUrl) {
        // The image path is relative and is appended to ApiConfig.baseUrl.
        ImageLoader.loadImage(ApiConfig.baseUrl + imageUrl, 400, 225)
                .into(banner);
    }
}
