/*
 * Runs paged LIKE searches over per-library tables whose names come from formatting accountId into
 * UtilSQLite's table formats. Each method opens the readable database from DataBaseHelper and
 * returns an empty list when the table is missing. Otherwise it queries with a LIMIT of offset
 * start and count limit, maps each cursor row to a data object by column position, and closes the
 * cursor in a finally block.
 */
package com.velvovik.cloud.database;

import android.content.ContentResolver;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velvovik.library.CustomApplication;
import com.velvovik.library.data.ChatMessageData;
import com.velvovik.library.data.GroupAndMemberData;
import com.velvovik.library.database.DataBaseHelper;
import com.velvovik.library.database.DatabaseColumns;
import com.velvovik.library.util.UtilSQLite;

import java.util.ArrayList;

/**
 * Searches what is kept on the device for a library (its local account, see
 * UtilOrg.transOrgIdToAccountId): the discussion messages of chat.db and the members of
 * member.db. Both tables are read from their databases directly; a library with no table yet
 * has nothing to find. Results come in pages: limit rows from start.
 */
public class LoginSQLManager {

    /**
     * Messages whose text holds keyword, newest first.
     */
    public static ArrayList<ChatMessageData> searchChatMessageData(ContentResolver resolver, int accountId,
                                                                   String keyword, int start, int limit) {
        // The list is created before the table check, so a missing table yields an empty list, not
        // null.
        ArrayList<ChatMessageData> list = new ArrayList<ChatMessageData>();
        SQLiteDatabase db = DataBaseHelper.getChatDB(CustomApplication.getInstance()).getReadableDatabase();
        String table = String.format(UtilSQLite.CHAT_TABLE_NAME_ORG_FORMAT, accountId);
        if (!UtilSQLite.getInstance().isTableExists(table, db)) {
            return list;
        }
        // Columns are read by index below, so their order here must match the getters: rowid is 0
        // and metadata is 6. The limit string becomes SQLite's LIMIT start,limit, which skips
        // start rows and returns up to limit rows; start 20 and limit 10 give the 21st to 30th
        // newest matches.
        Cursor c = db.query(table, new String[]{"rowid", DatabaseColumns.IChat.C_CHAT_TYPE,
                        DatabaseColumns.IChat.C_CHAT_CONTENT, DatabaseColumns.IChat.C_CHAT_SENDER,
                        DatabaseColumns.IChat.C_CHAT_SENDER_ID, DatabaseColumns.IChat.C_CHAT_TIME,
                        DatabaseColumns.IChat.C_CHAT_METADATA},
                DatabaseColumns.IChat.C_CHAT_CONTENT + " LIKE ?", new String[]{"%" + keyword + "%"}, null, null,
                DatabaseColumns.IChat.C_CHAT_TIME + " DESC", start + "," + limit);
        try {
            while (c.moveToNext()) {
                // The second constructor argument is always null here; the other values follow the
                // selected column order.
                list.add(new ChatMessageData(c.getString(0), null, c.getString(1), c.getString(2), c.getString(3),
                        c.getInt(4), c.getLong(5), c.getString(6)));
            }
        } finally {
            // Closing in finally releases the cursor even when mapping a row throws.
            c.close();
        }
        return list;
    }

    /**
     * Members whose name, user name or e-mail holds keyword, by name.
     */
    public static ArrayList<GroupAndMemberData> searchGroupAndMemberData(ContentResolver resolver, int accountId,
                                                                        String keyword, int start, int limit) {
        ArrayList<GroupAndMemberData> list = new ArrayList<GroupAndMemberData>();
        SQLiteDatabase db = DataBaseHelper.getMemberDB(CustomApplication.getInstance()).getReadableDatabase();
        String table = String.format(UtilSQLite.MEMBER_TABLE_MEMBER_FORMAT, accountId);
        if (!UtilSQLite.getInstance().isTableExists(table, db)) {
            return list;
        }
        // The same pattern is bound to all three placeholders, so a row matches when any of the
        // three columns holds the keyword. A null keyword becomes the text "null" through string
        // concatenation.
        String like = "%" + keyword + "%";
        // Rows are ordered by the member letter column and paged as in searchChatMessageData; the
        // projection's order must match the arguments passed to create.
        Cursor c = db.query(table, new String[]{DatabaseColumns.IMember.C_MEMBER_MEMBER_ID,
                        DatabaseColumns.IMember.C_MEMBER_MEMBER_NAME, DatabaseColumns.IMember.C_MEMBER_USERNAME,
                        DatabaseColumns.IMember.C_MEMBER_EMAIL, DatabaseColumns.IMember.C_MEMBER_PHONE,
                        DatabaseColumns.IMember.C_MEMBER_AVATAR, DatabaseColumns.IMember.C_MEMBER_MEMBER_TYPE,
                        DatabaseColumns.IMember.C_MEMBER_ROLE_ID, DatabaseColumns.IMember.C_MEMBER_ISINVITED,
                        DatabaseColumns.IMember.C_MEMBER_UUID},
                DatabaseColumns.IMember.C_MEMBER_MEMBER_NAME + " LIKE ? OR " + DatabaseColumns.IMember.C_MEMBER_USERNAME
                        + " LIKE ? OR " + DatabaseColumns.IMember.C_MEMBER_EMAIL + " LIKE ?",
                new String[]{like, like, like}, null, null, DatabaseColumns.IMember.C_MEMBER_MEMBER_LETTER,
                start + "," + limit);
        try {
            while (c.moveToNext()) {
                // Only a stored 1 counts as invited; 0 or any other value gives false.
                list.add(GroupAndMemberData.create(c.getInt(0), c.getString(1), c.getString(2), c.getString(3),
                        c.getString(4), c.getString(5), c.getInt(6), c.getString(7), c.getInt(8) == 1, c.getString(9)));
            }
        } finally {
            c.close();
        }
        return list;
    }
}
