/*
 * Backs a Pictures object with one row of the class_Pictures table, whose four nullable string
 * columns are thumb, origin, fullpath and hash. initTable creates that table when it is absent,
 * and validateTable checks an existing one and returns a PicturesColumnInfo. The proxy's
 * constructor keeps that PicturesColumnInfo, and every getter and setter uses its column indices.
 * Each accessor checks the inherited realm, then reads or writes the inherited row at the stored
 * index. The static factories make a new row with realm.createObject and fill it from a
 * JSONObject, a streaming JsonReader or another Pictures; equality and hashing identify a row by
 * Realm path, table name and row index.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import cn.drasato.woxue.teacher.bean.homework.Pictures;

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

public class PicturesRealmProxy extends Pictures
    implements RealmObjectProxy {

    /**
     * Resolves one column index for each of the four field names against the given table, so
     * accessors use fixed long indices instead of name lookups; the same indices are also
     * registered by field name through setIndicesMap.
     */
    static final class PicturesColumnInfo extends ColumnInfo {

        public final long thumbIndex;
        public final long originIndex;
        public final long fullpathIndex;
        public final long hashIndex;

        PicturesColumnInfo(String path, Table table) {
            // Capacity 4 matches the four entries put below.
            final Map<String, Long> indicesMap = new HashMap<String, Long>(4);
            this.thumbIndex = getValidColumnIndex(path, table, "Pictures", "thumb");
            indicesMap.put("thumb", this.thumbIndex);
            this.originIndex = getValidColumnIndex(path, table, "Pictures", "origin");
            indicesMap.put("origin", this.originIndex);
            this.fullpathIndex = getValidColumnIndex(path, table, "Pictures", "fullpath");
            indicesMap.put("fullpath", this.fullpathIndex);
            this.hashIndex = getValidColumnIndex(path, table, "Pictures", "hash");
            indicesMap.put("hash", this.hashIndex);

            setIndicesMap(indicesMap);
        }
    }

    /**
     * Set once from the ColumnInfo handed to the constructor; every accessor indexes the row
     * through it.
     */
    private final PicturesColumnInfo columnInfo;

    /**
     * Field names in column-creation order, wrapped as unmodifiable so that callers cannot alter
     * the single shared list returned by getFieldNames.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("thumb");
        fieldNames.add("origin");
        fieldNames.add("fullpath");
        fieldNames.add("hash");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * The argument must be a PicturesColumnInfo, as returned by validateTable; any other
     * ColumnInfo fails the cast with ClassCastException.
     */
    PicturesRealmProxy(ColumnInfo columnInfo) {
        this.columnInfo = (PicturesColumnInfo)columnInfo;
    }

    @Override
    public String getThumb() {
        // Every accessor checks the owning Realm first, before the row is read or written.
        realm.checkIfValid();
        return row.getString(columnInfo.thumbIndex);
    }

    @Override
    public void setThumb(String value) {
        realm.checkIfValid();
        // Null is stored through setNull rather than setString; the column was created nullable in
        // initTable, and validateTable rejects a non-nullable one, so clearing a field is allowed.
        if (value == null) {
            row.setNull(columnInfo.thumbIndex);
            return;
        }
        row.setString(columnInfo.thumbIndex, value);
    }

    @Override
    public String getOrigin() {
        realm.checkIfValid();
        return row.getString(columnInfo.originIndex);
    }

    @Override
    public void setOrigin(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.originIndex);
            return;
        }
        row.setString(columnInfo.originIndex, value);
    }

    @Override
    public String getFullpath() {
        realm.checkIfValid();
        return row.getString(columnInfo.fullpathIndex);
    }

    @Override
    public void setFullpath(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.fullpathIndex);
            return;
        }
        row.setString(columnInfo.fullpathIndex, value);
    }

    @Override
    public String getHash() {
        realm.checkIfValid();
        return row.getString(columnInfo.hashIndex);
    }

    @Override
    public void setHash(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.hashIndex);
            return;
        }
        row.setString(columnInfo.hashIndex, value);
    }

    /**
     * Creates class_Pictures only when the table does not exist yet, adding four string columns
     * that the true argument marks as nullable. An existing table is returned untouched with no
     * check of its columns, which is left to validateTable.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_Pictures")) {
            Table table = transaction.getTable("class_Pictures");
            table.addColumn(RealmFieldType.STRING, "thumb", true);
            table.addColumn(RealmFieldType.STRING, "origin", true);
            table.addColumn(RealmFieldType.STRING, "fullpath", true);
            table.addColumn(RealmFieldType.STRING, "hash", true);
            table.setPrimaryKey("");
            return table;
        }
        return transaction.getTable("class_Pictures");
    }

    /**
     * Checks an existing class_Pictures against the four expected fields and throws
     * RealmMigrationNeededException on the first mismatch: a missing table, a column count other
     * than 4, an absent name, a non-string type or a non-nullable column.
     */
    public static PicturesColumnInfo validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_Pictures")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The Pictures class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_Pictures");
        if (table.getColumnCount() != 4) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 4 but was " + table.getColumnCount());
        }
        // Name-to-type map over all four columns, so the containsKey and type checks below go by
        // column name, not by position.
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        for (long i = 0; i < 4; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // The indices resolved here are used by the nullability checks below and are returned to
        // the caller for the proxy.
        final PicturesColumnInfo columnInfo = new PicturesColumnInfo(transaction.getPath(), table);

        if (!columnTypes.containsKey("thumb")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'thumb' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("thumb") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'thumb' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.thumbIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'thumb' is required. Either set @Required to field 'thumb' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }

        if (!columnTypes.containsKey("origin")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'origin' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("origin") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'origin' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.originIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'origin' is required. Either set @Required to field 'origin' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }

        if (!columnTypes.containsKey("fullpath")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'fullpath' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("fullpath") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'fullpath' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.fullpathIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'fullpath' is required. Either set @Required to field 'fullpath' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }

        if (!columnTypes.containsKey("hash")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'hash' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("hash") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'hash' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.hashIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'hash' is required. Either set @Required to field 'hash' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }

        return columnInfo;
    }

    public static String getTableName() {
        return "class_Pictures";
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Creates a new row on every call, then copies only the keys present in json: an absent key
     * leaves that column as the new row holds it, and an explicit JSON null stores null.
     * json.getString turns a non-string value into its text, so {"hash": 12} stores "12".
     */
    public static Pictures createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        final Pictures obj = realm.createObject(Pictures.class);
        if (json.has("thumb")) {
            if (json.isNull("thumb")) {
                obj.setThumb(null);
            } else {
                obj.setThumb(json.getString("thumb"));
            }
        }
        if (json.has("origin")) {
            if (json.isNull("origin")) {
                obj.setOrigin(null);
            } else {
                obj.setOrigin(json.getString("origin"));
            }
        }
        if (json.has("fullpath")) {
            if (json.isNull("fullpath")) {
                obj.setFullpath(null);
            } else {
                obj.setFullpath(json.getString("fullpath"));
            }
        }
        if (json.has("hash")) {
            if (json.isNull("hash")) {
                obj.setHash(null);
            } else {
                obj.setHash(json.getString("hash"));
            }
        }
        return obj;
    }

    /**
     * Expects the reader positioned at the start of an object and consumes it through its closing
     * brace. Keys may come in any order, a repeated key overwrites the earlier value, and the
     * value of any key not among the four is skipped.
     */
    public static Pictures createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        Pictures obj = realm.createObject(Pictures.class);
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("thumb")) {
                // A null token still has to be consumed with skipValue so that the next nextName
                // call sees the following key.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setThumb(null);
                } else {
                    obj.setThumb(reader.nextString());
                }
            } else if (name.equals("origin")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setOrigin(null);
                } else {
                    obj.setOrigin(reader.nextString());
                }
            } else if (name.equals("fullpath")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setFullpath(null);
                } else {
                    obj.setFullpath(reader.nextString());
                }
            } else if (name.equals("hash")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setHash(null);
                } else {
                    obj.setHash(reader.nextString());
                }
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        return obj;
    }

    /**
     * Returns the object itself when it already belongs to a Realm at the same path as the target;
     * an object with no Realm, or one from another Realm file, is copied into a new row instead.
     */
    public static Pictures copyOrUpdate(Realm realm, Pictures object, boolean update, Map<RealmObject, RealmObjectProxy> cache) {
        if (object.realm != null && object.realm.getPath().equals(realm.getPath())) {
            return object;
        }
        return copy(realm, object, update, cache);
    }

    /**
     * Registers the new proxy in cache under the source object before its fields are set, then
     * copies the four strings through the getters and setters, nulls included. The cast assumes
     * createObject returns a RealmObjectProxy instance.
     */
    public static Pictures copy(Realm realm, Pictures newObject, boolean update, Map<RealmObject, RealmObjectProxy> cache) {
        Pictures realmObject = realm.createObject(Pictures.class);
        cache.put(newObject, (RealmObjectProxy) realmObject);
        realmObject.setThumb(newObject.getThumb());
        realmObject.setOrigin(newObject.getOrigin());
        realmObject.setFullpath(newObject.getFullpath());
        realmObject.setHash(newObject.getHash());
        return realmObject;
    }

    @Override
    public String toString() {
        // Returns early for an invalid object so that the getters, which check the Realm, are not
        // called. For thumb "a" with the other fields null, the result is Pictures =
        // [{thumb:a},{origin:null},{fullpath:null},{hash:null}]; a stored string "null" prints the
        // same as a null field.
        if (!isValid()) { return "Invalid object"; }
        StringBuilder stringBuilder = new StringBuilder("Pictures = [");
        stringBuilder.append("{thumb:");
        stringBuilder.append(getThumb() != null ? getThumb() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{origin:");
        stringBuilder.append(getOrigin() != null ? getOrigin() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{fullpath:");
        stringBuilder.append(getFullpath() != null ? getFullpath() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{hash:");
        stringBuilder.append(getHash() != null ? getHash() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public int hashCode() {
        // Hashes the same three values that equals compares (Realm path, table name, row index),
        // so equal proxies get equal hash codes; the field values take no part.
        String realmName = realm.getPath();
        String tableName = row.getTable().getName();
        long rowIndex = row.getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit index into an int by XOR of its high and low halves; for row index 5
        // the high half is 0 and the term adds 5.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Compares exact classes, so only another PicturesRealmProxy can be equal; two proxies
        // over the same row in the same Realm file are equal even when they are distinct
        // instances.
        if (o == null || getClass() != o.getClass()) return false;
        PicturesRealmProxy aPictures = (PicturesRealmProxy)o;

        String path = realm.getPath();
        String otherPath = aPictures.realm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = aPictures.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (row.getIndex() != aPictures.row.getIndex()) return false;

        return true;
    }

}
