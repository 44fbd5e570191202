/*
 * Forwards a playback-complete callback to a player view, handing it the media player captured at
 * construction; the event argument itself is never read.
 */
package app.player;

import android.media.MediaPlayer;

import com.torlarex.lm.widget.PlayerView;

import app.ui.common.MediaPlayerEvents;
import d.h.b.f_2;

public final class PlayerCompletionListener implements MediaPlayerEvents.PlaybackCallback {
    public final MediaPlayer mediaPlayer;
    public final PlayerView playerView;

    @Override
    public final void onComplete(f_2 event) {
        this.playerView.onCompletion(this.mediaPlayer);
    }

    public PlayerCompletionListener(PlayerView playerView, MediaPlayer mediaPlayer) {

        super();
        this.playerView = playerView;
        this.mediaPlayer = mediaPlayer;
    }
}
