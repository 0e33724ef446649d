/*
 * Maps the FeedBean model onto a Realm table named class_FeedBean with an int Status, a nullable
 * string Error and a MsgList link list of StuCirBean rows. initTable builds that table when it is
 * absent. validateTable checks an existing table and returns the FeedBeanColumnInfo whose column
 * indices every getter and setter then uses on the inherited row and realm. Rows enter the Realm
 * from a JSONObject, from a streaming JsonReader, or by copying a FeedBean not held by this Realm,
 * and each path hands list elements to StuCirBeanRealmProxy. Equality and hashing rest on the
 * Realm path, table name and row index, not on field values.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import cn.drasato.woxue.teacher.bean.FeedBean;
import cn.drasato.woxue.teacher.bean.StuCirBean;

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

public class FeedBeanRealmProxy extends FeedBean
        implements RealmObjectProxy {

    /**
     * Resolves each field's column index by name once, so accessors can index the row by number;
     * the map handed to setIndicesMap holds the same three name-to-index entries.
     */
    static final class FeedBeanColumnInfo extends ColumnInfo {

        public final long StatusIndex;
        public final long ErrorIndex;
        public final long MsgListIndex;

        FeedBeanColumnInfo(String path, Table table) {
            final Map<String, Long> indicesMap = new HashMap<String, Long>(3);
            StatusIndex = getValidColumnIndex(path, table, "FeedBean", "Status");
            indicesMap.put("Status", StatusIndex);
            ErrorIndex = getValidColumnIndex(path, table, "FeedBean", "Error");
            indicesMap.put("Error", ErrorIndex);
            MsgListIndex = getValidColumnIndex(path, table, "FeedBean", "MsgList");
            indicesMap.put("MsgList", MsgListIndex);
            
            setIndicesMap(indicesMap);
        }

    }
    /**
     * Column indices used by every row read and write below, so they must describe the table this
     * proxy's row belongs to.
     */
    private final FeedBeanColumnInfo columnInfo;

    /**
     * Wrapper over the row's link list, built on the first getMsgList call and returned again on
     * later calls.
     */
    private RealmList<cn.drasato.woxue.teacher.bean.StuCirBean> MsgListRealmList;

    /**
     * Field names in column order, wrapped unmodifiable so callers of getFieldNames cannot change
     * the shared list.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("Status");
        fieldNames.add("Error");
        fieldNames.add("MsgList");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * The cast throws ClassCastException if column info built for another class is passed in.
     */
    FeedBeanRealmProxy(ColumnInfo columnInfo) {
        this.columnInfo = (FeedBeanColumnInfo) columnInfo;
    }

    @SuppressWarnings("cast")
    public int getStatus() {
        realm.checkIfValid();
        // The column holds a long and the cast keeps only the low 32 bits, so a stored 4294967297
        // would read back as 1.
        return (int) row.getLong(columnInfo.StatusIndex);
    }

    public void setStatus(int value) {
        realm.checkIfValid();
        // Widening int to long is lossless, so every value written here reads back unchanged
        // through getStatus.
        row.setLong(columnInfo.StatusIndex, (long) value);
    }

    @SuppressWarnings("cast")
    public String getError() {
        realm.checkIfValid();
        return (java.lang.String) row.getString(columnInfo.ErrorIndex);
    }

    public void setError(String value) {
        realm.checkIfValid();
        // Null clears the column, which validateTable requires to be nullable.
        if (value == null) {
            row.setNull(columnInfo.ErrorIndex);
            return;
        }
        row.setString(columnInfo.ErrorIndex, (String) value);
    }

    @SuppressWarnings("cast")
    public RealmList<cn.drasato.woxue.teacher.bean.StuCirBean> getMsgList() {
        realm.checkIfValid();
        // Reuses the wrapper from the first call instead of fetching the link list again.
        if (MsgListRealmList != null) {
            return MsgListRealmList;
        } else {
            LinkView linkView = row.getLinkList(columnInfo.MsgListIndex);
            MsgListRealmList = new RealmList<cn.drasato.woxue.teacher.bean.StuCirBean>(cn.drasato.woxue.teacher.bean.StuCirBean.class, linkView, realm);
            return MsgListRealmList;
        }
    }

    public void setMsgList(RealmList<cn.drasato.woxue.teacher.bean.StuCirBean> value) {
        realm.checkIfValid();
        // The existing links are cleared before the new value is checked, so null leaves MsgList
        // empty, and a bad element partway through leaves only the elements before it linked.
        LinkView links = row.getLinkList(columnInfo.MsgListIndex);
        links.clear();
        if (value == null) {
            return;
        }
        for (RealmObject linkedObject : value) {
            if (!linkedObject.isValid()) {
                throw new IllegalArgumentException("Each element of 'value' must be a valid managed object.");
            }
            // Membership is tested by Realm instance identity, whereas copyOrUpdate compares Realm
            // paths.
            if (linkedObject.realm != this.realm) {
                throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
            }
            // Links store row indices, which is why each element has to be a valid row of this
            // same Realm.
            links.add(linkedObject.row.getIndex());
        }
    }

    /**
     * Creates the table only when it is absent; an existing table is returned without any column
     * checks, which are left to validateTable.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_FeedBean")) {
            Table table = transaction.getTable("class_FeedBean");
            table.addColumn(RealmFieldType.INTEGER, "Status", false);
            table.addColumn(RealmFieldType.STRING, "Error", true);
            // The StuCirBean table has to exist before the link column can name it as its target.
            if (!transaction.hasTable("class_StuCirBean")) {
                StuCirBeanRealmProxy.initTable(transaction);
            }
            table.addColumnLink(RealmFieldType.LIST, "MsgList", transaction.getTable("class_StuCirBean"));
            table.setPrimaryKey("");
            return table;
        }
        return transaction.getTable("class_FeedBean");
    }

    /**
     * Checks run in a fixed order, and the first mismatch throws RealmMigrationNeededException
     * carrying the Realm path; on success the returned column info is the type the constructor
     * expects.
     */
    public static FeedBeanColumnInfo validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_FeedBean")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The FeedBean class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_FeedBean");
        // Exactly three columns are required, so an extra or a dropped column fails here before
        // any name is looked at.
        if (table.getColumnCount() != 3) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 3 but was " + table.getColumnCount());
        }
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        // Collects the names and types of the three columns so each field below is found by name,
        // whatever its position.
        for (long i = 0; i < 3; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        final FeedBeanColumnInfo columnInfo = new FeedBeanColumnInfo(transaction.getPath(), table);

        if (!columnTypes.containsKey("Status")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'Status' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("Status") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'Status' in existing Realm file.");
        }
        // Status maps to a primitive int, so its column must be non-nullable; Error below must be
        // the reverse.
        if (table.isColumnNullable(columnInfo.StatusIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'Status' does support null values in the existing Realm file. Use corresponding boxed type for field 'Status' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
        }
        if (!columnTypes.containsKey("Error")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'Error' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("Error") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'Error' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.ErrorIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'Error' is required. Either set @Required to field 'Error' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("MsgList")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'MsgList'");
        }
        if (columnTypes.get("MsgList") != RealmFieldType.LIST) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'StuCirBean' for field 'MsgList'");
        }
        if (!transaction.hasTable("class_StuCirBean")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_StuCirBean' for field 'MsgList'");
        }
        Table table_2 = transaction.getTable("class_StuCirBean");
        // Compares the link column's target schema with the StuCirBean table, so a list that
        // points at a differently shaped table is refused.
        if (!table.getLinkTarget(columnInfo.MsgListIndex).hasSameSchema(table_2)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmList type for field 'MsgList': '" + table.getLinkTarget(columnInfo.MsgListIndex).getName() + "' expected - was '" + table_2.getName() + "'");
        }
        return columnInfo;
    }

    public static String getTableName() {
        return "class_FeedBean";
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    @SuppressWarnings("cast")
    public static FeedBean createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // Each call creates a new row; the update flag is only passed on to the creation of
        // StuCirBean elements.
        cn.drasato.woxue.teacher.bean.FeedBean obj = realm.createObject(cn.drasato.woxue.teacher.bean.FeedBean.class);
        // Absent keys leave a field as the new row holds it; only keys present in the JSON are
        // written.
        if (json.has("Status")) {
            if (json.isNull("Status")) {
                // The row already exists when this is thrown, because createObject ran first.
                throw new IllegalArgumentException("Trying to set non-nullable field Status to null.");
            } else {
                obj.setStatus((int) json.getInt("Status"));
            }
        }
        if (json.has("Error")) {
            if (json.isNull("Error")) {
                obj.setError((java.lang.String) null);
            } else {
                obj.setError((java.lang.String) json.getString("Error"));
            }
        }
        if (json.has("MsgList")) {
            if (json.isNull("MsgList")) {
                obj.setMsgList((RealmList<StuCirBean>) null);
            } else {
                // Clears any current links, then appends one row per array element in array order,
                // so an array of two objects gives a list of size two.
                obj.getMsgList().clear();
                JSONArray array = json.getJSONArray("MsgList");
                for (int i = 0; i < array.length(); i++) {
                    cn.drasato.woxue.teacher.bean.StuCirBean item = StuCirBeanRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    obj.getMsgList().add(item);
                }
            }
        }
        return obj;
    }

    @SuppressWarnings("cast")
    public static cn.drasato.woxue.teacher.bean.FeedBean createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        cn.drasato.woxue.teacher.bean.FeedBean obj = realm.createObject(cn.drasato.woxue.teacher.bean.FeedBean.class);
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("Status")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field Status to null.");
                } else {
                    obj.setStatus((int) reader.nextInt());
                }
            } else if (name.equals("Error")) {
                // skipValue consumes the null token so the next nextName call reads the following
                // key.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setError((java.lang.String) null);
                } else {
                    obj.setError((java.lang.String) reader.nextString());
                }
            } else if (name.equals("MsgList")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setMsgList((RealmList<StuCirBean>) null);
                } else {
                    // Each pass lets StuCirBeanRealmProxy read one whole nested object, and the
                    // result is appended in array order.
                    reader.beginArray();
                    while (reader.hasNext()) {
                        cn.drasato.woxue.teacher.bean.StuCirBean item = StuCirBeanRealmProxy.createUsingJsonStream(realm, reader);
                        obj.getMsgList().add(item);
                    }
                    reader.endArray();
                }
            } else {
                // The value of an unknown key is skipped to keep the reader aligned on the next
                // key.
                reader.skipValue();
            }
        }
        reader.endObject();
        return obj;
    }

    public static cn.drasato.woxue.teacher.bean.FeedBean copyOrUpdate(Realm realm, cn.drasato.woxue.teacher.bean.FeedBean object, boolean update, Map<RealmObject, RealmObjectProxy> cache) {
        // A FeedBean already held by a Realm at the same path is returned as it is; an object with
        // no Realm, or one from another file, is copied.
        if (object.realm != null && object.realm.getPath().equals(realm.getPath())) {
            return object;
        } else {
            return copy(realm, object, update, cache);
        }
    }

    public static cn.drasato.woxue.teacher.bean.FeedBean copy(Realm realm, cn.drasato.woxue.teacher.bean.FeedBean newObject, boolean update, Map<RealmObject, RealmObjectProxy> cache) {
        cn.drasato.woxue.teacher.bean.FeedBean realmObject = realm.createObject(cn.drasato.woxue.teacher.bean.FeedBean.class);
        // The source is cached before its links are copied, so later lookups during the same copy
        // find this row.
        cache.put(newObject, (RealmObjectProxy) realmObject);
        realmObject.setStatus(newObject.getStatus());
        realmObject.setError(newObject.getError());

        RealmList<cn.drasato.woxue.teacher.bean.StuCirBean> MsgListList = newObject.getMsgList();
        // A null source list leaves the new row's MsgList empty.
        if (MsgListList != null) {
            RealmList<cn.drasato.woxue.teacher.bean.StuCirBean> MsgListRealmList = realmObject.getMsgList();
            for (int i = 0; i < MsgListList.size(); i++) {
                cn.drasato.woxue.teacher.bean.StuCirBean MsgListItem = MsgListList.get(i);
                // An element found in the cache is linked to its existing copy instead of being
                // copied again.
                cn.drasato.woxue.teacher.bean.StuCirBean cacheMsgList = (cn.drasato.woxue.teacher.bean.StuCirBean) cache.get(MsgListItem);
                if (cacheMsgList != null) {
                    MsgListRealmList.add(cacheMsgList);
                } else {
                    MsgListRealmList.add(StuCirBeanRealmProxy.copyOrUpdate(realm, (cn.drasato.woxue.teacher.bean.StuCirBean) MsgListList.get(i), update, cache));
                }
            }
        }
        return realmObject;
    }

    @Override
    public String toString() {
        if (!isValid()) {
            return "Invalid object";
        }
        // Prints both scalar fields but only the size of MsgList, e.g. FeedBean =
        // [{Status:1},{Error:null},{MsgList:RealmList<StuCirBean>[2]}].
        StringBuilder stringBuilder = new StringBuilder("FeedBean = [");
        stringBuilder.append("{Status:");
        stringBuilder.append(getStatus());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{Error:");
        stringBuilder.append(getError() != null ? getError() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{MsgList:");
        stringBuilder.append("RealmList<StuCirBean>[").append(getMsgList().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public int hashCode() {
        String realmName = realm.getPath();
        String tableName = row.getTable().getName();
        long rowIndex = row.getIndex();

        // Combines path, table name and row index in the 17/31 scheme; rowIndex ^ (rowIndex >>>
        // 32) folds 64 bits into 32 and leaves small indices unchanged, so row 5 adds 5 in the
        // last step.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        // Two proxies are equal when they point at the same row index of the same table in the
        // same Realm path, the same inputs hashCode uses; field values are never compared.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        FeedBeanRealmProxy aFeedBean = (FeedBeanRealmProxy)o;

        String path = realm.getPath();
        String otherPath = aFeedBean.realm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = aFeedBean.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (row.getIndex() != aFeedBean.row.getIndex()) return false;

        return true;
    }

}
