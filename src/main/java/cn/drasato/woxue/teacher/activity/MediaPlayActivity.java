/*
 * Streams one video by appending the videoId extra to the play address, with the standard media
 * controls. A playback error appears as a toast, and the player is stopped when the screen is
 * destroyed.
 */
package cn.drasato.woxue.teacher.activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import cn.drasato.woxue.teacher.R;
import cn.drasato.woxue.teacher.utils.Constant;

/**
 * Plays the video of a message or a homework: videoId (the video's id) and videoTitle.
 */
public class MediaPlayActivity extends BaseActivity {

    private VideoView videoView;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_media_play);
    }

    @Override
    protected void initializeView() {
        videoView = $(R.id.video_view);
    }

    @Override
    protected void initializeData() {
        TextView title = $(R.id.tv_title_back);
        title.setText(getIntent().getStringExtra("videoTitle"));
        videoView.setMediaController(new MediaController(this));
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Toast.makeText(MediaPlayActivity.this, R.string.hw_video_failed, Toast.LENGTH_SHORT).show();
                // Returning true marks the error as handled, so VideoView does not show its own
                // error dialog on top of the toast.
                return true;
            }
        });
        videoView.setVideoURI(Uri.parse(Constant.VideoPlayUrl + getIntent().getStringExtra("videoId")));
        videoView.start();
    }

    @Override
    protected void onDestroy() {
        // Stops playback and releases the player before the activity goes.
        videoView.stopPlayback();
        super.onDestroy();
    }
}
