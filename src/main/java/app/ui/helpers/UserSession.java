/*
 * Holds the running app's signed-in state in memory. The stored user decides isLoggedIn, and the
 * tenant decides getTenantId, which falls back to the stored preference. clear resets every
 * instance field. Tenant display names live in a static Hashtable that all instances share and
 * that clear leaves untouched.
 */
package app.ui.helpers;

import android.content.Context;
import android.content.pm.PackageManager;

import com.network.responses.login.Contact;
import com.network.responses.login.Subscription;
import com.network.responses.login.Tenant;
import com.network.responses.login.TenantResponse;
import com.network.responses.login.User;

import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

import app.resources.ApiConfig;

/** This session's user, tenant and tokens; one instance, handed out by AppComponent. */
public class UserSession {
    /**
     * Static, so both setOverrideNames and addMissingOverrideNames, called on any instance, change
     * the one table that getOverrideNames returns. Hashtable throws NullPointerException on a null
     * key or value.
     */
    private static final Dictionary overrideNames = new Hashtable();

    private User user;
    private Tenant tenant;
    private Contact contact;
    private String status;
    private String drmToken;
    private long userInactivityLimit;
    private List<Subscription> subscriptions;

    public static Dictionary getOverrideNames() {
        return overrideNames;
    }

    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package yields "" instead of an exception.
            return "";
        }
    }

    /** Tenant names from the server (a list of TenantResponse). */
    public void setOverrideNames(List tenants) {
        // Overwrites any name already stored for a tenant id, while addMissingOverrideNames only
        // fills gaps, so the server's names win whichever of the two runs first.
        for (Object tenant : tenants) {
            // Each element must be a TenantResponse; anything else throws ClassCastException
            // partway through, leaving the earlier entries stored.
            TenantResponse tenantResponse = (TenantResponse) tenant;
            overrideNames.put(tenantResponse.getTenantId(), tenantResponse.getPartnerName());
        }
    }

    public void addMissingOverrideNames(Dictionary names) {
        for (Enumeration ids = names.keys(); ids.hasMoreElements(); ) {
            Object id = ids.nextElement();
            if (overrideNames.get(id) == null) {
                overrideNames.put(id, names.get(id));
            }
        }
    }

    public User getUser() {
        return user;
    }

    public void saveUser(User user) {
        this.user = user;
    }

    public boolean isLoggedIn() {
        return user != null;
    }

    public Tenant getTenant() {
        return tenant;
    }

    public void setTenant(Tenant tenant) {
        this.tenant = tenant;
    }

    public int getTenantId() {
        // With no tenant set, the stored preference is parsed, and Integer.parseInt throws
        // NumberFormatException if that value is null or not a decimal int.
        return tenant != null ? tenant.getId() : Integer.parseInt(AppPreferences.getTenantId());
    }

    public Contact getContact() {
        return contact;
    }

    public void setContact(Contact contact) {
        this.contact = contact;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDrmToken() {
        return drmToken;
    }

    public void setDrmToken(String drmToken) {
        this.drmToken = drmToken;
    }

    /**
     * Returns the limit given to setUserInactivityLimit: 0 until it is set, and 0 again after
     * clear.
     */
    public long getSessionTimeout() {
        return userInactivityLimit;
    }

    public void setUserInactivityLimit(long userInactivityLimit) {
        this.userInactivityLimit = userInactivityLimit;
    }

    public void setSubscriptions(List<Subscription> subscriptions) {
        this.subscriptions = subscriptions;
    }

    /**
     * Reads ApiConfig.baseUrl on each call, so it reflects any later change to the environment.
     */
    public String getBaseUrl() {
        return ApiConfig.baseUrl;
    }

    public void clear() {
        user = null;
        tenant = null;
        contact = null;
        status = null;
        drmToken = null;
        userInactivityLimit = 0;
        subscriptions = null;
    }
}
