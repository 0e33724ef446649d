/*
 * Reads and writes each library's cached copy of the server's folder listings. Every entry point
 * normalizes the incoming path first, so "/a/", "a/" and "a" address the same rows. addFileList
 * refills one folder from the server, and the get methods read rows back through query. flagAdded
 * and flagSynced move single rows through the upload states in a database the caller supplies.
 * Each library has its own database, chosen by mountId on every call.
 */
package com.velvovik.library.net;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velvovik.library.CustomApplication;
import com.velvovik.library.data.FileData;
import com.velvovik.library.database.DataBaseHelper;
import com.velvovik.library.database.DatabaseColumns;

import java.util.ArrayList;

/**
 * Local copy of the folder listings, kept per library in the compare_sync table of its
 * compare.db. Rows are keyed by the cloud path without leading or trailing "/" ("a/b.txt", folder
 * "a/c"); "parent" holds the folder in the same form ("" for the root).
 */
public class FileDataBaseManager {

    private static final String TABLE = "compare_sync";
    /**
     * This order fixes the positions that query reads: index 0 is the path and index 8 is the
     * status.
     */
    private static final String[] COLUMNS = {
            DatabaseColumns.ICompare.C_SYNC_PATH, DatabaseColumns.ICompare.C_SYNC_FILENAME,
            DatabaseColumns.ICompare.C_SYNC_DIR, DatabaseColumns.ICompare.C_SYNC_FILEHASH,
            DatabaseColumns.ICompare.C_SYNC_FILESIZE, DatabaseColumns.ICompare.C_SYNC_UUIDHASH,
            DatabaseColumns.ICompare.C_SYNC_LASTTIME, DatabaseColumns.ICompare.C_SYNC_LASTMEMBERNAME,
            DatabaseColumns.ICompare.C_SYNC_STATUS};

    private static FileDataBaseManager mInstance;

    /**
     * Created lazily. synchronized keeps concurrent first calls from building two instances.
     */
    public static synchronized FileDataBaseManager getInstance() {
        if (mInstance == null) {
            mInstance = new FileDataBaseManager();
        }
        return mInstance;
    }

    /**
     * Looked up through DataBaseHelper for the given library on every call rather than kept in a
     * field.
     */
    private SQLiteDatabase getDatabase(int mountId) {
        return DataBaseHelper.getCompareDB(CustomApplication.getInstance(), mountId).getWritableDatabase();
    }

    /**
     * Strips leading and trailing "/": "/a/b/" gives "a/b".
     */
    private static String normalize(String path) {
        if (path == null) {
            return "";
        }
        // Trims both ends by moving two indexes and takes one substring. An all-slash path such as
        // "///" gives "", which means the root.
        int start = 0;
        int end = path.length();
        while (start < end && path.charAt(start) == '/') {
            start++;
        }
        while (end > start && path.charAt(end - 1) == '/') {
            end--;
        }
        return path.substring(start, end);
    }

    private static String parentOf(String normalizedPath) {
        // A normalized path never starts with "/", so a path without "/" is a top-level item:
        // "a/b.txt" gives "a", and "b.txt" gives "" (the root).
        int index = normalizedPath.lastIndexOf('/');
        return index > 0 ? normalizedPath.substring(0, index) : "";
    }

    /**
     * Items stored for a folder ("" root, "a/" below it). With folderFirst, folders come before
     * files; each group is ordered by name.
     */
    public ArrayList<FileData> getFilesFromPath(String path, int mountId, boolean folderFirst) {
        // C_SYNC_DIR is 1 for folders (as getFolderFromPath relies on), so sorting it DESC lists
        // folders first. NOCASE sorts "apple" before "Banana".
        String order = (folderFirst ? DatabaseColumns.ICompare.C_SYNC_DIR + " DESC, " : "")
                + DatabaseColumns.ICompare.C_SYNC_FILENAME + " COLLATE NOCASE";
        // Matches direct children only, since the parent column holds the immediate folder; items
        // two levels down have a different parent.
        return query(mountId, DatabaseColumns.ICompare.C_SYNC_PARENT + " = ?", new String[]{normalize(path)}, order);
    }

    /**
     * Only the folders stored for a folder, ordered by name.
     */
    public ArrayList<FileData> getFolderFromPath(String path, int mountId) {
        return query(mountId, DatabaseColumns.ICompare.C_SYNC_PARENT + " = ? AND " + DatabaseColumns.ICompare.C_SYNC_DIR + " = 1",
                new String[]{normalize(path)}, DatabaseColumns.ICompare.C_SYNC_FILENAME + " COLLATE NOCASE");
    }

    /**
     * The stored item at a path, or null.
     */
    public FileData getFileByPath(String path, int mountId) {
        // Only the first matching row is returned.
        ArrayList<FileData> list = query(mountId, DatabaseColumns.ICompare.C_SYNC_PATH + " = ?", new String[]{normalize(path)}, null);
        return list.isEmpty() ? null : list.get(0);
    }

    public boolean fileExist(String path, int mountId) {
        return getFileByPath(path, mountId) != null;
    }

