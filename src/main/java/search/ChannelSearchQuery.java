/*
 * Builds a channel search URL from the base URL, the trimmed and encoded query and the page
 * number, with a fixed page size of 20.
 */
package search;

import android.net.Uri;

public class ChannelSearchQuery {
    private final String baseUrl;
    private final String query;
    private final int page;

    public ChannelSearchQuery(String baseUrl, String query, int page) {
        this.baseUrl = baseUrl;
        this.query = query;
        this.page = page;
    }

    public String toUrl() {
        return VodSearchQuery.withSlash(baseUrl) + "sb/search/channels?query=" + Uri.encode(query.trim())
                + "&size=20&page=" + page;
    }
}
