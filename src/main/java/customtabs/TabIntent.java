package customtabs;

import android.content.Context;
import android.net.Uri;

import app.ui.helpers.BrowserLauncher;

/** Opens in the browser: the Custom Tabs library is not part of the app. */
public class TabIntent {

    private TabIntent() {
    }

    public void launchUrl(Context context, Uri url) {
        BrowserLauncher.openUrl(context, url.toString());
    }

    public static class Builder {
        public TabIntent build() {
            return new TabIntent();
        }
    }
}
