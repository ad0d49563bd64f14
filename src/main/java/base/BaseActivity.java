/*
 * Base for the app's activities. Before attaching, it wraps the base context with the stored
 * interface language, so resources load in that language. It also replaces the fragment in a
 * container, optionally adding a back-stack entry.
 */
package base;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.ui.helpers.AppPreferences;
import app.ui.helpers.LocaleUtils;

public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context base) {
        // This must happen here, before the activity exists, so that every resource lookup uses
        // the chosen locale.
        super.attachBaseContext(LocaleUtils.applyLanguage(base, AppPreferences.getInterfaceLanguage()));
    }

    public void replaceFragment(int containerId, Fragment fragment, String tag) {
        replaceFragment(containerId, fragment, tag, false);
    }

    public void replaceFragment(int containerId, Fragment fragment, String tag, boolean addToBackStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(containerId, fragment, tag);
        if (addToBackStack) {
            // The back-stack entry is named by the fragment's tag.
            transaction.addToBackStack(tag);
        }
        // commit runs the change later, and it throws when called after the activity's state has
        // been saved.
        transaction.commit();
    }
}
