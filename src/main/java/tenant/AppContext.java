/*
 * Keeps one shared registry of tenants: it maps numeric tenant ids to display names, builds Tenant
 * lists from the id array in app resources, and remembers which tenant was picked. Names come from
 * two tables, an override table taken from the user session and a built-in table, and the override
 * wins for each id. The built-in table starts empty, or with two demo names, and is only filled
 * with the full list when getTenantNames runs. Until that call has run at least once, name lookups
 * for non-demo ids return null. The chosen tenant id is written to preferences, which the nested
 * Settings reads back.
 */
package tenant;

import android.content.Context;

import com.olatv.mobile.R;

import java.util.ArrayList;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.List;

import app.ui.helpers.AppPreferences;
import app.ui.helpers.MediaClassPackageChecker;
import app.ui.helpers.UserSession;

public class AppContext {

    /**
     * Created when the class loads, so the constructor's package and session checks run at that
     * moment; the public constructor still allows separate instances with their own state.
     */
    static AppContext instance = new AppContext();
    /**
     * Held only in memory; stays null until setSelectedTenant is called on this instance, even
     * when preferences already hold an id.
     */
    private Tenant selectedTenant = null;
    private Dictionary tenantNames;
    /**
     * Starts as an empty table so that, when the constructor takes the demo branch, lookups fall
     * through to tenantNames.
     */
    private Dictionary overrideNames = new Hashtable();
    /**
     * Settings has no fields of its own, so this single instance just forwards to preferences.
     */
    private final Settings settings = new Settings();

    public AppContext() {

        this.tenantNames = new Hashtable<Integer, String>();

        // Only one branch runs: the demo branch seeds ids 1 and 2 and keeps the empty override
        // table, while the other leaves tenantNames empty and uses the session's overrides.
        if (MediaClassPackageChecker.isMediaClassPackage("com.olatv.mobile")) {

            this.loadDemoNames();
        }
        else {

            this.overrideNames = UserSession.getOverrideNames();
        }
    }

    private void loadDemoNames() {

        this.tenantNames.put(1, "DEMO 1");
        this.tenantNames.put(2, "DEMO 2");
    }