    private ArrayList<FileData> query(int mountId, String selection, String[] args, String order) {
        ArrayList<FileData> list = new ArrayList<FileData>();
        Cursor c = getDatabase(mountId).query(TABLE, COLUMNS, selection, args, null, null, order);
        try {
            while (c.moveToNext()) {
                // Columns are read by position in COLUMNS. The parent and lock columns are not
                // read, so FileData gets neither of them from here.
                FileData data = new FileData(mountId, c.getString(0));
                data.setFilename(c.getString(1));
                data.setDir(c.getInt(2));
                data.setFilehash(c.getString(3));
                data.setFilesize(c.getLong(4));
                data.setUuidHash(c.getString(5));
                data.setDateline(c.getLong(6));
                data.setLastMemberName(c.getString(7));
                // The state is the stored ordinal of DatabaseColumns.SyncStatus.
                data.setState(c.getInt(8));
                list.add(data);
            }
        } finally {
            c.close();
        }
        return list;
    }

    /**
     * Replaces the stored content of a folder with a fresh server listing. parentPath is the listed
     * folder as requested ("" root, "a/" below it).
     */
    public void addFileList(ArrayList<FileData> list, int mountId, String parentPath) {
        String parent = normalize(parentPath);
        SQLiteDatabase db = getDatabase(mountId);
        // The delete and the inserts run in one transaction. A reader sees either the old listing
        // or the new one, and an exception part-way rolls back to the old listing.
        db.beginTransaction();
        try {
            // Only the folder's direct children are removed; rows inside its subfolders stay until
            // those folders are listed again.
            db.delete(TABLE, DatabaseColumns.ICompare.C_SYNC_PARENT + " = ?", new String[]{parent});
            if (list != null) {
                for (FileData data : list) {
                    String path = normalize(data.getFullpath());
                    ContentValues cv = new ContentValues();
                    cv.put(DatabaseColumns.ICompare.C_SYNC_PATH, path);
                    // Each row's parent comes from its own path, not from parentPath, so the row
                    // lands in the folder its path names.
                    cv.put(DatabaseColumns.ICompare.C_SYNC_PARENT, parentOf(path));
                    cv.put(DatabaseColumns.ICompare.C_SYNC_FILENAME, data.getFilename());
                    cv.put(DatabaseColumns.ICompare.C_SYNC_DIR, data.getDir());
                    cv.put(DatabaseColumns.ICompare.C_SYNC_FILEHASH, data.getFilehash());
                    cv.put(DatabaseColumns.ICompare.C_SYNC_FILESIZE, data.getFilesize());
                    cv.put(DatabaseColumns.ICompare.C_SYNC_UUIDHASH, data.getUuidHash());
                    cv.put(DatabaseColumns.ICompare.C_SYNC_LASTTIME, data.getDateline());
                    cv.put(DatabaseColumns.ICompare.C_SYNC_LASTMEMBERNAME, data.getLastMemberName());
                    cv.put(DatabaseColumns.ICompare.C_SYNC_LOCK, data.isLocked() ? 1 : 0);
                    // Every refreshed row restarts as NORMALLY, which replaces any upload-queued
                    // or synced status it had.
                    cv.put(DatabaseColumns.ICompare.C_SYNC_STATUS, DatabaseColumns.SyncStatus.NORMALLY.ordinal());
                    // CONFLICT_REPLACE removes any row this insert would clash with under the
                    // table's constraints and stores this one instead.
                    db.insertWithOnConflict(TABLE, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Marks an uploaded path as synced with the content hash it now has.
     */
    public void flagSynced(SQLiteDatabase db, String path, String fileHash) {
        // The db is passed in so the update can join the caller's transaction. A path with no row
        // changes nothing.
        ContentValues cv = new ContentValues();
        cv.put(DatabaseColumns.ICompare.C_SYNC_STATUS, DatabaseColumns.SyncStatus.SYNCED.ordinal());
        cv.put(DatabaseColumns.ICompare.C_SYNC_FILEHASH, fileHash);
        db.update(TABLE, cv, DatabaseColumns.ICompare.C_SYNC_PATH + " = ?", new String[]{normalize(path)});
    }

    /**
     * Records a path as queued for upload, adding a row for a new file.
     */
    public void flagAdded(SQLiteDatabase db, String path) {
        String normalized = normalize(path);
        ContentValues cv = new ContentValues();
        cv.put(DatabaseColumns.ICompare.C_SYNC_STATUS, DatabaseColumns.SyncStatus.ADDED_UPLOAD_QUEQUE.ordinal());
        // The update runs first: an existing row keeps its metadata and only changes status. A
        // result of 0 means the path is new.
        int updated = db.update(TABLE, cv, DatabaseColumns.ICompare.C_SYNC_PATH + " = ?", new String[]{normalized});
        if (updated == 0) {
            cv.put(DatabaseColumns.ICompare.C_SYNC_PATH, normalized);
            cv.put(DatabaseColumns.ICompare.C_SYNC_PARENT, parentOf(normalized));
            // The name is the text after the last "/": "a/b.txt" gives "b.txt", and for "c.txt"
            // lastIndexOf returns -1, so the name is the whole path.
            cv.put(DatabaseColumns.ICompare.C_SYNC_FILENAME, normalized.substring(normalized.lastIndexOf('/') + 1));
            // A new row is always a file. Its status is already in cv from the update attempt.
            cv.put(DatabaseColumns.ICompare.C_SYNC_DIR, 0);
            db.insert(TABLE, null, cv);
        }
    }
}
