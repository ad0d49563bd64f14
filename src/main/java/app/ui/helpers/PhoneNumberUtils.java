/*
 * Normalizes and checks phone numbers against the mobile_phone_code string resource, read through
 * the application instance.
 */
package app.ui.helpers;

import com.TVPlayApplication;
import exceptions.InvalidPhoneNumberException;

public abstract class PhoneNumberUtils {

    /**
     * When the number starts with the code, exactly three leading characters are dropped, whatever
     * the code's length. For example, with code "123", "12399887766" becomes "99887766".
     */
    public static String stripCountryPrefix(String phoneNumber) {
        String mobilePhoneCode = LocaleUtils.getMobilePhoneCode(TVPlayApplication.getInstance());
        if (phoneNumber.startsWith(mobilePhoneCode)) {
            phoneNumber = phoneNumber.substring(3, phoneNumber.length());
        }
        return phoneNumber;
    }

    /**
     * Whitespace is removed first. An 8-character number gets the code prefixed, one longer than
     * 12 characters throws, and otherwise "+" signs are removed. The result must then start with
     * the code, or it throws. For example, with code "123", "9988 7766" becomes "12399887766".
     */
    public static String normalizePhoneNumber(String msisdn) throws InvalidPhoneNumberException {
        msisdn = msisdn.replaceAll("\\s+", "");

        if (msisdn.length() == 8) {
            msisdn = LocaleUtils.getMobilePhoneCode(TVPlayApplication.getInstance()) + msisdn;
        } else if (msisdn.length() > 12) {
            throw new InvalidPhoneNumberException();
        } else if (msisdn.contains("+")) {
            msisdn = msisdn.replace("+", "");
        }

        if (!msisdn.startsWith(LocaleUtils.getMobilePhoneCode(TVPlayApplication.getInstance()))) {
            throw new InvalidPhoneNumberException();
        }

        return msisdn;
    }

    /**
     * Works like normalizePhoneNumber but never adds or checks the code, and returns an
     * 8-character number as is. The length limit counts "+" signs too, so "+123456789012", at 13
     * characters, throws.
     */
    public static String validatePhoneNumber(String msisdn) throws InvalidPhoneNumberException {
        msisdn = msisdn.replaceAll("\\s+", "");
        if (msisdn.length() == 8) {
            return msisdn;
        }
        if (msisdn.length() > 12) {
            throw new InvalidPhoneNumberException();
        }
        if (msisdn.contains("+")) {
            msisdn = msisdn.replace("+", "");
        }
        return msisdn;
    }
}