    /**
     * Each call writes the full built-in list into the same live table and returns it, so callers
     * share it and can change it. Hashtable.put replaces existing keys, so later calls change
     * nothing, but the first call replaces the demo names for ids 1 and 2.
     */
    public Dictionary getTenantNames() {

        this.tenantNames.put(1, "PROVIDER-1");
        this.tenantNames.put(2, "PROVIDER-2");
        this.tenantNames.put(3, "PROVIDER-3");
        this.tenantNames.put(4, "PROVIDER-4");
        this.tenantNames.put(5, "PROVIDER-5");

        this.tenantNames.put(6, "PROVIDER-6");
        this.tenantNames.put(7, "PROVIDER-7");
        this.tenantNames.put(8, "REMOVED");
        this.tenantNames.put(9, "PROVIDER-9");
        this.tenantNames.put(10, "PROVIDER-10");

        this.tenantNames.put(11, "PROVIDER-11");
        this.tenantNames.put(12, "PROVIDER-12");
        this.tenantNames.put(13, "PROVIDER-13");
        this.tenantNames.put(14, "PROVIDER-14");
        this.tenantNames.put(15, "PROVIDER-15");

        this.tenantNames.put(16, "PROVIDER-16");
        this.tenantNames.put(17, "PROVIDER-17");
        this.tenantNames.put(18, "PROVIDER-18");
        this.tenantNames.put(19, "PROVIDER-19");
        this.tenantNames.put(20, "PROVIDER-20");

        this.tenantNames.put(21, "PROVIDER-21");
        this.tenantNames.put(22, "PROVIDER-22");
        this.tenantNames.put(23, "PROVIDER-23");
        this.tenantNames.put(24, "PROVIDER-24");
        this.tenantNames.put(25, "PROVIDER-25");

        this.tenantNames.put(26, "REMOVED_9");
        this.tenantNames.put(27, "PROVIDER-27");
        this.tenantNames.put(28, "PROVIDER-28");
        this.tenantNames.put(29, "PROVIDER-29");
        this.tenantNames.put(30, "PROVIDER-30");

        this.tenantNames.put(31, "PROVIDER-31");
        this.tenantNames.put(32, "PROVIDER-32");
        this.tenantNames.put(33, "PROVIDER-33");

        // The ids are not contiguous: 34 to 64, 77, 92, 95 to 126 and several later ranges have no
        // entry, and lookups for them return null unless the override table holds them.
        this.tenantNames.put(65, "PROVIDER-65");
        this.tenantNames.put(66, "PROVIDER-66");
        this.tenantNames.put(67, "PROVIDER-67");
        this.tenantNames.put(68, "PROVIDER-68");
        this.tenantNames.put(69, "PROVIDER-69");

        this.tenantNames.put(70, "PROVIDER-70");
        this.tenantNames.put(71, "PROVIDER-71");
        this.tenantNames.put(72, "PROVIDER-72");
        this.tenantNames.put(73, "PROVIDER-73");
        this.tenantNames.put(74, "PROVIDER-74");

        this.tenantNames.put(75, "PROVIDER-75");
        this.tenantNames.put(76, "PROVIDER-76");
        this.tenantNames.put(78, "PROVIDER-78");
        this.tenantNames.put(79, "PROVIDER-79");
        this.tenantNames.put(80, "PROVIDER-80");

        this.tenantNames.put(81, "PROVIDER-81");
        this.tenantNames.put(82, "PROVIDER-82");
        this.tenantNames.put(83, "PROVIDER-83");
        this.tenantNames.put(84, "PROVIDER-84");
        this.tenantNames.put(85, "REMOVED_12");

        this.tenantNames.put(86, "PROVIDER-86");
        this.tenantNames.put(87, "PROVIDER-87");
        this.tenantNames.put(88, "PROVIDER-88");
        this.tenantNames.put(89, "PROVIDER-89");
        this.tenantNames.put(90, "PROVIDER-90");

        this.tenantNames.put(91, "PROVIDER-91");

        this.tenantNames.put(93, "PROVIDER-93");
        this.tenantNames.put(94, "PROVIDER-94");
        this.tenantNames.put(127, "PROVIDER-127");
        this.tenantNames.put(128, "PROVIDER-128");
        this.tenantNames.put(129, "PROVIDER-129");

        this.tenantNames.put(130, "PROVIDER-130");
        this.tenantNames.put(132, "PROVIDER-132");
        this.tenantNames.put(133, "PROVIDER-133");
        this.tenantNames.put(134, "PROVIDER-134");

        this.tenantNames.put(135, "PROVIDER-135");
        this.tenantNames.put(136, "PROVIDER-136");
        this.tenantNames.put(169, "PROVIDER-169");

        this.tenantNames.put(171, "PROVIDER-171");
        this.tenantNames.put(170, "PROVIDER-170");
        this.tenantNames.put(172, "PROVIDER-172");

        this.tenantNames.put(173, "PROVIDER-173");
        this.tenantNames.put(174, "PROVIDER-174");
        this.tenantNames.put(175, "PROVIDER-175");
        this.tenantNames.put(176, "PROVIDER-176");
        this.tenantNames.put(177, "PROVIDER-177");

        this.tenantNames.put(178, "PROVIDER-178");
        this.tenantNames.put(179, "PROVIDER-179");
        this.tenantNames.put(180, "PROVIDER-180");
        this.tenantNames.put(181, "PROVIDER-181");
        this.tenantNames.put(182, "PROVIDER-182");

        this.tenantNames.put(183, "PROVIDER-183");
        this.tenantNames.put(184, "PROVIDER-184");
        this.tenantNames.put(186, "PROVIDER-186");
        this.tenantNames.put(187, "PROVIDER-187");
        this.tenantNames.put(189, "PROVIDER-189");

        this.tenantNames.put(190, "PROVIDER-190");
        this.tenantNames.put(191, "PROVIDER-191");
        this.tenantNames.put(192, "PROVIDER-192");

        this.tenantNames.put(226, "PROVIDER-226");
        this.tenantNames.put(225, "PROVIDER-225");
        this.tenantNames.put(227, "PROVIDER-227");
        this.tenantNames.put(228, "PROVIDER-228");
        this.tenantNames.put(229, "PROVIDER-229");

        this.tenantNames.put(230, "PROVIDER-230");
        this.tenantNames.put(231, "PROVIDER-231");
        this.tenantNames.put(232, "PROVIDER-232");
        this.tenantNames.put(233, "PROVIDER-233");
        this.tenantNames.put(234, "PROVIDER-234");

        this.tenantNames.put(235, "PROVIDER-235");
        this.tenantNames.put(236, "PROVIDER-236");
        this.tenantNames.put(237, "PROVIDER-237");
        this.tenantNames.put(238, "PROVIDER-238");
        this.tenantNames.put(239, "PROVIDER-239");

        this.tenantNames.put(240, "PROVIDER-240");
        this.tenantNames.put(241, "PROVIDER-241");
        this.tenantNames.put(242, "PROVIDER-242");
        this.tenantNames.put(243, "PROVIDER-243");
        this.tenantNames.put(244, "PROVIDER-244");

        this.tenantNames.put(245, "PROVIDER-245");
        this.tenantNames.put(246, "PROVIDER-246");
        this.tenantNames.put(247, "PROVIDER-247");
        this.tenantNames.put(280, "PROVIDER-280");
        this.tenantNames.put(281, "PROVIDER-281");
        this.tenantNames.put(282, "PROVIDER-282");

        return this.tenantNames;
    }

