package app.ui.helpers;

import android.text.Editable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.olatv.mobile.R;

import exceptions.InvalidPhoneNumberException;

/**
 * Form checks for the sign-in, registration and password screens. Each validate method shows the given error layout
 * (and sets the text of its child {@code R.id.error_message}) when the input is invalid, hides it when the input is
 * valid, and returns the validity.
 */
public abstract class FormValidator {

    private static final int MIN_PASSWORD_LENGTH = 8;
    private static final int LOCAL_PHONE_NUMBER_LENGTH = 8;

    /**
     * A password has at least 8 characters, at least one letter and one digit, and no whitespace.
     */
    public static boolean isValidPassword(String password) {
        if (password == null || password.length() < MIN_PASSWORD_LENGTH) {
            return false;
        }
        boolean hasLetter = false;
        boolean hasDigit = false;
        for (int i = 0; i < password.length(); i++) {
            char c = password.charAt(i);
            if (Character.isWhitespace(c)) {
                return false;
            } else if (Character.isLetter(c)) {
                hasLetter = true;
            } else if (Character.isDigit(c)) {
                hasDigit = true;
            }
        }
        return hasLetter && hasDigit;
    }

    /**
     * The field must not be empty.
     */
    public static boolean validateField(TextInputEditText field, RelativeLayout errorLayout) {
        return updateErrorLayout(errorLayout, !getText(field).trim().isEmpty(), R.string.form_error_required);
    }

    public static boolean validatePassword(TextInputEditText passwordField, RelativeLayout errorLayout) {
        String password = getText(passwordField);
        if (password.isEmpty()) {
            return updateErrorLayout(errorLayout, false, R.string.form_error_required);
        }
        return updateErrorLayout(errorLayout, isValidPassword(password), R.string.form_error_password_rules);
    }

    /**
     * The repeated password must be filled in and equal to the password.
     */
    public static boolean validatePasswordMatch(TextInputEditText passwordField, TextInputEditText repeatPasswordField,
                                                RelativeLayout errorLayout) {
        String repeatPassword = getText(repeatPasswordField);
        if (repeatPassword.isEmpty()) {
            return updateErrorLayout(errorLayout, false, R.string.form_error_required);
        }
        return updateErrorLayout(errorLayout, repeatPassword.equals(getText(passwordField)),
                R.string.form_error_password_mismatch);
    }

    /**
     * The phone field holds the number without the country code (shown next to it): digits only, at least 8 of them,
     * and together with the country code it must be a number {@link PhoneNumberUtils#normalizePhoneNumber} accepts.
     */
    public static boolean validatePhone(TextInputEditText phoneField, RelativeLayout errorLayout) {
        String phone = getText(phoneField).replaceAll("\\s+", "");
        if (phone.isEmpty()) {
            return updateErrorLayout(errorLayout, false, R.string.form_error_required);
        }
        boolean valid = phone.matches("\\d+") && phone.length() >= LOCAL_PHONE_NUMBER_LENGTH;
        if (valid) {
            try {
                PhoneNumberUtils.normalizePhoneNumber(
                        "+" + LocaleUtils.getMobilePhoneCode(phoneField.getContext()) + phone);
            } catch (InvalidPhoneNumberException e) {
                valid = false;
            }
        }
        return updateErrorLayout(errorLayout, valid, R.string.form_error_phone);
    }

    private static String getText(TextInputEditText field) {
        Editable text = field.getText();
        return text != null ? text.toString() : "";
    }

    private static boolean updateErrorLayout(RelativeLayout errorLayout, boolean valid, int messageResId) {
        if (errorLayout != null) {
            if (valid) {
                errorLayout.setVisibility(View.GONE);
            } else {
                TextView errorMessage = (TextView) errorLayout.findViewById(R.id.error_message);
                if (errorMessage != null) {
                    errorMessage.setText(messageResId);
                }
                errorLayout.setVisibility(View.VISIBLE);
            }
        }
        return valid;
    }
}
