/*
 * Holds one playable video entry, either a stored movie or a live or catch-up programme built from
 * a schedule item, and works out from its fields how the player should treat it. The two
 * PlayableItem constructors copy times, stream URLs, channel id, visibility data and state strings
 * from the source item, then call getAppVideoType. That method reads the dates, URLs, channel id,
 * tracking type and state strings, picks a category and caches it in appVideoType. The text
 * getters prefer the entry in titles for the current interface language and fall back to the
 * single title. Most other members are plain accessors.
 */
package com.model;

import com.model.epg.Channel;
import com.model.epg.ChannelSchedule;
import com.model.epg.EpgEvent;
import com.model.epg.PlayableItem;
import com.network.requests.TrackingRequest;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import app.ui.helpers.DateFormatter;
import app.ui.helpers.DateConverter;
import app.ui.helpers.LocaleUtils;

import org.joda.time.DateTime;

public class AssetVod implements Serializable {
    private int id;
    private AssetTitle title;
    private EpgEvent epgEvent;
    private AssetMovie movie;
    private AssetVodMetadata metadata;
    private String catchupUrl;
    private int channelId;
    private String detailURL;
    private String posterUrl;
    private int totalSeconds;
    private int watchedSeconds;
    private Bookmark bookmark;
    private PlayStatus playStatus;
    private String creationDate;
    /**
     * startDate and endDate form the airing window that getAppVideoType tests against the current
     * time; both stay null after the no-argument constructor.
     */
    private DateTime startDate;
    private DateTime endDate;
    /**
     * Both state strings are compared with the LIVE_CATCHUP enum name, and a match on either one
     * forces the LIVE_REVERSED category.
     */
    private String epgEventState;
    private String state;
    private boolean isSelected;
    private boolean watched;
    private boolean favorite;
    private CarouselElement.VisibilityRights visibilityRights;
    private CarouselElement.VisibilityDetails visibilityDetails;
    /**
     * Defaults to VOD, so an object that never passes through a PlayableItem constructor is not
     * counted as a channel recommendation by getAppVideoType.
     */
    private TrackingRequest.VideoType videoType = TrackingRequest.VideoType.VOD;
    /**
     * Being transient, this flag is not written on serialization, and Java does not rerun field
     * initializers of a Serializable class on deserialization, so a deserialized instance reports
     * false until setPlayAds is called.
     */
    private transient boolean isPlayAds = true;

    /**
     * Holds the last result of getAppVideoType and is overwritten on every call, so read it
     * through that method rather than relying on an earlier value.
     */
    private AppVideoType appVideoType;
    private String imageUrl;
    private String name;
    /**
     * Per-language titles keyed by the value of LocaleUtils.getInterfaceLanguage(); the translated
     * getters fall back to title when the key or the field is missing.
     */
    private Map<String,AssetTitle> titles;
    private Map<String,String> pgRating;

    /**
     * Checks run in order and the first match wins: a catch-up state, or HLS plus content URL
     * while airing, gives LIVE_REVERSED; otherwise a channel id while airing, or CHANNEL tracking
     * type, gives LIVE_NOW; otherwise a channel id outside the window gives CATCHUP; anything else
     * gives MOVIES. Example: channelId 5, window ended an hour ago, no state strings and type
     * CATCHUP gives CATCHUP.
     */
    public AppVideoType getAppVideoType(){
        // A missing date falls back to the current instant, so a missing end date makes
        // isAiringNow false: an instant taken now is never after the current time read a moment
        // later.
        DateTime starDt = getStartDate()!=null ? getStartDate() : new DateTime();
        DateTime endDt = getEndDate()!=null ? getEndDate() : new DateTime();
        boolean isAiringNow = starDt.isBeforeNow() && endDt.isAfterNow() ;
        boolean isRecommendation =  getVideoType()!=null && getVideoType() == TrackingRequest.VideoType.CHANNEL;
        // movie is dereferenced here without a check, so it must be non-null whenever this method
        // runs, including inside every constructor.
        boolean containUrl = movie.getContentUrl() !=null && !movie.getContentUrl().isEmpty();
        boolean containHllUrl = movie.getHlsUrl()!=null ;
        boolean containIdChannel = getChannelId() !=0;
        boolean epgEventUs = getEpgEventState()!=null&& getEpgEventState().equals(AppVideoType.LIVE_CATCHUP.name());
        boolean stateEq = getState()!=null&& getState().equals(AppVideoType.LIVE_CATCHUP.name());
        boolean catchUp = epgEventUs || stateEq;

        if ((containHllUrl && containUrl && isAiringNow)|| catchUp ){
            appVideoType = AppVideoType.LIVE_REVERSED;
        }
        else  if ((containIdChannel && isAiringNow) || isRecommendation) {
            appVideoType = AppVideoType.LIVE_NOW;
        } else if (containIdChannel && !isAiringNow) {
            appVideoType = AppVideoType.CATCHUP;
        } else{
            appVideoType = AppVideoType.MOVIES;
        }

        return appVideoType;
    }

