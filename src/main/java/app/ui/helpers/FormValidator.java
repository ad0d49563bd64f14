/*
 * Checks form fields and shows the result next to them. Each validate method reads the field's
 * text, with null text counting as empty, decides whether it is valid and passes that to
 * updateErrorLayout. updateErrorLayout hides the error row when the value is valid, or fills in
 * the message and shows the row when it is not, and then returns the same boolean. Empty input
 * always gets the "required" message before any format rule runs.
 */
package app.ui.helpers;

import android.text.Editable;
import android.util.Patterns;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.olatv.mobile.R;

import exceptions.InvalidPhoneNumberException;

public abstract class FormValidator {

    private static final int MIN_PASSWORD_LENGTH = 8;
    private static final int LOCAL_PHONE_NUMBER_LENGTH = 8;

    public static boolean isValidPassword(String password) {
        // Null, or fewer than 8 characters, fails before the scan.
        if (password == null || password.length() < MIN_PASSWORD_LENGTH) {
            return false;
        }
        boolean hasLetter = false;
        boolean hasDigit = false;
        for (int i = 0; i < password.length(); i++) {
            char c = password.charAt(i);
            // Any whitespace rejects the password at once; symbols that are neither letters nor
            // digits are allowed but count for nothing. For example, "abc12345" passes, "abcdefgh"
            // fails for lack of a digit, and "abc 12345" fails on the space.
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

    public static boolean validateField(TextInputEditText field, RelativeLayout errorLayout) {
        return updateErrorLayout(errorLayout, !getText(field).trim().isEmpty(), R.string.form_error_required);
    }

    public static boolean validateEmail(TextInputEditText emailField, RelativeLayout errorLayout) {
        String email = getText(emailField);
        if (email.isEmpty()) {
            return updateErrorLayout(errorLayout, false, R.string.form_error_required);
        }
        return updateErrorLayout(errorLayout, Patterns.EMAIL_ADDRESS.matcher(email).matches(), R.string.form_error_email);
    }

    public static boolean validatePassword(TextInputEditText passwordField, RelativeLayout errorLayout) {
        String password = getText(passwordField);
        if (password.isEmpty()) {
            return updateErrorLayout(errorLayout, false, R.string.form_error_required);
        }
        return updateErrorLayout(errorLayout, isValidPassword(password), R.string.form_error_password_rules);
    }

    public static boolean validatePasswordMatch(TextInputEditText passwordField, TextInputEditText repeatPasswordField,
                                                RelativeLayout errorLayout) {
        String repeatPassword = getText(repeatPasswordField);
        if (repeatPassword.isEmpty()) {
            return updateErrorLayout(errorLayout, false, R.string.form_error_required);
        }
        // Exact comparison with no trimming. Only the repeat field is checked for emptiness, so an
        // empty password with a non-empty repeat reports a mismatch.
        return updateErrorLayout(errorLayout, repeatPassword.equals(getText(passwordField)),
                R.string.form_error_password_mismatch);
    }

    /** The field holds the number without the country code, which is shown next to it. */
    public static boolean validatePhone(TextInputEditText phoneField, RelativeLayout errorLayout) {
        // For example, "9123 4567" becomes "91234567", which has 8 digits and passes the length
        // check, so it is then normalised with "+" and the country code in front.
        String phone = getText(phoneField).replaceAll("\\s+", "");
        if (phone.isEmpty()) {
            return updateErrorLayout(errorLayout, false, R.string.form_error_required);
        }
        // Because of the short-circuit, normalisation runs only for all-digit input of at least 8
        // digits, and an InvalidPhoneNumberException from it turns valid to false.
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

    /**
     * A null errorLayout gives validation with no UI change. The message is set only on failure,
     * and the row is still shown if it has no error_message view.
     */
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
