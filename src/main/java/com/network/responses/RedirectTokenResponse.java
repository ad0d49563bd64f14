/*
 * Holder for a landing URL, a termination URL and a jToken, each readable and writable. Unlike
 * most responses here, it does not implement Serializable.
 */
package com.network.responses;

public class RedirectTokenResponse {
    private String landingUrl;
    private String jToken;
    private String terminationUrl;

    public String getLandingUrl() {
        return landingUrl;
    }

    public String getTerminationUrl() {
        return terminationUrl;
    }

    public String getjToken() {
        return jToken;
    }

    public void setLandingUrl(String landingUrl) {
        this.landingUrl = landingUrl;
    }

    public void setTerminationUrl(String terminationUrl) {
        this.terminationUrl = terminationUrl;
    }

    public void setjToken(String jToken) {
        this.jToken = jToken;
    }
}
