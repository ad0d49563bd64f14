package com.view.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;
import com.olatv.mobile.R;
import com.player.CustomPlayerView;

import java.util.List;

import app.adapters.CarouselAdapter;
import backend.BackendServer;
import host.AppHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Issue 8 job 5: the player's quality / subtitles / audio menu (J7) and premium gating (J8), from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class PlayerMenusJobsTest {
    private final BackendServer backend = BackendServer.start();

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void aPremiumMovieShowsThePremiumAnswerToAnAccountWithoutPremium() {
        AppHost.storeCredentials("jonas@olatv.example", "jonas1234", "2");
        Activity a = AppHost.launch(backend);
        View tile = tile(a.getWindow().getDecorView(), "Deep Blue Planet");
        assertEquals(View.VISIBLE, tile.findViewById(R.id.premium_icon).getVisibility());

        tile.performClick();
        a = AppHost.proceed(a);

        View overlay = a.findViewById(R.id.player_premium_layout);
        assertTrue(AppHost.textsShown(overlay).containsAll(List.of("Premium content", "Subscribe to watch this and much more.")));
        assertNull(player(a).getCurrentMediaItem());
    }

    @Test
    public void aPremiumMoviePlaysForAnAccountWithPremium() {
        AppHost.storeCredentials("anna@olatv.example", "anna1234", "1");
        Activity a = AppHost.launch(backend);
        View tile = tile(a.getWindow().getDecorView(), "Deep Blue Planet");
        assertEquals(View.GONE, tile.findViewById(R.id.premium_icon).getVisibility());

        tile.performClick();
        a = AppHost.proceed(a);

        assertNull(a.findViewById(R.id.player_premium_layout));
        assertEquals(backend.baseUrl() + "media/1004/manifest.mpd", player(a).getCurrentMediaItem().localConfiguration.uri.toString());
    }

    private static View tile(View view, String title) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof CarouselAdapter) {
            for (int i = 0; i < ((RecyclerView) view).getChildCount(); i++) {
                View item = ((RecyclerView) view).getChildAt(i);
                if (AppHost.textsShown(item).contains(title)) return item;
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = tile(((ViewGroup) view).getChildAt(i), title);
            if (found != null) return found;
        }
        return null;
    }

    private static Player player(Activity a) {
        return ((CustomPlayerView) a.findViewById(R.id.video_view)).getPlayer();
    }
}
