/*
 * Binds the four nullable string fields of PicturesBean (thumb, origin, fullpath, hash) to a Realm
 * table named "class_PicturesBean". initTable creates that table when it is absent. validateTable
 * checks an existing table's column count, names, types and nullability, and returns the
 * per-column index holder, the same type the constructor accepts. The accessors then read and
 * write the managed row through those cached indices, and each calls realm.checkIfValid() first.
 * Static helpers fill new managed objects from a JSONObject, a streaming JsonReader or an
 * unmanaged bean. toString reads field values, while hashCode and equals use only row identity:
 * Realm path, table name and row index.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import cn.drasato.woxue.teacher.bean.PicturesBean;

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

@SuppressWarnings("all")
public class PicturesBeanRealmProxy extends PicturesBean
    implements RealmObjectProxy {

    /**
     * Resolves each field's column index once, by name, so that the accessors index the row
     * directly instead of looking up names on every call.
     */
    static final class PicturesBeanColumnInfo extends ColumnInfo
        {

        public final long thumbIndex;
        public final long originIndex;
        public final long fullpathIndex;
        public final long hashIndex;

        PicturesBeanColumnInfo(String path, Table table) {
            // Sized for the four fields. The map lets code look up a column index by field name as
            // well as through the typed fields below.
            final Map<String, Long> indicesMap = new HashMap<String, Long>(4);
            this.thumbIndex = getValidColumnIndex(path, table, "PicturesBean", "thumb");
            indicesMap.put("thumb", thumbIndex);
            this.originIndex = getValidColumnIndex(path, table, "PicturesBean", "origin");
            indicesMap.put("origin", originIndex);
            this.fullpathIndex = getValidColumnIndex(path, table, "PicturesBean", "fullpath");
            indicesMap.put("fullpath", fullpathIndex);
            this.hashIndex = getValidColumnIndex(path, table, "PicturesBean", "hash");
            indicesMap.put("hash", hashIndex);

            // Hands the name-to-index map to the ColumnInfo base class. It is only complete after
            // all four entries are added.
            setIndicesMap(indicesMap);
        }
    }

    /**
     * Shared by every getter and setter. It must come from the same table layout as the row this
     * proxy reads.
     */
    private final PicturesBeanColumnInfo columnInfo;
    /**
     * The names run in the same order as the columns added in initTable. The list is wrapped as
     * unmodifiable, so callers of getFieldNames cannot change it.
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
     * The cast requires a PicturesBeanColumnInfo. Any other ColumnInfo subtype fails here with a
     * ClassCastException.
     */
    PicturesBeanRealmProxy(ColumnInfo columnInfo) {
        this.columnInfo = (PicturesBeanColumnInfo) columnInfo;
    }

    /**
     * Can return null, because initTable creates every column as nullable and validateTable
     * rejects non-nullable ones.
     */
    @Override
    public String getThumb() {
        realm.checkIfValid();
        return (java.lang.String) row.getString(columnInfo.thumbIndex);
    }

    /**
     * A null value goes through setNull, and the early return keeps it away from setString. The
     * other three setters follow the same pattern.
     */
    @Override
    public void setThumb(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.thumbIndex);
            return;
        }
        row.setString(columnInfo.thumbIndex, (String) value);
    }

    @Override
    public String getOrigin() {
        realm.checkIfValid();
        return (java.lang.String) row.getString(columnInfo.originIndex);
    }

    @Override
    public void setOrigin(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.originIndex);
            return;
        }
        row.setString(columnInfo.originIndex, (String) value);
    }

    @Override
    public String getFullpath() {
        realm.checkIfValid();
        return (java.lang.String) row.getString(columnInfo.fullpathIndex);
    }

    @Override
    public void setFullpath(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.fullpathIndex);
            return;
        }
        row.setString(columnInfo.fullpathIndex, (String) value);
    }

    @Override
    public String getHash() {
        realm.checkIfValid();
        return (java.lang.String) row.getString(columnInfo.hashIndex);
    }

    @Override
    public void setHash(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.hashIndex);
            return;
        }
        row.setString(columnInfo.hashIndex, (String) value);
    }

    /**
     * Adds columns only when the table does not exist yet. An existing table is returned as it is,
     * without any checks; validateTable performs those. Each column is created nullable (third
     * argument true), which is what validateTable later requires.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        Table table;
        if (!transaction.hasTable("class_PicturesBean")) {
            table = transaction.getTable("class_PicturesBean");
            table.addColumn(RealmFieldType.STRING, "thumb", true);
            table.addColumn(RealmFieldType.STRING, "origin", true);
            table.addColumn(RealmFieldType.STRING, "fullpath", true);
            table.addColumn(RealmFieldType.STRING, "hash", true);
            table.setPrimaryKey("");
        } else {
            table = transaction.getTable("class_PicturesBean");
        }
        return table;
    }

    /**
     * Fails fast with RealmMigrationNeededException on the first mismatch. The column count is
     * checked first, so a five-column table reports "expected 4 but was 5". Each field is then
     * checked for presence, then type, then nullability.
     */
    public static PicturesBeanColumnInfo validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_PicturesBean")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The PicturesBean class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_PicturesBean");
        if (table.getColumnCount() != 4) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 4 but was " + table.getColumnCount());
        }
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        // Reading indices 0 to 3 covers every column, because the count was just confirmed to be
        // exactly 4.
        for (long i = 0; i < 4; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // Built before the per-field checks, because the nullability checks below need the
        // resolved indices.
        final PicturesBeanColumnInfo columnInfo = new PicturesBeanColumnInfo(transaction.getPath(), table);

        if (!columnTypes.containsKey("thumb")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'thumb' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("thumb") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'thumb' in existing Realm file.");
        }
        // The bean's string fields allow null, so a non-nullable column in the file counts as a
        // schema mismatch.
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

    /**
     * The name is "class_" plus the model name, the same literal used by initTable and
     * validateTable.
     */
    public static String getTableName() {
        return "class_PicturesBean";
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Always starts from a freshly created row. A key that is absent leaves that field as the new
     * row has it, and an explicit JSON null stores null. For example, {"thumb":null,"hash":"ab"}
     * gives thumb null and hash "ab", and leaves origin and fullpath untouched.
     */
    public static PicturesBean createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        PicturesBean obj = realm.createObject(PicturesBean.class);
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
        if (json.has("fullpath")) {
            if (json.isNull("fullpath")) {
                obj.setFullpath(null);
            } else {
                obj.setFullpath((String) json.getString("fullpath"));
            }
        }
        if (json.has("hash")) {
            if (json.isNull("hash")) {
                obj.setHash(null);
            } else {
                obj.setHash((String) json.getString("hash"));
            }
        }
        return obj;
    }

    /**
     * The reader must be positioned at the start of an object. It is consumed through the matching
     * endObject, so a caller can keep reading after it.
     */
    public static PicturesBean createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        PicturesBean obj = realm.createObject(PicturesBean.class);
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("thumb")) {
                // A null token still has to be consumed with skipValue before setting null;
                // otherwise the next nextName call would find the reader out of step.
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
            } else if (name.equals("fullpath")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setFullpath(null);
                } else {
                    obj.setFullpath((String) reader.nextString());
                }
            } else if (name.equals("hash")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setHash(null);
                } else {
                    obj.setHash((String) reader.nextString());
                }
            } else {
                // Unknown keys have their whole value skipped, including any nested object or
                // array, so the reader stays aligned for the next name.
                reader.skipValue();
            }
        }
        reader.endObject();
        return obj;
    }

    /**
     * An object already attached to a Realm with the same file path is returned as it is. Anything
     * else, including an unmanaged bean whose realm is null, is copied into a new row.
     */
    public static PicturesBean copyOrUpdate(Realm realm, PicturesBean object, boolean update, Map<RealmObject, RealmObjectProxy> cache) {
        if (object.realm != null && object.realm.getPath().equals(realm.getPath())) {
            return object;
        }
        return copy(realm, object, update, cache);
    }

    public static PicturesBean copy(Realm realm, PicturesBean newObject, boolean update, Map<RealmObject, RealmObjectProxy> cache) {
        PicturesBean realmObject = realm.createObject(PicturesBean.class);
        // Records the source-to-copy mapping before any field is copied, so other copy steps
        // sharing this cache can find the managed counterpart.
        cache.put(newObject, (RealmObjectProxy) realmObject);
        // Each value is read through the source's getter and written through the new row's
        // setters, so nulls are stored with setNull.
        realmObject.setThumb(newObject.getThumb());
        realmObject.setOrigin(newObject.getOrigin());
        realmObject.setFullpath(newObject.getFullpath());
        realmObject.setHash(newObject.getHash());
        return realmObject;
    }

    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // Returns before any getter runs, so an invalid object never reaches the row reads below.
        if (!isValid()) return "Invalid object";
        // Builds, for example, "PicturesBean = [{thumb:a},{origin:null},{fullpath:p},{hash:h}]".
        // Null fields print as the text null.
        StringBuilder stringBuilder = new StringBuilder("PicturesBean = [");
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

    /**
     * Combines the same three values that equals compares, using the 17/31 scheme, so equal
     * proxies get equal hashes. Field contents are not included, so setting a field does not
     * change the hash.
     */
    @Override
    public int hashCode() {
        String realmName = realm.getPath();
        String tableName = row.getTable().getName();
        long rowIndex = row.getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row index into an int by XOR-ing its high and low halves. For example,
        // an index of 5 contributes 5.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Compares exact runtime classes, so a plain unmanaged PicturesBean never equals a proxy,
        // even if its field values match.
        if (o == null || getClass() != o.getClass()) return false;

        PicturesBeanRealmProxy aPicturesBean = (PicturesBeanRealmProxy)o;

        String path = realm.getPath();
        String otherPath = aPicturesBean.realm.getPath();
        // The null-safe comparison treats two null paths as equal. Table names below are compared
        // the same way.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = aPicturesBean.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Two proxies are equal when they point at the same row index of the same table in the
        // same Realm file. Field values play no part.
        if (row.getIndex() != aPicturesBean.row.getIndex()) return false;

        return true;
    }

}
