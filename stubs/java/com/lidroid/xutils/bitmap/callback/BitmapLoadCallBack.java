/*
 * Stand-in for xUtils 2's BitmapLoadCallBack: told on the main thread by BitmapUtils.display
 * whether the image of a view loaded (and then shows it) or failed.
 */
package com.lidroid.xutils.bitmap.callback;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

public abstract class BitmapLoadCallBack<T extends View> {

    public abstract void onLoadCompleted(T container, String uri, Bitmap bitmap, BitmapDisplayConfig config,
                                         BitmapLoadFrom from);

    /** failedDrawable is null: no failure image is configured. */
    public abstract void onLoadFailed(T container, String uri, Drawable failedDrawable);
}
