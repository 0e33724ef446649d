/*
 * Opens a picture viewer in one of two ways, chosen by the intent. For local files it pages
 * through a list of paths with a ViewPager whose adapter decodes each file as its page is made,
 * and it keeps the title on the shown file's name. For a library file it hides the pager and puts
 * a full-size ImageView beside it. It then asks HttpEngine for the content's address, and
 * onReceivedData loads that address into the image with Picasso. onDestroy cancels a request that
 * is still running.
 */
package com.velvovik.cloud.activitys;

import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.velvovik.cloud.R;
import com.velvovik.library.HttpEngine;
import com.velvovik.library.activitys.BaseActionBarActivity;
import com.velvovik.library.util.Util;
import com.velvovik.library.util.UtilDialog;

import java.io.File;
import java.util.ArrayList;

/**
 * Shows pictures. "gallery_mode" 2: the pictures on the device ("pic_array_list", opened at
 * "localFilePath"), one per page. Otherwise (0) one picture of a library: the content "filehash"
 * of "mount_id", fetched from the address the server gives for that content.
 */
public class GalleryUrlActivity extends BaseActionBarActivity implements HttpEngine.DataListener {

    private static final int MODE_LOCAL = 2;

    /**
     * The paths of the local pages, in order. The list is filled once in onCreate, then read by
     * the adapter and the page listener.
     */
    private final ArrayList<String> mPictures = new ArrayList<String>();
    private ImageView mCloudImage;
    private AsyncTask mUrlTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gallery_layout);
        ViewPager pager = (ViewPager) findViewById(R.id.gallery_pager);

        if (getIntent().getIntExtra("gallery_mode", 0) == MODE_LOCAL) {
            String current = getIntent().getStringExtra("localFilePath");
            ArrayList<String> list = getIntent().getStringArrayListExtra("pic_array_list");
            // The list is used only if it holds the opened file; otherwise that file is shown
            // alone. Either way indexOf below finds it.
            if (list != null && list.contains(current)) {
                mPictures.addAll(list);
            } else {
                mPictures.add(current);
            }
            pager.setAdapter(new LocalPictureAdapter());
            pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    setTitle(new File(mPictures.get(position)).getName());
                }
            });
            // For example, the list [a, b, c] opened at b starts on page 1.
            int start = mPictures.indexOf(current);
            pager.setCurrentItem(start);
            setTitle(new File(current).getName());
        } else {
            setTitle(getIntent().getStringExtra("filename"));
            mCloudImage = new ImageView(this);
            // The pager stays in the layout but hidden; the image is added to the pager's parent
            // and fills it.
            pager.setVisibility(View.GONE);
            ((ViewGroup) pager.getParent()).addView(mCloudImage, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // The request says whether the device is on wifi or on a mobile network. This activity
            // is the DataListener, so the answer arrives in onReceivedData.
            mUrlTask = HttpEngine.getInstance().getUrlByFileHash(getIntent().getIntExtra("mount_id", 0),
                    getIntent().getStringExtra("filehash"), Util.isNetworkWifi(this) ? "wifi" : "mobile", this, this);
        }
    }

    @Override
    public void onReceivedData(int apiId, Object object, int errorId) {
        // No network and no answer each get their own toast. Only a non-null answer is loaded: it
        // is taken as the address string and trimmed, and ic_img is shown both while loading and
        // on failure.
        if (errorId == HttpEngine.ERRORID_NETDISCONNECT) {
            UtilDialog.showNormalToast(R.string.tip_net_is_not_available);
        } else if (object == null) {
            UtilDialog.showNormalToast(R.string.tip_connect_server_failed);
        } else {
            Picasso.with(this).load(((String) object).trim()).placeholder(R.drawable.ic_img).error(R.drawable.ic_img)
                    .into(mCloudImage);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only library mode starts a request, so in local mode this is null.
        if (mUrlTask != null) {
            mUrlTask.cancel(true);
        }
    }

    private class LocalPictureAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mPictures.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its ImageView itself.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page decodes its whole file on the main thread as it is created. destroyItem
            // removes the view, so only the pages ViewPager keeps around the current one are held.
            ImageView image = new ImageView(GalleryUrlActivity.this);
            image.setImageBitmap(BitmapFactory.decodeFile(mPictures.get(position)));
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
