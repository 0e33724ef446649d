package com.velvovik.library.net;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.SparseArray;

import com.velvovik.library.CustomApplication;
import com.velvovik.library.data.CompareMount;
import com.velvovik.library.data.EntData;
import com.velvovik.library.data.EntRoleData;
import com.velvovik.library.database.DataBaseHelper;

import java.util.ArrayList;

/**
 * The account's libraries and enterprises, kept in the compare_mounts and compare_ent tables of
 * mounts.db. The library list is also held in memory once read; release drops that copy.
 */
public class CompareMananger {

    private static final String TABLE_MOUNTS = "compare_mounts";
    private static final String TABLE_ENTS = "compare_ent";

    private static ArrayList<CompareMount> sMounts;

    private static SQLiteDatabase getDatabase() {
        return DataBaseHelper.getMountsDB(CustomApplication.getInstance()).getWritableDatabase();
    }

    /**
     * Replaces the stored libraries with a fresh server list.
     */
    public static synchronized void initMountsTable(ArrayList<CompareMount> list) {
        SQLiteDatabase db = getDatabase();
        db.beginTransaction();
        try {
            db.delete(TABLE_MOUNTS, null, null);
            if (list != null) {
                for (CompareMount mount : list) {
                    db.insertWithOnConflict(TABLE_MOUNTS, null, mount.toContentValues(), SQLiteDatabase.CONFLICT_REPLACE);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        sMounts = null;
    }

    /**
     * Replaces the stored enterprises with a fresh server list.
     */
    public static synchronized void initEntsTable(ArrayList<EntData> list) {
        SQLiteDatabase db = getDatabase();
        db.beginTransaction();
        try {
            db.delete(TABLE_ENTS, null, null);
            if (list != null) {
                for (EntData ent : list) {
                    db.insertWithOnConflict(TABLE_ENTS, null, ent.toContentValues(), SQLiteDatabase.CONFLICT_REPLACE);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private static synchronized ArrayList<CompareMount> getMounts() {
        if (sMounts == null) {
            ArrayList<CompareMount> list = new ArrayList<CompareMount>();
            Cursor c = getDatabase().query(TABLE_MOUNTS, null, null, null, null, null, "adddateline");
            try {
                while (c.moveToNext()) {
                    CompareMount mount = new CompareMount();
                    mount.readCursor(c);
                    list.add(mount);
                }
            } finally {
                c.close();
            }
            sMounts = list;
        }
        return sMounts;
    }

    /**
     * Libraries grouped by enterprise id (0 for personal libraries).
     */
    public static SparseArray<ArrayList<CompareMount>> getMountsGroupByEntName() {
        SparseArray<ArrayList<CompareMount>> groups = new SparseArray<ArrayList<CompareMount>>();
        for (CompareMount mount : getMounts()) {
            ArrayList<CompareMount> group = groups.get(mount.getEntId());
            if (group == null) {
                group = new ArrayList<CompareMount>();
                groups.put(mount.getEntId(), group);
            }
            group.add(mount);
        }
        return groups;
    }

    /**
     * The stored enterprises; withPersonal puts the personal group (id 0, no name) first.
     */
    public static ArrayList<EntData> getAllEnts(boolean withPersonal) {
        ArrayList<EntData> list = new ArrayList<EntData>();
        if (withPersonal) {
            list.add(new EntData(0, ""));
        }
        Cursor c = getDatabase().query(TABLE_ENTS, null, null, null, null, null, "adddateline");
        try {
            while (c.moveToNext()) {
                list.add(EntData.fromCursor(c));
            }
        } finally {
            c.close();
        }
        return list;
    }

    /**
     * The enterprise with this id, or null.
     */
    public static EntData getEntDataFromEntId(int entId) {
        Cursor c = getDatabase().query(TABLE_ENTS, null, "entid = ?", new String[]{String.valueOf(entId)}, null, null, null);
        try {
            return c.moveToFirst() ? EntData.fromCursor(c) : null;
        } finally {
            c.close();
        }
    }

    /**
     * Enterprise of a library, 0 for a personal or unknown one.
     */
    public static int getEntIdFromMountId(int mountId) {
        for (CompareMount mount : getMounts()) {
            if (mount.getMountId() == mountId) {
                return mount.getEntId();
            }
        }
        return 0;
    }

    /**
     * Enterprise of a library given by org id, 0 for a personal or unknown one.
     */
    public static int getEntIdFromOrgId(int orgId) {
        for (CompareMount mount : getMounts()) {
            if (mount.getOrgId() == orgId) {
                return mount.getEntId();
            }
        }
        return 0;
    }

    /**
     * Fills mount with the stored library; false when there is none with this id.
     */
    public static boolean getMount(int mountId, CompareMount mount) {
        Cursor c = getDatabase().query(TABLE_MOUNTS, null, "mountid = ?", new String[]{String.valueOf(mountId)}, null, null, null);
        try {
            if (c.moveToFirst()) {
                mount.readCursor(c);
                return true;
            }
            return false;
        } finally {
            c.close();
        }
    }

    /**
     * Member roles of an enterprise (empty when it is unknown).
     */
    public static ArrayList<EntRoleData> getRoleDatasFromEnt(int entId) {
        EntData ent = getEntDataFromEntId(entId);
        return ent != null ? ent.getRoles() : new ArrayList<EntRoleData>();
    }

    /**
     * Role names of an enterprise by role id.
     */
    public static SparseArray<String> getRoleNamesFromEnt(int entId) {
        SparseArray<String> names = new SparseArray<String>();
        for (EntRoleData role : getRoleDatasFromEnt(entId)) {
            names.put(role.getId(), role.getName());
        }
        return names;
    }

    /**
     * Forgets a library the user left or deleted.
     */
    public static synchronized void deleteMountData(int orgId) {
        getDatabase().delete(TABLE_MOUNTS, "orgid = ?", new String[]{String.valueOf(orgId)});
        sMounts = null;
    }

    /**
     * Stores whether the library's messages are announced (1) or not (0).
     */
    public static synchronized void updateNotifyState(int mountId, int allowNotify) {
        ContentValues cv = new ContentValues();
        cv.put("allownotify", allowNotify);
        getDatabase().update(TABLE_MOUNTS, cv, "mountid = ?", new String[]{String.valueOf(mountId)});
        sMounts = null;
    }

    /**
     * Drops the in-memory library list (on sign-out and shutdown).
     */
    public static synchronized void release() {
        sMounts = null;
    }
}
