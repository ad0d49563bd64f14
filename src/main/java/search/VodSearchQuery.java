package search;

import android.net.Uri;

import com.model.Search;

/**
 * The VOD text search of one carousel type: "sb/search/videoContent?query=&lt;q&gt;&amp;videoContentType=&lt;..&gt;
 * &amp;contentType=&lt;..&gt;&amp;tenantId=&lt;t&gt;&amp;size=20&amp;page=&lt;p&gt;" on the given base URL. The page comes last:
 * the paging code swaps "page=0" (CarouselView) or the last character (MovieListFragment) for the next page.
 */
public class VodSearchQuery {
    private final String baseUrl;
    private final Search search;
    private final String query;
    private final int tenantId;
    private final int page;

    public VodSearchQuery(String baseUrl, Search search, String query, int tenantId, int page) {
        this.baseUrl = baseUrl;
        this.search = search;
        this.query = query;
        this.tenantId = tenantId;
        this.page = page;
    }

    public String toUrl() {
        StringBuilder url = new StringBuilder(withSlash(baseUrl)).append("sb/search/videoContent?query=").append(Uri.encode(query.trim()));
        if (search.videoContentType != null) {
            url.append("&videoContentType=").append(search.videoContentType.name());
        }
        if (search.metaContentType != null) {
            url.append("&contentType=").append(search.metaContentType);
        }
        return url.append("&tenantId=").append(tenantId).append("&size=20&page=").append(page).toString();
    }

    static String withSlash(String baseUrl) {
        return baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
    }
}
