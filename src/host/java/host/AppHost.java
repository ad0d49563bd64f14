package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.olatv.mobile.R;
import com.view.activities.SplashScreenActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.resources.ApiConfig;
import butterknife.internal.DebouncingOnClickListener;
import app.ui.helpers.AppPreferences;
import backend.BackendServer;

/**
 * The host that starts the app the way Android does, inside Robolectric: the backend replacement on 127.0.0.1,
 * ApiConfig pointed at it, then the launcher activity (SplashScreenActivity) through its lifecycle, following each
 * activity the app starts. Where a device would end the intro video, the host signals its end. It prints the screen it
 * reaches. Arguments: a stored e-mail and password (and tenant id, else the app's first tenant), or none.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {
    private static final long SETTLE_MILLIS = 1500;
    private static final long TIMEOUT_MILLIS = 20000;
    private static final long POLL_MILLIS = 20;
    /** The backend replacement that launch started the app against: a request it still handles is the app's activity. */
    private static BackendServer backend;

    public static void main(String[] args) {
        System.setProperty("host.args", String.join(" ", args));
        Result result = new JUnitCore().run(AppHost.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() {
        String[] args = System.getProperty("host.args", "").trim().split("\\s+");
        BackendServer backend = BackendServer.start();
        try {
            if (args.length >= 2) {
                storeCredentials(args[0], args[1], args.length > 2 ? args[2] : null);
            }
            System.out.println(describe(launch(backend)));
        } finally {
            backend.stop();
        }
    }

    /** Keeps a user's credentials on the device, as a sign-in does. */
    public static void storeCredentials(String email, String password, String tenantId) {
        AppPreferences.setCredentials(email, password);
        AppPreferences.setTenantId(tenantId != null ? tenantId
                : String.valueOf(RuntimeEnvironment.getApplication().getResources().getIntArray(R.array.tenants)[0]));
    }

    /** Starts the launcher activity against the backend and returns the activity the app settles on. */
    public static Activity launch(BackendServer backend) {
        startAsFreshProcess();
        AppHost.backend = backend;
        ApiConfig.baseUrl = backend.baseUrl();
        ApiConfig.imageBaseUrl = backend.baseUrl();
        ApiConfig.LICENSE_URL = backend.baseUrl() + "widevine/license?drmToken=";
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return proceed(endIntroVideo(Robolectric.buildActivity(SplashScreenActivity.class, intent).setup().get()));
    }

    /**
     * Statics a new process starts with: ButterKnife's click debouncing re-enables itself on the next frame, which an
     * earlier run in this JVM may never have reached.
     */
    private static void startAsFreshProcess() {
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Where a device would end the splash screen's intro video, signals its end. */
    static Activity endIntroVideo(Activity activity) {
        VideoView introVideo = activity instanceof SplashScreenActivity ? activity.findViewById(R.id.splash_video_view) : null;
        if (introVideo != null && introVideo.getVisibility() == View.VISIBLE) {
            shadowOf(introVideo).getOnCompletionListener().onCompletion(null);
        }
        return activity;
    }

    /** Lets the app run after an action: returns the activity it settles on, starting each one it asks for. */
    public static Activity proceed(Activity activity) {
        Intent next;
        while ((next = settle()) != null) {
            activity = endIntroVideo(Robolectric.buildActivity(activityClass(next), next).setup().get());
        }
        return activity;
    }

    /**
     * Runs the main looper until the app starts another activity (returned) or stays quiet for a while: SETTLE_MILLIS
     * of consecutive polls that find the looper idle and the backend handling no request.
     */
    public static Intent settle() {
        long start = System.currentTimeMillis();
        long quietPolls = 0;
        while (quietPolls < SETTLE_MILLIS / POLL_MILLIS && System.currentTimeMillis() - start < TIMEOUT_MILLIS) {
            boolean busy = !shadowOf(Looper.getMainLooper()).isIdle() || backend != null && backend.handling();
            quietPolls = busy ? 0 : quietPolls + 1;
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            try {
                Thread.sleep(POLL_MILLIS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The screen as a person sees it: the activity, its fragments and the texts shown. */
    public static String describe(Activity activity) {
        StringBuilder screen = new StringBuilder("Activity: ").append(activity.getClass().getSimpleName()).append('\n');
        if (activity instanceof FragmentActivity) {
            for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                screen.append("Fragment: ").append(fragment.getClass().getSimpleName()).append('\n');
            }
        }
        for (String text : textsShown(activity.getWindow().getDecorView())) {
            screen.append("  ").append(text).append('\n');
        }
        return screen.toString();
    }

    public static List<String> textsShown(View view) {
        List<String> texts = new ArrayList<>();
        if (!view.isShown()) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(textsShown(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