    /**
     * Order follows the resource array exactly; a repeated id there gives repeated Tenant objects,
     * and an id with no name in either table yields a Tenant whose toString is null.
     */
    public List getTenants(Context context) {

        int[] tenantIds = this.getTenantIds(context);
        List result = new ArrayList<Tenant>();

        for (int id : tenantIds) {

            result.add(new Tenant(id, this.getTenantName(id)));
        }

        return result;
    }

    public void setSelectedTenant(Tenant tenant) {

        // Stored as decimal text, so id 42 becomes "42", which Settings.getProfileId parses back
        // to 42.
        AppPreferences.setTenantId(String.valueOf(tenant.getTenantId()));
        this.selectedTenant = tenant;
    }

    public static AppContext getInstance() {

        return instance;
    }

    public String getTenantName(int id) {

        // The override table is used only when it holds an entry for this id. For example, with
        // overrides {5: "X"}, id 5 returns "X" while id 6 is read from tenantNames. Hashtable
        // stores no null values, so a null result means the id is absent from the chosen table.
        Dictionary d = this.overrideNames.get(Integer.valueOf(id)) != null ? this.overrideNames : this.tenantNames;

        return (String)d.get(id);
    }

    public Tenant getSelectedTenant() {
        return selectedTenant;
    }

    public int[] getTenantIds(Context context) {
        // The ids offered to the user come only from this resource array, not from the keys of the
        // name tables.
        return context.getResources().getIntArray(R.array.tenants);
    }

    public Settings getSettings() {
        return settings;
    }

    /** The tenant chosen on this device, and the language the server writes to the user in. */
    public static class Settings {

        /**
         * Reads preferences on every call rather than caching; Integer.parseInt throws
         * NumberFormatException if the stored text is not a decimal integer.
         */
        public int getProfileId() {
            return Integer.parseInt(AppPreferences.getTenantId());
        }

        /**
         * String.toLowerCase() uses the default locale, so "EN" becomes "en".
         */
        public String getLocale() {
            return AppPreferences.getInterfaceLanguage().toLowerCase();
        }
    }
}
