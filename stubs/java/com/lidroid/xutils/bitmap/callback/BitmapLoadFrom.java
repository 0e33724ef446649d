/*
 * Stand-in for xUtils 2's BitmapLoadFrom: where a bitmap handed to
 * BitmapLoadCallBack.onLoadCompleted came from. BitmapUtils here keeps no cache, so every bitmap
 * comes from its URI.
 */
package com.lidroid.xutils.bitmap.callback;

public enum BitmapLoadFrom {
    URI
}
