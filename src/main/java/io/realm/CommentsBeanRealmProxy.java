/*
 * Maps the CommentsBean model onto a Realm table named class_CommentsBean, whose eleven columns
 * are all nullable strings. initTable creates that table when it is absent. validateTable checks
 * an existing table's column count, names, types and nullability, and returns a
 * CommentsBeanColumnInfo holding each column's index; the proxy constructor takes that info so its
 * getters and setters can reach the backing row by index. JSON objects, JSON streams and plain
 * beans reach the table through createOrUpdateUsingJsonObject, createUsingJsonStream and
 * copyOrUpdate/copy, which create a row with realm.createObject and fill it through the proxy
 * setters. equals and hashCode identify an object by Realm path, table name and row index, not by
 * field values.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import cn.drasato.woxue.teacher.bean.CommentsBean;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Overrides every CommentsBean accessor so that property access reads and writes the backing row
 * instead of Java fields. The realm and row fields used throughout are not declared in this class;
 * they come from the superclass chain, and every accessor uses both.
 */
public class CommentsBeanRealmProxy extends CommentsBean
        implements RealmObjectProxy {

    /**
     * Works out each column's index once per table, so accessors use a stored long instead of
     * looking a column up by name on every call. getValidColumnIndex receives the Realm path, the
     * table, the class name and one field name for each of the eleven fields. The same indices are
     * also collected into a name-to-index map that is passed to the base class.
     */
    static final class CommentsBeanColumnInfo extends ColumnInfo {

        /**
         * Column positions in the backing table, one per model field; each is assigned once in the
         * constructor and read by the matching getter, setter and nullability check.
         */
        public final long idIndex;
        public final long UserIdIndex;
        public final long UserTypeIndex;
        public final long MessageIdIndex;
        public final long PidIndex;
        public final long ContentIndex;
        public final long SendTimeIndex;
        public final long CtimeIndex;
        public final long UserNameIndex;
        public final long ReplyUserIdIndex;
        public final long ReplyUserNameIndex;

        CommentsBeanColumnInfo(String path, Table table) {
            // The initial capacity matches the eleven fields; the keys are the same names as in
            // FIELD_NAMES and the column names that initTable adds.
            final Map<String, Long> indicesMap = new HashMap<String, Long>(11);
            this.idIndex = getValidColumnIndex(path, table, "CommentsBean", "id");
            indicesMap.put("id", this.idIndex);
            this.UserIdIndex = getValidColumnIndex(path, table, "CommentsBean", "UserId");
            indicesMap.put("UserId", this.UserIdIndex);
            this.UserTypeIndex = getValidColumnIndex(path, table, "CommentsBean", "UserType");
            indicesMap.put("UserType", this.UserTypeIndex);
            this.MessageIdIndex = getValidColumnIndex(path, table, "CommentsBean", "MessageId");
            indicesMap.put("MessageId", this.MessageIdIndex);
            this.PidIndex = getValidColumnIndex(path, table, "CommentsBean", "Pid");
            indicesMap.put("Pid", this.PidIndex);
            this.ContentIndex = getValidColumnIndex(path, table, "CommentsBean", "Content");
            indicesMap.put("Content", this.ContentIndex);
            this.SendTimeIndex = getValidColumnIndex(path, table, "CommentsBean", "SendTime");
            indicesMap.put("SendTime", this.SendTimeIndex);
            this.CtimeIndex = getValidColumnIndex(path, table, "CommentsBean", "Ctime");
            indicesMap.put("Ctime", this.CtimeIndex);
            this.UserNameIndex = getValidColumnIndex(path, table, "CommentsBean", "UserName");
            indicesMap.put("UserName", this.UserNameIndex);
            this.ReplyUserIdIndex = getValidColumnIndex(path, table, "CommentsBean", "ReplyUserId");
            indicesMap.put("ReplyUserId", this.ReplyUserIdIndex);
            this.ReplyUserNameIndex = getValidColumnIndex(path, table, "CommentsBean", "ReplyUserName");
            indicesMap.put("ReplyUserName", this.ReplyUserNameIndex);

            // Called only after all eleven indices are resolved, so the map handed to the base
            // class is complete.
            setIndicesMap(indicesMap);
        }
    }

    /**
     * Column indices for this proxy's table, read by every getter and setter; if they do not match
     * the actual table layout, accessors would read or write the wrong column.
     */
    private final CommentsBeanColumnInfo columnInfo;
    /**
     * Field names in column order, returned by getFieldNames and shared by all callers.
     */
    private static final List<String> FIELD_NAMES;
    static {
        // Filled in the same order that initTable adds the columns and CommentsBeanColumnInfo
        // resolves them.
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("id");
        fieldNames.add("UserId");
        fieldNames.add("UserType");
        fieldNames.add("MessageId");
        fieldNames.add("Pid");
        fieldNames.add("Content");
        fieldNames.add("SendTime");
        fieldNames.add("Ctime");
        fieldNames.add("UserName");
        fieldNames.add("ReplyUserId");
        fieldNames.add("ReplyUserName");
        // Wrapped as unmodifiable, so callers of getFieldNames cannot add, remove or reorder
        // entries in the shared list.
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * The cast requires the argument to be a CommentsBeanColumnInfo, such as the one validateTable
     * returns; any other ColumnInfo subclass throws ClassCastException here, before any accessor
     * can run.
     */
    CommentsBeanRealmProxy(ColumnInfo columnInfo) {
        this.columnInfo = (CommentsBeanColumnInfo) columnInfo;
    }

    /**
     * Each getter follows this pattern: realm.checkIfValid runs first, so a read on a Realm that
     * is no longer valid fails before touching the row, and then the string at the stored column
     * index is returned.
     */
    @Override
    public String getId() {
        realm.checkIfValid();
        return row.getString(columnInfo.idIndex);
    }

    /**
     * Each setter follows this pattern: validity is checked first, then null is written with
     * setNull instead of setString. The nullable columns created in initTable and required by
     * validateTable accept that null; any other value is stored as given.
     */
    @Override
    public void setId(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.idIndex);
            return;
        }
        row.setString(columnInfo.idIndex, value);
    }

    @Override
    public String getUserId() {
        realm.checkIfValid();
        return row.getString(columnInfo.UserIdIndex);
    }

    @Override
    public void setUserId(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.UserIdIndex);
            return;
        }
        row.setString(columnInfo.UserIdIndex, value);
    }

    @Override
    public String getUserType() {
        realm.checkIfValid();
        return row.getString(columnInfo.UserTypeIndex);
    }

    @Override
    public void setUserType(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.UserTypeIndex);
            return;
        }
        row.setString(columnInfo.UserTypeIndex, value);
    }

    @Override
    public String getMessageId() {
        realm.checkIfValid();
        return row.getString(columnInfo.MessageIdIndex);
    }

    @Override
    public void setMessageId(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.MessageIdIndex);
            return;
        }
        row.setString(columnInfo.MessageIdIndex, value);
    }

    @Override
    public String getPid() {
        realm.checkIfValid();
        return row.getString(columnInfo.PidIndex);
    }

    @Override
    public void setPid(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.PidIndex);
            return;
        }
        row.setString(columnInfo.PidIndex, value);
    }

    @Override
    public String getContent() {
        realm.checkIfValid();
        return row.getString(columnInfo.ContentIndex);
    }

    @Override
    public void setContent(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.ContentIndex);
            return;
        }
        row.setString(columnInfo.ContentIndex, value);
    }

    @Override
    public String getSendTime() {
        realm.checkIfValid();
        return row.getString(columnInfo.SendTimeIndex);
    }

    @Override
    public void setSendTime(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.SendTimeIndex);
            return;
        }
        row.setString(columnInfo.SendTimeIndex, value);
    }

    @Override
    public String getCtime() {
        realm.checkIfValid();
        return row.getString(columnInfo.CtimeIndex);
    }

    @Override
    public void setCtime(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.CtimeIndex);
            return;
        }
        row.setString(columnInfo.CtimeIndex, value);
    }

    @Override
    public String getUserName() {
        realm.checkIfValid();
        return row.getString(columnInfo.UserNameIndex);
    }

    @Override
    public void setUserName(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.UserNameIndex);
            return;
        }
        row.setString(columnInfo.UserNameIndex, value);
    }

    @Override
    public String getReplyUserId() {
        realm.checkIfValid();
        return row.getString(columnInfo.ReplyUserIdIndex);
    }

    @Override
    public void setReplyUserId(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.ReplyUserIdIndex);
            return;
        }
        row.setString(columnInfo.ReplyUserIdIndex, value);
    }

    @Override
    public String getReplyUserName() {
        realm.checkIfValid();
        return row.getString(columnInfo.ReplyUserNameIndex);
    }

    @Override
    public void setReplyUserName(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.ReplyUserNameIndex);
            return;
        }
        row.setString(columnInfo.ReplyUserNameIndex, value);
    }

    /**
     * Creates the class_CommentsBean table with all eleven columns only when the transaction does
     * not have it yet. If the table exists, it is returned as it is without any check of its
     * columns, because checking an existing table is the job of validateTable.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_CommentsBean")) {
            Table table = transaction.getTable("class_CommentsBean");
            // The third argument, true, makes the column nullable. The setters depend on this when
            // they write null, and validateTable rejects any column that lacks it.
            table.addColumn(RealmFieldType.STRING, "id", true);
            table.addColumn(RealmFieldType.STRING, "UserId", true);
            table.addColumn(RealmFieldType.STRING, "UserType", true);
            table.addColumn(RealmFieldType.STRING, "MessageId", true);
            table.addColumn(RealmFieldType.STRING, "Pid", true);
            table.addColumn(RealmFieldType.STRING, "Content", true);
            table.addColumn(RealmFieldType.STRING, "SendTime", true);
            table.addColumn(RealmFieldType.STRING, "Ctime", true);
            table.addColumn(RealmFieldType.STRING, "UserName", true);
            table.addColumn(RealmFieldType.STRING, "ReplyUserId", true);
            table.addColumn(RealmFieldType.STRING, "ReplyUserName", true);
            table.setPrimaryKey("");
            return table;
        }
        return transaction.getTable("class_CommentsBean");
    }

    /**
     * Compares the stored table with this model and throws RealmMigrationNeededException at the
     * first mismatch. The checks run in this order: table missing, a column count other than 11,
     * then for each field in FIELD_NAMES order a missing name, a type other than STRING, or a
     * column that does not allow null. On success it returns the column info that the proxy
     * constructor needs.
     */
    public static CommentsBeanColumnInfo validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_CommentsBean")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The CommentsBean class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_CommentsBean");
        final long columnCount = table.getColumnCount();
        // The count is checked before any field, so a table with 12 columns fails here even when
        // all eleven expected names are present with the right types.
        if (columnCount != 11) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 11 but was " + columnCount);
        }
        // Keys each stored column by name, so the per-field checks below do not depend on column
        // positions.
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        // Column indices run from 0 to columnCount - 1, which is 0 to 10 once the count check has
        // passed.
        for (long i = 0; i < columnCount; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // Built before the per-field checks, because the nullability checks below look columns up
        // by these indices rather than by name.
        final CommentsBeanColumnInfo columnInfo = new CommentsBeanColumnInfo(transaction.getPath(), table);

        // Every field gets the same three checks in the same order: present, typed STRING,
        // nullable. Each check throws, so only the first failing check for the first failing field
        // is reported.
        if (!columnTypes.containsKey("id")) {
            throw new RealmMigrationNeededException(transaction.getPath(),
                    "Missing field 'id' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        // Compared by reference, which is correct because RealmFieldType is an enum; the key is
        // known to be present after the check above.
        if (columnTypes.get("id") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(),
                    "Invalid type 'String' for field 'id' in existing Realm file.");
        }
        // The setters write null with setNull, so a column that does not allow null fails
        // validation.
        if (!table.isColumnNullable(columnInfo.idIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(),
                    "Field 'id' is required. Either set @Required to field 'id' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }

        if (!columnTypes.containsKey("UserId")) {
            throw new RealmMigrationNeededException(transaction.getPath(),
                    "Missing field 'UserId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("UserId") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(),
                    "Invalid type 'String' for field 'UserId' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.UserIdIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(),
                    "Field 'UserId' is required. Either set @Required to field 'UserId' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }

        if (!columnTypes.containsKey("UserType")) {
            throw new RealmMigrationNeededException(transaction.getPath(),
                    "Missing field 'UserType' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("UserType") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(),
                    "Invalid type 'String' for field 'UserType' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.UserTypeIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(),
                    "Field 'UserType' is required. Either set @Required to field 'UserType' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }

        if (!columnTypes.containsKey("MessageId")) {
            throw new RealmMigrationNeededException(transaction.getPath(),
                    "Missing field 'MessageId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("MessageId") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(),
                    "Invalid type 'String' for field 'MessageId' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.MessageIdIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(),
                    "Field 'MessageId' is required. Either set @Required to field 'MessageId' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }

        if (!columnTypes.containsKey("Pid")) {
            throw new RealmMigrationNeededException(transaction.getPath(),
                    "Missing field 'Pid' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("Pid") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(),
                    "Invalid type 'String' for field 'Pid' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.PidIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(),
                    "Field 'Pid' is required. Either set @Required to field 'Pid' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }

        if (!columnTypes.containsKey("Content")) {
            throw new RealmMigrationNeededException(transaction.getPath(),
                    "Missing field 'Content' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("Content") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(),
                    "Invalid type 'String' for field 'Content' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.ContentIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(),
                    "Field 'Content' is required. Either set @Required to field 'Content' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }

        if (!columnTypes.containsKey("SendTime")) {
            throw new RealmMigrationNeededException(transaction.getPath(),
                    "Missing field 'SendTime' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("SendTime") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(),
                    "Invalid type 'String' for field 'SendTime' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.SendTimeIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(),
                    "Field 'SendTime' is required. Either set @Required to field 'SendTime' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }

        if (!columnTypes.containsKey("Ctime")) {
            throw new RealmMigrationNeededException(transaction.getPath(),
                    "Missing field 'Ctime' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("Ctime") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(),
                    "Invalid type 'String' for field 'Ctime' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.CtimeIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(),
                    "Field 'Ctime' is required. Either set @Required to field 'Ctime' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }

        if (!columnTypes.containsKey("UserName")) {
            throw new RealmMigrationNeededException(transaction.getPath(),
                    "Missing field 'UserName' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("UserName") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(),
                    "Invalid type 'String' for field 'UserName' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.UserNameIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(),
                    "Field 'UserName' is required. Either set @Required to field 'UserName' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }

        if (!columnTypes.containsKey("ReplyUserId")) {
            throw new RealmMigrationNeededException(transaction.getPath(),
                    "Missing field 'ReplyUserId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("ReplyUserId") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(),
                    "Invalid type 'String' for field 'ReplyUserId' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.ReplyUserIdIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(),
                    "Field 'ReplyUserId' is required. Either set @Required to field 'ReplyUserId' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }

        if (!columnTypes.containsKey("ReplyUserName")) {
            throw new RealmMigrationNeededException(transaction.getPath(),
                    "Missing field 'ReplyUserName' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("ReplyUserName") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(),
                    "Invalid type 'String' for field 'ReplyUserName' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.ReplyUserNameIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(),
                    "Field 'ReplyUserName' is required. Either set @Required to field 'ReplyUserName' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }

        // Reached only when all eleven fields have passed all three checks.
        return columnInfo;
    }

    /**
     * The same table name that initTable and validateTable use.
     */
    public static String getTableName() {
        return "class_CommentsBean";
    }

    /**
     * Returns the shared unmodifiable list built in the static initializer, in column order.
     */
    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Always adds a new row with realm.createObject, then copies only the keys the JSON contains.
     * An absent key leaves that column as createObject created it, while an explicit JSON null
     * writes null. For example, {"id":"7","Content":null} sets id to "7", sets Content to null and
     * leaves the other nine columns untouched. The call must run inside a write transaction on
     * realm, as createObject requires.
     */
    public static CommentsBean createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
            throws JSONException {
        // The row exists before any field is read, so a JSONException part way through leaves a
        // row with only the earlier fields set, unless the caller cancels its transaction.
        CommentsBean obj = realm.createObject(CommentsBean.class);
        // has tests whether the key is present and isNull tests for an explicit null, which keeps
        // the three cases (missing, null, value) apart.
        if (json.has("id")) {
            if (json.isNull("id")) {
                obj.setId(null);
            } else {
                obj.setId(json.getString("id"));
            }
        }
        if (json.has("UserId")) {
            if (json.isNull("UserId")) {
                obj.setUserId(null);
            } else {
                obj.setUserId(json.getString("UserId"));
            }
        }
        if (json.has("UserType")) {
            if (json.isNull("UserType")) {
                obj.setUserType(null);
            } else {
                obj.setUserType(json.getString("UserType"));
            }
        }
        if (json.has("MessageId")) {
            if (json.isNull("MessageId")) {
                obj.setMessageId(null);
            } else {
                obj.setMessageId(json.getString("MessageId"));
            }
        }
        if (json.has("Pid")) {
            if (json.isNull("Pid")) {
                obj.setPid(null);
            } else {
                obj.setPid(json.getString("Pid"));
            }
        }
        if (json.has("Content")) {
            if (json.isNull("Content")) {
                obj.setContent(null);
            } else {
                obj.setContent(json.getString("Content"));
            }
        }
        if (json.has("SendTime")) {
            if (json.isNull("SendTime")) {
                obj.setSendTime(null);
            } else {
                obj.setSendTime(json.getString("SendTime"));
            }
        }
        if (json.has("Ctime")) {
            if (json.isNull("Ctime")) {
                obj.setCtime(null);
            } else {
                obj.setCtime(json.getString("Ctime"));
            }
        }
        if (json.has("UserName")) {
            if (json.isNull("UserName")) {
                obj.setUserName(null);
            } else {
                obj.setUserName(json.getString("UserName"));
            }
        }
        if (json.has("ReplyUserId")) {
            if (json.isNull("ReplyUserId")) {
                obj.setReplyUserId(null);
            } else {
                obj.setReplyUserId(json.getString("ReplyUserId"));
            }
        }
        if (json.has("ReplyUserName")) {
            if (json.isNull("ReplyUserName")) {
                obj.setReplyUserName(null);
            } else {
                obj.setReplyUserName(json.getString("ReplyUserName"));
            }
        }
        return obj;
    }

    /**
     * Creates the row first, then reads one JSON object key by key, so keys may come in any order.
     * A key that appears twice is applied each time, so its last value wins; for example,
     * "Pid":"a" followed by "Pid":"b" stores "b".
     */
    public static CommentsBean createUsingJsonStream(Realm realm, JsonReader reader)
            throws IOException {
        CommentsBean obj = realm.createObject(CommentsBean.class);
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("id")) {
                // A null token still has to be consumed with skipValue; otherwise the next
                // nextName call would find a value where it expects a name and the reader would
                // throw.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setId(null);
                } else {
                    // nextString also accepts a number token and returns its text, so 42 is stored
                    // as "42"; a boolean, object or array here makes it throw.
                    obj.setId(reader.nextString());
                }
            } else if (name.equals("UserId")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setUserId(null);
                } else {
                    obj.setUserId(reader.nextString());
                }
            } else if (name.equals("UserType")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setUserType(null);
                } else {
                    obj.setUserType(reader.nextString());
                }
            } else if (name.equals("MessageId")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setMessageId(null);
                } else {
                    obj.setMessageId(reader.nextString());
                }
            } else if (name.equals("Pid")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setPid(null);
                } else {
                    obj.setPid(reader.nextString());
                }
            } else if (name.equals("Content")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setContent(null);
                } else {
                    obj.setContent(reader.nextString());
                }
            } else if (name.equals("SendTime")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setSendTime(null);
                } else {
                    obj.setSendTime(reader.nextString());
                }
            } else if (name.equals("Ctime")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setCtime(null);
                } else {
                    obj.setCtime(reader.nextString());
                }
            } else if (name.equals("UserName")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setUserName(null);
                } else {
                    obj.setUserName(reader.nextString());
                }
            } else if (name.equals("ReplyUserId")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setReplyUserId(null);
                } else {
                    obj.setReplyUserId(reader.nextString());
                }
            } else if (name.equals("ReplyUserName")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setReplyUserName(null);
                } else {
                    obj.setReplyUserName(reader.nextString());
                }
            } else {
                // Unknown keys are consumed whole, including nested objects or arrays, so the loop
                // continues with the next name.
                reader.skipValue();
            }
        }
        // Consumes the closing brace, so a caller reading an enclosing array can go on to the next
        // element.
        reader.endObject();
        return obj;
    }

    /**
     * Returns the same instance when it already belongs to a Realm at the same file path, so no
     * duplicate row is created. Any other object, including a plain one whose realm field is null
     * or one managed by a Realm at a different path, is copied into a new row; the update flag and
     * cache are passed on to copy.
     */
    public static CommentsBean copyOrUpdate(Realm realm, CommentsBean object, boolean update, Map<RealmObject, RealmObjectProxy> cache) {
        if (object.realm != null && object.realm.getPath().equals(realm.getPath())) {
            return object;
        } else {
            return copy(realm, object, update, cache);
        }
    }

    /**
     * Creates a new row and records the source-to-new-object mapping in cache before any field is
     * copied. All eleven values are then read through the source's getters and written through the
     * new object's setters, so null values pass through as null. The cast relies on createObject
     * returning an object that implements RealmObjectProxy.
     */
    public static CommentsBean copy(Realm realm, CommentsBean newObject, boolean update, Map<RealmObject, RealmObjectProxy> cache) {
        CommentsBean realmObject = realm.createObject(CommentsBean.class);
        cache.put(newObject, (RealmObjectProxy) realmObject);
        realmObject.setId(newObject.getId());
        realmObject.setUserId(newObject.getUserId());
        realmObject.setUserType(newObject.getUserType());
        realmObject.setMessageId(newObject.getMessageId());
        realmObject.setPid(newObject.getPid());
        realmObject.setContent(newObject.getContent());
        realmObject.setSendTime(newObject.getSendTime());
        realmObject.setCtime(newObject.getCtime());
        realmObject.setUserName(newObject.getUserName());
        realmObject.setReplyUserId(newObject.getReplyUserId());
        realmObject.setReplyUserName(newObject.getReplyUserName());
        return realmObject;
    }

    /**
     * Checks validity first, because every getter calls checkIfValid and would fail on an invalid
     * object. Null fields are printed as the text null, so a stored string "null" looks the same.
     * For example, id "1" with all other fields null renders as CommentsBean =
     * [{id:1},{UserId:null},…,{ReplyUserName:null}].
     */
    @Override
    public String toString() {
        if (!isValid()) { return "Invalid object"; }
        StringBuilder stringBuilder = new StringBuilder("CommentsBean = [");
        stringBuilder.append("{id:");
        stringBuilder.append(getId() != null ? getId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{UserId:");
        stringBuilder.append(getUserId() != null ? getUserId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{UserType:");
        stringBuilder.append(getUserType() != null ? getUserType() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{MessageId:");
        stringBuilder.append(getMessageId() != null ? getMessageId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{Pid:");
        stringBuilder.append(getPid() != null ? getPid() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{Content:");
        stringBuilder.append(getContent() != null ? getContent() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{SendTime:");
        stringBuilder.append(getSendTime() != null ? getSendTime() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{Ctime:");
        stringBuilder.append(getCtime() != null ? getCtime() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{UserName:");
        stringBuilder.append(getUserName() != null ? getUserName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{ReplyUserId:");
        stringBuilder.append(getReplyUserId() != null ? getReplyUserId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{ReplyUserName:");
        stringBuilder.append(getReplyUserName() != null ? getReplyUserName() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Combines Realm path, table name and row index with the 17/31 scheme, so changing field
     * values does not change the hash. The long index is folded to an int by XORing its upper and
     * lower 32 bits. Index 5 gives 5, while index 4294967299 (2^32 + 3) gives 1 XOR 3 = 2.
     */
    @Override
    public int hashCode() {
        String realmName = realm.getPath();
        String tableName = row.getTable().getName();
        long rowIndex = row.getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Agrees with hashCode: two objects are equal when both have the same runtime class and share
     * the Realm path, table name and row index. Stored values are not compared, so two different
     * rows with identical contents are unequal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass rather than instanceof, so a plain CommentsBean never equals a proxy, even
        // when every field matches.
        if (o == null || getClass() != o.getClass()) return false;

        CommentsBeanRealmProxy aCommentsBean = (CommentsBeanRealmProxy)o;

        String path = realm.getPath();
        String otherPath = aCommentsBean.realm.getPath();
        // A null-safe comparison: two null paths count as equal, and a null path compared with a
        // non-null one counts as different.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = aCommentsBean.row.getTable().getName();
        // Uses the same null handling as the path comparison above.
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Same Realm and same table, so the row index alone decides whether both objects refer to
        // one row.
        if (row.getIndex() != aCommentsBean.row.getIndex()) return false;

        return true;
    }

}
