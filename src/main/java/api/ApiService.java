/*
 * Declares the app's HTTP calls for Retrofit, which builds the implementation at run time. Each
 * method returns a Call that sends nothing until the caller executes or enqueues it, and the
 * response body is converted to the declared type. Calls under sb/public and calls under sb sit
 * side by side, and several lookups come in pairs that differ only in that prefix. Calls whose
 * address the server hands out take it whole through @Url instead of a fixed path.
 */
package api;

import com.model.Asset;
import com.model.AssetTvSeason;
import com.model.AssetVod;
import com.model.Carousel;
import com.model.DashboardElement;
import com.model.MdwDictionary;
import com.model.PublicDashboard;
import com.model.SearchedVideoContentInfo;
import com.model.TermsAndConditions;
import com.model.TvSerial;
import com.model.VodAssetsUrl;
import com.model.epg.Channel;
import com.model.epg.ChannelSchedule;
import com.network.requests.AMBRegisterRequest;
import com.network.requests.AddToFavouritesRequest;
import com.network.requests.RegisterRequest;
import com.network.requests.ResetPasswordRequest;
import com.network.requests.SendEmailRequest;
import com.network.requests.SendMsisdnAMBRequest;
import com.network.requests.SendMsisdnRequest;
import com.network.requests.TrackingRequest;
import com.network.requests.UpdatePasswordRequest;
import com.network.requests.UpdateUserSettingsRequest;
import com.network.requests.ValidateOtpRequest;
import com.network.requests.VerificationEmailResetPasswordRequest;
import com.network.responses.AddToFavouritesResponse;
import com.network.responses.CheckMsisdnResponse;
import com.network.responses.CustomerResponse;
import com.network.responses.RedirectTokenResponse;
import com.network.responses.SearchedEpgResponse;
import com.network.responses.TrackingResponse;
import com.network.responses.login.LoginResponse;
import com.network.responses.login.LogoutResponse;
import com.network.responses.login.TenantResponse;
import com.network.responses.login.User;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

/** Paths are relative to ApiConfig.baseUrl; server-given URLs are passed whole through @Url. */
public interface ApiService {

    /**
     * Form-encoded, so the three values travel in the body as tenantId, login and password fields
     * rather than as JSON, and the tenant id is sent as an int.
     */
    @FormUrlEncoded
    @POST("sb/login")
    Call<LoginResponse> loginAmbUser(@Field("tenantId") int tenantId, @Field("login") String login, @Field("password") String password);

    /** Completes a web sign-in on the redirect URL the app was handed. */
    @GET
    Call<LoginResponse> getUser(@Url String url);

    @POST("sb/logout")
    Call<LogoutResponse> logout();

    /**
     * Call<Void> discards the body, so a caller learns the outcome only from the HTTP status on
     * the Response, for example isSuccessful().
     */
    @GET("sb/session")
    Call<Void> checkStatus();

    /**
     * Both register and registerAmb answer with LoginResponse, the same type as loginAmbUser, so a
     * caller can treat a finished registration like a sign-in result.
     */
    @POST("sb/register")
    Call<LoginResponse> register(@Body RegisterRequest request);

    @POST("sb/register/amb")
    Call<LoginResponse> registerAmb(@Body AMBRegisterRequest request);

    /**
     * Both values become query parameters, and Retrofit leaves out a query parameter whose value
     * is null.
     */
    @GET("sb/public/msisdn")
    Call<CheckMsisdnResponse> checkMsisdn(@Query("partnerName") String partnerName, @Query("country") String country);

    /**
     * Like the other Void calls here, success or failure shows only in the status code.
     */
    @POST("sb/public/msisdn/send")
    Call<Void> sendMsisdn(@Body SendMsisdnRequest request);

    @POST("sb/public/msisdn/amb/send")
    Call<Void> sendMsisdnAmb(@Body SendMsisdnAMBRequest request);

    @POST("sb/public/otp/validate")
    Call<Void> validateOtp(@Body ValidateOtpRequest request);

    @POST("sb/public/otp/amb/validate")
    Call<Void> validateOtpAmb(@Body ValidateOtpRequest request);

    @GET("sb/public/redirect-token")
    Call<RedirectTokenResponse> fetchRedirectToken(@Query("partnerName") String partnerName, @Query("country") String country);

    /**
     * Same path as fetchRedirectToken; this variant also sends assetId as an int query value.
     */
    @GET("sb/public/redirect-token")
    Call<RedirectTokenResponse> getRedirectToken(@Query("assetId") int assetId, @Query("partnerName") String partnerName, @Query("country") String country);

    @POST("sb/public/password/reset/sms")
    Call<Void> sendMsisdnForReset(@Body SendMsisdnRequest request);

    /**
     * The locale goes in the query string while the request object goes in the JSON body;
     * verifyResetEmail and resetPassword split their arguments the same way.
     */
    @POST("sb/public/password/reset/email")
    Call<Void> sendEmail(@Body SendEmailRequest request, @Query("locale") String locale);

