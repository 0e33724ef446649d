/*
 * Backs the STeachersOld model with one row of the Realm table "class_STeachersOld", reading and
 * writing the nullable string columns teacherCode and teacherName through the inherited row.
 * Column indices are resolved once into STeachersOldColumnInfo, which validateTable returns and
 * the constructor expects, so validation has to run before any proxy is built. initTable only
 * creates the schema, while validateTable checks an existing one. The JSON and copy helpers each
 * create a new managed object with realm.createObject and then fill it through the setters, so
 * every write passes the same validity check and null handling.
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

public class STeachersOldRealmProxy extends cn.drasato.woxue.teacher.bean.STeachersOld
    implements RealmObjectProxy {

    /**
     * Caches the column index of each field for one table, so accessors address cells by index
     * instead of looking names up on every call.
     */
    static final class STeachersOldColumnInfo extends ColumnInfo {

        public final long teacherCodeIndex;
        public final long teacherNameIndex;

        STeachersOldColumnInfo(String path, Table table) {
            // Capacity 2 matches the two fields registered below.
            final Map<String, Long> indicesMap = new HashMap<String, Long>(2);
            this.teacherCodeIndex = getValidColumnIndex(path, table, "STeachersOld", "teacherCode");
            indicesMap.put("teacherCode", this.teacherCodeIndex);
            
            this.teacherNameIndex = getValidColumnIndex(path, table, "STeachersOld", "teacherName");
            indicesMap.put("teacherName", this.teacherNameIndex);
            
            // Hands the name-to-index map to the base class only after both lookups have finished.
            setIndicesMap(indicesMap);
        }
    }

    /**
     * Set once by the constructor and read by every accessor; its indices must come from the same
     * table that row points into.
     */
    private final STeachersOldColumnInfo columnInfo;
    /**
     * Field names in the order initTable adds the columns; wrapped as unmodifiable so callers of
     * getFieldNames cannot change it.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("teacherCode");
        fieldNames.add("teacherName");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * The cast succeeds only for an STeachersOldColumnInfo, such as the one validateTable returns;
     * any other ColumnInfo throws ClassCastException here.
     */
    STeachersOldRealmProxy(ColumnInfo columnInfo) {
        this.columnInfo = (STeachersOldColumnInfo) columnInfo;
    }

    @Override
    public String getTeacherCode() {
        // Every getter and setter runs realm.checkIfValid before touching the row.
        realm.checkIfValid();
        return row.getString(columnInfo.teacherCodeIndex);
    }

    @Override
    public void setTeacherCode(String value) {
        realm.checkIfValid();
        // A null value is written with setNull because setString is only used for non-null values;
        // initTable creates the column as nullable to allow this.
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
     * When the table is missing, getTable is called under that name and both columns are added as
     * nullable strings (third argument true). An existing table is returned unchanged, with no
     * columns added or checked; checking is left to validateTable.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_STeachersOld")) {
            Table table = transaction.getTable("class_STeachersOld");
            table.addColumn(RealmFieldType.STRING, "teacherCode", true);
            table.addColumn(RealmFieldType.STRING, "teacherName", true);
            table.setPrimaryKey("");
            return table;
        }
        return transaction.getTable("class_STeachersOld");
    }

    /**
     * Checks in a fixed order: the table exists, it has exactly two columns, then for each field
     * it is present, is STRING and is nullable. The first failure throws
     * RealmMigrationNeededException carrying the Realm path. For example, a three-column table
     * fails at the count check with "expected 2 but was 3" before any name is looked at.
     */
    public static STeachersOldColumnInfo validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_STeachersOld")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The STeachersOld class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_STeachersOld");
        final long columnCount = table.getColumnCount();
        if (columnCount != 2) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 2 but was " + columnCount);
        }
        // Keyed by column name so the presence and type checks below do not depend on column
        // order.
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        for (long i = 0; i < columnCount; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        final STeachersOldColumnInfo columnInfo = new STeachersOldColumnInfo(transaction.getPath(), table);

        if (!columnTypes.containsKey("teacherCode")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'teacherCode' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("teacherCode") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'teacherCode' in existing Realm file.");
        }
        // Nullability is read through the index stored in columnInfo, not through the name map.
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
        return "class_STeachersOld";
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Always starts from a new object made by createObject. A key missing from the JSON leaves
     * that field at its new-row value, while an explicit JSON null stores null.
     */
    public static cn.drasato.woxue.teacher.bean.STeachersOld createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        cn.drasato.woxue.teacher.bean.STeachersOld obj = realm.createObject(cn.drasato.woxue.teacher.bean.STeachersOld.class);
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
     * Consumes exactly one JSON object, so the reader must be positioned at its start. Unknown
     * names are passed to skipValue so that their whole value, nested or not, is consumed. A NULL
     * token is also skipped before the setter runs, so the next nextName call starts at a name.
     */
    public static cn.drasato.woxue.teacher.bean.STeachersOld createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        cn.drasato.woxue.teacher.bean.STeachersOld obj = realm.createObject(cn.drasato.woxue.teacher.bean.STeachersOld.class);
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
     * An object already attached to a Realm with the same path is returned as is, so no second row
     * is created. An object whose realm is null goes to copy.
     */
    public static cn.drasato.woxue.teacher.bean.STeachersOld copyOrUpdate(Realm realm, cn.drasato.woxue.teacher.bean.STeachersOld object, boolean update, Map<RealmObject, RealmObjectProxy> cache) {
        if (object.realm != null && object.realm.getPath().equals(realm.getPath())) {
            return object;
        }
        return copy(realm, object, update, cache);
    }

    /**
     * The source is recorded in the cache against the new proxy before its fields are copied. Each
     * call creates a new row.
     */
    public static cn.drasato.woxue.teacher.bean.STeachersOld copy(Realm realm, cn.drasato.woxue.teacher.bean.STeachersOld newObject, boolean update, Map<RealmObject, RealmObjectProxy> cache) {
        cn.drasato.woxue.teacher.bean.STeachersOld realmObject = realm.createObject(cn.drasato.woxue.teacher.bean.STeachersOld.class);
        cache.put(newObject, (RealmObjectProxy) realmObject);
        realmObject.setTeacherCode(newObject.getTeacherCode());
        realmObject.setTeacherName(newObject.getTeacherName());
        return realmObject;
    }

    @Override
    @SuppressWarnings("all")
    public String toString() {
        // Returns a placeholder instead of reading the row when the object is no longer valid.
        if (!isValid()) {
            return "Invalid object";
        }
        // With code "T01" and a null name this yields "STeachersOld =
        // [{teacherCode:T01},{teacherName:null}]".
        StringBuilder stringBuilder = new StringBuilder("STeachersOld = [");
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
     * Built from the Realm path, table name and row index rather than field values, so two proxies
     * over the same row hash alike, which matches equals.
     */
    @Override
    public int hashCode() {
        String realmName = realm.getPath();
        String tableName = row.getTable().getName();
        long rowIndex = row.getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit index into an int: index 5 gives 5, while index 4294967297 (2^32+1)
        // gives 1 ^ 1 = 0.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Equal only when both are STeachersOldRealmProxy instances with the same Realm path, table
     * name and row index. getClass excludes other types, and two null paths or names count as
     * equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        STeachersOldRealmProxy aSTeachersOld = (STeachersOldRealmProxy)o;

        String path = realm.getPath();
        String otherPath = aSTeachersOld.realm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = aSTeachersOld.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (row.getIndex() != aSTeachersOld.row.getIndex()) return false;

        return true;
    }

}
