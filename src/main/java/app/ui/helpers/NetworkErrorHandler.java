/*
 * Turns failed Retrofit responses into error dialogs shown through DialogUtils. The message is
 * chosen from the HTTP status code and, for 409, from a "statusCode" field in the JSON error body.
 * A null response shows the generic communication error. Some branches offer a button that opens
 * LoginActivity or runs a listener supplied by the caller.
 */
package app.ui.helpers;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.olatv.mobile.R;
import com.view.activities.LoginActivity;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public abstract class NetworkErrorHandler {

    /**
     * Reads the whole error body, which OkHttp allows only once, so each response's body can be
     * parsed here only once. Returns an empty string when there is no body, when the body is not
     * JSON, or when "statusCode" is missing; JSONObject.getString throws on a missing key, and
     * that is caught here.
     */
    private static String getErrorStatusCode(Response response) {
        String errorStatusCode = "";
        if (response.errorBody() != null) {
            try {
                JSONObject jsonObject = new JSONObject(response.errorBody().string());
                errorStatusCode = jsonObject.getString("statusCode");
            } catch (JSONException | IOException e) {
                e.printStackTrace();
            }
        }
        return errorStatusCode;
    }

    public static void showNetworkError(Activity activity, Response response) {
        if (response != null) {
            // Codes not listed here, including 424 and any success code passed in, fall through to
            // the generic communication error.
            switch (response.code()) {
                case 404:
                    DialogUtils.showCancelableDialog(activity, R.string.error, R.string.error_not_found, R.string.try_again_later, null);
                    break;
                case 409:
                    String errorCode = getErrorStatusCode(response);
                    // The comparison ignores case, so "already_exists" also matches. An empty
                    // status from a failed parse leads to the server-error dialog.
                    if (errorCode.equalsIgnoreCase("ALREADY_EXISTS")) {
                        DialogUtils.showCancelableDialog(activity, R.string.error, R.string.fragment_partner_registration_error_msisdn_already_exist, R.string.fragment_login_button_label_log_in, (dialog, which) -> openLoginFromNetworkError(activity, dialog, which));
                    } else {
                        DialogUtils.showCancelableDialog(activity, R.string.error, R.string.server_error, R.string.ok, null);
                    }
                    break;
                case 424:
                default:
                    DialogUtils.showCancelableDialog(activity, R.string.error, R.string.communication_error, R.string.ok, null);
                    break;
            }
        } else {
            showCommunicationError(activity);
        }
    }

    /**
     * Uses the same mapping as showNetworkError, plus NOT_RECOGNIZED with the phone number in the
     * message and an explicit 500 server error.
     */
    public static void showRegistrationError(Activity activity, Response response, String phoneNumber) {
        if (response != null) {
            switch (response.code()) {
                case 404:
                    DialogUtils.showCancelableDialog(activity, R.string.error, R.string.error_not_found, R.string.try_again_later, null);
                    break;
                case 409:
                    String errorCode = getErrorStatusCode(response);
                    if (errorCode.equalsIgnoreCase("NOT_RECOGNIZED")) {
                        // The phone number is formatted into the string resource, so this branch
                        // uses the plain-string dialog with a neutral button.
                        DialogUtils.showCancelableTextDialog(activity, activity.getString(R.string.error), activity.getString(R.string.fragment_partner_registration_error_msisdn, phoneNumber), activity.getString(R.string.ok), null);
                    } else if (errorCode.equalsIgnoreCase("ALREADY_EXISTS")) {
                        DialogUtils.showCancelableDialog(activity, R.string.error, R.string.fragment_partner_registration_error_msisdn_already_exist, R.string.fragment_login_button_label_log_in, (dialog, which) -> openLoginFromRegistrationError(activity, dialog, which));
                    } else {
                        DialogUtils.showCancelableDialog(activity, R.string.error, R.string.server_error, R.string.ok, null);
                    }
                    break;
                case 424:
                    DialogUtils.showCancelableDialog(activity, R.string.error, R.string.communication_error, R.string.ok, null);
                    break;
                case 500:
                    DialogUtils.showCancelableDialog(activity, R.string.error, R.string.server_error, R.string.ok, null);
                    break;
                default:
                    DialogUtils.showCancelableDialog(activity, R.string.error, R.string.communication_error, R.string.ok, null);
                    break;
            }
        } else {
            showCommunicationError(activity);
        }
    }

    /**
     * Starts LoginActivity on top of the current activity without finishing it. The dialog and
     * which arguments exist only to match the click-listener shape.
     */
    private static void openLoginFromNetworkError(Activity activity, DialogInterface dialog, int which) {
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);
    }

    private static void openLoginFromRegistrationError(Activity activity, DialogInterface dialog, int which) {
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Only 408 and 409 show a dialog; any other non-null response shows nothing.
     */
    public static void showTimeoutError(Activity activity, Response response, DialogInterface.OnClickListener onPositiveButtonClickListener) {
        if (response != null) {
            switch (response.code()) {
                case 408:
                    // This dialog is not cancelable. The positive "resend code" button runs the
                    // caller's listener, and the negative OK button only closes the dialog.
                    DialogUtils.showTwoButtonDialog(activity, false, R.string.error, R.string.time_out_error, R.string.fragment_send_code_resend_the_code, onPositiveButtonClickListener, R.string.ok, null);
                    break;
                case 409:
                    DialogUtils.showCancelableDialog(activity, R.string.error, R.string.time_out_error, R.string.ok, null);
                    break;
            }
        } else {
            showCommunicationError(activity);
        }
    }

    /**
     * 408, 409 and 412 all show the wrong-code message; any other non-null response shows nothing.
     */
    public static void showOtpError(Activity activity, Response response, DialogInterface.OnClickListener onPositiveButtonClickListener) {
        if (response != null) {
            switch (response.code()) {
                case 408:
                case 409:
                case 412:
                    DialogUtils.showCancelableDialog(activity, R.string.error, R.string.wrong_otp_error, R.string.ok, null);
                    break;
            }
        } else {
            showCommunicationError(activity);
        }
    }

    public static void showCommunicationError(Activity activity) {
        DialogUtils.showCancelableDialog(activity, R.string.error, R.string.communication_error, R.string.ok, null);
    }
}
