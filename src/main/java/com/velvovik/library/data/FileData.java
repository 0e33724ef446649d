/*
 * Represents one file or folder entry and moves it between the server's JSON (create), Gson
 * (through the @SerializedName keys), Android parcels and the UI. For parcels, writeToParcel and
 * the Parcel constructor must handle the fields in the same order. Single-file replies and list
 * replies both reuse create(JSONObject, int), which marks each entry as a 200 result. Besides
 * server data, it carries a transient sync state and a header flag for placeholder list rows; Gson
 * skips both, but parcels keep them. Name helpers derive the parent folder, the first-character
 * group and a pinyin sort key.
 */
package com.velvovik.library.data;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.velvovik.library.HttpEngine;
import com.velvovik.library.util.UtilFile;

import net.sourceforge.pinyin4j.PinyinHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One file or folder of a library. The field names follow the server's file entry:
 * {"fullpath", "filename", "filehash", "filesize", "dir" (1 folder), "dateline" (seconds), "hid"
 * (version id), "uuidhash", "last_member_name", "mount_id", "lock" (1 locked),
 * "commit_hash", "property": {...}}. Folder fullpaths come without a trailing "/".
 */
public class FileData extends BaseData implements Parcelable {

    public static final int FIRST_CHARACTER_DIGIT = 0;
    public static final int FIRST_CHARACTER_LETTER = 1;
    public static final int FIRST_CHARACTER_CJK = 2;
    public static final int FIRST_CHARACTER_OTHER = 3;

    private String fullpath;
    private String filename;
    private String filehash;
    private long filesize;
    private int dir;
    private long dateline;
    private String hid;
    private String uuidhash;
    @SerializedName("last_member_name")
    private String lastMemberName;
    @SerializedName("mount_id")
    private int mountId;
    private int lock;
    @SerializedName("commit_hash")
    private String commitHash;
    /**
     * Null unless the entry had a "property" key, unlike CompareMount, which always holds a
     * PropertyData.
     */
    private PropertyData property;
    private transient int state;
    private transient boolean header;

    public FileData() {
    }

    public FileData(int mountId, String fullpath) {
        this.mountId = mountId;
        this.fullpath = fullpath;
    }

    /**
     * Parses one file entry. mount_id falls back to the given library.
     */
    static FileData create(JSONObject json, int mountId) {
        FileData data = new FileData();
        // Every parsed entry counts as a successful result. create(Bundle) later overwrites the
        // code with the real HTTP status.
        data.setCode(200);
        data.fullpath = json.optString("fullpath");
        data.filename = json.optString("filename");
        // optString gives "" for a missing filename, so the name falls back to the last path
        // segment; "docs/a.txt" gives "a.txt".
        if (data.filename.length() == 0) {
            data.filename = getName(data.fullpath);
        }
        data.filehash = json.optString("filehash");
        data.filesize = json.optLong("filesize");
        data.dir = json.optInt("dir");
        data.dateline = json.optLong("dateline");
        data.hid = json.optString("hid");
        data.uuidhash = json.optString("uuidhash");
        data.lastMemberName = json.optString("last_member_name");
        // The fallback applies only when the key is absent, and every caller shown passes 0.
        data.mountId = json.optInt("mount_id", mountId);
        data.lock = json.optInt("lock");
        data.commitHash = json.optString("commit_hash");
        if (json.has("property")) {
            data.property = PropertyData.createForFile(json);
        }
        return data;
    }