    public enum AppVideoType {
        MOVIES, LIVE_NOW, LIVE_REVERSED, CATCHUP, LIVE_CATCHUP,LIVE;
    }




    public enum PlayStatus {
        OK,
        NOT_AUTHENTICATED,
        MISSING_SUBSCRIPTION,
        NEW_CUSTOMER,
        CHURNED_CUSTOMER,
        SUSPENDED_NONPAYMENT,
        SUSPENDED_CUSTOMERREQ
    }

    /**
     * Creates the nested objects so the text and type getters can dereference them; with null
     * dates, channel id 0 and VOD type, the closing getAppVideoType call caches MOVIES.
     */
    public AssetVod(){
        title = new AssetTitle();
        titles = new HashMap<>();
        pgRating = new HashMap<>();
        movie = new AssetMovie();
        metadata = new AssetVodMetadata();
        setPlayAds(true);
        getAppVideoType();
    }

    /**
     * Tries four choices in turn: translated long summary, translated short summary, default long
     * summary, and finally the empty string. Only null is tested, so an empty translated summary
     * still wins over the defaults.
     */
    public String getDescription(){
        boolean hasTranslations = getTitles()!=null && !getTitles().isEmpty();
        boolean hasTraslationForLanguage = hasTranslations && getTitles().get(LocaleUtils.getInterfaceLanguage())!=null;
        boolean summaryLongExisist = hasTraslationForLanguage && getTitles().get(LocaleUtils.getInterfaceLanguage()).getSummaryLong()!=null ;
        boolean summaryShortExisist = hasTraslationForLanguage && getTitles().get(LocaleUtils.getInterfaceLanguage()).getSummaryShort()!=null ;

        String description ="";
        if (summaryLongExisist){
            description=getTitles().get(LocaleUtils.getInterfaceLanguage()).getSummaryLong();
        }else if (summaryShortExisist){
            description = getTitles().get(LocaleUtils.getInterfaceLanguage()).getSummaryShort();
        }else if (getTitle().getSummaryLong()!=null){
            description=getTitle().getSummaryLong();
        }

         return description;

    }

    /**
     * Uses the translated brief title only when it is non-null and non-empty; otherwise it returns
     * the default title's brief, which may itself be null.
     */
    public String getTranslatedSubTitle() {
        boolean hasTranslations = getTitles()!=null && !getTitles().isEmpty();
        boolean hasTraslationForLanguage = hasTranslations && getTitles().get(LocaleUtils.getInterfaceLanguage())!=null;

        boolean titleBriefExisist = hasTraslationForLanguage && getTitles().get(LocaleUtils.getInterfaceLanguage()).getTitleBrief()!=null ;

        boolean isEmptySummary = titleBriefExisist && getTitles().get(LocaleUtils.getInterfaceLanguage()).getTitleBrief().isEmpty();

        if(titleBriefExisist &&!isEmptySummary ){
            return getTitles().get(LocaleUtils.getInterfaceLanguage()).getTitleBrief();
        }
        return getTitle().getTitleBrief();

    }


