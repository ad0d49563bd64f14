/*
 * Holds the EN and ES variants of a text, each returned by its own getter.
 */
package com.network.responses;

public class TranslationText {
    private String EN;
    private String ES;

    public String getEnglishTranslation() {
        return EN;
    }

    public String getSpanishTranslation() {
        return ES;
    }
}
