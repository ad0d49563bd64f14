package search;

import android.net.Uri;

/**
 * The channel text search: "sb/search/channels?query=&lt;q&gt;&amp;page=&lt;p&gt;&amp;size=20" on the given base URL.
 */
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
