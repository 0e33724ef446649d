package com.velvovik.library.activitys;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.velvovik.library.ActivityItistPath;
import com.velvovik.library.CustomApplication;
import com.velvovik.library.R;
import com.velvovik.library.imageutils.ImageFetcher;

/**
 * Base of the cloud-drive screens: an AppCompat screen with an action bar whose Up button goes
 * back, optional open/close transitions, an optional busy indicator and a thumbnail fetcher.
 * It tells the application when a screen comes to the front or leaves it (the lock and the
 * outside-modified-file checks run there), and keeps ActivityItistPath's stack of open screens.
 */
public class BaseActionBarActivity extends AppCompatActivity {

    private boolean mHasAnimation;
    private int mOpenEnterAnim;
    private int mOpenExitAnim;
    private int mCloseEnterAnim;
    private int mCloseExitAnim;

    private boolean mProgressEnabled;
    private ProgressBar mProgressBar;

    private ImageFetcher mImageFetcher;

    /**
     * Sets the transitions used when this screen opens (call it before super.onCreate) and when
     * it finishes. 0 means no animation for that side.
     */
    protected void initAnimation(int openEnterAnim, int openExitAnim, int closeEnterAnim, int closeExitAnim) {
        mHasAnimation = true;
        mOpenEnterAnim = openEnterAnim;
        mOpenExitAnim = openExitAnim;
        mCloseEnterAnim = closeEnterAnim;
        mCloseExitAnim = closeExitAnim;
    }

    /**
     * Lets this screen show a busy indicator through setProgressVisible. Call it before
     * super.onCreate.
     */
    protected void enableProgress() {
        mProgressEnabled = true;
    }

    /**
     * Shows or hides the busy indicator over the content; does nothing unless enableProgress was
     * called. The indicator is added over the content view set at the time of the first call.
     */
    protected void setProgressVisible(boolean visible) {
        if (!mProgressEnabled) {
            return;
        }
        if (mProgressBar == null) {
            mProgressBar = new ProgressBar(this);
            mProgressBar.setIndeterminate(true);
        }
        if (visible && mProgressBar.getParent() == null) {
            addContentView(mProgressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        mProgressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * A thumbnail fetcher for this screen's list, with the disk cache ".thumbnail/" and the
     * default file icons. The screen pauses and closes it with its own life cycle.
     */
    protected ImageFetcher getNewImageFetcher() {
        mImageFetcher = new ImageFetcher(this, getResources().getDimensionPixelSize(R.dimen.list_item_image_size));
        mImageFetcher.addImageCache(this, ".thumbnail/");
        mImageFetcher.setDefaultSourceId(R.drawable.ic_ai, R.drawable.ic_psd, R.drawable.ic_img);
        return mImageFetcher;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mHasAnimation) {
            overridePendingTransition(mOpenEnterAnim, mOpenExitAnim);
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        ActivityItistPath.getInstance().push(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mImageFetcher != null) {
            mImageFetcher.setExitTasksEarly(false);
        }
        CustomApplication.getInstance().activityResumed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mImageFetcher != null) {
            mImageFetcher.setPauseWork(false);
            mImageFetcher.setExitTasksEarly(true);
            mImageFetcher.flushCache();
        }
        CustomApplication.getInstance().activityPaused();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mImageFetcher != null) {
            mImageFetcher.closeCache();
        }
        // A screen that another one already closed and popped (see FileModifyActivity) is no
        // longer on top, so only a screen still on top pops itself.
        if (ActivityItistPath.getInstance().getCurrentActivity() == this) {
            ActivityItistPath.getInstance().pop();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void finish() {
        super.finish();
        if (mHasAnimation) {
            overridePendingTransition(mCloseEnterAnim, mCloseExitAnim);
        }
    }
}
