/*
 * Caches bitmaps by URL in three tiers: a memory LRU, a soft-reference map that receives bitmaps
 * the LRU evicts, and a disk cache. Lookups fall through the tiers in that order, and puts write
 * to both memory and disk.
 */
package cn.drasato.woxue.teacher.utils;

import android.graphics.Bitmap;
import android.util.LruCache;

import java.io.File;

/**
 * 管理图片缓存
 * 
 */
public class ImageLruCache {
	private LruCache<String, Bitmap> mLru = null;
	private static DiskLruCache mDiskLru;
	private static ImageLruCache mCache;

	private ImageLruCache() {
		mLru = new LruCache<String, Bitmap>(MyConfig.MAXSIZE) {
			// 返回单个条目的大小(KB)
			@Override
			protected int sizeOf(String key, Bitmap value) {
				// Sizes are counted in KB to match MyConfig.MAXSIZE, which is also in KB. For
				// example, a 1000x1000 ARGB_8888 bitmap is 4,000,000 bytes and counts as 3906.
				return value.getByteCount() / 1024;
			}

			// 释放对象
			@Override
			protected void entryRemoved(boolean evicted, String key,
										Bitmap oldValue, Bitmap newValue) {
				super.entryRemoved(evicted, key, oldValue, newValue);
				// Only removals forced by the size limit or by evictAll pass evicted=true, so
				// explicit removes and replacements are not kept as soft references.
				if (evicted) {
					// 将LRU中释放出来的对象放在软引用中
					ImageSoftReference.putSoftReference(key, oldValue);
				}
			}
		};
		mDiskLru = DiskLruCache.openCache(null, new File(MyConfig.DISKCACHEPATH), MyConfig.MAXBYTESIZE);

	}

	public static ImageLruCache getInstance() {
		if (mCache == null) {
			mCache = new ImageLruCache();
		}
		return mCache;
	}

	public void putLruCache(String url, Bitmap bitmap) {
		addBitmapToMemoryCache(url, bitmap);
		mDiskLru.put(url, bitmap);
	}

	public Bitmap getLruCache(String url) {
		Bitmap bitmap;

		try {
			bitmap = mLru.get(url);
			if (bitmap == null) {
				bitmap = ImageSoftReference.getSoftReference(url);
				if (bitmap == null) {
					// A disk hit is returned without being copied back into memory.
					bitmap = mDiskLru.get(url);
				}
			}
		} catch (Exception e) {
			bitmap = null ;
			e.printStackTrace();
		}


		return bitmap;
	}

	public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
		if (getBitmapFromMemCache(key) == null) {
			mLru.put(key, bitmap);
		}
	}

	public Bitmap getBitmapFromMemCache(String key) {
		return mLru.get(key);
	}

	public void clearLru(){
		mLru.evictAll();
	}
}
