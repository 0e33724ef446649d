/*
 * Backs a LikeBean with a row in the Realm table class_LikeBean, so getters and setters read and
 * write that row's columns instead of Java fields. The static methods serve schema and data work:
 * initTable creates the three columns, with Users linking to the UserBean table. validateTable
 * checks an existing file and returns the LikeBeanColumnInfo whose indices the constructor
 * receives. The JSON and copy methods create a new managed object and fill it through the setters,
 * while every accessor shares the inherited realm and row and first calls realm.checkIfValid().
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import cn.drasato.woxue.teacher.bean.LikeBean;
import cn.drasato.woxue.teacher.bean.UserBean;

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

public class LikeBeanRealmProxy extends LikeBean implements RealmObjectProxy {

    /**
     * Holds the column index of each of the three fields, looked up by name once per table so each
     * accessor reads a stored long; the same indices are also registered by name through
     * setIndicesMap.
     */
    static final class LikeBeanColumnInfo extends ColumnInfo {

        public final long StatusIndex;
        public final long UsersIndex;
        public final long IsLikeIndex;

        LikeBeanColumnInfo(String path, Table table) {
            final Map<String, Long> indicesMap = new HashMap<String, Long>(3);
            this.StatusIndex = getValidColumnIndex(path, table, "LikeBean", "Status");
            indicesMap.put("Status", StatusIndex);
            this.UsersIndex = getValidColumnIndex(path, table, "LikeBean", "Users");
            indicesMap.put("Users", UsersIndex);
            this.IsLikeIndex = getValidColumnIndex(path, table, "LikeBean", "IsLike");
            indicesMap.put("IsLike", IsLikeIndex);

            setIndicesMap(indicesMap);
        }
    }

    private final LikeBeanColumnInfo columnInfo;
    /**
     * Field names listed in the same order as initTable adds the columns; wrapped unmodifiable so
     * getFieldNames can hand out the one shared list without callers changing it.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("Status");
        fieldNames.add("Users");
        fieldNames.add("IsLike");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Wrapper around the Users link list, built on the first getUsers call and cached so later
     * calls return the same RealmList; setUsers edits the row's link list directly and leaves this
     * cache in place.
     */
    private RealmList<cn.drasato.woxue.teacher.bean.UserBean> UsersRealmList;

    LikeBeanRealmProxy(ColumnInfo columnInfo) {
        // The cast requires the ColumnInfo passed in to be a LikeBeanColumnInfo, as validateTable
        // returns; any other subclass throws ClassCastException here.
        this.columnInfo = (LikeBeanColumnInfo)columnInfo;
    }

    @Override
    @SuppressWarnings("cast")
    public int getStatus() {
        realm.checkIfValid();
        // The column holds a long and the cast keeps only its low 32 bits, so a stored 4294967297
        // would read back as 1.
        return (int) row.getLong(columnInfo.StatusIndex);
    }

    @Override
    public void setStatus(int value) {
        realm.checkIfValid();
        row.setLong(columnInfo.StatusIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public RealmList<cn.drasato.woxue.teacher.bean.UserBean> getUsers() {
        realm.checkIfValid();
        // use the cached value if available
        if (UsersRealmList != null) {
            return UsersRealmList;
        } else {
            // Built over the row's current link list for the Users column, together with the
            // element class and this Realm.
            UsersRealmList = new RealmList<cn.drasato.woxue.teacher.bean.UserBean>(cn.drasato.woxue.teacher.bean.UserBean.class, row.getLinkList(columnInfo.UsersIndex), realm);
            return UsersRealmList;
        }
    }

    @Override
    public void setUsers(RealmList<cn.drasato.woxue.teacher.bean.UserBean> value) {
        realm.checkIfValid();
        LinkView links = row.getLinkList(columnInfo.UsersIndex);
        // The existing links are cleared before the null check, so passing null empties the list
        // rather than leaving it unchanged.
        links.clear();
        if (value == null) {
            return;
        }
        // Elements are checked one at a time while links are added, so an invalid element throws
        // after the earlier ones were already linked. Only the row index is stored, which is why
        // each element must be a managed object of this Realm.
        for (RealmObject linkedObject : (RealmList<? extends RealmObject>) value) {
            if (!(linkedObject.isValid())){
                throw new IllegalArgumentException("Each element of 'value' must be a valid managed object.");
            }
            // Compared by reference, so an element held by a different Realm instance is rejected.
            if (linkedObject.realm != this.realm) {
                throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
            }
            links.add(linkedObject.row.getIndex());
        }
    }

    @Override
    @SuppressWarnings("cast")
    public int getIsLike() {
        realm.checkIfValid();
        return (int) row.getLong(columnInfo.IsLikeIndex);
    }

    @Override
    public void setIsLike(int value) {
        realm.checkIfValid();
        row.setLong(columnInfo.IsLikeIndex, value);
    }

    /**
     * Creates class_LikeBean and its columns only when the table is absent; an existing table is
     * returned untouched. The UserBean table must exist before the Users link column can point at
     * it, so it is created first when missing, and the columns are added in the same order as
     * FIELD_NAMES.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_LikeBean")) {
            Table table = transaction.getTable("class_LikeBean");
            table.addColumn(RealmFieldType.INTEGER, "Status", false);
            if (!transaction.hasTable("class_UserBean")) {
                UserBeanRealmProxy.initTable(transaction);
            }
            table.addColumnLink(RealmFieldType.LIST, "Users", transaction.getTable("class_UserBean"));
            table.addColumn(RealmFieldType.INTEGER, "IsLike", false);
            table.setPrimaryKey("");
            return table;
        }
        return transaction.getTable("class_LikeBean");
    }

    /**
     * Checks an existing file against this class: the table must exist with exactly three columns,
     * Status and IsLike must be non-nullable INTEGER columns, and Users must be a LIST whose
     * target has the same schema as class_UserBean. Any mismatch throws
     * RealmMigrationNeededException carrying the file path; on success the column indices are
     * returned.
     */
    public static LikeBeanColumnInfo validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_LikeBean")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The LikeBean class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_LikeBean");
        final long columnCount = table.getColumnCount();
        final long expectedColumnCount = 3;
        // An extra or missing column fails here before any name is checked, for example four
        // columns against the expected 3.
        if (expectedColumnCount != columnCount) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected " + expectedColumnCount + " but was " + columnCount);
        }
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        // Maps each column name to its type so the checks below test by name whatever the column
        // order is.
        for (long i = 0; i < columnCount; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // The indices are needed below for the nullability checks and for finding the Users link
        // target.
        final LikeBeanColumnInfo columnInfo = new LikeBeanColumnInfo(transaction.getPath(), table);

        if (!columnTypes.containsKey("Status")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'Status' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("Status") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'Status' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.StatusIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'Status' does support null values in the existing Realm file. Use corresponding boxed type for field 'Status' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
        }
        if (!columnTypes.containsKey("Users")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'Users'");
        }
        if (columnTypes.get("Users") != RealmFieldType.LIST) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'UserBean' for field 'Users'");
        }
        if (!transaction.hasTable("class_UserBean")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_UserBean' for field 'Users'");
        }
        Table table_2 = transaction.getTable("class_UserBean");
        // Compares the table that Users actually links to with the current class_UserBean table; a
        // link to a table with a different schema is rejected.
        if (!table.getLinkTarget(columnInfo.UsersIndex).hasSameSchema(table_2)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmList type for field 'Users': '" + table.getLinkTarget(columnInfo.UsersIndex).getName() + "' expected - was '" + table_2.getName() + "'");
        }
        if (!columnTypes.containsKey("IsLike")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'IsLike' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("IsLike") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'IsLike' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.IsLikeIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'IsLike' does support null values in the existing Realm file. Use corresponding boxed type for field 'IsLike' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
        }
        return columnInfo;
    }

    public static String getTableName() {
        return "class_LikeBean";
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Always creates a new LikeBean rather than looking one up, so update reaches only the nested
     * UserBean calls. A key absent from the JSON leaves that field as createObject set it, and an
     * explicit null for Status or IsLike throws. A null Users clears the list; otherwise the list
     * is cleared and each array element becomes a UserBean through UserBeanRealmProxy and is
     * appended in order.
     */
    @SuppressWarnings("cast")
    public static cn.drasato.woxue.teacher.bean.LikeBean createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        cn.drasato.woxue.teacher.bean.LikeBean obj = realm.createObject(cn.drasato.woxue.teacher.bean.LikeBean.class);
        if (json.has("Status")) {
            if (json.isNull("Status")) {
                throw new IllegalArgumentException("Trying to set non-nullable field Status to null.");
            } else {
                obj.setStatus((int) json.getInt("Status"));
            }
        }
        if (json.has("Users")) {
            if (json.isNull("Users")) {
                obj.setUsers(null);
            } else {
                obj.getUsers().clear();
                JSONArray array = json.getJSONArray("Users");
                for (int i = 0; i < array.length(); i++) {
                    cn.drasato.woxue.teacher.bean.UserBean item = UserBeanRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    obj.getUsers().add(item);
                }
            }
        }
        if (json.has("IsLike")) {
            if (json.isNull("IsLike")) {
                throw new IllegalArgumentException("Trying to set non-nullable field IsLike to null.");
            } else {
                obj.setIsLike((int) json.getInt("IsLike"));
            }
        }
        return obj;
    }

    /**
     * Reads one JSON object from the stream into a newly created LikeBean and skips unknown keys.
     * Unlike the JSONObject variant, Users items are appended without clearing the list first. A
     * null Status or IsLike is consumed before the throw, so the reader is already past that
     * value.
     */
    @SuppressWarnings("cast")
    public static cn.drasato.woxue.teacher.bean.LikeBean createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        cn.drasato.woxue.teacher.bean.LikeBean obj = realm.createObject(cn.drasato.woxue.teacher.bean.LikeBean.class);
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
            } else if (name.equals("Users")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setUsers(null);
                } else {
                    reader.beginArray();
                    while (reader.hasNext()) {
                        // Each array element is a nested object that UserBeanRealmProxy reads from
                        // the same reader, leaving it at the next element or the array's end.
                        cn.drasato.woxue.teacher.bean.UserBean item = UserBeanRealmProxy.createUsingJsonStream(realm, reader);
                        obj.getUsers().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("IsLike")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field IsLike to null.");
                } else {
                    obj.setIsLike((int) reader.nextInt());
                }
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        return obj;
    }

    /**
     * An object already managed by a Realm at the same path is returned as is; anything else,
     * including an unmanaged object whose realm is null, is copied into a new row.
     */
    public static cn.drasato.woxue.teacher.bean.LikeBean copyOrUpdate(Realm realm, cn.drasato.woxue.teacher.bean.LikeBean object, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        if (object.realm != null && object.realm.getPath().equals(realm.getPath())) {
            return object;
        }
        return copy(realm, object, update, cache);
    }

    public static cn.drasato.woxue.teacher.bean.LikeBean copy(Realm realm, cn.drasato.woxue.teacher.bean.LikeBean newObject, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        cn.drasato.woxue.teacher.bean.LikeBean realmObject = realm.createObject(cn.drasato.woxue.teacher.bean.LikeBean.class);
        // Registered before Users is copied, so any later lookup of this source object in cache
        // finds the new row instead of copying it again.
        cache.put(newObject, (RealmObjectProxy) realmObject);
        realmObject.setStatus(newObject.getStatus());
        RealmList<cn.drasato.woxue.teacher.bean.UserBean> UsersList = newObject.getUsers();
        if (UsersList != null) {
            RealmList<cn.drasato.woxue.teacher.bean.UserBean> UsersRealmList = realmObject.getUsers();
            for (int i = 0; i < UsersList.size(); i++) {
                // A UserBean already copied in this pass is reused from cache; otherwise it is
                // copied through UserBeanRealmProxy.copyOrUpdate with the same cache.
                cn.drasato.woxue.teacher.bean.UserBean UsersItem = (cn.drasato.woxue.teacher.bean.UserBean) cache.get(UsersList.get(i));
                if (UsersItem != null) {
                    UsersRealmList.add(UsersItem);
                } else {
                    UsersRealmList.add(UserBeanRealmProxy.copyOrUpdate(realm, UsersList.get(i), update, cache));
                }
            }
        }
        realmObject.setIsLike(newObject.getIsLike());
        return realmObject;
    }

    @Override 
    public String toString() {
        // An invalid object is reported without reading, since the accessors would call
        // checkIfValid and fail. Users prints only its size, for example LikeBean =
        // [{Status:1},{Users:RealmList<UserBean>[2]},{IsLike:0}].
        if (!isValid()) { return "Invalid object"; }
        StringBuilder stringBuilder = new StringBuilder("LikeBean = [");
        stringBuilder.append("{Status:");
        stringBuilder.append(getStatus());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{Users:");
        stringBuilder.append("RealmList<UserBean>[").append(getUsers().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{IsLike:");
        stringBuilder.append(getIsLike());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public int hashCode() {
        // Hashes the row's identity, not its field values: Realm path, table name and row index,
        // combined with the 17 and 31 multipliers. The index's high and low halves are folded by
        // XOR, so index 5 contributes 5.
        String realmName = realm.getPath();
        String tableName = row.getTable().getName();
        long rowIndex = row.getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Two proxies are equal when they share Realm path, table name and row index, the same
        // parts hashCode combines; field values are not compared.
        if (o == null || getClass() != o.getClass()) return false;
        LikeBeanRealmProxy aLikeBean = (LikeBeanRealmProxy)o;

        String path = realm.getPath();
        String otherPath = aLikeBean.realm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = aLikeBean.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (row.getIndex() != aLikeBean.row.getIndex()) return false;

        return true;
    }

}
