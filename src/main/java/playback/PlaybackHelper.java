/*
 * Static helper whose prepare method takes a player and media source and does nothing with them.
 */
package playback;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.MediaSource;

public abstract class PlaybackHelper {

    // No-op.
    public static void prepare(Player player, MediaSource mediaSource) {
    }
}
