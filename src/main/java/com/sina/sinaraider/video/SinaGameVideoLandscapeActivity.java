/*
 * Plays one video URL full screen in sensor landscape and keeps the screen on. The playback
 * position survives pausing and recreation. onPause records it, onSaveInstanceState stores it,
 * onCreate restores it, and onPrepared and onResume seek to it before starting. The page finishes
 * on completion, on a playback error, on the back tap, or when no URL was given.
 */
package com.sina.sinaraider.video;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.sina.sinaraider.R;
import com.sina.sinaraider.stats.AnalyticsAgent;

/**
 * 横屏全屏播放攻略正文里的视频。
 * extra: playUrl 视频地址，playTitle 标题（显示在顶部）。
 */
public class SinaGameVideoLandscapeActivity extends Activity {

    /**
     * Bundle key under which the position survives recreation of the activity.
     */
    private static final String STATE_POSITION = "position";

    private VideoView videoView;
    private ProgressBar loadingView;

    /**
     * 暂停时记下的播放位置（毫秒），回到页面时从这里继续
     */
    private int position = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView for the window feature to take effect.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The sensor variant allows either landscape side but never portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        setContentView(R.layout.video_landscape_activity);

        String playUrl = getIntent().getStringExtra("playUrl");
        String playTitle = getIntent().getStringExtra("playTitle");
        if (savedInstanceState != null) {
            // Only the position is restored from the bundle; the URL and title are read from the
            // intent again.
            position = savedInstanceState.getInt(STATE_POSITION, 0);
        }

        TextView titleView = (TextView) findViewById(R.id.video_title);
        // A missing title extra shows as empty text.
        titleView.setText(playTitle == null ? "" : playTitle);
        ImageView backView = (ImageView) findViewById(R.id.video_back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        loadingView = (ProgressBar) findViewById(R.id.video_loading);
        videoView = (VideoView) findViewById(R.id.video_view);

        // 没有地址时无法播放
        if (TextUtils.isEmpty(playUrl)) {
            Toast.makeText(this, R.string.video_url_empty, Toast.LENGTH_SHORT).show();
            finish();
            // Returning here leaves the VideoView without a URI; onResume checks isFinishing, so
            // it is never started.
            return;
        }

        videoView.setMediaController(new MediaController(this));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                loadingView.setVisibility(View.GONE);
                // A position of 0 means playback starts from the beginning, so no seek is made.
                if (position > 0) {
                    videoView.seekTo(position);
                }
                // Started here as well as in onResume, because on first launch onResume runs
                // before the player is prepared.
                videoView.start();
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // 播放完毕回到正文
                finish();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                loadingView.setVisibility(View.GONE);
                Toast.makeText(SinaGameVideoLandscapeActivity.this, R.string.video_play_failed,
                        Toast.LENGTH_SHORT).show();
                finish();
                // Returning true marks the error as handled, so the completion listener does not
                // also run.
                return true;
            }
        });
        // Surrounding whitespace is trimmed from the URL before parsing.
        videoView.setVideoURI(Uri.parse(playUrl.trim()));
        videoView.requestFocus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (videoView != null && !isFinishing()) {
            if (position > 0) {
                videoView.seekTo(position);
            }
            videoView.start();
        }
        AnalyticsAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        if (videoView != null) {
            // The position, in milliseconds, is read before pausing so that onResume and the saved
            // bundle can continue from it.
            position = videoView.getCurrentPosition();
            videoView.pause();
        }
        super.onPause();
        AnalyticsAgent.onPause(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the position last recorded in onPause.
        outState.putInt(STATE_POSITION, position);
    }

    @Override
    protected void onDestroy() {
        if (videoView != null) {
            // Releases the player when the page is destroyed.
            videoView.stopPlayback();
        }
        super.onDestroy();
    }
}
