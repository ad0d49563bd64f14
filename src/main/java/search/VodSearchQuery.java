/*
 * Builds the video-content search URL in a fixed order. It starts with the base URL and a trailing
 * slash, then the trimmed and encoded query. Optional type, content-type and filter parameters
 * follow, then the tenant id, size 20 and the page.
 */
package search;

import android.net.Uri;

import com.model.Search;
import com.model.SearchFilter;

/** The page must come last: the paging code (CarouselView, MovieListFragment) swaps it for the next one. */
public class VodSearchQuery {
    private final String baseUrl;
    private final Search search;
    private final String query;
    private final int tenantId;
    private final int page;
    private final SearchFilter filter;

    public VodSearchQuery(String baseUrl, Search search, String query, int tenantId, int page, SearchFilter filter) {
        this.baseUrl = baseUrl;
        this.search = search;
        this.query = query;
        this.tenantId = tenantId;
        this.page = page;
        this.filter = filter;
    }

    public String toUrl() {
        // search and query must be non-null. Uri.encode turns spaces into %20, so " star wars "
        // becomes "star%20wars".
        StringBuilder url = new StringBuilder(withSlash(baseUrl)).append("sb/search/videoContent?query=").append(Uri.encode(query.trim()));
        if (search.videoContentType != null) {
            url.append("&videoContentType=").append(search.videoContentType.name());
        }
        if (search.metaContentType != null) {
            url.append("&contentType=").append(search.metaContentType);
        }
        if (filter != null) {
            if (filter.getSort() != null) {
                url.append("&sort=").append(filter.getSort().name());
            }
            // A zero releasedFrom or releasedTo is treated as unset and left out of the URL.
            if (filter.getReleasedFrom() != 0) {
                url.append("&releasedFrom=").append(filter.getReleasedFrom());
            }
            if (filter.getReleasedTo() != 0) {
                url.append("&releasedTo=").append(filter.getReleasedTo());
            }
        }
        // With no types or filter, base "x", query "news", tenant 3 and page 0 give
        // "x/sb/search/videoContent?query=news&tenantId=3&size=20&page=0".
        return url.append("&tenantId=").append(tenantId).append("&size=20&page=").append(page).toString();
    }

    static String withSlash(String baseUrl) {
        // Adds "/" only when it is missing, so "x" and "x/" both give "x/". ChannelSearchQuery
        // also uses this.
        return baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
    }
}
