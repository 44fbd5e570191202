/*
 * Holder for the PlaybackCallback interface; the private constructor prevents instances.
 */
package app.ui.common;

import d.h.b.f_2;

/**
 * 播放器事件
 */
public final class MediaPlayerEvents {

    private MediaPlayerEvents() {
    }

    /** 播放结束（或出错后确认）时回调，参数是发出事件的对话框 */
    public interface PlaybackCallback {
        void onComplete(f_2 event);
    }
}
