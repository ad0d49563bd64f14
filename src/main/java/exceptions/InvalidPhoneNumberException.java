/*
 * Checked exception whose message is always the fixed text "Invalid phone number".
 */
package exceptions;

public class InvalidPhoneNumberException extends Exception {

    public InvalidPhoneNumberException() {
        super("Invalid phone number");
    }
}