    private static String getName(String fullpath) {
        if (fullpath == null) {
            return "";
        }
        // One trailing "/" is dropped first, so a folder path such as "docs/sub/" gives "sub"
        // rather than "". A path with no "/" is returned whole, because lastIndexOf gives -1 and
        // the substring starts at 0.
        String path = fullpath.endsWith("/") ? fullpath.substring(0, fullpath.length() - 1) : fullpath;
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * Parses a single-file reply (/2/file/info, /1/file/rename): the file entry on 200, or a
     * FileData carrying the error otherwise; null when the body is not JSON.
     */
    public static FileData create(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        int code = bundle.getInt("code");
        JSONObject json = parseObject(bundle.getString("response"));
        // A body that is not JSON returns null even when the status is 200.
        if (json == null) {
            return null;
        }
        FileData data;
        if (code == 200) {
            data = create(json, 0);
        } else {
            data = new FileData();
            data.readError(json);
        }
        data.setCode(code);
        return data;
    }

    /**
     * Like create(Bundle), but never null, so a caller may read fields directly.
     */
    public static FileData create(HttpEngine engine, Bundle bundle) {
        // When create returns null, the empty FileData still gets the HTTP status, or 0 when there
        // is no Bundle, so callers can test getCode. Its path and name stay null.
        FileData data = create(bundle);
        if (data == null) {
            data = new FileData();
            data.setCode(bundle != null ? bundle.getInt("code") : 0);
        }
        return data;
    }

    /**
     * Parses a file list reply {"list": [entry, ...]} (e.g. /2/file/history). Empty on failure.
     */
    public static ArrayList<FileData> createFileArrayByJson(HttpEngine engine, Bundle bundle) {
        ArrayList<FileData> list = new ArrayList<FileData>();
        if (bundle == null || bundle.getInt("code") != 200) {
            return list;
        }
        JSONObject json = parseObject(bundle.getString("response"));
        // The error body is never read here. A body that is not JSON, or has no "list", also gives
        // an empty list, and non-object items are skipped.
        JSONArray array = json != null ? json.optJSONArray("list") : null;
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    list.add(create(item, 0));
                }
            }
        }
        return list;
    }

    /**
     * A placeholder row shown above a list (e.g. "upload here").
     */
    public static FileData createHeadData() {
        FileData data = new FileData();
        // Only header is set; every other field keeps its default, so fullpath and filename are
        // null.
        data.header = true;
        return data;
    }

    public boolean isHeader() {
        return header;
    }

    public String getFullpath() {
        return fullpath;
    }

    public void setFullpath(String fullpath) {
        this.fullpath = fullpath;
    }

    /**
     * The folder holding this item, with a trailing "/" ("" in the root), e.g. "a/b.txt" gives
     * "a/".
     */
    public String getUpFullpath() {
        if (fullpath == null) {
            return "";
        }
        // A trailing "/" is removed first, so "a/b/" gives "a/", the same as "a/b". A root item
        // such as "b.txt" has no "/" (index -1) and gives "".
        String path = fullpath.endsWith("/") ? fullpath.substring(0, fullpath.length() - 1) : fullpath;
        int index = path.lastIndexOf('/');
        return index >= 0 ? path.substring(0, index + 1) : "";
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getFilehash() {
        return filehash;
    }

    public void setFilehash(String filehash) {
        this.filehash = filehash;
    }

    public long getFilesize() {
        return filesize;
    }

    public void setFilesize(long filesize) {
        this.filesize = filesize;
    }

    public int getDir() {
        return dir;
    }

    public void setDir(int dir) {
        this.dir = dir;
    }

    public long getDateline() {
        return dateline;
    }

    public void setDateline(long dateline) {
        this.dateline = dateline;
    }

    public String getHid() {
        return hid;
    }

    public void setHid(String hid) {
        this.hid = hid;
    }

    public String getUuidHash() {
        return uuidhash;
    }

    public void setUuidHash(String uuidHash) {
        this.uuidhash = uuidHash;
    }

    public String getLastMemberName() {
        return lastMemberName;
    }

    public void setLastMemberName(String lastMemberName) {
        this.lastMemberName = lastMemberName;
    }

    public int getMountId() {
        return mountId;
    }

    public void setMountId(int mountId) {
        this.mountId = mountId;
    }

    public boolean isLocked() {
        // Only 1 counts as locked; 0 or any other number reads as unlocked.
        return lock == 1;
    }

    public String getCommitHash() {
        return commitHash;
    }

    /**
     * The item's own permissions, or null when the server gave none (the library's apply).
     */
    public PropertyData getPermissionPropertyData() {
        return property;
    }

    /**
     * Sync state, an ordinal of DatabaseColumns.SyncStatus.
     */
    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Icon resource for the file's type.
     */
    public int getExt(Context context) {
        // Looks only at filename, so dir plays no part here.
        return UtilFile.getExtensionIcon(context, filename);
    }

    /**
     * Kind of the name's first character for sorting: digit, letter, CJK, other.
     */
    public int getFirstCharacterType() {
        if (filename == null || filename.length() == 0) {
            return FIRST_CHARACTER_OTHER;
        }
        char c = filename.charAt(0);
        // Only ASCII digits and letters fall into the first two groups. An accented letter such as
        // 'é' falls through to other, since it is not Han script.
        if (c >= '0' && c <= '9') {
            return FIRST_CHARACTER_DIGIT;
        }
        if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
            return FIRST_CHARACTER_LETTER;
        }
        // Han characters such as '中' give CJK. Kana and hangul belong to other scripts and give
        // other.
        if (Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN) {
            return FIRST_CHARACTER_CJK;
        }
        return FIRST_CHARACTER_OTHER;
    }

    /**
     * Sort key of the name, its first letters (首字母): each Chinese character as the first letter
     * of its pinyin, every other character in lower case.
     */
    public String getFirstLetters() {
        if (filename == null) {
            return "";
        }
        StringBuilder letters = new StringBuilder();
        for (char c : filename.toCharArray()) {
            // pinyin4j returns null for characters that are not Chinese. For a Chinese character
            // it lists readings such as "zhong1", and the first letter of the first reading is
            // used, so "中文.txt" gives "zw.txt" and "Report" gives "report".
            String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c);
            letters.append(pinyin != null && pinyin.length > 0 ? pinyin[0].charAt(0) : Character.toLowerCase(c));
        }
        return letters.toString();
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; any mismatch shifts every
     * later value. Only the code of BaseData is carried, so the error code comes back as 0 and the
     * error message as null.
     */
    protected FileData(Parcel in) {
        setCode(in.readInt());
        fullpath = in.readString();
        filename = in.readString();
        filehash = in.readString();
        filesize = in.readLong();
        dir = in.readInt();
        dateline = in.readLong();
        hid = in.readString();
        uuidhash = in.readString();
        lastMemberName = in.readString();
        mountId = in.readInt();
        lock = in.readInt();
        commitHash = in.readString();
        // The PropertyData class loader lets readParcelable rebuild the nested object. A null
        // property written by writeParcelable reads back as null.
        property = in.readParcelable(PropertyData.class.getClassLoader());
        state = in.readInt();
        header = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(getCode());
        dest.writeString(fullpath);
        dest.writeString(filename);
        dest.writeString(filehash);
        dest.writeLong(filesize);
        dest.writeInt(dir);
        dest.writeLong(dateline);
        dest.writeString(hid);
        dest.writeString(uuidhash);
        dest.writeString(lastMemberName);
        dest.writeInt(mountId);
        dest.writeInt(lock);
        dest.writeString(commitHash);
        dest.writeParcelable(property, flags);
        dest.writeInt(state);
        dest.writeByte((byte) (header ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * Android looks up CREATOR by name to rebuild a FileData from a parcel, and it does so through
     * the Parcel constructor.
     */
    public static final Creator<FileData> CREATOR = new Creator<FileData>() {
        @Override
        public FileData createFromParcel(Parcel in) {
            return new FileData(in);
        }

        @Override
        public FileData[] newArray(int size) {
            return new FileData[size];
        }
    };
}
