/*
 * One question-and-answer row. Its text is held either as strings or as integer ids, together with
 * a flag for whether the details are shown.
 */
package com.model;

@SuppressWarnings("unused")
public class FaqItem {
    private String title;
    private String details;
    private int titleRes;
    private int detailsRes;
    /**
     * Starts false and changes only through setDetailsVisible.
     */
    private boolean detailsVisible;

    /**
     * String form: titleRes and detailsRes stay 0.
     */
    public FaqItem(String title, String details) {
        this.title = title;
        this.details = details;
    }

    /**
     * Id form: the title and details strings stay null.
     */
    public FaqItem(int title, int details) {
        this.titleRes = title;
        this.detailsRes = details;
    }

    public String getDetails() {
        return details;
    }

    public int getDetailsRes() {
        return detailsRes;
    }

    public String getTitle() {
        return title;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public boolean isDetailsVisible() {
        return detailsVisible;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public void setDetailsRes(int detailsRes) {
        this.detailsRes = detailsRes;
    }

    public void setDetailsVisible(boolean detailsVisible) {
        this.detailsVisible = detailsVisible;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleRes(int titleRes) {
        this.titleRes = titleRes;
    }
}
