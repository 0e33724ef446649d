/*
 * Backs a ReceiveObject with one row of the class_ReceiveObject table, which holds two nullable
 * string columns, schoolId and classCode. initTable creates the table when it is absent.
 * validateTable checks an existing table and returns a ReceiveObjectColumnInfo, whose indices the
 * constructor keeps for both getters and setters. The static factories create a new row with
 * realm.createObject and fill it from a JSONObject, a JsonReader stream or another ReceiveObject,
 * and equals and hashCode identify a proxy by Realm path, table name and row index.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import cn.drasato.woxue.teacher.bean.ReceiveObject;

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

public class ReceiveObjectRealmProxy extends ReceiveObject
    implements RealmObjectProxy {

    /**
     * Looks up the schoolId and classCode column indices once per table and also registers them in
     * a name-keyed map, sized 2 for its two entries.
     */
    static final class ReceiveObjectColumnInfo extends ColumnInfo {

        public final long schoolIdIndex;
        public final long classCodeIndex;

        ReceiveObjectColumnInfo(String path, Table table) {
            final Map<String, Long> indicesMap = new HashMap<String, Long>(2);
            this.schoolIdIndex = getValidColumnIndex(path, table, "ReceiveObject", "schoolId");
            indicesMap.put("schoolId", this.schoolIdIndex);
            this.classCodeIndex = getValidColumnIndex(path, table, "ReceiveObject", "classCode");
            indicesMap.put("classCode", this.classCodeIndex);

            setIndicesMap(indicesMap);
        }
    }

    /**
     * Fixed at construction; both accessor pairs index the inherited row through it.
     */
    private final ReceiveObjectColumnInfo columnInfo;

    /**
     * Shared, unmodifiable list of the two field names in column-creation order, returned as is by
     * getFieldNames.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("schoolId");
        fieldNames.add("classCode");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Callers must pass the ReceiveObjectColumnInfo from validateTable; any other ColumnInfo makes
     * the cast throw ClassCastException.
     */
    ReceiveObjectRealmProxy(ColumnInfo columnInfo) {
        this.columnInfo = (ReceiveObjectColumnInfo)columnInfo;
    }

    @Override
    public String getSchoolId() {
        realm.checkIfValid();
        return row.getString(columnInfo.schoolIdIndex);
    }

    @Override
    public void setSchoolId(String value) {
        realm.checkIfValid();
        // A null value clears the cell with setNull, which the nullable column accepts; any other
        // string is written with setString.
        if (value == null) {
            row.setNull(columnInfo.schoolIdIndex);
            return;
        }
        row.setString(columnInfo.schoolIdIndex, value);
    }

    @Override
    public String getClassCode() {
        realm.checkIfValid();
        return row.getString(columnInfo.classCodeIndex);
    }

    @Override
    public void setClassCode(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.classCodeIndex);
            return;
        }
        row.setString(columnInfo.classCodeIndex, value);
    }

    /**
     * Adds the two string columns, marked nullable by the true argument, only when the table is
     * new; an existing table comes back unchanged and unchecked.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_ReceiveObject")) {
            Table table = transaction.getTable("class_ReceiveObject");
            table.addColumn(RealmFieldType.STRING, "schoolId", true);
            table.addColumn(RealmFieldType.STRING, "classCode", true);
            table.setPrimaryKey("");
            return table;
        }
        return transaction.getTable("class_ReceiveObject");
    }

    /**
     * Throws RealmMigrationNeededException on the first mismatch: no table, a column count other
     * than exactly 2, a missing name, a non-string type or a non-nullable column. An extra third
     * column fails the count check even when both expected columns are correct.
     */
    public static ReceiveObjectColumnInfo validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_ReceiveObject")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The ReceiveObject class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_ReceiveObject");
        if (table.getColumnCount() != 2) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 2 but was " + table.getColumnCount());
        }
        // Keys columns by name so that the containsKey and type checks below do not depend on
        // column position.
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        for (long i = 0; i < 2; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        final ReceiveObjectColumnInfo columnInfo = new ReceiveObjectColumnInfo(transaction.getPath(), table);

        if (!columnTypes.containsKey("schoolId")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'schoolId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("schoolId") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'schoolId' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.schoolIdIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'schoolId' is required. Either set @Required to field 'schoolId' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }

        if (!columnTypes.containsKey("classCode")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'classCode' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("classCode") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'classCode' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.classCodeIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'classCode' is required. Either set @Required to field 'classCode' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }

        return columnInfo;
    }

    public static String getTableName() {
        return "class_ReceiveObject";
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Always creates a new row, and only keys present in json are written. {"schoolId":"7"} sets
     * schoolId and leaves classCode as the new row holds it, while "classCode":null stores null
     * explicitly.
     */
    public static ReceiveObject createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        final ReceiveObject obj = realm.createObject(ReceiveObject.class);
        if (json.has("schoolId")) {
            if (json.isNull("schoolId")) {
                obj.setSchoolId(null);
            } else {
                obj.setSchoolId(json.getString("schoolId"));
            }
        }
        if (json.has("classCode")) {
            if (json.isNull("classCode")) {
                obj.setClassCode(null);
            } else {
                obj.setClassCode(json.getString("classCode"));
            }
        }
        return obj;
    }

    /**
     * Reads one object from the reader's current position through its end. Fields may arrive in
     * any order, the last occurrence of a key wins, and the value of any other key is skipped
     * whole, nested objects included.
     */
    public static ReceiveObject createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        ReceiveObject obj = realm.createObject(ReceiveObject.class);
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("schoolId")) {
                // skipValue consumes the null token so that the loop's next nextName call lands on
                // the following key.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setSchoolId(null);
                } else {
                    obj.setSchoolId(reader.nextString());
                }
            } else if (name.equals("classCode")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setClassCode(null);
                } else {
                    obj.setClassCode(reader.nextString());
                }
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        return obj;
    }

    /**
     * An object already in a Realm with the same path is returned as is; unmanaged objects and
     * objects from another Realm file are copied into a new row.
     */
    public static ReceiveObject copyOrUpdate(Realm realm, ReceiveObject object, boolean update, Map<RealmObject, RealmObjectProxy> cache) {
        if (object.realm != null && object.realm.getPath().equals(realm.getPath())) {
            return object;
        }
        return copy(realm, object, update, cache);
    }

    /**
     * Maps the source to its new proxy in cache first, then copies both strings, nulls included;
     * the cast relies on createObject returning a proxy.
     */
    public static ReceiveObject copy(Realm realm, ReceiveObject newObject, boolean update, Map<RealmObject, RealmObjectProxy> cache) {
        ReceiveObject realmObject = realm.createObject(ReceiveObject.class);
        cache.put(newObject, (RealmObjectProxy) realmObject);
        realmObject.setSchoolId(newObject.getSchoolId());
        realmObject.setClassCode(newObject.getClassCode());
        return realmObject;
    }

    @Override
    public String toString() {
        // Reports invalid objects without calling the getters. For schoolId "s1" and a null
        // classCode, this builds ReceiveObject = [{schoolId:s1},{classCode:null}].
        if (!isValid()) { return "Invalid object"; }
        StringBuilder stringBuilder = new StringBuilder("ReceiveObject = [");
        stringBuilder.append("{schoolId:");
        stringBuilder.append(getSchoolId() != null ? getSchoolId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{classCode:");
        stringBuilder.append(getClassCode() != null ? getClassCode() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public int hashCode() {
        // Combines only the identity that equals checks (Realm path, table name and row index),
        // starting from 17 and multiplying by 31 at each step; field values are left out.
        String realmName = realm.getPath();
        String tableName = row.getTable().getName();
        long rowIndex = row.getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // XOR of the index with its upper 32 bits folds a long into the int; an index below 2^32
        // contributes its low 32 bits, so row 3 adds 3.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires the exact same class, so only another ReceiveObjectRealmProxy can match;
        // distinct instances over the same row of the same Realm file compare equal.
        if (o == null || getClass() != o.getClass()) return false;
        ReceiveObjectRealmProxy aReceiveObject = (ReceiveObjectRealmProxy)o;

        String path = realm.getPath();
        String otherPath = aReceiveObject.realm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = aReceiveObject.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (row.getIndex() != aReceiveObject.row.getIndex()) return false;

        return true;
    }

}
