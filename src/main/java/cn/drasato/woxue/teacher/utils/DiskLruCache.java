/*
 * Stores each bitmap as a PNG file named cache_ plus the MD5 hex of its key, so any key string
 * maps to a fixed-length file name. get touches the file's modified time. put writes the file,
 * then trims the folder by deleting the oldest-modified cache_ files until their total size fits
 * maxByteSize. Locking is per instance, so two caches opened on one folder do not coordinate.
 */
package cn.drasato.woxue.teacher.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Bitmap cache on disk: one PNG file per key in the cache folder. When the files together grow
 * past the size limit, the least recently used ones are deleted.
 */
public class DiskLruCache {

    /**
     * Only files with this prefix are counted or deleted by trimming; other files in the folder
     * are left alone.
     */
    private static final String FILE_PREFIX = "cache_";

    private final File cacheDir;
    private final long maxByteSize;

    private DiskLruCache(File cacheDir, long maxByteSize) {
        this.cacheDir = cacheDir;
        this.maxByteSize = maxByteSize;
    }

    /**
     * Opens (and creates) the cache folder.
     */
    public static DiskLruCache openCache(Context context, File cacheDir, long maxByteSize) {
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return new DiskLruCache(cacheDir, maxByteSize);
    }

    public synchronized void put(String key, Bitmap bitmap) {
        if (key == null || bitmap == null) {
            return;
        }
        // The folder may have been removed since openCache. It is recreated here, and if that
        // fails the bitmap is dropped silently.
        if (!cacheDir.exists() && !cacheDir.mkdirs()) {
            return;
        }
        File file = getFile(key);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            // Deletes the partly written file so that a later get finds nothing instead of a
            // broken image.
            file.delete();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        trimToSize();
    }

    /**
     * Null when the key is not cached.
     */
    public synchronized Bitmap get(String key) {
        if (key == null) {
            return null;
        }
        File file = getFile(key);
        if (!file.exists()) {
            return null;
        }
        // This touch is what makes the cache LRU: trimming deletes by oldest lastModified, so a
        // recently read file goes last.
        file.setLastModified(System.currentTimeMillis());
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }

    private void trimToSize() {
        File[] files = cacheDir.listFiles();
        if (files == null) {
            return;
        }
        long size = 0;
        for (File file : files) {
            if (file.getName().startsWith(FILE_PREFIX)) {
                size += file.length();
            }
        }
        if (size <= maxByteSize) {
            return;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        // Example: with a limit of 100 KB and three 40 KB files, the total is 120 KB; the oldest
        // file is deleted, which leaves 80 KB and stops the loop.
        for (File file : files) {
            if (size <= maxByteSize) {
                break;
            }
            if (file.getName().startsWith(FILE_PREFIX)) {
                size -= file.length();
                file.delete();
            }
        }
    }

    private File getFile(String key) {
        return new File(cacheDir, FILE_PREFIX + hashKey(key));
    }

    /**
     * Masking with 0xff keeps a negative byte to two hex digits, so every name is 32 characters
     * long. The hashCode fallback can collide between keys and can be negative.
     */
    private static String hashKey(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (Exception e) {
            return String.valueOf(key.hashCode());
        }
    }
}
