/*
 * Serializable payload carrying an otp code. It is built either directly or from a deep link whose
 * otp query parameter supplies the code. createVerifiedResetRequest hands the parsing to
 * getQueryParameters and uses an empty code when the parameter is absent.
 */
package com.network.requests;

import android.util.Log;

import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class VerificationEmailResetPasswordRequest implements Serializable {
    private String otp;

    public VerificationEmailResetPasswordRequest(String otp) {
        this.otp = otp;
    }

    public static VerificationEmailResetPasswordRequest createVerifiedResetRequest(String deeplink) {
        String deepLink = deeplink;

        Map<String, String> queryParams = getQueryParameters(deepLink);
        // A missing otp key gives an empty code: a link with the query otp=1234&x=1 gives "1234",
        // and a link with no query gives "".
        String verificationCode = queryParams.get("otp") != null ? String.valueOf(queryParams.get("otp")) : "";
        Log.d("DEEP_LINK", "verificationCode");

        return new VerificationEmailResetPasswordRequest(verificationCode);
    }

    /**
     * Splits the raw query on & and then on =, mapping each key to its value; getQuery does not
     * URL-decode, so encoded characters stay encoded.
     */
    public static Map<String, String> getQueryParameters(String deepLink) {
        Log.d("DEEP_LINK", "deepLink");
        String queryString = "";
        try {
            URL url = new URL(deepLink);
            queryString = url.getQuery();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // getQuery returns null when the URL has no query part. Splitting "" yields a single empty
        // entry, so the map then holds one "" key mapped to "".
        if (queryString == null) {
            queryString = "";
        }

        Log.d("DEEP_LINK", "queryString");

        String[] queryParams = queryString.split("&");
        Map<String, String> queryParamsMap = new HashMap<>();

        for (String queryParam : queryParams) {
            Log.d("DEEP_LINK", "queryParamPair");
            // Splits on every =, so for a=b=c only b is kept, and a bare key such as flag maps to
            // "". A repeated key overwrites the earlier value.
            String[] keyValue = queryParam.split("=");
            Log.d("DEEP_LINK", "keyValue" + keyValue);
            String key = keyValue[0] != null ? keyValue[0] : "";
            Log.d("DEEP_LINK", "key" + key);
            String value = keyValue.length > 1 && keyValue[1] != null ? keyValue[1] : "";

            Log.d("DEEP_LINK", "value");

            queryParamsMap.put(key, value);
        }

        return queryParamsMap;
    }
}