    /**
     * Does the same lookup as the subtitle. On fallback, concatenating with an empty string turns
     * a null default title into the text "null" instead of returning null.
     */
    public String getTranslatedTitle() {
        boolean hasTranslations = getTitles()!=null && !getTitles().isEmpty();
        boolean hasTraslationForLanguage = hasTranslations && getTitles().get(LocaleUtils.getInterfaceLanguage())!=null;

        boolean titleExisist = hasTraslationForLanguage && getTitles().get(LocaleUtils.getInterfaceLanguage()).getTitle()!=null ;

        boolean isEmptyTitle = titleExisist && getTitles().get(LocaleUtils.getInterfaceLanguage()).getTitle().isEmpty();
        if(titleExisist &&!isEmptyTitle ){
            return getTitles().get(LocaleUtils.getInterfaceLanguage()).getTitle();
        }

        return  getTitle().getTitle()+"";
    }

    /**
     * Expects runtime in HH:MM:SS form with at least eight characters, or substring throws
     * StringIndexOutOfBoundsException. The hour is the single character at index 1: "01:45:30"
     * becomes "1h 45min 30sec", and a missing runtime gives "0h 00min 00sec".
     */
    public String getDurationText(){
        String  runtime = getTitle().getRunTime()!=null ?  getTitle().getRunTime() : "00:00:00";
        String hour = runtime.substring(1,2);
        String min = runtime.substring(3,5);
        String sec = runtime.substring(6,8);
        return String.format("%sh %smin %ssec",hour,min,sec);
    }


    /**
     * True only when an EPG event exists and its state equals the LIVE or LIVE_CATCHUP enum name;
     * the enum supplies the string constants here.
     */
    public boolean isLive(){


        return getEpgEvent()!=null
                && getEpgEvent().getState()!=null
                && (getEpgEvent().getState().equals(AppVideoType.LIVE.name()) ||getEpgEvent().getState().equals(AppVideoType.LIVE_CATCHUP.name()) );
    }


    /**
     * For a Channel, the times come from its first schedule entry and the asset dates from
     * DateFormatter; for any other item, both come from the item itself. isCatchupModel forces
     * LIVE content type and CHANNEL tracking type even when a catch-up URL is present.
     */
    public AssetVod(PlayableItem channelSchedule, boolean isCatchupModel) {
        setId(channelSchedule.getId());
        title = new AssetTitle();
        title.setTitle(channelSchedule.getTitle());
        epgEvent = new EpgEvent();
        if (channelSchedule instanceof Channel) {
            Channel channel = (Channel) channelSchedule;
            // When there is no usable first schedule, the licensing window is cleared and the EPG
            // event gets no start or end time.
            if (channel.getChannelSchedules() != null && channel.getChannelSchedules().size() > 0 && channel.getChannelSchedules().get(0) != null) {
                title.setLicensingWindowStart(DateConverter.convert(channel.getChannelSchedules().get(0).getStartTime()));
                title.setLicensingWindowEnd(DateConverter.convert(channel.getChannelSchedules().get(0).getEndTime()));
                epgEvent.setStartTime(DateConverter.convert(channel.getChannelSchedules().get(0).getStartTime()));
                epgEvent.setEndTime(DateConverter.convert(channel.getChannelSchedules().get(0).getEndTime()));
            } else {
                title.setLicensingWindowStart(null);
                title.setLicensingWindowEnd(null);
            }
        } else {
            title.setLicensingWindowStart(DateConverter.convert(channelSchedule.getStartTime()));
            title.setLicensingWindowEnd(DateConverter.convert(channelSchedule.getEndTime()));
            epgEvent.setStartTime(DateConverter.convert(channelSchedule.getStartTime()));
            epgEvent.setEndTime(DateConverter.convert(channelSchedule.getEndTime()));
        }
        movie = new AssetMovie();
        movie.setContentUrl(channelSchedule.getCatchupUrl());
        movie.setHlsUrl(channelSchedule.getHlsUrl());
        metadata = new AssetVodMetadata();

        if (channelSchedule instanceof Channel) {
            metadata.setContentType(AssetVodMetadata.ContentType.LIVE);
        } else {
            metadata.setContentType(isCatchupModel ? AssetVodMetadata.ContentType.LIVE : null);
        }

        catchupUrl = channelSchedule.getCatchupUrl();
        // An item without a catch-up URL is tracked as a channel, and isCatchupModel overrides a
        // present URL in the same way.
        if (catchupUrl == null || catchupUrl.isEmpty() || isCatchupModel) {
            setVideoType(TrackingRequest.VideoType.CHANNEL);
        } else {
            setVideoType(TrackingRequest.VideoType.CATCHUP);
        }

        setMovie(movie);
        setMetadata(metadata);
        setChannelId(channelSchedule.getChannelId());
        setPlayAds(true);

        // Rights are copied from the item only when it has a non-empty HLS URL; otherwise the
        // asset is limited to PREVIEW.
        if (channelSchedule.getHlsUrl() != null && !channelSchedule.getHlsUrl().isEmpty()) {
            setVisibilityRights(channelSchedule.getVisibilityRights());
        } else {
            setVisibilityRights(CarouselElement.VisibilityRights.PREVIEW);
        }

        if (channelSchedule instanceof Channel) {
            startDate = new DateTime(DateFormatter.getStartTime());
        } else {
            startDate = new DateTime(channelSchedule.getStartTime());

        }

        if (channelSchedule instanceof Channel) {
            endDate = new DateTime(DateFormatter.getEndTime());
        } else {
            endDate = new DateTime(channelSchedule.getEndTime());
        }

        // The state strings must be set before the closing getAppVideoType call, because that call
        // reads them together with the dates assigned just above.
        epgEventState = channelSchedule.getEpgEventState();
        state = channelSchedule.getState();
        getAppVideoType();

        setVisibilityDetails(channelSchedule.getVisibilityDetails());
    }

