/*
 * Builds and caches one Retrofit instance for the current ApiConfig.baseUrl, rebuilding it
 * whenever that URL changes, and creates service proxies from it. Its OkHttp interceptor keeps one
 * session cookie in the static cookie field, shared by every ServiceLocator. Each request sends
 * that cookie, and each response carrying Set-Cookie replaces it. The static helpers append the
 * tenant id, encode URLs and fill the {public} placeholder.
 */
package network;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import app.resources.ApiConfig;
import app.ui.helpers.AppPreferences;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServiceLocator {
    public static String cookie;

    private Retrofit retrofit;
    private String retrofitBaseUrl;

    /**
     * Synchronized so concurrent callers cannot rebuild the client at the same time. The check
     * compares against the URL the cached instance was built with.
     */
    public synchronized <T> T getService(Class<T> service) {
        if (retrofit == null || !ApiConfig.baseUrl.equals(retrofitBaseUrl)) {
            retrofitBaseUrl = ApiConfig.baseUrl;
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
                Request.Builder request = chain.request().newBuilder();
                if (cookie != null) {
                    request.header("Cookie", cookie);
                }
                return keepCookie(chain.proceed(request.build()));
            }).build();
            // The main-looper Handler runs the callbacks of enqueued calls on the main thread, so
            // callers may update views from them.
            retrofit = new Retrofit.Builder()
                    .baseUrl(retrofitBaseUrl)
                    .client(client)
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit.create(service);
    }

    private static Response keepCookie(Response response) {
        String setCookie = response.header("Set-Cookie");
        if (setCookie != null) {
            // Keeps only the name=value part before the first ';', so "SID=abc; Path=/" gives
            // "SID=abc". A value ending in '=', such as "SID=; Max-Age=0", clears the cookie.
            String value = setCookie.split(";", 2)[0].trim();
            cookie = value.endsWith("=") ? null : value;
        }
        return response;
    }

    public static String buildUrl(String url, int tenantId) {
        if (url.contains("tenantId=")) {
            return url;
        }
        // URLs that already name a tenantId are returned unchanged. Otherwise the id is added
        // after '?' or '&': "a/b" with 3 gives "a/b?tenantId=3", and "a/b?x=1" gives
        // "a/b?x=1&tenantId=3".
        return url + (url.contains("?") ? "&" : "?") + "tenantId=" + tenantId;
    }

    public static String buildUrl(String url) {
        // Integer.parseInt throws NumberFormatException if the stored tenant id is not a number.
        return buildUrl(url, Integer.parseInt(AppPreferences.getTenantId()));
    }

    /** Keeps the path and query separators. */
    public static String encodeUrl(String url) {
        // Characters in the list are left as they are and the rest are percent-encoded, so a space
        // becomes %20. Because '%' is in the list, existing escapes are not encoded twice.
        return Uri.encode(url, "/?&=:.,_-~%+");
    }

    /** Details URLs for guests carry a {public} placeholder for the public part of the path. */
    public static String resolveUrl(String url) {
        return url.replace("{public}", "public");
    }
}
