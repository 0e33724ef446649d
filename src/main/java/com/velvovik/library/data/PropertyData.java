package com.velvovik.library.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

/**
 * What the user may do with a library, folder or file. The server sends it as
 * "property": {"file_read": bool, "file_write": bool, "file_preview": bool}; a missing property or
 * key means allowed.
 */
public class PropertyData implements Parcelable {

    @SerializedName("file_read")
    private boolean fileRead = true;
    @SerializedName("file_write")
    private boolean fileWrite = true;
    @SerializedName("file_preview")
    private boolean filePreview = true;

    public PropertyData() {
    }

    /**
     * Reads the "property" object of a library, folder or file entry.
     */
    public static PropertyData createForFile(JSONObject json) {
        PropertyData data = new PropertyData();
        JSONObject property = json != null ? json.optJSONObject("property") : null;
        if (property != null) {
            data.fileRead = property.optBoolean("file_read", true);
            data.fileWrite = property.optBoolean("file_write", true);
            data.filePreview = property.optBoolean("file_preview", true);
        }
        return data;
    }

    /**
     * The property object as JSON text, as stored in the local databases.
     */
    public String toJsonString() {
        JSONObject json = new JSONObject();
        try {
            json.put("file_read", fileRead);
            json.put("file_write", fileWrite);
            json.put("file_preview", filePreview);
        } catch (Exception e) {
            // put only fails for non-finite numbers
        }
        return json.toString();
    }

    /**
     * Reverse of toJsonString; all allowed for empty or broken text.
     */
    static PropertyData fromJsonString(String text) {
        JSONObject wrapper = new JSONObject();
        try {
            if (text != null && text.length() > 0) {
                wrapper.put("property", new JSONObject(text));
            }
        } catch (Exception e) {
            // keep the defaults
        }
        return createForFile(wrapper);
    }

    public boolean isFileRead() {
        return fileRead;
    }

    public boolean isFileWrite() {
        return fileWrite;
    }

    public boolean isFilePreview() {
        return filePreview;
    }

    protected PropertyData(Parcel in) {
        fileRead = in.readByte() != 0;
        fileWrite = in.readByte() != 0;
        filePreview = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (fileRead ? 1 : 0));
        dest.writeByte((byte) (fileWrite ? 1 : 0));
        dest.writeByte((byte) (filePreview ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PropertyData> CREATOR = new Creator<PropertyData>() {
        @Override
        public PropertyData createFromParcel(Parcel in) {
            return new PropertyData(in);
        }

        @Override
        public PropertyData[] newArray(int size) {
            return new PropertyData[size];
        }
    };
}