    /**
     * The item must be a ChannelSchedule, because the cast used for isCurrent throws
     * ClassCastException otherwise. Unlike the other constructor, this one also sets play status
     * OK and the poster and detail URLs.
     */
    public AssetVod(PlayableItem channelSchedule) {
        setId(channelSchedule.getId());
        title = new AssetTitle();
        title.setTitle(channelSchedule.getTitle());
        title.setLicensingWindowStart(DateConverter.convert(channelSchedule.getStartTime()));
        title.setLicensingWindowEnd(DateConverter.convert(channelSchedule.getEndTime()));

        epgEvent = new EpgEvent();
        epgEvent.setStartTime(DateConverter.convert(channelSchedule.getStartTime()));
        epgEvent.setEndTime(DateConverter.convert(channelSchedule.getEndTime()));
        movie = new AssetMovie();
        movie.setContentUrl(channelSchedule.getCatchupUrl());
        movie.setHlsUrl(channelSchedule.getHlsUrl());
        metadata = new AssetVodMetadata();
        metadata.setContentType(((ChannelSchedule) channelSchedule).isCurrent() ? AssetVodMetadata.ContentType.LIVE : null);

        catchupUrl = channelSchedule.getCatchupUrl();
        // channelId is stored only for items without a catch-up URL. Catch-up items keep 0, so
        // getAppVideoType can give them only LIVE_REVERSED (through state, or URLs while airing)
        // or MOVIES.
        if (catchupUrl == null || catchupUrl.isEmpty()) {
            setVideoType(TrackingRequest.VideoType.CHANNEL);
            setChannelId(channelSchedule.getChannelId());
        } else {
            setVideoType(TrackingRequest.VideoType.CATCHUP);
        }
        setPlayAds(true);
        setPlayStatus(PlayStatus.OK);
        setPosterUrl(channelSchedule.getAssetImageUrl());
        setDetailURL(channelSchedule.getDetailURL());
        setVisibilityDetails(channelSchedule.getVisibilityDetails());
        startDate = new DateTime(channelSchedule.getStartTime());
        endDate = new DateTime(channelSchedule.getEndTime());
        epgEventState = channelSchedule.getEpgEventState();
        state = channelSchedule.getState();
        getAppVideoType();

    }

