/*
 * A RelativeLayout that shows an avatar image with an optional loading overlay. Its avatar,
 * progress and cover children are looked up once inflation finishes, so it must be inflated from
 * XML that contains them before setLoading or bindImage is used. bindImage loads the URL through
 * Picasso with a stored timestamp appended, and reload bumps that timestamp so the next load
 * requests a new URL rather than a cached one.
 */
package com.velvovik.cloud.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.velvovik.cloud.R;
import com.velvovik.library.Config;
import com.velvovik.library.util.Util;
import com.velvovik.library.views.CircleTransform;
import com.squareup.picasso.Picasso;

public class LoadingAvatarView extends RelativeLayout {

    private Context mContext;

    private ImageView mIv_Avatar;
    private ProgressBar mPro_loading;
    private View mCoverView;

    public LoadingAvatarView(Context context) {
        super(context);
        mContext = context;
    }

    public LoadingAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public LoadingAvatarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Until this runs, the three child fields are null.
        setupView();
    }

    private void setupView() {
        mIv_Avatar = (ImageView) findViewById(R.id.loading_avatar_iv);
        mPro_loading = (ProgressBar) findViewById(R.id.loading_avatar_progress);
        mCoverView = findViewById(R.id.loading_cover_view);
    }

    public void setLoading(boolean isLoading) {
        mCoverView.setVisibility(isLoading ? VISIBLE : GONE);
        mPro_loading.setVisibility(isLoading ? VISIBLE : GONE);

        // Disabling the view blocks clicks until setLoading(false) is called.
        this.setEnabled(!isLoading);
    }

    public void bindImage(String url) {
        // An empty or null URL leaves the current image as it is.
        if (!TextUtils.isEmpty(url)) {
            long dateline = Config.getAvatarDateline(mContext);
            // The "?t=" query changes the URL whenever the stored dateline changes. For example,
            // dateline 123 turns ".../a.png" into ".../a.png?t=123", so Picasso does not reuse an
            // image cached under the old URL. The person drawable shows while loading and on
            // failure.
            Picasso.with(mContext).load(url + "?t=" + dateline)
                    .placeholder(R.drawable.person)
                    .error(R.drawable.person)
                    .transform(new CircleTransform(mContext)).into(mIv_Avatar);
        }
    }

    public void reload(String url) {
        // When offline, the dateline stays the same, so the previously cached URL is loaded again.
        if (Util.isNetworkAvailableEx()) {
            Config.setAvatarDateline(mContext, Util.getUnixDateline());
        }
        bindImage(url);
    }

    public void bindImage(Bitmap bitmap) {
        // A null bitmap is ignored and the current image is kept.
        if (bitmap != null) {
            mIv_Avatar.setImageBitmap(bitmap);
        }
    }
}
