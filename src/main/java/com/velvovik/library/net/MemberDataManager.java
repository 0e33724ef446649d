/*
 * Keeps a local member list for each org in its own table of member.db. getDatabase is the only
 * way in, and it creates the org's table before returning, so getMemberData, addMember and
 * deleteMember work even for an org seen for the first time. addMember writes whole rows, and
 * getMemberData reads them back into a map keyed by member id and user name.
 */
package com.velvovik.library.net;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velvovik.library.CustomApplication;
import com.velvovik.library.data.GroupAndMemberData;
import com.velvovik.library.data.MemberKeyData;
import com.velvovik.library.database.DataBaseHelper;
import com.velvovik.library.database.DatabaseColumns;
import com.velvovik.library.util.UtilSQLite;

import java.util.HashMap;

/**
 * Members of each library, kept in member.db in one table per org ("member_member_<orgId>",
 * columns of DatabaseColumns.IMember), created on first use.
 */
public class MemberDataManager {

    private static MemberDataManager mInstance;

    /**
     * Lazily created singleton. synchronized keeps concurrent first calls from building two
     * instances.
     */
    public static synchronized MemberDataManager getInstance() {
        if (mInstance == null) {
            mInstance = new MemberDataManager();
        }
        return mInstance;
    }

    private SQLiteDatabase getDatabase(int orgId) {
        SQLiteDatabase db = DataBaseHelper.getMemberDB(CustomApplication.getInstance()).getWritableDatabase();
        // Runs on every call; IF NOT EXISTS makes it do nothing once the table exists. The member
        // id is the primary key, which lets addMember replace a member in place.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + tableName(orgId) + " ("
                + DatabaseColumns.IMember.C_MEMBER_MEMBER_ID + " int PRIMARY KEY, "
                + DatabaseColumns.IMember.C_MEMBER_USERNAME + " varchar[100], "
                + DatabaseColumns.IMember.C_MEMBER_ROLE_ID + " varchar[100], "
                + DatabaseColumns.IMember.C_MEMBER_UUID + " varchar[100], "
                + DatabaseColumns.IMember.C_MEMBER_ISINVITED + " int, "
                + DatabaseColumns.IMember.C_MEMBER_MEMBER_NAME + " varchar[100], "
                + DatabaseColumns.IMember.C_MEMBER_MEMBER_LETTER + " varchar[10], "
                + DatabaseColumns.IMember.C_MEMBER_MEMBER_TYPE + " int, "
                + DatabaseColumns.IMember.C_MEMBER_AVATAR + " varchar[200], "
                + DatabaseColumns.IMember.C_MEMBER_ORG_ID + " int, "
                + DatabaseColumns.IMember.C_MEMBER_EMAIL + " varchar[100], "
                + DatabaseColumns.IMember.C_MEMBER_PHONE + " varchar[50])");
        return db;
    }

    private static String tableName(int orgId) {
        // Formats the org id into UtilSQLite.MEMBER_TABLE_MEMBER_FORMAT, so each org gets its own
        // table name.
        return String.format(UtilSQLite.MEMBER_TABLE_MEMBER_FORMAT, orgId);
    }

    /**
     * The stored members of a library, keyed by member id and user name.
     */
    public HashMap<MemberKeyData, GroupAndMemberData> getMemberData(int orgId) {
        HashMap<MemberKeyData, GroupAndMemberData> map = new HashMap<MemberKeyData, GroupAndMemberData>();
        // Reads every row of the org's table. An org with no stored members gives an empty map.
        Cursor c = getDatabase(orgId).query(tableName(orgId), new String[]{
                DatabaseColumns.IMember.C_MEMBER_MEMBER_ID, DatabaseColumns.IMember.C_MEMBER_MEMBER_NAME,
                DatabaseColumns.IMember.C_MEMBER_USERNAME, DatabaseColumns.IMember.C_MEMBER_EMAIL,
                DatabaseColumns.IMember.C_MEMBER_PHONE, DatabaseColumns.IMember.C_MEMBER_AVATAR,
                DatabaseColumns.IMember.C_MEMBER_MEMBER_TYPE, DatabaseColumns.IMember.C_MEMBER_ROLE_ID,
                DatabaseColumns.IMember.C_MEMBER_ISINVITED, DatabaseColumns.IMember.C_MEMBER_UUID},
                null, null, null, null, null);
        try {
            while (c.moveToNext()) {
                // Column indexes follow the projection above. isInvited is stored as 1 or 0, and
                // only 1 reads as true.
                GroupAndMemberData data = GroupAndMemberData.create(c.getInt(0), c.getString(1), c.getString(2),
                        c.getString(3), c.getString(4), c.getString(5), c.getInt(6), c.getString(7),
                        c.getInt(8) == 1, c.getString(9));
                // If two rows produce MemberKeyData keys that are equal, HashMap.put keeps only
                // the one read last.
                map.put(new MemberKeyData(data.getMemberId(), data.getUserName()), data);
            }
        } finally {
            c.close();
        }
        return map;
    }

    public void addMember(int orgId, GroupAndMemberData data) {
        // A null member is ignored and nothing is written.
        if (data == null) {
            return;
        }
        ContentValues cv = new ContentValues();
        cv.put(DatabaseColumns.IMember.C_MEMBER_MEMBER_ID, data.getMemberId());
        cv.put(DatabaseColumns.IMember.C_MEMBER_MEMBER_NAME, data.getName());
        cv.put(DatabaseColumns.IMember.C_MEMBER_USERNAME, data.getUserName());
        cv.put(DatabaseColumns.IMember.C_MEMBER_EMAIL, data.getEmail());
        cv.put(DatabaseColumns.IMember.C_MEMBER_PHONE, data.getPhone());
        cv.put(DatabaseColumns.IMember.C_MEMBER_AVATAR, data.getLogUrl());
        cv.put(DatabaseColumns.IMember.C_MEMBER_MEMBER_TYPE, data.getMemberType());
        cv.put(DatabaseColumns.IMember.C_MEMBER_ROLE_ID, data.getRoleIds());
        cv.put(DatabaseColumns.IMember.C_MEMBER_ISINVITED, data.isInvited() ? 1 : 0);
        cv.put(DatabaseColumns.IMember.C_MEMBER_UUID, data.getGuid());
        // The org id is also stored in the row and always equals the table's org.
        cv.put(DatabaseColumns.IMember.C_MEMBER_ORG_ID, orgId);
        String name = data.getName();
        // The sort letter is the name's first character, upper-cased in the default locale: "anna"
        // gives "A". A null or empty name stores "".
        cv.put(DatabaseColumns.IMember.C_MEMBER_MEMBER_LETTER, name != null && name.length() > 0 ? name.substring(0, 1).toUpperCase() : "");
        // Because the member id is the primary key, adding a member again replaces the whole row,
        // and nothing from the old row survives.
        getDatabase(orgId).insertWithOnConflict(tableName(orgId), null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void deleteMember(int orgId, GroupAndMemberData data) {
        if (data == null) {
            return;
        }
        // Deletes by member id only. An id with no row removes nothing.
        getDatabase(orgId).delete(tableName(orgId), DatabaseColumns.IMember.C_MEMBER_MEMBER_ID + " = ?",
                new String[]{String.valueOf(data.getMemberId())});
    }
}
