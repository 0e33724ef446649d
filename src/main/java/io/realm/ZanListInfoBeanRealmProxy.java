/*
 * Realm proxy that maps ZanListInfoBean onto one row of the "class_ZanListInfoBean" table. Its
 * static methods do four jobs: create the table and its ten columns, check an existing file
 * against that layout, build managed objects from JSON, and copy unmanaged objects into a Realm.
 * Instance accessors read and write the bound row through the column indexes in
 * ZanListInfoBeanColumnInfo, and each checks that the Realm is still valid first. Two link columns
 * point at StuCirBean and HomeWorkAlertBean rows. Those classes' proxies are called to create
 * their tables, validate nothing here, and build or copy the nested objects. validateTable
 * produces the column info that the constructor expects, so it must run before proxies are
 * created.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import cn.drasato.woxue.teacher.bean.HomeWorkAlertBean;
import cn.drasato.woxue.teacher.bean.StuCirBean;
import cn.drasato.woxue.teacher.bean.ZanListInfoBean;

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
 * Each instance is bound to one table row through the inherited realm and row fields, and every
 * accessor goes to that row instead of plain bean fields. Equality and hashing use the Realm path,
 * table name and row index, so two proxies on the same row compare equal.
 */
public class ZanListInfoBeanRealmProxy extends ZanListInfoBean
        implements RealmObjectProxy {

    /**
     * Names of the ten persisted fields in the same order in which initTable adds the columns;
     * getFieldNames hands this list out.
     */
    private static final List<String> FIELD_NAMES;
    static {
        // Built in a mutable list, then wrapped as unmodifiable, so callers of getFieldNames
        // cannot add or remove names.
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("Type");
        fieldNames.add("Name");
        fieldNames.add("StudentName");
        fieldNames.add("StudentCode");
        fieldNames.add("LikeTime");
        fieldNames.add("Avatar");
        fieldNames.add("Message");
        fieldNames.add("LikeUserId");
        fieldNames.add("Content");
        fieldNames.add("HomeWorkAlert");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Column indexes shared by every accessor of this proxy; they are resolved once and never
     * refreshed.
     */
    private final ZanListInfoBeanColumnInfo columnInfo;

    /**
     * The cast throws ClassCastException for any other ColumnInfo subclass, so callers must pass
     * the info built for this table, as validateTable returns.
     */
    ZanListInfoBeanRealmProxy(ColumnInfo columnInfo) {
        this.columnInfo = (ZanListInfoBeanColumnInfo) columnInfo;
    }

    @SuppressWarnings("cast")
    public int getType() {
        // Every accessor calls checkIfValid first. Reading or writing through a closed Realm
        // therefore fails before the row is touched.
        realm.checkIfValid();
        // The column holds a long and the cast keeps only its low 32 bits, so a stored 4294967297
        // (2^32 + 1) reads back as 1. Values written through setType always fit.
        return (int) row.getLong(columnInfo.TypeIndex);
    }

    public void setType(int value) {
        realm.checkIfValid();
        // Widening int to long loses nothing. The column is created non-nullable, so unlike the
        // string setters there is no null branch.
        row.setLong(columnInfo.TypeIndex, (long) value);
    }

    @SuppressWarnings("cast")
    public String getName() {
        realm.checkIfValid();
        // The column is nullable, so this returns null when nothing or null was stored; callers
        // must handle a null name.
        return (java.lang.String) row.getString(columnInfo.NameIndex);
    }

    public void setName(String value) {
        realm.checkIfValid();
        // Null is stored as a real column null, not as an empty string. The early return keeps
        // null away from setString.
        if (value == null) {
            row.setNull(columnInfo.NameIndex);
            return;
        }
        row.setString(columnInfo.NameIndex, (String) value);
    }

    @SuppressWarnings("cast")
    public String getStudentName() {
        realm.checkIfValid();
        // Same nullable-string pattern as getName, on the StudentName column.
        return (java.lang.String) row.getString(columnInfo.StudentNameIndex);
    }

    public void setStudentName(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.StudentNameIndex);
            return;
        }
        row.setString(columnInfo.StudentNameIndex, (String) value);
    }

    @SuppressWarnings("cast")
    public String getStudentCode() {
        realm.checkIfValid();
        // Same nullable-string pattern, on the StudentCode column.
        return (java.lang.String) row.getString(columnInfo.StudentCodeIndex);
    }

    public void setStudentCode(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.StudentCodeIndex);
            return;
        }
        row.setString(columnInfo.StudentCodeIndex, (String) value);
    }

    @SuppressWarnings("cast")
    public String getLikeTime() {
        realm.checkIfValid();
        // The column type is string, so any time format is whatever the writer stored; nothing
        // here parses or checks it.
        return (java.lang.String) row.getString(columnInfo.LikeTimeIndex);
    }

    public void setLikeTime(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.LikeTimeIndex);
            return;
        }
        row.setString(columnInfo.LikeTimeIndex, (String) value);
    }

    @SuppressWarnings("cast")
    public String getAvatar() {
        realm.checkIfValid();
        return (java.lang.String) row.getString(columnInfo.AvatarIndex);
    }

    public void setAvatar(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.AvatarIndex);
            return;
        }
        row.setString(columnInfo.AvatarIndex, (String) value);
    }

    public StuCirBean getMessage() {
        realm.checkIfValid();
        // An empty link yields null rather than a proxy for some default row.
        if (row.isNullLink(columnInfo.MessageIndex)) {
            return null;
        }
        // getLink returns the target's row index, and realm.get turns it into a StuCirBean bound
        // to that row of the linked table.
        return realm.get(StuCirBean.class, row.getLink(columnInfo.MessageIndex));
    }

    public void setMessage(StuCirBean value) {
        realm.checkIfValid();
        if (value == null) {
            // Only this row's reference is cleared; nothing here deletes the StuCirBean row it
            // pointed to.
            row.nullifyLink(columnInfo.MessageIndex);
            return;
        }
        // The link stores the target's row index, so the value must be a valid managed object.
        // Otherwise IllegalArgumentException is thrown before this row changes.
        if (!value.isValid()) {
            throw new IllegalArgumentException("'value' is not a valid managed object.");
        }
        // A reference comparison, so a StuCirBean from any other Realm instance is rejected. A row
        // index has meaning only inside its own Realm.
        if (value.realm != this.realm) {
            throw new IllegalArgumentException("'value' belongs to a different Realm.");
        }
        // Stores the index of the target's row; the target object itself is not copied.
        row.setLink(columnInfo.MessageIndex, value.row.getIndex());
    }

    @SuppressWarnings("cast")
    public String getLikeUserId() {
        realm.checkIfValid();
        return (java.lang.String) row.getString(columnInfo.LikeUserIdIndex);
    }

    public void setLikeUserId(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.LikeUserIdIndex);
            return;
        }
        row.setString(columnInfo.LikeUserIdIndex, (String) value);
    }

    @SuppressWarnings("cast")
    public String getContent() {
        realm.checkIfValid();
        return (java.lang.String) row.getString(columnInfo.ContentIndex);
    }

    public void setContent(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.ContentIndex);
            return;
        }
        row.setString(columnInfo.ContentIndex, (String) value);
    }

    public HomeWorkAlertBean getHomeWorkAlert() {
        realm.checkIfValid();
        // Same link pattern as getMessage, on the HomeWorkAlert column.
        if (row.isNullLink(columnInfo.HomeWorkAlertIndex)) {
            return null;
        }
        return realm.get(HomeWorkAlertBean.class, row.getLink(columnInfo.HomeWorkAlertIndex));
    }

    public void setHomeWorkAlert(HomeWorkAlertBean value) {
        realm.checkIfValid();
        if (value == null) {
            row.nullifyLink(columnInfo.HomeWorkAlertIndex);
            return;
        }
        // Same checks as setMessage: the value must be a valid managed object of this very Realm,
        // or the row stays unchanged and an exception is thrown.
        if (!value.isValid()) {
            throw new IllegalArgumentException("'value' is not a valid managed object.");
        }
        if (value.realm != this.realm) {
            throw new IllegalArgumentException("'value' belongs to a different Realm.");
        }
        row.setLink(columnInfo.HomeWorkAlertIndex, value.row.getIndex());
    }

    /**
     * Creates the table with its ten columns when missing, otherwise returns the existing table
     * without checking its layout. Columns are appended in order, so Type ends up at index 0 and
     * HomeWorkAlert at index 9.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_ZanListInfoBean")) {
            Table table = transaction.getTable("class_ZanListInfoBean");
            table.addColumn(RealmFieldType.INTEGER, "Type", false);
            table.addColumn(RealmFieldType.STRING, "Name", true);
            table.addColumn(RealmFieldType.STRING, "StudentName", true);
            table.addColumn(RealmFieldType.STRING, "StudentCode", true);
            table.addColumn(RealmFieldType.STRING, "LikeTime", true);
            table.addColumn(RealmFieldType.STRING, "Avatar", true);
            // A link column needs its target table to exist, so the StuCirBean table is created
            // first through its own proxy when absent.
            if (!transaction.hasTable("class_StuCirBean")) {
                StuCirBeanRealmProxy.initTable(transaction);
            }
            table.addColumnLink(RealmFieldType.OBJECT, "Message", transaction.getTable("class_StuCirBean"));
            table.addColumn(RealmFieldType.STRING, "LikeUserId", true);
            table.addColumn(RealmFieldType.STRING, "Content", true);
            // Same precondition for the HomeWorkAlert link: its target table must exist before
            // addColumnLink.
            if (!transaction.hasTable("class_HomeWorkAlertBean")) {
                HomeWorkAlertBeanRealmProxy.initTable(transaction);
            }
            table.addColumnLink(RealmFieldType.OBJECT, "HomeWorkAlert", transaction.getTable("class_HomeWorkAlertBean"));
            table.setPrimaryKey("");
            return table;
        }
        // An existing table is returned as is, even with an outdated layout; only validateTable
        // finds such a mismatch.
        return transaction.getTable("class_ZanListInfoBean");
    }

    /**
     * Checks the stored table against this class and returns its column indexes. Any mismatch
     * throws RealmMigrationNeededException carrying the file path, so the class cannot be used
     * until the file is migrated. Checks run in field order and stop at the first failure.
     */
    public static ZanListInfoBeanColumnInfo validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_ZanListInfoBean")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The ZanListInfoBean class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_ZanListInfoBean");
        // The count must match exactly. A table with 11 columns fails here just like one with 9,
        // before any name is examined.
        if (table.getColumnCount() != 10) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 10 but was " + table.getColumnCount());
        }
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        // Maps each column name to its type, so the checks below find fields by name rather than
        // by position. A file whose columns are in a different order still passes.
        for (long i = 0; i < 10; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // Resolves each field's index by name; the nullability and link checks below need these
        // indexes.
        final ZanListInfoBeanColumnInfo columnInfo = new ZanListInfoBeanColumnInfo(transaction.getPath(), table);

        if (!columnTypes.containsKey("Type")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'Type' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("Type") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'Type' in existing Realm file.");
        }
        // Type is a primitive int in the class, so its column must be non-nullable, or a stored
        // null would have no int value to return.
        if (table.isColumnNullable(columnInfo.TypeIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'Type' does support null values in the existing Realm file. Use corresponding boxed type for field 'Type' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
        }
        if (!columnTypes.containsKey("Name")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'Name' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("Name") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'Name' in existing Realm file.");
        }
        // The reverse rule for strings: these fields are nullable in the class and the setters
        // write nulls, so each string column must allow null.
        if (!table.isColumnNullable(columnInfo.NameIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'Name' is required. Either set @Required to field 'Name' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("StudentName")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'StudentName' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("StudentName") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'StudentName' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.StudentNameIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'StudentName' is required. Either set @Required to field 'StudentName' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("StudentCode")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'StudentCode' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("StudentCode") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'StudentCode' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.StudentCodeIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'StudentCode' is required. Either set @Required to field 'StudentCode' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("LikeTime")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'LikeTime' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("LikeTime") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'LikeTime' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.LikeTimeIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'LikeTime' is required. Either set @Required to field 'LikeTime' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("Avatar")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'Avatar' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("Avatar") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'Avatar' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.AvatarIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'Avatar' is required. Either set @Required to field 'Avatar' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("Message")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'Message' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        // A link must be an OBJECT column, not a plain value column of the same name.
        if (columnTypes.get("Message") != RealmFieldType.OBJECT) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'StuCirBean' for field 'Message'");
        }
        // The target table must exist before its schema can be compared.
        if (!transaction.hasTable("class_StuCirBean")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_StuCirBean' for field 'Message'");
        }
        Table table_9 = transaction.getTable("class_StuCirBean");
        // Compares the schema of the table the link actually points to with the StuCirBean table,
        // so a link to a table of another shape fails here.
        if (!table.getLinkTarget(columnInfo.MessageIndex).hasSameSchema(table_9)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmObject for field 'Message': '" + table.getLinkTarget(columnInfo.MessageIndex).getName() + "' expected - was '" + table_9.getName() + "'");
        }
        if (!columnTypes.containsKey("LikeUserId")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'LikeUserId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("LikeUserId") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'LikeUserId' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.LikeUserIdIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'LikeUserId' is required. Either set @Required to field 'LikeUserId' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("Content")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'Content' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("Content") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'Content' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.ContentIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'Content' is required. Either set @Required to field 'Content' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("HomeWorkAlert")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'HomeWorkAlert' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("HomeWorkAlert") != RealmFieldType.OBJECT) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'HomeWorkAlertBean' for field 'HomeWorkAlert'");
        }
        if (!transaction.hasTable("class_HomeWorkAlertBean")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_HomeWorkAlertBean' for field 'HomeWorkAlert'");
        }
        Table table_10 = transaction.getTable("class_HomeWorkAlertBean");
        // Same link-target check for HomeWorkAlert against the HomeWorkAlertBean table.
        if (!table.getLinkTarget(columnInfo.HomeWorkAlertIndex).hasSameSchema(table_10)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmObject for field 'HomeWorkAlert': '" + table.getLinkTarget(columnInfo.HomeWorkAlertIndex).getName() + "' expected - was '" + table_10.getName() + "'");
        }
        // The returned indexes hold only while the table keeps the layout checked above.
        return columnInfo;
    }

    /**
     * Must match the table name used in initTable and validateTable; changing one without the
     * others breaks lookup.
     */
    public static String getTableName() {
        return "class_ZanListInfoBean";
    }

    /**
     * Returns the shared unmodifiable list, not a new one.
     */
    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Builds a new managed object from a JSONObject. Keys that are absent leave the column
     * untouched, and keys set to JSON null clear nullable fields. The update flag is only passed
     * on to the nested creators; this row is always newly created. createObject adds a row, so
     * this must run inside a write transaction.
     */
    @SuppressWarnings("cast")
    public static ZanListInfoBean createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // The row exists before any field is read. An exception partway through, such as a null
        // Type, leaves a partly filled row in the open transaction unless the caller cancels it.
        ZanListInfoBean obj = realm.createObject(ZanListInfoBean.class);
        if (json.has("Type")) {
            // Type maps to a primitive, so JSON null is rejected rather than stored. For example,
            // {"Type": null} throws IllegalArgumentException, while leaving Type out simply skips
            // it.
            if (json.isNull("Type")) {
                throw new IllegalArgumentException("Trying to set non-nullable field Type to null.");
            } else {
                ((ZanListInfoBeanRealmProxy)obj).setType((int)json.getInt("Type"));
            }
        }
        if (json.has("Name")) {
            if (json.isNull("Name")) {
                ((ZanListInfoBeanRealmProxy)obj).setName(null);
            } else {
                ((ZanListInfoBeanRealmProxy)obj).setName((String)json.getString("Name"));
            }
        }
        if (json.has("StudentName")) {
            if (json.isNull("StudentName")) {
                ((ZanListInfoBeanRealmProxy)obj).setStudentName(null);
            } else {
                ((ZanListInfoBeanRealmProxy)obj).setStudentName((String)json.getString("StudentName"));
            }
        }
        if (json.has("StudentCode")) {
            if (json.isNull("StudentCode")) {
                ((ZanListInfoBeanRealmProxy)obj).setStudentCode(null);
            } else {
                ((ZanListInfoBeanRealmProxy)obj).setStudentCode((String)json.getString("StudentCode"));
            }
        }
        if (json.has("LikeTime")) {
            if (json.isNull("LikeTime")) {
                ((ZanListInfoBeanRealmProxy)obj).setLikeTime(null);
            } else {
                ((ZanListInfoBeanRealmProxy)obj).setLikeTime((String)json.getString("LikeTime"));
            }
        }
        if (json.has("Avatar")) {
            if (json.isNull("Avatar")) {
                ((ZanListInfoBeanRealmProxy)obj).setAvatar(null);
            } else {
                ((ZanListInfoBeanRealmProxy)obj).setAvatar((String)json.getString("Avatar"));
            }
        }
        if (json.has("Message")) {
            if (json.isNull("Message")) {
                ((ZanListInfoBeanRealmProxy)obj).setMessage(null);
            } else {
                // The nested JSON object becomes its own new row through the StuCirBean proxy and
                // is then linked. Identical nested objects in two inputs therefore produce two
                // rows.
                StuCirBean MessageObj = StuCirBeanRealmProxy.createOrUpdateUsingJsonObject(realm, (JSONObject)json.getJSONObject("Message"), update);
                ((ZanListInfoBeanRealmProxy)obj).setMessage(MessageObj);
            }
        }
        if (json.has("LikeUserId")) {
            if (json.isNull("LikeUserId")) {
                ((ZanListInfoBeanRealmProxy)obj).setLikeUserId(null);
            } else {
                ((ZanListInfoBeanRealmProxy)obj).setLikeUserId((String)json.getString("LikeUserId"));
            }
        }
        if (json.has("Content")) {
            if (json.isNull("Content")) {
                ((ZanListInfoBeanRealmProxy)obj).setContent(null);
            } else {
                ((ZanListInfoBeanRealmProxy)obj).setContent((String)json.getString("Content"));
            }
        }
        if (json.has("HomeWorkAlert")) {
            if (json.isNull("HomeWorkAlert")) {
                ((ZanListInfoBeanRealmProxy)obj).setHomeWorkAlert(null);
            } else {
                // Same handling for the nested HomeWorkAlert object.
                HomeWorkAlertBean HomeWorkAlertObj = HomeWorkAlertBeanRealmProxy.createOrUpdateUsingJsonObject(realm, (JSONObject)json.getJSONObject("HomeWorkAlert"), update);
                ((ZanListInfoBeanRealmProxy)obj).setHomeWorkAlert(HomeWorkAlertObj);
            }
        }
        return obj;
    }

    /**
     * Streaming counterpart of the JSONObject version. It reads one object from the reader, sets
     * fields in the order the keys arrive, and leaves the reader after the object's closing brace.
     * There is no update flag, and nested objects are always created as new rows.
     */
    @SuppressWarnings("cast")
    public static ZanListInfoBean createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        ZanListInfoBean obj = realm.createObject(ZanListInfoBean.class);
        // The reader must be at the start of an object; beginObject throws otherwise.
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("Type")) {
                // The null token is consumed before throwing, but the new row stays partly filled,
                // as in the JSONObject path.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field Type to null.");
                } else {
                    ((ZanListInfoBeanRealmProxy)obj).setType((int)reader.nextInt());
                }
            } else if (name.equals("Name")) {
                // Peeking first matters: nextString on a null token throws, so nulls are skipped
                // explicitly and stored as a column null.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ZanListInfoBeanRealmProxy)obj).setName(null);
                } else {
                    ((ZanListInfoBeanRealmProxy)obj).setName((String)reader.nextString());
                }
            } else if (name.equals("StudentName")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ZanListInfoBeanRealmProxy)obj).setStudentName(null);
                } else {
                    ((ZanListInfoBeanRealmProxy)obj).setStudentName((String)reader.nextString());
                }
            } else if (name.equals("StudentCode")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ZanListInfoBeanRealmProxy)obj).setStudentCode(null);
                } else {
                    ((ZanListInfoBeanRealmProxy)obj).setStudentCode((String)reader.nextString());
                }
            } else if (name.equals("LikeTime")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ZanListInfoBeanRealmProxy)obj).setLikeTime(null);
                } else {
                    ((ZanListInfoBeanRealmProxy)obj).setLikeTime((String)reader.nextString());
                }
            } else if (name.equals("Avatar")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ZanListInfoBeanRealmProxy)obj).setAvatar(null);
                } else {
                    ((ZanListInfoBeanRealmProxy)obj).setAvatar((String)reader.nextString());
                }
            } else if (name.equals("Message")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ZanListInfoBeanRealmProxy)obj).setMessage(null);
                } else {
                    // Recurses on the same reader. The nested creator consumes the whole nested
                    // object, so this loop resumes at the next key.
                    StuCirBean MessageObj = StuCirBeanRealmProxy.createUsingJsonStream(realm, reader);
                    ((ZanListInfoBeanRealmProxy)obj).setMessage(MessageObj);
                }
            } else if (name.equals("LikeUserId")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ZanListInfoBeanRealmProxy)obj).setLikeUserId(null);
                } else {
                    ((ZanListInfoBeanRealmProxy)obj).setLikeUserId((String)reader.nextString());
                }
            } else if (name.equals("Content")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ZanListInfoBeanRealmProxy)obj).setContent(null);
                } else {
                    ((ZanListInfoBeanRealmProxy)obj).setContent((String)reader.nextString());
                }
            } else if (name.equals("HomeWorkAlert")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ZanListInfoBeanRealmProxy)obj).setHomeWorkAlert(null);
                } else {
                    // Same recursion for HomeWorkAlert; the reader is shared, so the nested call
                    // must read exactly one object.
                    HomeWorkAlertBean HomeWorkAlertObj = HomeWorkAlertBeanRealmProxy.createUsingJsonStream(realm, reader);
                    ((ZanListInfoBeanRealmProxy)obj).setHomeWorkAlert(HomeWorkAlertObj);
                }
            } else {
                // Unknown keys are skipped along with their whole value, nested objects and arrays
                // included, so extra keys do not stop parsing.
                reader.skipValue();
            }
        }
        // Consumes the closing brace, so a caller reading several such objects from an array stays
        // aligned.
        reader.endObject();
        return obj;
    }

    /**
     * Returns the object itself when it already belongs to a Realm at the same path, otherwise
     * copies it. An unmanaged bean has a null realm and is copied. The check compares paths, so an
     * object managed by another Realm instance on the same file is returned unchanged. The cache
     * spans one whole copy operation.
     */
    public static ZanListInfoBean copyOrUpdate(Realm realm, ZanListInfoBean object, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        if (object.realm != null && object.realm.getPath().equals(realm.getPath())) {
            return object;
        } else {
            return copy(realm, object, update, cache);
        }
    }

    /**
     * Copies every field of the source into a new row. The cache entry is written right after the
     * row is created, so any later lookup of the same source object during this copy reuses this
     * row instead of copying it again.
     */
    public static ZanListInfoBean copy(Realm realm, ZanListInfoBean newObject, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        ZanListInfoBean realmObject = realm.createObject(ZanListInfoBean.class);
        cache.put(newObject, (RealmObjectProxy) realmObject);
        ((ZanListInfoBeanRealmProxy)realmObject).setType(newObject.getType());
        ((ZanListInfoBeanRealmProxy)realmObject).setName(newObject.getName());
        ((ZanListInfoBeanRealmProxy)realmObject).setStudentName(newObject.getStudentName());
        ((ZanListInfoBeanRealmProxy)realmObject).setStudentCode(newObject.getStudentCode());
        ((ZanListInfoBeanRealmProxy)realmObject).setLikeTime(newObject.getLikeTime());
        ((ZanListInfoBeanRealmProxy)realmObject).setAvatar(newObject.getAvatar());
        // The source is read through its getters, once per field.
        StuCirBean MessageObj = newObject.getMessage();
        if (MessageObj != null) {
            // A StuCirBean already copied in this operation is reused. Two ZanListInfoBeans that
            // share one StuCirBean therefore still share one copy.
            StuCirBean cacheMessage = (StuCirBean) cache.get(MessageObj);
            if (cacheMessage != null) {
                ((ZanListInfoBeanRealmProxy)realmObject).setMessage(cacheMessage);
            } else {
                ((ZanListInfoBeanRealmProxy)realmObject).setMessage(StuCirBeanRealmProxy.copyOrUpdate(realm, MessageObj, update, cache));
            }
        } else {
            ((ZanListInfoBeanRealmProxy)realmObject).setMessage(null);
        }
        ((ZanListInfoBeanRealmProxy)realmObject).setLikeUserId(newObject.getLikeUserId());
        ((ZanListInfoBeanRealmProxy)realmObject).setContent(newObject.getContent());
        HomeWorkAlertBean HomeWorkAlertObj = newObject.getHomeWorkAlert();
        if (HomeWorkAlertObj != null) {
            // Same cache lookup for the HomeWorkAlert link, so shared alerts are copied once per
            // operation.
            HomeWorkAlertBean cacheHomeWorkAlert = (HomeWorkAlertBean) cache.get(HomeWorkAlertObj);
            if (cacheHomeWorkAlert != null) {
                ((ZanListInfoBeanRealmProxy)realmObject).setHomeWorkAlert(cacheHomeWorkAlert);
            } else {
                ((ZanListInfoBeanRealmProxy)realmObject).setHomeWorkAlert(HomeWorkAlertBeanRealmProxy.copyOrUpdate(realm, HomeWorkAlertObj, update, cache));
            }
        } else {
            ((ZanListInfoBeanRealmProxy)realmObject).setHomeWorkAlert(null);
        }
        return realmObject;
    }

    /**
     * Holds one column index per field, looked up by name in a given table. The values are fixed
     * when the object is built, so a changed table layout needs new info.
     */
    static final class ZanListInfoBeanColumnInfo extends ColumnInfo {

        public final long TypeIndex;
        public final long NameIndex;
        public final long StudentNameIndex;
        public final long StudentCodeIndex;
        public final long LikeTimeIndex;
        public final long AvatarIndex;
        public final long MessageIndex;
        public final long LikeUserIdIndex;
        public final long ContentIndex;
        public final long HomeWorkAlertIndex;

        ZanListInfoBeanColumnInfo(String path, Table table) {
            // The same indexes, keyed by field name, are passed to the base class through
            // setIndicesMap. Capacity 10 matches the field count.
            Map<String, Long> indicesMap = new HashMap<String, Long>(10);
            this.TypeIndex = getValidColumnIndex(path, table, "ZanListInfoBean", "Type");
            indicesMap.put("Type", this.TypeIndex);
            this.NameIndex = getValidColumnIndex(path, table, "ZanListInfoBean", "Name");
            indicesMap.put("Name", this.NameIndex);
            this.StudentNameIndex = getValidColumnIndex(path, table, "ZanListInfoBean", "StudentName");
            indicesMap.put("StudentName", this.StudentNameIndex);
            this.StudentCodeIndex = getValidColumnIndex(path, table, "ZanListInfoBean", "StudentCode");
            indicesMap.put("StudentCode", this.StudentCodeIndex);
            this.LikeTimeIndex = getValidColumnIndex(path, table, "ZanListInfoBean", "LikeTime");
            indicesMap.put("LikeTime", this.LikeTimeIndex);
            this.AvatarIndex = getValidColumnIndex(path, table, "ZanListInfoBean", "Avatar");
            indicesMap.put("Avatar", this.AvatarIndex);
            this.MessageIndex = getValidColumnIndex(path, table, "ZanListInfoBean", "Message");
            indicesMap.put("Message", this.MessageIndex);
            this.LikeUserIdIndex = getValidColumnIndex(path, table, "ZanListInfoBean", "LikeUserId");
            indicesMap.put("LikeUserId", this.LikeUserIdIndex);
            this.ContentIndex = getValidColumnIndex(path, table, "ZanListInfoBean", "Content");
            indicesMap.put("Content", this.ContentIndex);
            this.HomeWorkAlertIndex = getValidColumnIndex(path, table, "ZanListInfoBean", "HomeWorkAlert");
            indicesMap.put("HomeWorkAlert", this.HomeWorkAlertIndex);

            // Registers the name-to-index map only after all ten indexes have been resolved.
            setIndicesMap(indicesMap);
        }
    }

    /**
     * Prints scalar fields by value and links only by class name, as in {Message:StuCirBean}, so
     * printing never walks into linked rows. A sample result is "ZanListInfoBean =
     * [{Type:2},{Name:null},...]". An invalid object prints "Invalid object" instead of letting
     * the getters throw.
     */
    @Override
    public String toString() {
        if (!isValid()) { return "Invalid object"; }
        StringBuilder stringBuilder = new StringBuilder("ZanListInfoBean = [");
        stringBuilder.append("{Type:");
        stringBuilder.append(getType());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{Name:");
        stringBuilder.append(getName() != null ? getName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{StudentName:");
        stringBuilder.append(getStudentName() != null ? getStudentName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{StudentCode:");
        stringBuilder.append(getStudentCode() != null ? getStudentCode() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{LikeTime:");
        stringBuilder.append(getLikeTime() != null ? getLikeTime() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{Avatar:");
        stringBuilder.append(getAvatar() != null ? getAvatar() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{Message:");
        // Only null or not is shown for the link; the StuCirBean's own fields are not printed.
        stringBuilder.append(getMessage() != null ? "StuCirBean" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{LikeUserId:");
        stringBuilder.append(getLikeUserId() != null ? getLikeUserId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{Content:");
        stringBuilder.append(getContent() != null ? getContent() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{HomeWorkAlert:");
        stringBuilder.append(getHomeWorkAlert() != null ? "HomeWorkAlertBean" : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Hashes the Realm path, table name and row index, the same three values equals compares, so
     * equal proxies get equal hashes. It starts at 17 and folds in each part with 31 * result.
     */
    @Override
    public int hashCode() {
        String realmName = realm.getPath();
        String tableName = row.getTable().getName();
        long rowIndex = row.getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row index into 32 bits. For index 5 the high half is 0 and this adds 5;
        // for 2^32 + 3 it adds 3 ^ 1 = 2.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they point at the same row index of a same-named table in a Realm
     * with the same path. Field values are not compared, so two rows with identical content are
     * not equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact class must match, so a plain ZanListInfoBean never equals a proxy, even with
        // the same values.
        if (o == null || getClass() != o.getClass()) return false;

        ZanListInfoBeanRealmProxy aZanListInfoBean = (ZanListInfoBeanRealmProxy)o;

        String path = realm.getPath();
        String otherPath = aZanListInfoBean.realm.getPath();
        // Null-safe: the paths match when both are null or both are equal strings.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = aZanListInfoBean.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // The row index is compared last, as it stands at the time of the call.
        if (row.getIndex() != aZanListInfoBean.row.getIndex()) return false;

        return true;
    }

}
