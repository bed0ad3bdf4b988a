/*
 * Builds the player's views in code: a centre-cropped thumbnail, a one-line title taken from
 * setUp's first extra argument, and a text start button relabelled by state. This stub has no seek
 * bar or full-screen button, unlike the library, which inflates an XML layout with those controls.
 */
package cn.jzvd;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Stand-in for JiaoZiVideoPlayer's JZVideoPlayerStandard (cn.jzvd, not served by any registry): a
 * player showing a thumbnail, the title and a start button; the button starts the video, and
 * while playing it reads "播放中". No video is decoded.
 */
public class JZVideoPlayerStandard extends JZVideoPlayer {

    public ImageView thumbImageView;
    private TextView titleTextView;
    private TextView startButton;

    public JZVideoPlayerStandard(Context context) {
        this(context, null);
    }

    public JZVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        thumbImageView = new ImageView(context);
        thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(thumbImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        titleTextView = new TextView(context);
        titleTextView.setTextColor(Color.WHITE);
        titleTextView.setShadowLayer(2f, 0f, 0f, Color.BLACK);
        titleTextView.setSingleLine(true);
        titleTextView.setPadding(padding, padding, padding, padding);
        addView(titleTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        startButton = new TextView(context);
        startButton.setTextColor(Color.WHITE);
        startButton.setBackgroundColor(0x80000000);
        startButton.setPadding(padding, padding / 2, padding, padding / 2);
        startButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startVideo();
            }
        });
        addView(startButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        onStateNormal();
    }

    @Override
    public void setUp(String url, int screen, Object... objects) {
        super.setUp(url, screen, objects);
        titleTextView.setText(objects.length > 0 && objects[0] != null ? objects[0].toString() : "");
    }

    @Override
    public void onStateNormal() {
        super.onStateNormal();
        startButton.setText("▶ 播放");
        startButton.setEnabled(true);
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        startButton.setText("播放中");
        startButton.setEnabled(false);
    }
}
