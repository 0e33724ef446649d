/*
 * Stand-in for xUtils 2's BitmapDisplayConfig. The app passes null for it to BitmapUtils.display
 * and never reads the one handed back to its BitmapLoadCallBack, so it holds no settings.
 */
package com.lidroid.xutils.bitmap;

public class BitmapDisplayConfig {
}
