/*
 * Wraps a list of terms-and-conditions entries passed to the constructor. The getter returns that
 * same list, and there is no setter to replace it.
 */
package com.model.livedata;

import com.model.TermsAndConditions;

import java.util.List;

public class TermsAndConditionsLoadingInfo {

    private List<TermsAndConditions> termsAndConditions;

    public TermsAndConditionsLoadingInfo(List<TermsAndConditions> termsAndConditions) {
        this.termsAndConditions = termsAndConditions;
    }

    public List<TermsAndConditions> getTermsAndConditions() {
        return termsAndConditions;
    }
}
