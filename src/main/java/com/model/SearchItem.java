/*
 * One search text paired with a recent flag; both can be changed after construction.
 */
package com.model;

@SuppressWarnings("unused")
public class SearchItem {
    private String text;
    private boolean isRecent;

    public SearchItem(String text, boolean isRecent) {
        this.text = text;
        this.isRecent = isRecent;
    }

    public String getText() {
        return text;
    }

    public boolean isRecent() {
        return isRecent;
    }

    public void setRecent(boolean recent) {
        isRecent = recent;
    }

    public void setText(String text) {
        this.text = text;
    }
}
