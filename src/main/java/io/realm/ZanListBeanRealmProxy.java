/*
 * Maps the ZanListBean model onto rows of the "class_ZanListBean" table in a Realm database. Three
 * integer fields and one Info link list are read and written straight through the row. The static
 * methods create or check that table's schema, build managed objects from JSON or from other
 * instances, and pass the work for each Info element to ZanListInfoBeanRealmProxy. Accessors rely
 * on column indices held in a ZanListBeanColumnInfo, such as the one validateTable returns, which
 * the constructor receives. Identity in equals and hashCode comes from Realm path, table name and
 * row index, not from field values.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import cn.drasato.woxue.teacher.bean.ZanListBean;
import cn.drasato.woxue.teacher.bean.ZanListInfoBean;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.LinkView;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZanListBeanRealmProxy extends ZanListBean
    implements RealmObjectProxy {

    /**
     * Caches the index of each of the four columns, looked up by name once, so accessors address
     * cells by index with no name lookups; the same indices are also handed to the base class as a
     * name-to-index map.
     */
    static final class ZanListBeanColumnInfo extends ColumnInfo {

        public final long StatusIndex;
        public final long ReadCntIndex;
        public final long TotalIndex;
        public final long InfoIndex;

        ZanListBeanColumnInfo(String path, Table table) {
            final Map<String, Long> indicesMap = new HashMap<String, Long>(4);
            this.StatusIndex = getValidColumnIndex(path, table, "ZanListBean", "Status");
            indicesMap.put("Status", this.StatusIndex);
            this.ReadCntIndex = getValidColumnIndex(path, table, "ZanListBean", "ReadCnt");
            indicesMap.put("ReadCnt", this.ReadCntIndex);
            this.TotalIndex = getValidColumnIndex(path, table, "ZanListBean", "Total");
            indicesMap.put("Total", this.TotalIndex);
            this.InfoIndex = getValidColumnIndex(path, table, "ZanListBean", "Info");
            indicesMap.put("Info", this.InfoIndex);

            // All four entries are in the map before it is registered, so the base class sees the
            // full set.
            setIndicesMap(indicesMap);
        }
    }

    /**
     * Field names in declaration order, wrapped unmodifiable so the list shared through
     * getFieldNames can't be changed by callers.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("Status");
        fieldNames.add("ReadCnt");
        fieldNames.add("Total");
        fieldNames.add("Info");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    private final ZanListBeanColumnInfo columnInfo;
    /**
     * Wrapper over the Info link column, built on the first getInfo call and reused afterwards;
     * setInfo leaves it as is and edits the column through a fresh LinkView.
     */
    private RealmList<ZanListInfoBean> InfoRealmList;

    /**
     * The cast means any ColumnInfo other than ZanListBeanColumnInfo fails here with a
     * ClassCastException.
     */
    ZanListBeanRealmProxy(ColumnInfo columnInfo) {
        this.columnInfo = (ZanListBeanColumnInfo) columnInfo;
    }

    @Override
    @SuppressWarnings("cast")
    public int getStatus() {
        // Every accessor first has the owning Realm check that it is still usable, before the row
        // is touched.
        realm.checkIfValid();
        // The column stores 64-bit integers and the cast keeps only the low 32 bits, so a stored
        // 4294967297 (2^32 + 1) reads back as 1.
        return (int) row.getLong(columnInfo.StatusIndex);
    }

    @Override
    public void setStatus(int value) {
        realm.checkIfValid();
        // Widening to long is exact, so any int written here reads back unchanged through
        // getStatus.
        row.setLong(columnInfo.StatusIndex, (long) value);
    }

    @Override
    @SuppressWarnings("cast")
    public int getReadCnt() {
        realm.checkIfValid();
        return (int) row.getLong(columnInfo.ReadCntIndex);
    }

    @Override
    public void setReadCnt(int value) {
        realm.checkIfValid();
        row.setLong(columnInfo.ReadCntIndex, (long) value);
    }

    @Override
    @SuppressWarnings("cast")
    public int getTotal() {
        realm.checkIfValid();
        return (int) row.getLong(columnInfo.TotalIndex);
    }

    @Override
    public void setTotal(int value) {
        realm.checkIfValid();
        row.setLong(columnInfo.TotalIndex, (long) value);
    }

    @Override
    public RealmList<ZanListInfoBean> getInfo() {
        // Returns a live list backed by the link column, so adds and removes through it change the
        // stored links directly.
        realm.checkIfValid();
        if (InfoRealmList != null) {
            return InfoRealmList;
        } else {
            LinkView linkView = row.getLinkList(columnInfo.InfoIndex);
            InfoRealmList = new RealmList<ZanListInfoBean>(ZanListInfoBean.class, linkView, realm);
            return InfoRealmList;
        }
    }

    @Override
    public void setInfo(RealmList<ZanListInfoBean> value) {
        realm.checkIfValid();
        // Existing links are cleared before the null check, so setInfo(null) leaves Info empty
        // rather than unchanged.
        LinkView links = row.getLinkList(columnInfo.InfoIndex);
        links.clear();
        if (value == null) {
            return;
        }
        // Elements are checked as they are linked, so for [a, b] with b from another Realm, a is
        // already linked when the exception for b is thrown.
        for (RealmObject linkedObject : value) {
            if (!(linkedObject.isValid())) {
                throw new IllegalArgumentException("Each element of 'value' must be a valid managed object.");
            }
            // Realm instances are compared by reference, unlike copyOrUpdate, which compares by
            // path.
            if (!(linkedObject.realm == realm)) {
                throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
            }
            // Only the target's row index is stored; the target table is fixed by the column's
            // link definition.
            links.add(linkedObject.row.getIndex());
        }
    }

    /**
     * Creates the table and its columns only when it is missing; an existing table is returned
     * with no column checks, which are left to validateTable.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if(!transaction.hasTable("class_ZanListBean")) {
            Table table = transaction.getTable("class_ZanListBean");
            table.addColumn(RealmFieldType.INTEGER, "Status", false);
            table.addColumn(RealmFieldType.INTEGER, "ReadCnt", false);
            table.addColumn(RealmFieldType.INTEGER, "Total", false);
            // The linked table must exist before addColumnLink can point at it, so it is created
            // first when absent.
            if (!transaction.hasTable("class_ZanListInfoBean")) {
                ZanListInfoBeanRealmProxy.initTable(transaction);
            }
            table.addColumnLink(RealmFieldType.LIST, "Info", transaction.getTable("class_ZanListInfoBean"));
            table.setPrimaryKey("");
            return table;
        }
        return transaction.getTable("class_ZanListBean");
    }

    /**
     * Checks the stored table against this model and throws RealmMigrationNeededException at the
     * first mismatch: column count, then for each field its presence, type and nullability, then
     * the Info link target.
     */
    public static ZanListBeanColumnInfo validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_ZanListBean")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The ZanListBean class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_ZanListBean");
        // The count must be exactly 4, so an extra column fails the check just as a missing one
        // does.
        if (table.getColumnCount() != 4) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 4 but was " + table.getColumnCount());
        }
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        // Reading only the first four columns covers the whole table, because the count check
        // above has already passed.
        for (long i = 0; i < 4; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // Built before the name checks because the nullability checks below address columns by
        // index.
        final ZanListBeanColumnInfo columnInfo = new ZanListBeanColumnInfo(transaction.getPath(), table);

        if (!columnTypes.containsKey("Status")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'Status' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("Status") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'Status' in existing Realm file.");
        }
        // Primitive int fields can't hold null, so a nullable column is rejected even when its
        // type is INTEGER.
        if (table.isColumnNullable(columnInfo.StatusIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'Status' does support null values in the existing Realm file. Use corresponding boxed type for field 'Status' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
        }
        if (!columnTypes.containsKey("ReadCnt")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'ReadCnt' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("ReadCnt") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'ReadCnt' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.ReadCntIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'ReadCnt' does support null values in the existing Realm file. Use corresponding boxed type for field 'ReadCnt' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
        }
        if (!columnTypes.containsKey("Total")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'Total' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("Total") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'Total' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.TotalIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'Total' does support null values in the existing Realm file. Use corresponding boxed type for field 'Total' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
        }
        if (!columnTypes.containsKey("Info")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'Info'");
        }
        if (columnTypes.get("Info") != RealmFieldType.LIST) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'ZanListInfoBean' for field 'Info'");
        }
        if (!transaction.hasTable("class_ZanListInfoBean")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_ZanListInfoBean' for field 'Info'");
        }
        Table table_1 = transaction.getTable("class_ZanListInfoBean");
        // The column's link target is compared by schema with the ZanListInfoBean table, not only
        // by table name.
        if (!table.getLinkTarget(columnInfo.InfoIndex).hasSameSchema(table_1)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmList type for field 'Info': '" + table.getLinkTarget(columnInfo.InfoIndex).getName() + "' expected - was '" + table_1.getName() + "'");
        }

        return columnInfo;
    }

    public static String getTableName() {
        return "class_ZanListBean";
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Always creates a new row. A key absent from the JSON leaves that field at its default. A
     * null int throws after the row exists and earlier fields are set. The update flag is only
     * passed on to the nested ZanListInfoBean calls.
     */
    @SuppressWarnings("cast")
    public static ZanListBean createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        ZanListBean obj = realm.createObject(ZanListBean.class);
        if (json.has("Status")) {
            if (json.isNull("Status")) {
                throw new IllegalArgumentException("Trying to set non-nullable field Status to null.");
            } else {
                // getInt also accepts numeric strings, so {"Status":"5"} sets Status to 5.
                obj.setStatus((int) json.getInt("Status"));
            }
        }
        if (json.has("ReadCnt")) {
            if (json.isNull("ReadCnt")) {
                throw new IllegalArgumentException("Trying to set non-nullable field ReadCnt to null.");
            } else {
                obj.setReadCnt((int) json.getInt("ReadCnt"));
            }
        }
        if (json.has("Total")) {
            if (json.isNull("Total")) {
                throw new IllegalArgumentException("Trying to set non-nullable field Total to null.");
            } else {
                obj.setTotal((int) json.getInt("Total"));
            }
        }
        if (json.has("Info")) {
            if (json.isNull("Info")) {
                obj.setInfo(null);
            } else {
                // Clearing first makes Info hold exactly the array's elements, in array order.
                obj.getInfo().clear();
                JSONArray array = json.getJSONArray("Info");
                for (int i = 0; i < array.length(); i++) {
                    // Each array element becomes its own ZanListInfoBean row through that class's
                    // proxy before it is linked.
                    ZanListInfoBean item = ZanListInfoBeanRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    obj.getInfo().add(item);
                }
            }
        }
        return obj;
    }

    /**
     * Reads one JSON object token by token, so key order doesn't matter and unknown keys are
     * skipped. A repeated int key keeps its last value, but a repeated Info key appends: two
     * arrays [a] and [b] give Info [a, b].
     */
    @SuppressWarnings("cast")
    public static ZanListBean createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        ZanListBean obj = realm.createObject(ZanListBean.class);
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("Status")) {
                if (reader.peek() == JsonToken.NULL) {
                    // The null token is consumed before the exception, so the reader isn't left
                    // positioned on the offending value.
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field Status to null.");
                } else {
                    obj.setStatus((int) reader.nextInt());
                }
            } else if (name.equals("ReadCnt")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field ReadCnt to null.");
                } else {
                    obj.setReadCnt((int) reader.nextInt());
                }
            } else if (name.equals("Total")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field Total to null.");
                } else {
                    obj.setTotal((int) reader.nextInt());
                }
            } else if (name.equals("Info")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setInfo(null);
                } else {
                    reader.beginArray();
                    while (reader.hasNext()) {
                        // Each nested call consumes one whole object, leaving the reader at the
                        // next array element or at the array's end.
                        ZanListInfoBean item = ZanListInfoBeanRealmProxy.createUsingJsonStream(realm, reader);
                        obj.getInfo().add(item);
                    }
                    reader.endArray();
                }
            } else {
                reader.skipValue();
            }
        }
        // endObject needs every name in the object consumed, which the skipValue branch ensures
        // for unknown keys.
        reader.endObject();
        return obj;
    }

    /**
     * An object already managed by a Realm with the same path is returned as is; an unmanaged
     * object, or one from a Realm at another path, is copied into this Realm.
     */
    public static ZanListBean copyOrUpdate(Realm realm, ZanListBean object, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        if (object.realm != null && object.realm.getPath().equals(realm.getPath())) {
            return object;
        }
        return copy(realm, object, update, cache);
    }

    /**
     * Writes a new row holding the source's values. The source-to-copy pair goes into cache before
     * the Info items are walked, so the nested copies see this object in the shared cache.
     */
    public static ZanListBean copy(Realm realm, ZanListBean newObject, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        ZanListBean realmObject = realm.createObject(ZanListBean.class);
        cache.put(newObject, (RealmObjectProxy) realmObject);
        realmObject.setStatus(newObject.getStatus());
        realmObject.setReadCnt(newObject.getReadCnt());
        realmObject.setTotal(newObject.getTotal());
        RealmList<ZanListInfoBean> InfoList = newObject.getInfo();
        // A null Info on the source leaves the new row's Info empty.
        if (InfoList != null) {
            RealmList<ZanListInfoBean> InfoRealmList = realmObject.getInfo();
            for (int i = 0; i < InfoList.size(); i++) {
                ZanListInfoBean InfoItem = InfoList.get(i);
                // An item that is already in cache is linked to its existing copy instead of being
                // copied again.
                ZanListInfoBean cacheInfo = (ZanListInfoBean) cache.get(InfoItem);
                if (cacheInfo != null) {
                    InfoRealmList.add(cacheInfo);
                } else {
                    InfoRealmList.add(ZanListInfoBeanRealmProxy.copyOrUpdate(realm, InfoList.get(i), update, cache));
                }
            }
        }
        return realmObject;
    }

    @Override
    public String toString() {
        // Checked first because the getters below would fail on an invalid object.
        if (!isValid()) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("ZanListBean = [");
        stringBuilder.append("{Status:");
        stringBuilder.append(getStatus());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{ReadCnt:");
        stringBuilder.append(getReadCnt());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{Total:");
        stringBuilder.append(getTotal());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{Info:");
        // Info is shown only by its size, e.g. "RealmList<ZanListInfoBean>[3]", not by its
        // elements.
        stringBuilder.append("RealmList<ZanListInfoBean>[").append(getInfo().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public int hashCode() {
        // The hash comes only from row identity, so changing field values doesn't change it, and
        // two proxies for the same row hash alike.
        String realmName = realm.getPath();
        String tableName = row.getTable().getName();
        long rowIndex = row.getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit index into an int by XOR of its high and low halves; index 5
        // contributes 5.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Exact class match, so a plain ZanListBean is never equal to a proxy.
        if (o == null || getClass() != o.getClass()) return false;

        ZanListBeanRealmProxy aZanListBean = (ZanListBeanRealmProxy)o;

        String path = realm.getPath();
        String otherPath = aZanListBean.realm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = aZanListBean.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Same path, same table and same row index mean the same stored object; field values are
        // never compared.
        if (row.getIndex() != aZanListBean.row.getIndex()) return false;

        return true;
    }

}
