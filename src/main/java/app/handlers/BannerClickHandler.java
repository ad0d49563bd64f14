/*
 * Opens whatever a carousel banner links to, trying the targets in order. An app link opens that
 * app if it can be launched, or else its Play Store page. Next comes a web link. Last comes the
 * banner's external URL, or its details URL when there is none.
 */
package app.handlers;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.model.CarouselElement;
import com.model.Links;

import app.ui.helpers.BrowserLauncher;

public abstract class BannerClickHandler {

    public static void handleClick(Context context, CarouselElement element) {
        Links links = element.getLinks();
        if (links != null && links.getApp() != null && links.getApp().getPackageName() != null) {
            String packageName = links.getApp().getPackageName();
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(packageName);
            // This is null when the package is not installed or has no launcher activity; in that
            // case the store page opens instead.
            if (launch != null) {
                try {
                    context.startActivity(launch);
                    return;
                } catch (ActivityNotFoundException ignored) {
                    // fall through to the store page
                }
            }
            // Also reached when starting the app throws ActivityNotFoundException.
            BrowserLauncher.openUrl(context, "https://play.google.com/store/apps/details?id=" + packageName);
            return;
        }
        if (links != null && links.getWeb() != null && links.getWeb().getWebLink() != null) {
            BrowserLauncher.openUrl(context, links.getWeb().getWebLink());
            return;
        }
        String externalUrl = element.getBannerExternalUrl();
        // If both URLs are null, BrowserLauncher does nothing, so the click has no effect.
        BrowserLauncher.openUrl(context, externalUrl != null ? externalUrl : element.getDetailsUrl());
    }
}
