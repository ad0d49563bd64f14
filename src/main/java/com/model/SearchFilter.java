/*
 * Search options: a sort order and a release window given by two long bounds. The constructor
 * takes all three. Nothing here checks that releasedFrom is not after releasedTo, and the unit of
 * the bounds is not defined here.
 */
package com.model;

@SuppressWarnings("unused")
public class SearchFilter {

    private long releasedFrom;
    private long releasedTo;
    private Sort sort;

    public SearchFilter(Sort sort, long releasedFrom, long releasedTo) {
        this.sort = sort;
        this.releasedFrom = releasedFrom;
        this.releasedTo = releasedTo;
    }

    public long getReleasedFrom() {
        return releasedFrom;
    }

    public long getReleasedTo() {
        return releasedTo;
    }

    public Sort getSort() {
        return sort;
    }

    public void setReleasedFrom(long releasedFrom) {
        this.releasedFrom = releasedFrom;
    }

    public void setReleasedTo(long releasedTo) {
        this.releasedTo = releasedTo;
    }

    public void setSort(Sort sort) {
        this.sort = sort;
    }


    public enum Sort {
        RELEASE_DATE,
        NAME
    }
}
