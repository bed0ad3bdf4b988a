package cn.jzvd;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;

/**
 * Stand-in for JiaoZiVideoPlayer's JZVideoPlayer (cn.jzvd, not served by any registry): the state
 * of a player, with no decoding. startVideo moves it to playing through onStatePlaying, which
 * subclasses override to show or report it; one player plays at a time, and releaseAllVideos
 * takes the playing one back to normal. There is no full-screen mode.
 */
public class JZVideoPlayer extends FrameLayout {

    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PLAYING = 3;

    private static WeakReference<JZVideoPlayer> playing = new WeakReference<>(null);

    public int currentState = CURRENT_STATE_NORMAL;
    public String url;

    public JZVideoPlayer(Context context) {
        super(context);
    }

    public JZVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param url     the video's address
     * @param screen  the screen type (0: in the page)
     * @param objects the title first
     */
    public void setUp(String url, int screen, Object... objects) {
        if (playing.get() == this) {
            releaseAllVideos();
        }
        this.url = url;
        onStateNormal();
    }

    /** Plays the video set up, stopping any other; a player without an address stays put. */
    public void startVideo() {
        if (TextUtils.isEmpty(url) || currentState == CURRENT_STATE_PLAYING) {
            return;
        }
        releaseAllVideos();
        playing = new WeakReference<>(this);
        onStatePlaying();
    }

    public void onStateNormal() {
        currentState = CURRENT_STATE_NORMAL;
    }

    public void onStatePlaying() {
        currentState = CURRENT_STATE_PLAYING;
    }

    /** Leaves full screen if a player is in it; without a full-screen mode there is none. */
    public static boolean backPress() {
        return false;
    }

    /** Stops the playing player, if any. */
    public static void releaseAllVideos() {
        JZVideoPlayer player = playing.get();
        playing = new WeakReference<>(null);
        if (player != null) {
            player.onStateNormal();
        }
    }
}
