/*
 * Holds bitmaps by key through soft references in a static map shared by all callers, so the
 * collector may reclaim them when memory is low.
 */
package cn.drasato.woxue.teacher.utils;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

public class ImageSoftReference {
	private static Map<String, SoftReference<Bitmap>> mMap = new HashMap<String, SoftReference<Bitmap>>();

	public static void putSoftReference(String key, Bitmap bitmap) {
		mMap.put(key, new SoftReference<Bitmap>(bitmap));
	}

	public static Bitmap getSoftReference(String url) {
		Bitmap bitmap = null ;
		SoftReference<Bitmap> softReference = mMap.get(url);
		if (softReference != null) {
			// get() returns null once the bitmap has been collected, and callers treat that as a
			// miss.
			bitmap = softReference.get();
		}
		return bitmap;
	}

}
