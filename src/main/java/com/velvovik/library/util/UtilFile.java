/*
 * Classifies file names by extension, picks an icon for them, resolves display names of URIs, and
 * reads, writes and SHA-1-hashes files. getExtension underlies isImageFile, isPreviewFile and
 * getExtensionIcon, which compare its lower-case result against fixed lists, so matching ignores
 * case. The path-based helpers open their own streams, close them through closeQuietly in a
 * finally block, and report failure by returning null or "" or by logging rather than by throwing.
 */
package com.velvovik.library.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import com.velvovik.library.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.Locale;

/**
 * File-name and file-content helpers.
 */
public class UtilFile {

    /**
     * Entries are lower-case because they are compared by equals against getExtension's
     * lower-cased result.
     */
    private static final String[] IMAGE_EXTENSIONS = {"jpg", "jpeg", "png", "gif", "bmp", "webp"};
    private static final String[] PREVIEW_EXTENSIONS = {"doc", "docx", "xls", "xlsx", "ppt", "pptx", "pdf",
            "txt", "rtf", "odt", "ods", "odp", "md", "htm", "html", "xml", "csv", "log"};

    /**
     * Lower-case extension without the dot, or "" when the name has none.
     */
    public static String getExtension(String name) {
        if (name == null) {
            return "";
        }
        // Taking only the last path element keeps a dot in a folder name from counting:
        // "dir.v2/readme" gives "readme", which has no dot, so the result is "".
        String fileName = new File(name).getName();
        int dot = fileName.lastIndexOf('.');
        // No dot, or a trailing one ("archive."), yields ""; a leading dot counts, so ".bashrc"
        // gives "bashrc".
        if (dot < 0 || dot == fileName.length() - 1) {
            return "";
        }
        // Example: "photos/a.JPG" has its dot at index 1 of "a.JPG" and returns "jpg"; Locale.US
        // keeps lower-casing independent of the device language.
        return fileName.substring(dot + 1).toLowerCase(Locale.US);
    }

    /**
     * Lower-case extension with its dot (".jpg"), or "" when the name has none.
     */
    public static String getExtensionWithDot(String name) {
        String ext = getExtension(name);
        return ext.length() > 0 ? "." + ext : "";
    }

    public static boolean isImageFile(String name) {
        return contains(IMAGE_EXTENSIONS, getExtension(name));
    }

    /**
     * Documents the server can render as a preview.
     */
    public static boolean isPreviewFile(String name) {
        return contains(PREVIEW_EXTENSIONS, getExtension(name));
    }

    private static boolean contains(String[] list, String ext) {
        for (String item : list) {
            if (item.equals(ext)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Icon resource for a file name, chosen by its extension.
     */
    public static int getExtensionIcon(Context context, String name) {
        String ext = getExtension(name);
        if (isImageFile(name)) {
            return R.mipmap.ic_yun_picture;
        }
        // ext is never null, because getExtension returns "" for a null name, so the string switch
        // cannot throw. Both "" and unlisted extensions fall to the default icon.
        switch (ext) {
            case "doc":
            case "docx":
            case "odt":
            case "rtf":
                return R.mipmap.ic_yun_word;
            case "xls":
            case "xlsx":
            case "ods":
            case "csv":
                return R.mipmap.ic_yun_excel;
            case "ppt":
            case "pptx":
            case "odp":
                return R.mipmap.ic_yun_ppt;
            case "pdf":
                return R.mipmap.ic_yun_pdf;
            case "mp3":
            case "wav":
            case "amr":
            case "aac":
            case "m4a":
            case "ogg":
            case "flac":
                return R.mipmap.ic_yun_music;
            case "mp4":
            case "avi":
            case "mov":
            case "mkv":
            case "3gp":
            case "wmv":
            case "flv":
                return R.mipmap.ic_yun_viedo;
            case "zip":
            case "rar":
            case "7z":
            case "gz":
            case "tar":
                return R.mipmap.ic_yun_files;
            case "txt":
            case "md":
            case "log":
                return R.mipmap.ic_yun_file;
            default:
                return R.mipmap.ic_yun_other;
        }
    }

    /**
     * Display name of a shared content or file URI.
     */
    public static String getFileName(Context context, Uri uri) {
        String name = null;
        // Only content URIs are queried for OpenableColumns.DISPLAY_NAME; other schemes, such as
        // file, go straight to the path fallback.
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    name = cursor.getString(0);
                }
                cursor.close();
            }
        }
        // Also covers a content query that gave no cursor, no row or an empty name; the result is
        // null when the URI has no path segment either.
        if (TextUtils.isEmpty(name)) {
            name = uri.getLastPathSegment();
        }
        return name;
    }

    /**
     * SHA-1 of the file's content as lower-case hex, the hash the server keys file content by;
     * null when the file cannot be read.
     */
    public static String getSphByPath(String path) {
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            // getSph leaves the stream open, so the finally block closes it. A missing file throws
            // FileNotFoundException, an IOException, and yields null.
            return getSph(in);
        } catch (IOException e) {
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * SHA-1 of a stream's content as lower-case hex. The stream is read to its end but not closed.
     */
    public static String getSph(InputStream in) throws IOException {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            // Reads in 16 KB chunks, so a file of any size is hashed without being loaded whole;
            // read returns -1 at the end, which stops the loop.
            byte[] buffer = new byte[16 * 1024];
            int count;
            while ((count = in.read(buffer)) > 0) {
                digest.update(buffer, 0, count);
            }
            return SHA1.toHex(digest.digest());
        } catch (java.security.NoSuchAlgorithmException e) {
            // Java platforms must provide SHA-1, so a missing algorithm is wrapped as unchecked
            // rather than added to the throws clause.
            throw new IllegalStateException(e);
        }
    }

    /**
     * The whole file as text, or "" when it cannot be read.
     */
    public static String readFileData(String path, String encoding) {
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            // The buffer is sized from the length at open time; if the file shrinks meanwhile,
            // only the offset bytes actually read are decoded.
            byte[] data = new byte[(int) new File(path).length()];
            int offset = 0;
            int count;
            // A single read may return fewer bytes than asked, so offset advances until the buffer
            // is full or read returns -1.
            while (offset < data.length && (count = in.read(data, offset, data.length - offset)) > 0) {
                offset += count;
            }
            return new String(data, 0, offset, encoding);
        } catch (IOException e) {
            return "";
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * Replaces the file with the text, creating missing parent folders.
     */
    public static void writeFileData(String path, String content, String encoding) {
        OutputStream out = null;
        try {
            File file = new File(path);
            // A bare name such as "notes.txt" has no parent, so nothing is created. A folder that
            // could not be made surfaces as a FileNotFoundException below.
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            out = new FileOutputStream(file);
            out.write(content.getBytes(encoding));
        } catch (IOException e) {
            DebugFlag.logException("UtilFile", "writeFileData " + path + ": " + e);
        } finally {
            closeQuietly(out);
        }
    }

    /**
     * Accepts null because a stream whose open failed is still null in finally; close errors are
     * dropped because the caller's result is already decided.
     */
    static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // nothing to do
            }
        }
    }
}
