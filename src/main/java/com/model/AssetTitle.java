/*
 * Serializable per-title metadata: text fields, genres, a rating and run times, plus licensing
 * window bounds stored as UTC timestamp strings. The two window getters parse the stored string as
 * a UTC time and return it reformatted to minute precision in the device's default zone. So the
 * setters take one format and the getters return another. getTitleBrief falls back to the full
 * title when no brief title is set.
 */
package com.model;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class AssetTitle implements Serializable {
    String title;
    String displayRunTime;
    String summaryShort;
    String summaryLong;
    String language;
    Rating rating;
    String titleBrief;
    List<String> genres;
    String licensingWindowStart;
    String licensingWindowEnd;
    String runTime;

    public String getLicensingWindowEnd() {
        // Null or empty gives null. Formatters are made per call because SimpleDateFormat is not
        // thread-safe.
        if (licensingWindowEnd != null && !licensingWindowEnd.isEmpty()) {
            DateFormat fmt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            // Input is read as UTC, and parse ignores text after the seconds field. A
            // ParseException prints the trace and leaves date at the current time.
            fmt.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date date = new Date();
            try {
                date = fmt.parse(licensingWindowEnd);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm");
            // Output uses the default zone with seconds dropped, e.g. 10:30:45 UTC becomes 12:30
            // at UTC+2.
            dateFormat.setTimeZone(TimeZone.getDefault());
            String formattedDate = dateFormat.format(date.getTime());
            formattedDate = dateFormat.format(date.getTime());
            return formattedDate;
        } else return null;
    }

    public String getLicensingWindowStart() {
        String formattedDate = null;
        // Same conversion as the end getter: null or empty input returns null, and a parse failure
        // falls back to the current time.
        if (licensingWindowStart != null && !licensingWindowStart.isEmpty()) {
            DateFormat fmt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            fmt.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date date = new Date();
            try {
                date = fmt.parse(licensingWindowStart);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm");
            dateFormat.setTimeZone(TimeZone.getDefault());
            dateFormat.format(date.getTime());
            formattedDate = dateFormat.format(date.getTime());
        }
        return formattedDate;
    }


    /**
     * A separate type from AssetTvSeason.Rating, so values of one can't be assigned to the other.
     */
    public enum Rating {UNKNOWN, R}

    public AssetTitle() {

    }


    public String getDisplayRunTime() {
        return displayRunTime;
    }

    public List<String> getGenres() {
        return genres;
    }

    public String getLanguage() {
        return language;
    }

    public Rating getRating() {
        return rating;
    }

    public String getRunTime() {
        return runTime;
    }

    public String getSummaryLong() {
        return summaryLong;
    }

    public String getSummaryShort() {
        return summaryShort;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleBrief() {
        // A null brief title falls back to title; an empty string is returned as is.
        return titleBrief == null ? title : titleBrief;
    }

    public void setDisplayRunTime(String displayRunTime) {
        this.displayRunTime = displayRunTime;
    }

    public void setGenres(List<String> genres) {
        this.genres = genres;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     * Stores the raw string; the getter expects yyyy-MM-dd'T'HH:mm:ss in UTC.
     */
    public void setLicensingWindowEnd(String licensingWindowEnd) {
        this.licensingWindowEnd = licensingWindowEnd;
    }

    public void setLicensingWindowStart(String licensingWindowStart) {
        this.licensingWindowStart = licensingWindowStart;
    }

    public void setRating(Rating rating) {
        this.rating = rating;
    }

    public void setRunTime(String runTime) {
        this.runTime = runTime;
    }

    public void setSummaryLong(String summaryLong) {
        this.summaryLong = summaryLong;
    }

    public void setSummaryShort(String summaryShort) {
        this.summaryShort = summaryShort;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleBrief(String titleBrief) {
        this.titleBrief = titleBrief;
    }
}
