/*
 * Mutable holder pairing a start second with a disabled flag; the flag starts false, and both
 * values can be changed later.
 */
package com.model;

public class AdSeekBarItem {
    private int secondStart;
    private boolean disabled;

    public AdSeekBarItem(int secondStart) {
        this.secondStart = secondStart;
    }

    public int getSecondStart() {
        return secondStart;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public void setSecondStart(int secondStart) {
        this.secondStart = secondStart;
    }
}
