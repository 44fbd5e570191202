/*
 * Plays video and handles its own end states. The constructors register this view as both
 * completion and error listener, and completion stops playback. An error opens an f_2 with a
 * message and an OK button, whose click dismisses it and then calls the PlayerCompletionListener
 * made for this view and player.
 */
package com.torlarex.lm.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import app.player.PlayerCompletionListener;
import app.ui.common.MediaPlayerEvents;
import d.h.b.f_2;

/**
 * 视频播放控件：播放出错时弹出提示，确认后结束播放
 */
public final class PlayerView extends VideoView implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    public PlayerView(Context context) {
        this(context, null);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnCompletionListener(this);
        setOnErrorListener(this);
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        stopPlayback();
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        showMessage("视频播放失败", new PlayerCompletionListener(this, mediaPlayer));
        // Returning true marks the error as handled, so VideoView does not also call onCompletion,
        // and playback stays as it is until the user confirms.
        return true;
    }

    private void showMessage(String message, MediaPlayerEvents.PlaybackCallback callback) {
        f_2 dialog = new f_2(getContext());
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(getContext());
        text.setText(message);
        Button confirm = new Button(getContext());
        confirm.setText(android.R.string.ok);
        confirm.setOnClickListener(v -> {
            dialog.dismiss();
            callback.onComplete(dialog);
        });
        // The text is added before the button, and LibraryPartsTest finds the button as child 1.
        content.addView(text);
        content.addView(confirm);
        dialog.setContentView(content);
        dialog.show();
    }
}
