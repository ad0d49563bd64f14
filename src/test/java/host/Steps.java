package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;

import com.olatv.mobile.R;
import com.player.CustomPlayerView;
import com.view.activities.SplashScreenActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import app.adapters.CarouselAdapter;
import app.resources.ApiConfig;
import app.ui.helpers.AppPreferences;
import backend.BackendServer;

/** The steps the job tests take on the app's screens. */
public final class Steps {

    /** A device without a stored user: the splash loads the public dashboards of the device's tenant. */
    public static Activity launchAsGuest(BackendServer backend) {
        // The tenant and both URLs must be set before the splash is built, because setup() runs
        // the activity through create, start and resume.
        AppPreferences.setTenantId("1");
        ApiConfig.baseUrl = backend.baseUrl();
        ApiConfig.imageBaseUrl = backend.baseUrl();
        // False keeps the splash from trying to sign in, so it stays on the guest path.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplashScreenActivity.class).putExtra("should_auto_login_extra", false);
        return AppHost.proceed(AppHost.endIntroVideo(Robolectric.buildActivity(SplashScreenActivity.class, intent).setup().get()));
    }

    /** Signs the user in from the app's start and opens the dashboard tile showing the title. */
    public static Activity openTile(BackendServer backend, String login, String password, String tenant, String title) {
        AppHost.storeCredentials(login, password, tenant);
        Activity a = AppHost.launch(backend);
        // tile() gives null when no laid-out tile shows the title, so this line then throws
        // NullPointerException.
        tile(a.getWindow().getDecorView(), title).performClick();
        return AppHost.proceed(a);
    }

    /** The shown TextView under view that reads text, or null. */
    public static View findText(View view, String text) {
        // isShown() skips text inside hidden views or under hidden ancestors. The search is
        // depth-first, and the first match in child order wins.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The view, or the nearest view above it, that a tap on it reaches. */
    public static View clickable(View view) {
        View v = view;
        // With no click listener on any ancestor, the loop stops at the view whose parent is not a
        // View and returns it.
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** Picks the navigation drawer's item with this title; returns the activity the app settles in. */
    public static Activity openDrawerItem(Activity activity, String title) {
        ListView drawer = activity.findViewById(R.id.navigationItemsListView);
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter build a fresh item view. The click is then sent
            // with that view, not one on screen.
            View item = drawer.getAdapter().getView(i, null, drawer);
            if (((TextView) item.findViewById(R.id.item_text)).getText().toString().equals(title)) {
                drawer.performItemClick(item, i, drawer.getAdapter().getItemId(i));
                return AppHost.proceed(activity);
            }
        }
        // Fails the test and names the title that no drawer item had.
        throw new AssertionError("no drawer item " + title);
    }

    /** The carousel tile showing the title. */
    public static View tile(View view, String title) {
        return listItem(view, title, CarouselAdapter.class);
    }

    /** The item showing the title in a list (RecyclerView) whose adapter is of the kind given, or null. */
    public static View listItem(View view, String title, Class<?> adapter) {
        // Only the RecyclerView's current children are searched, so an item scrolled out of view
        // is not found.
        if (view instanceof RecyclerView && adapter.isInstance(((RecyclerView) view).getAdapter())) {
            for (int i = 0; i < ((RecyclerView) view).getChildCount(); i++) {
                View item = ((RecyclerView) view).getChildAt(i);
                if (AppHost.textsShown(item).contains(title)) return item;
            }
        }
        // The search still goes into the children of a matching RecyclerView, so a nested list can
        // supply the item.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = listItem(((ViewGroup) view).getChildAt(i), title, adapter);
            if (found != null) return found;
        }
        return null;
    }

    /** The stream the player of the player screen shown has loaded. */
    public static String playing(Activity activity) {
        // This throws when the player has no current media item.
        return player(activity).getCurrentMediaItem().localConfiguration.uri.toString();
    }

    /** The player of the player screen shown. */
    public static Player player(Activity activity) {
        return ((CustomPlayerView) activity.findViewById(R.id.video_view)).getPlayer();
    }

    /** Runs the main looper one task at a time, so a test can act between two of them, until done holds (20 s at most). */
    public static void runTasksUntil(String what, BooleanSupplier done) throws InterruptedException {
        // The deadline is wall-clock time, 20000 ms from the first call.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError(what);
            // When the looper is idle, a 5 ms sleep lets tasks posted from other threads arrive.
            // Otherwise exactly one task runs before done is checked again.
            if (shadowOf(Looper.getMainLooper()).isIdle()) Thread.sleep(5); else shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }
}
