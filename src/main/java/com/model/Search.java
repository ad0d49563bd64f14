/*
 * Maps a search carousel kind to the two filters a search needs: a VideoContentType and a metadata
 * content type string. The constructor computes both and stores them in public fields. Each helper
 * also writes its field before returning, so a later call to getVideoContentType with another kind
 * overwrites videoContentType as well.
 */
package com.model;

public class Search {

    public AssetVodMetadata.VideoContentType videoContentType;

    private static final String SEARCH_METADATA_TYPE_LIVE = "LIVE";
    /**
     * MOVIES searches a comma-separated list of three metadata types, not MOVIE alone.
     */
    private static final String SEARCH_METADATA_TYPE_MOVIE = "MOVIE,CLIP,LIVE";
    private static final String SEARCH_METADATA_TYPE_CLIP = "CLIP";
    private static final String SEARCH_METADATA_TYPE_EPG_EVENT = "EPG_EVENT";

    public String metaContentType;

    public Search(SearchCarouselType searchCarouselType) {
        this.videoContentType = getVideoContentType(searchCarouselType);
        this.metaContentType = getMetadataContentType(searchCarouselType);

    }

    /**
     * TV_SHOWS and CHANNELS give null, meaning no metadata type is applied.
     */
    private String getMetadataContentType(SearchCarouselType searchCarouselType) {
        switch (searchCarouselType) {
            case MOVIES:
                metaContentType = SEARCH_METADATA_TYPE_MOVIE;
                break;
            case LIVE:
                metaContentType = SEARCH_METADATA_TYPE_LIVE;
                break;
            case CLIPS:
                metaContentType = SEARCH_METADATA_TYPE_CLIP;
                break;
            case EPG_EVENTS:
                metaContentType = SEARCH_METADATA_TYPE_EPG_EVENT;
                break;
            case TV_SHOWS:
                metaContentType = null;
                break;
            case CHANNELS:
                metaContentType = null;
                break;
        }
        return metaContentType;
    }

    /**
     * Only TV_SHOWS maps to TV_SERIES; MOVIES, LIVE, CLIPS, EPG_EVENTS and CHANNELS all map to
     * VOD_ASSET. No current constant reaches the default branch. A null kind throws
     * NullPointerException from the switch.
     */
    public AssetVodMetadata.VideoContentType getVideoContentType(SearchCarouselType searchCarouselType) {
        switch (searchCarouselType) {
            case MOVIES:
            case LIVE:
            case CLIPS:
                videoContentType = AssetVodMetadata.VideoContentType.VOD_ASSET;
                break;
            case EPG_EVENTS:
                videoContentType = AssetVodMetadata.VideoContentType.VOD_ASSET;
                break;
            case TV_SHOWS:
                videoContentType = AssetVodMetadata.VideoContentType.TV_SERIES;
                break;
            case CHANNELS:
                videoContentType = AssetVodMetadata.VideoContentType.VOD_ASSET;
                break;
            default:
                videoContentType = null;
                break;
        }
        return videoContentType;
    }

    public enum SearchCarouselType {
        EPG_EVENTS,
        CHANNELS,
        LIVE,
        MOVIES,
        TV_SHOWS,
        CLIPS
    }

}
