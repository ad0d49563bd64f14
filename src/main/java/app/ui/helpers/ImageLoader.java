/*
 * Builds Glide requests for remote images sized by query parameters. It adds the session cookie
 * for non-public URLs and can show and hide a progress view around the load. Both public methods
 * return an unstarted RequestBuilder; loading begins only when the caller hands it a target, for
 * example with into(). Memory and disk caching are off, so every load goes to the network.
 */
package app.ui.helpers;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.TVPlayApplication;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.Headers;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.olatv.mobile.R;
import network.ServiceLocator;

public abstract class ImageLoader {

    private static RequestBuilder buildImageRequest(String imageUrl, int width, int height, final View progress) {
        if (imageUrl.contains("//sb")) {
            imageUrl = imageUrl.replaceFirst("//sb", "/sb");
        }

        // The progress view becomes visible now, before the caller has started the request.
        if (progress != null) {
            progress.setVisibility(View.VISIBLE);
        }

        // Non-public images are requested with the session cookie.
        GlideUrl glideUrl = new GlideUrl(imageUrl + "?height=" + height + "&width=" + width,
                !imageUrl.contains("public") && ServiceLocator.cookie != null
                        ? new LazyHeaders.Builder().addHeader("Cookie", ServiceLocator.cookie).build()
                        : Headers.DEFAULT);

        // Requests are tied to the application instance rather than to an activity, so they are
        // not paused or cleared with a screen's lifecycle.
        return Glide.with(TVPlayApplication.getInstance())
                .load(glideUrl)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (progress != null) {
                            progress.setVisibility(View.GONE);
                        }
                        // Returning false, here and on failure, lets Glide go on to set the image,
                        // or the image_not_found error drawable, on the target.
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        if (progress != null) {
                            progress.setVisibility(View.GONE);
                        }
                        return false;
                    }
                })
                .apply(new RequestOptions()
                        .error(R.drawable.image_not_found)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE));
    }

    public static RequestBuilder loadImage(String imageUrl, int width, int height) {
        return buildImageRequest(imageUrl, width, height, null);
    }

    public static RequestBuilder loadImageWithView(String imageUrl, int width, int height, final View progress) {
        return buildImageRequest(imageUrl, width, height, progress);
    }
}
