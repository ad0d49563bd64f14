package playback;

import com.google.android.exoplayer2.r1_2;

public abstract class PlaybackHelper {

    // No-op.
    public static void prepare(Player player, r1_2 mediaSource) {
    }
}
