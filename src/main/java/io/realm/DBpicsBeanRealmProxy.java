/*
 * Backs DBpicsBean objects with a row of the Realm table "class_DBpicsBean". Each getter and
 * setter reads or writes the column whose index the nested column-info type resolved once from the
 * table. initTable creates that table with eleven string columns and messageId as the indexed,
 * non-nullable primary key. validateTable checks an existing table against the same layout and
 * returns the column info that the proxy constructor needs. The JSON, stream and copy paths first
 * create or find a row and then push values through the setters, so the setters' null rules and
 * realm check apply on every path. Equality and hashing use realm path, table name and row index,
 * not field values.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import cn.drasato.woxue.teacher.bean.DBpicsBean;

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
 * Subclass of the bean whose accessors go to the inherited realm and row fields instead of Java
 * fields. An instance can be used only after both realm and row are assigned, as
 * createOrUpdateUsingJsonObject and copyOrUpdate do right after construction.
 */
public class DBpicsBeanRealmProxy extends cn.drasato.woxue.teacher.bean.DBpicsBean
        implements RealmObjectProxy {

    /**
     * Holds the column index of each of the eleven fields, resolved once by field name, so
     * accessors never look a name up on each call. The same name-to-index pairs are also
     * registered with setIndicesMap.
     */
    static final class DBpicsBeanColumnInfo extends ColumnInfo {

        /**
         * Index of the primary-key column; validateTable requires this column to be a string,
         * non-nullable, the table's primary key and search-indexed.
         */
        public final long messageIdIndex;
        public final long userIdIndex;
        public final long thumbIndex;
        public final long originIndex;
        public final long stateIndex;
        public final long fileNameIndex;
        public final long fileSizeIndex;
        public final long fileTypeIndex;
        public final long fileSDPathIndex;
        public final long fileHashIndex;
        public final long fullpathIndex;

        DBpicsBeanColumnInfo(String path, Table table) {
            // Initial capacity matches the eleven entries put below.
            final Map<String, Long> indicesMap = new HashMap<String, Long>(11);
            // Every lookup passes the Realm path, the class name and the field name, in the same
            // field order as FIELD_NAMES and initTable.
            this.messageIdIndex = getValidColumnIndex(path, table, "DBpicsBean", "messageId");
            indicesMap.put("messageId", this.messageIdIndex);

            this.userIdIndex = getValidColumnIndex(path, table, "DBpicsBean", "userId");
            indicesMap.put("userId", this.userIdIndex);

            this.thumbIndex = getValidColumnIndex(path, table, "DBpicsBean", "thumb");
            indicesMap.put("thumb", this.thumbIndex);

            this.originIndex = getValidColumnIndex(path, table, "DBpicsBean", "origin");
            indicesMap.put("origin", this.originIndex);

            this.stateIndex = getValidColumnIndex(path, table, "DBpicsBean", "state");
            indicesMap.put("state", this.stateIndex);

            this.fileNameIndex = getValidColumnIndex(path, table, "DBpicsBean", "fileName");
            indicesMap.put("fileName", this.fileNameIndex);

            this.fileSizeIndex = getValidColumnIndex(path, table, "DBpicsBean", "fileSize");
            indicesMap.put("fileSize", this.fileSizeIndex);

            this.fileTypeIndex = getValidColumnIndex(path, table, "DBpicsBean", "fileType");
            indicesMap.put("fileType", this.fileTypeIndex);

            this.fileSDPathIndex = getValidColumnIndex(path, table, "DBpicsBean", "fileSDPath");
            indicesMap.put("fileSDPath", this.fileSDPathIndex);

            this.fileHashIndex = getValidColumnIndex(path, table, "DBpicsBean", "fileHash");
            indicesMap.put("fileHash", this.fileHashIndex);

            this.fullpathIndex = getValidColumnIndex(path, table, "DBpicsBean", "fullpath");
            indicesMap.put("fullpath", this.fullpathIndex);

            // Called last, once every one of the eleven indices has been resolved and put in the
            // map.
            setIndicesMap(indicesMap);
        }
    }

    /**
     * Column indices for this proxy's table, taken from the caller rather than looked up again, so
     * many proxies can share one instance.
     */
    private final DBpicsBeanColumnInfo columnInfo;

    /**
     * Field names in the same order as the columns that initTable adds; wrapped as unmodifiable so
     * callers of getFieldNames cannot change the shared list.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("messageId");
        fieldNames.add("userId");
        fieldNames.add("thumb");
        fieldNames.add("origin");
        fieldNames.add("state");
        fieldNames.add("fileName");
        fieldNames.add("fileSize");
        fieldNames.add("fileType");
        fieldNames.add("fileSDPath");
        fieldNames.add("fileHash");
        fieldNames.add("fullpath");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Accepts any ColumnInfo and casts it, so info built for another class fails here with
     * ClassCastException. The constructor sets neither realm nor row; callers must assign both
     * before any accessor or toString runs.
     */
    DBpicsBeanRealmProxy(ColumnInfo columnInfo) {
        this.columnInfo = (DBpicsBeanColumnInfo)columnInfo;
    }

    /**
     * Every accessor calls realm.checkIfValid first, so the row is read or written only while the
     * realm passes that check.
     */
    @SuppressWarnings("cast")
    public String getMessageId() {
        realm.checkIfValid();
        return (java.lang.String) row.getString(columnInfo.messageIdIndex);
    }

    /**
     * messageId is the primary key and initTable creates its column as non-nullable, so null is
     * rejected here with IllegalArgumentException and never written. The other ten setters accept
     * null and store it with setNull.
     */
    public void setMessageId(String value) {
        realm.checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field messageId to null.");
        }
        row.setString(columnInfo.messageIdIndex, value);
    }

    @SuppressWarnings("cast")
    public String getUserId() {
        realm.checkIfValid();
        return (java.lang.String) row.getString(columnInfo.userIdIndex);
    }

    /**
     * Null goes to row.setNull, so row.setString only ever receives non-null values. validateTable
     * requires this column to be nullable, which keeps the setNull call valid.
     */
    public void setUserId(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.userIdIndex);
            return;
        }
        row.setString(columnInfo.userIdIndex, value);
    }

    /**
     * Returns null when the column holds null, for example after setThumb(null) or when the JSON
     * had "thumb": null.
     */
    @SuppressWarnings("cast")
    public String getThumb() {
        realm.checkIfValid();
        return (java.lang.String) row.getString(columnInfo.thumbIndex);
    }

    public void setThumb(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.thumbIndex);
            return;
        }
        row.setString(columnInfo.thumbIndex, value);
    }

    @SuppressWarnings("cast")
    public String getOrigin() {
        realm.checkIfValid();
        return (java.lang.String) row.getString(columnInfo.originIndex);
    }

    public void setOrigin(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.originIndex);
            return;
        }
        row.setString(columnInfo.originIndex, value);
    }

    /**
     * State is kept as free text, so any string value, including an empty one, is stored as given.
     */
    @SuppressWarnings("cast")
    public String getState() {
        realm.checkIfValid();
        return (java.lang.String) row.getString(columnInfo.stateIndex);
    }

    public void setState(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.stateIndex);
            return;
        }
        row.setString(columnInfo.stateIndex, value);
    }

    @SuppressWarnings("cast")
    public String getFileName() {
        realm.checkIfValid();
        return (java.lang.String) row.getString(columnInfo.fileNameIndex);
    }

    public void setFileName(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.fileNameIndex);
            return;
        }
        row.setString(columnInfo.fileNameIndex, value);
    }

    /**
     * The size is kept in a string column, so callers convert it themselves; the getter returns
     * the stored text or null.
     */
    @SuppressWarnings("cast")
    public String getFileSize() {
        realm.checkIfValid();
        return (java.lang.String) row.getString(columnInfo.fileSizeIndex);
    }

    /**
     * No format is checked: any text, including non-numeric text, is stored as given.
     */
    public void setFileSize(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.fileSizeIndex);
            return;
        }
        row.setString(columnInfo.fileSizeIndex, value);
    }

    @SuppressWarnings("cast")
    public String getFileType() {
        realm.checkIfValid();
        return (java.lang.String) row.getString(columnInfo.fileTypeIndex);
    }

    public void setFileType(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.fileTypeIndex);
            return;
        }
        row.setString(columnInfo.fileTypeIndex, value);
    }

    /**
     * Read straight from the row on each call, so a change made through another proxy on the same
     * row shows up here.
     */
    @SuppressWarnings("cast")
    public String getFileSDPath() {
        realm.checkIfValid();
        return (java.lang.String) row.getString(columnInfo.fileSDPathIndex);
    }

    public void setFileSDPath(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.fileSDPathIndex);
            return;
        }
        row.setString(columnInfo.fileSDPathIndex, value);
    }

    @SuppressWarnings("cast")
    public String getFileHash() {
        realm.checkIfValid();
        return (java.lang.String) row.getString(columnInfo.fileHashIndex);
    }

    /**
     * A null hash clears the column through setNull, as with the other optional fields.
     */
    public void setFileHash(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.fileHashIndex);
            return;
        }
        row.setString(columnInfo.fileHashIndex, value);
    }

    @SuppressWarnings("cast")
    public String getFullpath() {
        realm.checkIfValid();
        return (java.lang.String) row.getString(columnInfo.fullpathIndex);
    }

    /**
     * Last of the eleven setters; null and non-null values take the same route as in the other
     * optional setters.
     */
    public void setFullpath(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.fullpathIndex);
            return;
        }
        row.setString(columnInfo.fullpathIndex, value);
    }

    /**
     * Creates the table and its schema only when it does not exist yet. An existing table is
     * returned untouched and its columns are not checked here; that check is validateTable's job.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_DBpicsBean")) {
            // getTable on a name that hasHasTable reported missing yields a new empty table, so
            // the eleven columns are added right after, in FIELD_NAMES order.
            Table table = transaction.getTable("class_DBpicsBean");
            // The third argument is nullability: false only for messageId and true for the ten
            // other columns, matching the null handling in the setters.
            table.addColumn(RealmFieldType.STRING, "messageId", false);
            table.addColumn(RealmFieldType.STRING, "userId", true);
            table.addColumn(RealmFieldType.STRING, "thumb", true);
            table.addColumn(RealmFieldType.STRING, "origin", true);
            table.addColumn(RealmFieldType.STRING, "state", true);
            table.addColumn(RealmFieldType.STRING, "fileName", true);
            table.addColumn(RealmFieldType.STRING, "fileSize", true);
            table.addColumn(RealmFieldType.STRING, "fileType", true);
            table.addColumn(RealmFieldType.STRING, "fileSDPath", true);
            table.addColumn(RealmFieldType.STRING, "fileHash", true);
            table.addColumn(RealmFieldType.STRING, "fullpath", true);
            // The search index is added before setPrimaryKey. validateTable later requires both
            // the index and the primary key on messageId.
            table.addSearchIndex(table.getColumnIndex("messageId"));
            table.setPrimaryKey("messageId");
            return table;
        }
        return transaction.getTable("class_DBpicsBean");
    }

    /**
     * Compares an existing table with the layout that initTable builds. It throws
     * RealmMigrationNeededException, naming the realm path, at the first mismatch. On success it
     * returns the resolved column info that the proxy constructor takes. The table must exist and
     * have exactly eleven columns, so an extra column fails as much as a missing one.
     */
    public static DBpicsBeanColumnInfo validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_DBpicsBean")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The DBpicsBean class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_DBpicsBean");
        // Example: a table with twelve columns fails here with "expected 11 but was 12" before any
        // field is checked by name.
        if (table.getColumnCount() != 11) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 11 but was " + table.getColumnCount());
        }
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        // Builds a name-to-type map from the columns. Reading indices 0 to 10 stays in range
        // because the count was just checked to equal 11.
        for (long i = 0; i < 11; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // Column info is resolved before the per-field checks because the nullability checks below
        // need the indices that it holds.
        final DBpicsBeanColumnInfo columnInfo = new DBpicsBeanColumnInfo(transaction.getPath(), table);

        // messageId is checked in this order: present, string type, not nullable, primary key,
        // search index. The first check that fails throws, and the later ones do not run.
        if (!columnTypes.containsKey("messageId")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'messageId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        } else if (columnTypes.get("messageId") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'messageId' in existing Realm file.");
        } else if (table.isColumnNullable(columnInfo.messageIdIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'messageId' does support null values in the existing Realm file. Remove @Required or @PrimaryKey from field 'messageId' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
        } else if (table.getPrimaryKey() != table.getColumnIndex("messageId")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Primary key not defined for field 'messageId' in existing Realm file. Add @PrimaryKey.");
        } else if (!table.hasSearchIndex(table.getColumnIndex("messageId"))) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Index not defined for field 'messageId' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
        }
        // Each of the ten other fields must exist, be of string type and be nullable. A
        // non-nullable column is rejected because the setters write null into these columns with
        // setNull.
        if (!columnTypes.containsKey("userId")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'userId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        } else if (columnTypes.get("userId") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'userId' in existing Realm file.");
        } else if (!table.isColumnNullable(columnInfo.userIdIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'userId' is required. Either set @Required to field 'userId' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("thumb")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'thumb' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        } else if (columnTypes.get("thumb") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'thumb' in existing Realm file.");
        } else if (!table.isColumnNullable(columnInfo.thumbIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'thumb' is required. Either set @Required to field 'thumb' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("origin")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'origin' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        } else if (columnTypes.get("origin") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'origin' in existing Realm file.");
        } else if (!table.isColumnNullable(columnInfo.originIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'origin' is required. Either set @Required to field 'origin' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("state")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'state' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        } else if (columnTypes.get("state") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'state' in existing Realm file.");
        } else if (!table.isColumnNullable(columnInfo.stateIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'state' is required. Either set @Required to field 'state' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        // Same three checks as above; the messages name the field so that the failing column can
        // be found from the exception alone.
        if (!columnTypes.containsKey("fileName")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'fileName' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        } else if (columnTypes.get("fileName") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'fileName' in existing Realm file.");
        } else if (!table.isColumnNullable(columnInfo.fileNameIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'fileName' is required. Either set @Required to field 'fileName' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("fileSize")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'fileSize' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        } else if (columnTypes.get("fileSize") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'fileSize' in existing Realm file.");
        } else if (!table.isColumnNullable(columnInfo.fileSizeIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'fileSize' is required. Either set @Required to field 'fileSize' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("fileType")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'fileType' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        } else if (columnTypes.get("fileType") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'fileType' in existing Realm file.");
        } else if (!table.isColumnNullable(columnInfo.fileTypeIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'fileType' is required. Either set @Required to field 'fileType' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("fileSDPath")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'fileSDPath' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        } else if (columnTypes.get("fileSDPath") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'fileSDPath' in existing Realm file.");
        } else if (!table.isColumnNullable(columnInfo.fileSDPathIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'fileSDPath' is required. Either set @Required to field 'fileSDPath' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("fileHash")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'fileHash' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        } else if (columnTypes.get("fileHash") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'fileHash' in existing Realm file.");
        } else if (!table.isColumnNullable(columnInfo.fileHashIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'fileHash' is required. Either set @Required to field 'fileHash' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("fullpath")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'fullpath' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        } else if (columnTypes.get("fullpath") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'fullpath' in existing Realm file.");
        } else if (!table.isColumnNullable(columnInfo.fullpathIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'fullpath' is required. Either set @Required to field 'fullpath' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        // Reached only when all eleven fields pass. The returned info already holds every index.
        return columnInfo;
    }

    /**
     * Same "class_" prefixed literal used by initTable and validateTable.
     */
    public static String getTableName() {
        return "class_DBpicsBean";
    }

    /**
     * Returns the shared unmodifiable list; callers get the same instance on every call.
     */
    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Builds or refreshes a managed DBpicsBean from a JSONObject. When update is true and
     * messageId is non-null, it first looks for a row with that primary key and wraps it.
     * Otherwise it creates a new object, passing the JSON messageId as key when the key exists.
     * Then each key present in the JSON is written through its setter. Absent keys leave the
     * column unchanged, and explicit JSON nulls are passed on as null.
     */
    @SuppressWarnings("cast")
    public static cn.drasato.woxue.teacher.bean.DBpicsBean createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
            throws JSONException {
        cn.drasato.woxue.teacher.bean.DBpicsBean obj = null;
        if (update) {
            Table table = realm.getTable(cn.drasato.woxue.teacher.bean.DBpicsBean.class);
            long pkColumnIndex = table.getPrimaryKey();
            if (!json.isNull("messageId")) {
                // findFirstString returns -1 when no row has that key. obj then stays null and a
                // new row is created below. Example: update true and messageId "m1" already stored
                // wraps that row, and only the keys present in the JSON are overwritten.
                long rowIndex = table.findFirstString(pkColumnIndex, json.getString("messageId"));
                if (rowIndex != -1L) {
                    // A new proxy built from the schema's column info; realm and row are assigned
                    // on the next two lines, before any setter runs.
                    obj = new DBpicsBeanRealmProxy(realm.schema.getColumnInfo(cn.drasato.woxue.teacher.bean.DBpicsBean.class));
                    obj.realm = realm;
                    obj.row = table.getUncheckedRow(rowIndex);
                }
            }
        }
        if (obj == null) {
            // has and isNull are tested separately so that a key missing from the JSON and a key
            // set to JSON null take different createObject calls.
            if (json.has("messageId")) {
                if (json.isNull("messageId")) {
                    obj = (cn.drasato.woxue.teacher.bean.DBpicsBean) realm.createObject(cn.drasato.woxue.teacher.bean.DBpicsBean.class, null);
                } else {
                    obj = (cn.drasato.woxue.teacher.bean.DBpicsBean) realm.createObject(cn.drasato.woxue.teacher.bean.DBpicsBean.class, json.getString("messageId"));
                }
            } else {
                obj = (cn.drasato.woxue.teacher.bean.DBpicsBean) realm.createObject(cn.drasato.woxue.teacher.bean.DBpicsBean.class);
            }
        }
        // messageId is written again after the row was created or found with it; for a found row
        // this writes the same value.
        if (json.has("messageId")) {
            if (json.isNull("messageId")) {
                obj.setMessageId(null);
            } else {
                obj.setMessageId((String) json.getString("messageId"));
            }
        }
        // has tells an absent key (column kept) apart from a JSON null (column cleared through
        // setUserId(null)).
        if (json.has("userId")) {
            if (json.isNull("userId")) {
                obj.setUserId(null);
            } else {
                obj.setUserId((String) json.getString("userId"));
            }
        }
        if (json.has("thumb")) {
            if (json.isNull("thumb")) {
                obj.setThumb(null);
            } else {
                obj.setThumb((String) json.getString("thumb"));
            }
        }
        if (json.has("origin")) {
            if (json.isNull("origin")) {
                obj.setOrigin(null);
            } else {
                obj.setOrigin((String) json.getString("origin"));
            }
        }
        if (json.has("state")) {
            if (json.isNull("state")) {
                obj.setState(null);
            } else {
                obj.setState((String) json.getString("state"));
            }
        }
        if (json.has("fileName")) {
            if (json.isNull("fileName")) {
                obj.setFileName(null);
            } else {
                obj.setFileName((String) json.getString("fileName"));
            }
        }
        if (json.has("fileSize")) {
            if (json.isNull("fileSize")) {
                obj.setFileSize(null);
            } else {
                // getString also turns a JSON number into its text, so a numeric fileSize such as
                // 2048 is stored as "2048".
                obj.setFileSize((String) json.getString("fileSize"));
            }
        }
        if (json.has("fileType")) {
            if (json.isNull("fileType")) {
                obj.setFileType(null);
            } else {
                obj.setFileType((String) json.getString("fileType"));
            }
        }
        if (json.has("fileSDPath")) {
            if (json.isNull("fileSDPath")) {
                obj.setFileSDPath(null);
            } else {
                obj.setFileSDPath((String) json.getString("fileSDPath"));
            }
        }
        if (json.has("fileHash")) {
            if (json.isNull("fileHash")) {
                obj.setFileHash(null);
            } else {
                obj.setFileHash((String) json.getString("fileHash"));
            }
        }
        if (json.has("fullpath")) {
            if (json.isNull("fullpath")) {
                obj.setFullpath(null);
            } else {
                obj.setFullpath((String) json.getString("fullpath"));
            }
        }
        // The returned object is managed by realm, either the wrapped existing row or the newly
        // created one.
        return obj;
    }

    /**
     * Reads one JSON object from a JsonReader and fills a newly created object field by field, in
     * the order the names appear in the stream. The object is created before any name is read, so
     * no existing row is looked up by primary key. Names that match no field are skipped, so the
     * reader stays on the next name.
     */
    @SuppressWarnings("cast")
    public static cn.drasato.woxue.teacher.bean.DBpicsBean createUsingJsonStream(Realm realm, JsonReader reader)
            throws IOException {
        // createObject is called without a key argument, so messageId is only set later if the
        // stream contains it.
        cn.drasato.woxue.teacher.bean.DBpicsBean obj = realm.createObject(cn.drasato.woxue.teacher.bean.DBpicsBean.class);
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("messageId")) {
                // A JSON null token must be consumed with skipValue before setting null; otherwise
                // the next nextName call would still find the null value pending.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setMessageId(null);
                } else {
                    // nextString also accepts a JSON number and returns its text, the same way as
                    // getString on the JSONObject path.
                    obj.setMessageId((String) reader.nextString());
                }
            } else if (name.equals("userId")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setUserId(null);
                } else {
                    obj.setUserId((String) reader.nextString());
                }
            } else if (name.equals("thumb")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setThumb(null);
                } else {
                    obj.setThumb((String) reader.nextString());
                }
            } else if (name.equals("origin")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setOrigin(null);
                } else {
                    obj.setOrigin((String) reader.nextString());
                }
            } else if (name.equals("state")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setState(null);
                } else {
                    obj.setState((String) reader.nextString());
                }
            } else if (name.equals("fileName")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setFileName(null);
                } else {
                    obj.setFileName((String) reader.nextString());
                }
            } else if (name.equals("fileSize")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setFileSize(null);
                } else {
                    obj.setFileSize((String) reader.nextString());
                }
            } else if (name.equals("fileType")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setFileType(null);
                } else {
                    obj.setFileType((String) reader.nextString());
                }
            } else if (name.equals("fileSDPath")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setFileSDPath(null);
                } else {
                    obj.setFileSDPath((String) reader.nextString());
                }
            } else if (name.equals("fileHash")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setFileHash(null);
                } else {
                    obj.setFileHash((String) reader.nextString());
                }
            } else if (name.equals("fullpath")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setFullpath(null);
                } else {
                    obj.setFullpath((String) reader.nextString());
                }
            } else {
                // Unknown names are skipped with their whole value, including nested objects or
                // arrays, so the loop stays in step with the stream.
                reader.skipValue();
            }
        }
        // endObject consumes the closing brace and leaves the reader after this object, so a
        // caller can go on reading an enclosing array.
        reader.endObject();
        return obj;
    }

    /**
     * Returns an object managed by the given realm. An object already attached to a realm with the
     * same path is returned as it is. With update true, a row with the same messageId is
     * overwritten field by field; if no such row exists, or update is false, copy creates a new
     * row. The cache maps each source object to its managed result.
     */
    @SuppressWarnings("cast")
    public static cn.drasato.woxue.teacher.bean.DBpicsBean copyOrUpdate(Realm realm, cn.drasato.woxue.teacher.bean.DBpicsBean object, boolean update, Map<RealmObject, RealmObjectProxy> cache) {
        // Equal paths decide, not the same Realm instance; an object from a realm with another
        // path is copied.
        if (object.realm != null && object.realm.getPath().equals(realm.getPath())) {
            return object;
        }
        cn.drasato.woxue.teacher.bean.DBpicsBean realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(cn.drasato.woxue.teacher.bean.DBpicsBean.class);
            long pkColumnIndex = table.getPrimaryKey();
            // A null key cannot be matched by a lookup, so IllegalArgumentException is thrown
            // before findFirstString is called.
            if (object.getMessageId() == null) {
                throw new IllegalArgumentException("Primary key value must not be null.");
            }
            long rowIndex = table.findFirstString(pkColumnIndex, object.getMessageId());
            if (rowIndex != -1L) {
                realmObject = new DBpicsBeanRealmProxy(realm.schema.getColumnInfo(cn.drasato.woxue.teacher.bean.DBpicsBean.class));
                realmObject.realm = realm;
                realmObject.row = table.getUncheckedRow(rowIndex);
                // The found row is recorded in the cache before its fields are overwritten.
                cache.put(object, (RealmObjectProxy) realmObject);
            } else {
                // No existing row: switch to the copy path while still passing the caller's update
                // flag on to copy.
                canUpdate = false;
            }
        }
        if (canUpdate) {
            return update(realm, realmObject, object, cache);
        } else {
            return copy(realm, object, update, cache);
        }
    }

    /**
     * Creates the row with the source's messageId as primary key value. It records the row in
     * cache before copying fields, then writes all eleven fields through the setters, so the null
     * rule in setMessageId applies here too.
     */
    public static cn.drasato.woxue.teacher.bean.DBpicsBean copy(Realm realm, cn.drasato.woxue.teacher.bean.DBpicsBean newObject, boolean update, Map<RealmObject, RealmObjectProxy> cache) {
        cn.drasato.woxue.teacher.bean.DBpicsBean realmObject = (cn.drasato.woxue.teacher.bean.DBpicsBean) realm.createObject(cn.drasato.woxue.teacher.bean.DBpicsBean.class, newObject.getMessageId());
        cache.put(newObject, (RealmObjectProxy) realmObject);
        realmObject.setMessageId(newObject.getMessageId());
        realmObject.setUserId(newObject.getUserId());
        realmObject.setThumb(newObject.getThumb());
        realmObject.setOrigin(newObject.getOrigin());
        realmObject.setState(newObject.getState());
        realmObject.setFileName(newObject.getFileName());
        realmObject.setFileSize(newObject.getFileSize());
        realmObject.setFileType(newObject.getFileType());
        realmObject.setFileSDPath(newObject.getFileSDPath());
        realmObject.setFileHash(newObject.getFileHash());
        realmObject.setFullpath(newObject.getFullpath());
        return realmObject;
    }

    /**
     * Writes every non-key field from newObject onto the found row, nulls included, so fields that
     * are null in the source are cleared in the realm. messageId is not written because the row
     * was found by that same value.
     */
    static cn.drasato.woxue.teacher.bean.DBpicsBean update(Realm realm, cn.drasato.woxue.teacher.bean.DBpicsBean realmObject, cn.drasato.woxue.teacher.bean.DBpicsBean newObject, Map<RealmObject, RealmObjectProxy> cache) {
        realmObject.setUserId(newObject.getUserId());
        realmObject.setThumb(newObject.getThumb());
        realmObject.setOrigin(newObject.getOrigin());
        realmObject.setState(newObject.getState());
        realmObject.setFileName(newObject.getFileName());
        realmObject.setFileSize(newObject.getFileSize());
        realmObject.setFileType(newObject.getFileType());
        realmObject.setFileSDPath(newObject.getFileSDPath());
        realmObject.setFileHash(newObject.getFileHash());
        realmObject.setFullpath(newObject.getFullpath());
        return realmObject;
    }

    /**
     * Returns "Invalid object" when isValid fails, because the getters would then call
     * realm.checkIfValid on an object that is no longer usable. Otherwise the output has the form
     * DBpicsBean = [{messageId:m1},{userId:null},...] with all eleven fields in schema order.
     */
    @Override
    public String toString() {
        if (!isValid()) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("DBpicsBean = [");
        stringBuilder.append("{messageId:");
        stringBuilder.append(getMessageId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{userId:");
        // A null value is printed as the text null, the same result StringBuilder.append gives for
        // a null String.
        stringBuilder.append(getUserId() != null ? getUserId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{thumb:");
        stringBuilder.append(getThumb() != null ? getThumb() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{origin:");
        stringBuilder.append(getOrigin() != null ? getOrigin() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{state:");
        stringBuilder.append(getState() != null ? getState() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{fileName:");
        stringBuilder.append(getFileName() != null ? getFileName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{fileSize:");
        stringBuilder.append(getFileSize() != null ? getFileSize() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{fileType:");
        stringBuilder.append(getFileType() != null ? getFileType() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{fileSDPath:");
        stringBuilder.append(getFileSDPath() != null ? getFileSDPath() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{fileHash:");
        stringBuilder.append(getFileHash() != null ? getFileHash() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{fullpath:");
        stringBuilder.append(getFullpath() != null ? getFullpath() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Hash from realm path, table name and row index, the same three values equals compares, so
     * two proxies on one row hash alike whatever their field values.
     */
    @Override
    public int hashCode() {
        String realmName = realm.getPath();
        String tableName = row.getTable().getName();
        long rowIndex = row.getIndex();

        // Standard 17/31 combination; a null path or table name adds 0 instead of throwing.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // The long index is folded into an int as (int)(i ^ (i >>> 32)); for row 5 the upper half
        // is 0, so it adds 5.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * True only for another proxy of this exact class on the same realm path, table and row index.
     * A plain DBpicsBean holding the same values is never equal, because getClass differs.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DBpicsBeanRealmProxy aDBpicsBean = (DBpicsBeanRealmProxy)o;

        String path = realm.getPath();
        String otherPath = aDBpicsBean.realm.getPath();
        // Null-tolerant comparison: two null paths count as equal, and a null path is never equal
        // to a non-null one.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = aDBpicsBean.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // The row index is compared last, after path and table name have matched.
        if (row.getIndex() != aDBpicsBean.row.getIndex()) return false;

        return true;
    }

}