    @POST("sb/public/password/reset/otp")
    Call<Void> validateResetOtp(@Body ValidateOtpRequest request);

    @POST("sb/public/password/reset/verify")
    Call<Void> verifyResetEmail(@Body VerificationEmailResetPasswordRequest request, @Query("locale") String locale);

    @POST("sb/public/password/reset")
    Call<Void> resetPassword(@Body ResetPasswordRequest request, @Query("locale") String locale);

    @PUT("sb/password")
    Call<Void> updatePassword(@Body UpdatePasswordRequest request);

    @GET("sb/customer")
    Call<CustomerResponse> getCustomer();

    /**
     * userId fills the {userId} path segment, and the server's updated User comes back as the
     * result.
     */
    @PUT("sb/user/{userId}/settings")
    Call<User> updateUserSettings(@Path("userId") int userId, @Body UpdateUserSettingsRequest request);

    /**
     * Retrofit URL-encodes key into the path segment, so a key with a slash or a space does not
     * split the path.
     */
    @GET("sb/public/dictionary/{key}")
    Call<MdwDictionary> getDictionary(@Path("key") String key);

    @GET("sb/public/terms")
    Call<List<TermsAndConditions>> getTermsAndConditions();

    @GET("sb/public/tenants")
    Call<List<TenantResponse>> getTenants();

    @GET("sb/public/dashboards")
    Call<List<PublicDashboard>> getPublicDashboards(@Query("tenantId") int tenantId);

    /**
     * An absolute URL here replaces baseUrl entirely, while a relative one is resolved against it.
     */
    @GET
    Call<List<DashboardElement>> getDashboardElements(@Url String url);

    @GET
    Call<Carousel> getCarousel(@Url String url);

    @GET
    Call<VodAssetsUrl> getVodAssets(@Url String url);

    @GET
    Call<SearchedVideoContentInfo> searchContent(@Url String url);

    @GET
    Call<AssetVod> getVodAsset(@Url String url);

    @GET
    Call<Asset> getAsset(@Url String url);

    @GET
    Call<AssetTvSeason> getTvSeason(@Url String url);

    @GET("sb/asset/{id}")
    Call<AssetVod> getMovie(@Path("id") int id);

    @GET("sb/public/asset/{id}")
    Call<AssetVod> getPublicMovie(@Path("id") int id);

    /**
     * Issues the same request as getMovie, sb/asset/{id}; getNextEpisodeForGuest likewise matches
     * getPublicMovie.
     */
    @GET("sb/asset/{id}")
    Call<AssetVod> getNextEpisodeForUser(@Path("id") int id);

    @GET("sb/public/asset/{id}")
    Call<AssetVod> getNextEpisodeForGuest(@Path("id") int id);

    /**
     * The series id fills the path and the tenant id goes in the query; getTvSeriesSeasons takes
     * the same two arguments under sb/public.
     */
    @GET("sb/tvSeries/{id}/seasons")
    Call<TvSerial> getTvSeriesSeasonsForUser(@Path("id") int tvSeriesId, @Query("tenantId") int tenantId);

    @GET("sb/public/tvSeries/{id}/seasons")
    Call<TvSerial> getTvSeriesSeasons(@Path("id") int tvSeriesId, @Query("tenantId") int tenantId);

    @GET
    Call<SearchedEpgResponse> searchChannels(@Url String url);

    @GET
    Call<com.model.livedata.SearchedVodContentInfo> searchVod(@Url String url);

    /**
     * Declared as ArrayList rather than List, as getChannelSchedules is too.
     */
    @GET("sb/channel")
    Call<ArrayList<Channel>> getChannelList();

    /**
     * from, to and contentIds are passed through as plain strings, so any formatting of times or
     * joining of ids must happen in the caller.
     */
    @GET("sb/epg")
    Call<ArrayList<ChannelSchedule>> getChannelSchedules(@Query("from") String from, @Query("to") String to, @Query("contentIds") String contentIds);

    /**
     * page is sent as an int query value; getContinueWatching pages the same way.
     */
    @GET("sb/favourites")
    Call<List<AssetVod>> getWatchlist(@Query("page") int page);

    @POST("sb/favourites")
    Call<AddToFavouritesResponse> addToFavourites(@Body AddToFavouritesRequest request);

    /**
     * Removal takes the id in the path as a String, while adding sends a request body and the
     * asset ids elsewhere in this interface are ints.
     */
    @DELETE("sb/favourites/{id}")
    Call<Void> removeFromFavourites(@Path("id") String id);

    @GET("sb/continue-watching")
    Call<List<AssetVod>> getContinueWatching(@Query("page") int page);

    @POST("sb/tracking")
    Call<TrackingResponse> sendTracking(@Body TrackingRequest request);
}