    public String getAssetId() {
        return String.valueOf(id);
    }

    /**
     * Integer.parseInt throws NumberFormatException for null, empty or non-numeric text;
     * getAssetId turns the id back into decimal text.
     */
    public void setAssetId(String assetId) {
        this.id = Integer.parseInt(assetId);
    }

    public Bookmark getBookmark() {
        return bookmark;
    }

    public String getCatchupUrl() {
        return catchupUrl;
    }

    public int getChannelId() {
        return channelId;
    }

    public String getCreationDate() {
        return creationDate;
    }

    public String getDetailURL() {
        return detailURL;
    }

    public DateTime getEndDate() {
        return endDate;
    }

    public EpgEvent getEpgEvent() {
        return epgEvent;
    }

    public String getEpgEventState() {
        return epgEventState;
    }

    public int getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public AssetVodMetadata getMetadata() {
        return metadata;
    }

    public AssetMovie getMovie() {
        return movie;
    }

    public String getName() {
        return name;
    }

    public Map<String, String> getPgRating() {
        return pgRating;
    }

    public PlayStatus getPlayStatus() {
        return playStatus;
    }

    public String getPosterUrl() {
        return posterUrl;
    }

    public DateTime getStartDate() {
        return startDate;
    }

    public String getState() {
        return state;
    }

    public AssetTitle getTitle() {
        return title;
    }

    public Map<String, AssetTitle> getTitles() {
        return titles;
    }

    public int getTotalSeconds() {
        return totalSeconds;
    }

    public TrackingRequest.VideoType getVideoType() {
        return videoType;
    }

    public CarouselElement.VisibilityDetails getVisibilityDetails() {
        return visibilityDetails;
    }

    public CarouselElement.VisibilityRights getVisibilityRights() {
        return visibilityRights;
    }

    public int getWatchedSeconds() {
        return watchedSeconds;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public boolean isPlayAds() {
        return isPlayAds;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public boolean isWatched() {
        return watched;
    }

    public void setBookmark(Bookmark bookmark) {
        this.bookmark = bookmark;
    }

    public void setCatchupUrl(String catchupUrl) {
        this.catchupUrl = catchupUrl;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }

    public void setDetailURL(String detailURL) {
        this.detailURL = detailURL;
    }

    public void setEpgEvent(EpgEvent epgEvent) {
        this.epgEvent = epgEvent;
    }

    public void setEpgEventState(String epgEventState) {
        this.epgEventState = epgEventState;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMetadata(AssetVodMetadata metadata) {
        this.metadata = metadata;
    }

    public void setMovie(AssetMovie movie) {
        this.movie = movie;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPgRating(Map<String, String> pgRating) {
        this.pgRating = pgRating;
    }

    public void setPlayAds(boolean playAds) {
        this.isPlayAds = playAds;
    }

    public void setPlayStatus(PlayStatus playStatus) {
        this.playStatus = playStatus;
    }

    public void setPosterUrl(String posterUrl) {
        this.posterUrl = posterUrl;
    }

    public void setSelected(boolean selected) {
        this.isSelected = selected;
    }

    public void setStartDate(DateTime startDate) {
        this.startDate = startDate;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setTitle(AssetTitle title) {
        this.title = title;
    }

    public void setTitles(Map<String, AssetTitle> titles) {
        this.titles = titles;
    }

    public void setTotalSeconds(int totalSeconds) {
        this.totalSeconds = totalSeconds;
    }

    public void setVideoType(TrackingRequest.VideoType videoType) {
        this.videoType = videoType;
    }

    public void setVisibilityDetails(CarouselElement.VisibilityDetails visibilityDetails) {
        this.visibilityDetails = visibilityDetails;
    }

    public void setVisibilityRights(CarouselElement.VisibilityRights visibilityRights) {
        this.visibilityRights = visibilityRights;
    }

    public void setWatched(boolean watched) {
        this.watched = watched;
    }

    public void setWatchedSeconds(int watchedSeconds) {
        this.watchedSeconds = watchedSeconds;
    }
}
