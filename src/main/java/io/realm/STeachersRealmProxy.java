/*
 * Maps the STeachers model onto the Realm table "class_STeachers", where the accessors move two
 * nullable string fields, teacherCode and teacherName, between the object and its inherited row.
 * Column positions are found once by STeachersColumnInfo. validateTable produces that column info
 * after confirming the stored schema, and the constructor requires it. initTable builds the table
 * when none exists. JSON parsing and copying both allocate a fresh managed row through
 * realm.createObject and populate it through the setters, so they share the null handling and
 * validity checks of direct writes.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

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

public class STeachersRealmProxy extends cn.drasato.woxue.teacher.bean.STeachers
    implements RealmObjectProxy {

    /**
     * Holds one column index per field, resolved against a specific table so row reads and writes
     * skip name lookups.
     */
    static final class STeachersColumnInfo extends ColumnInfo {

        public final long teacherCodeIndex;
        public final long teacherNameIndex;

        STeachersColumnInfo(String path, Table table) {
            // Sized for the two fields below.
            final Map<String, Long> indicesMap = new HashMap<String, Long>(2);
            this.teacherCodeIndex = getValidColumnIndex(path, table, "STeachers", "teacherCode");
            indicesMap.put("teacherCode", this.teacherCodeIndex);
            
            this.teacherNameIndex = getValidColumnIndex(path, table, "STeachers", "teacherName");
            indicesMap.put("teacherName", this.teacherNameIndex);
            
            // Registers the finished name-to-index map with the base class.
            setIndicesMap(indicesMap);
        }
    }

    /**
     * Assigned in the constructor and shared by all four accessors; the indices are only
     * meaningful for the table that row belongs to.
     */
    private final STeachersColumnInfo columnInfo;
    /**
     * Names listed in the same order initTable adds the columns; unmodifiable so the list returned
     * by getFieldNames cannot be altered.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("teacherCode");
        fieldNames.add("teacherName");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Accepts only an STeachersColumnInfo, as produced by validateTable; anything else fails the
     * cast with ClassCastException.
     */
    STeachersRealmProxy(ColumnInfo columnInfo) {
        this.columnInfo = (STeachersColumnInfo) columnInfo;
    }

    @Override
    public String getTeacherCode() {
        // realm.checkIfValid runs before each row access.
        realm.checkIfValid();
        return row.getString(columnInfo.teacherCodeIndex);
    }

    @Override
    public void setTeacherCode(String value) {
        realm.checkIfValid();
        // Null goes through setNull and only non-null strings through setString; the column is
        // created nullable by initTable.
        if (value == null) {
            row.setNull(columnInfo.teacherCodeIndex);
            return;
        }
        row.setString(columnInfo.teacherCodeIndex, value);
    }

    @Override
    public String getTeacherName() {
        realm.checkIfValid();
        return row.getString(columnInfo.teacherNameIndex);
    }

    @Override
    public void setTeacherName(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.teacherNameIndex);
            return;
        }
        row.setString(columnInfo.teacherNameIndex, value);
    }

    /**
     * For a new table, both string columns are added with nullable set to true. If the table
     * already exists it is returned untouched, without any check of its columns.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_STeachers")) {
            Table table = transaction.getTable("class_STeachers");
            table.addColumn(RealmFieldType.STRING, "teacherCode", true);
            table.addColumn(RealmFieldType.STRING, "teacherName", true);
            table.setPrimaryKey("");
            return table;
        }
        return transaction.getTable("class_STeachers");
    }

    /**
     * Runs the checks in sequence: the table is present, the column count is exactly 2, then each
     * field exists, has type STRING and is nullable. Any mismatch throws
     * RealmMigrationNeededException with the Realm path. A table that has only teacherCode fails
     * the count check ("expected 2 but was 1") before the field checks run.
     */
    public static STeachersColumnInfo validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_STeachers")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The STeachers class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_STeachers");
        final long columnCount = table.getColumnCount();
        if (columnCount != 2) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 2 but was " + columnCount);
        }
        // Built by name so the later lookups work whatever the column positions are.
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        for (long i = 0; i < columnCount; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        final STeachersColumnInfo columnInfo = new STeachersColumnInfo(transaction.getPath(), table);

        if (!columnTypes.containsKey("teacherCode")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'teacherCode' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("teacherCode") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'teacherCode' in existing Realm file.");
        }
        // Nullability is tested through the index held in columnInfo.
        if (!table.isColumnNullable(columnInfo.teacherCodeIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'teacherCode' is required. Either set @Required to field 'teacherCode' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("teacherName")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'teacherName' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("teacherName") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'teacherName' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.teacherNameIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'teacherName' is required. Either set @Required to field 'teacherName' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }

        return columnInfo;
    }

    public static String getTableName() {
        return "class_STeachers";
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Creates a new object on every call. Keys that are absent are left alone, and JSON null
     * becomes a null cell.
     */
    public static cn.drasato.woxue.teacher.bean.STeachers createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        cn.drasato.woxue.teacher.bean.STeachers obj = realm.createObject(cn.drasato.woxue.teacher.bean.STeachers.class);
        if (json.has("teacherCode")) {
            if (json.isNull("teacherCode")) {
                obj.setTeacherCode(null);
            } else {
                obj.setTeacherCode(json.getString("teacherCode"));
            }
        }
        if (json.has("teacherName")) {
            if (json.isNull("teacherName")) {
                obj.setTeacherName(null);
            } else {
                obj.setTeacherName(json.getString("teacherName"));
            }
        }
        return obj;
    }

    /**
     * Reads a single object from the reader's current position. Names other than the two fields
     * have their values skipped whole. Null tokens are consumed with skipValue so the loop stays
     * aligned on names.
     */
    public static cn.drasato.woxue.teacher.bean.STeachers createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        cn.drasato.woxue.teacher.bean.STeachers obj = realm.createObject(cn.drasato.woxue.teacher.bean.STeachers.class);
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("teacherCode")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setTeacherCode(null);
                } else {
                    obj.setTeacherCode(reader.nextString());
                }
            } else if (name.equals("teacherName")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setTeacherName(null);
                } else {
                    obj.setTeacherName(reader.nextString());
                }
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        return obj;
    }

    /**
     * Returns the object itself when its realm has the same path as the target, which avoids
     * duplicating the row. Otherwise, including when realm is null, it copies.
     */
    public static cn.drasato.woxue.teacher.bean.STeachers copyOrUpdate(Realm realm, cn.drasato.woxue.teacher.bean.STeachers object, boolean update, Map<RealmObject, RealmObjectProxy> cache) {
        if (object.realm != null && object.realm.getPath().equals(realm.getPath())) {
            return object;
        }
        return copy(realm, object, update, cache);
    }

    /**
     * Maps the source to the new proxy in cache before copying the fields, and inserts a new row
     * each time.
     */
    public static cn.drasato.woxue.teacher.bean.STeachers copy(Realm realm, cn.drasato.woxue.teacher.bean.STeachers newObject, boolean update, Map<RealmObject, RealmObjectProxy> cache) {
        cn.drasato.woxue.teacher.bean.STeachers realmObject = realm.createObject(cn.drasato.woxue.teacher.bean.STeachers.class);
        cache.put(newObject, (RealmObjectProxy) realmObject);
        realmObject.setTeacherCode(newObject.getTeacherCode());
        realmObject.setTeacherName(newObject.getTeacherName());
        return realmObject;
    }

    @Override
    @SuppressWarnings("all")
    public String toString() {
        // An invalid object yields a fixed text and its row is never read.
        if (!isValid()) {
            return "Invalid object";
        }
        // A name "Li" with a null code gives "STeachers = [{teacherCode:null},{teacherName:Li}]".
        StringBuilder stringBuilder = new StringBuilder("STeachers = [");
        stringBuilder.append("{teacherCode:");
        stringBuilder.append(getTeacherCode() != null ? getTeacherCode() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{teacherName:");
        stringBuilder.append(getTeacherName() != null ? getTeacherName() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Identity comes from Realm path, table name and row index, not field contents, which agrees
     * with equals.
     */
    @Override
    public int hashCode() {
        String realmName = realm.getPath();
        String tableName = row.getTable().getName();
        long rowIndex = row.getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // The high and low halves of the index are XORed before the cast: 7 stays 7, and 2^32+7
        // also gives 7 because the high half is 1 and the low half is 7.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they have the same class, Realm path, table name and row index.
     * Null path or table names match only each other.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        STeachersRealmProxy aSTeachers = (STeachersRealmProxy)o;

        String path = realm.getPath();
        String otherPath = aSTeachers.realm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = aSTeachers.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (row.getIndex() != aSTeachers.row.getIndex()) return false;

        return true;
    }

}
