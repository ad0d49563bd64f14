/*
 * Sends the login request through ServiceLocator and passes the Retrofit response or the failure
 * to the caller's consumers. On a successful response it first stores the email and password in
 * AppPreferences. The second overload then logs in again with a user name and that saved password.
 */
package repository;

import android.content.Context;

import androidx.core.util.Consumer;

import com.network.responses.login.LoginResponse;

import api.ApiService;
import app.ui.helpers.AppPreferences;
import network.ServiceLocator;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ApiErrorHandler {
    private final ServiceLocator serviceLocator;

    public ApiErrorHandler(ServiceLocator serviceLocator) {
        this.serviceLocator = serviceLocator;
    }

    public void login(int tenantId, String email, String password, Consumer<Response> onResponse, Consumer<Throwable> onError) {
        serviceLocator.getService(ApiService.class).loginAmbUser(tenantId, email, password).enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                // isSuccessful means an HTTP 2xx code. Other codes still reach onResponse, only
                // without saving the credentials.
                if (response.isSuccessful()) {
                    AppPreferences.setCredentials(email, password);
                }
                onResponse.accept(response);
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                onError.accept(t);
            }
        });
    }

    public void login(int tenantId, String userName, Consumer onResponse, Consumer onError, Context context) {
        // Takes the password from the second element of the saved credentials pair, which the
        // first overload stores.
        login(tenantId, userName, (String) AppPreferences.getCredentials().second, onResponse, onError);
    }
}
