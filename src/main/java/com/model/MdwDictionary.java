/*
 * Localized link text: picks the title for the device language and turns it into an https URL.
 */
package com.model;

import java.io.Serializable;
import java.util.Locale;
import java.util.Map;

public class MdwDictionary implements Serializable {

    private Map<String, String> titles;

    private String title;

    public MdwDictionary(String title) {
        this.title = title;
    }

    public String getTitle() {
        if (titles != null) {
            String titleTemp = titles.get(Locale.getDefault().getLanguage());
            if (titleTemp == null) titleTemp = title;
            if (titleTemp.startsWith("http")) return titleTemp;
            return "https://" + titleTemp;
        } else return "";
    }
}
