/*
 * Maps HomeWorkMainBean onto class_HomeWorkMainBean, a table whose single column links to one
 * HomeworkBean row. initTable builds the table, creating the HomeworkBean table first.
 * validateTable checks an existing table and returns the column info that the homework getter and
 * setter use. New rows come from a JSONObject, a JsonReader or a copy of an object held by no
 * Realm or another file, and each path hands the linked homework to HomeworkBeanRealmProxy.
 * Equality and hashing depend only on Realm path, table name and row index.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import cn.drasato.woxue.teacher.bean.homework.HomeWorkMainBean;
import cn.drasato.woxue.teacher.bean.homework.HomeworkBean;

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

public class HomeWorkMainBeanRealmProxy extends HomeWorkMainBean
        implements RealmObjectProxy {

    /**
     * Resolves the single homework column index by name; the map passed to setIndicesMap holds
     * only that entry.
     */
    static final class HomeWorkMainBeanColumnInfo extends ColumnInfo {

        public final long homeworkIndex;

        HomeWorkMainBeanColumnInfo(String path, Table table) {
            final Map<String, Long> indicesMap = new HashMap<String, Long>(1);
            homeworkIndex = getValidColumnIndex(path, table, "HomeWorkMainBean", "homework");
            indicesMap.put("homework", homeworkIndex);
            
            setIndicesMap(indicesMap);
        }

    }
    private final HomeWorkMainBeanColumnInfo columnInfo;

    /**
     * Unmodifiable list of the one field name, returned as is by getFieldNames.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("homework");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * The cast throws ClassCastException if column info built for another class is passed in.
     */
    HomeWorkMainBeanRealmProxy(ColumnInfo columnInfo) {
        this.columnInfo = (HomeWorkMainBeanColumnInfo) columnInfo;
    }

    public HomeworkBean getHomework() {
        realm.checkIfValid();
        // An empty link reads as null; otherwise the stored row index is turned back into a
        // HomeworkBean through realm.get.
        if (row.isNullLink(columnInfo.homeworkIndex)) {
            return null;
        }
        return realm.get(HomeworkBean.class, row.getLink(columnInfo.homeworkIndex));
    }

    public void setHomework(HomeworkBean value) {
        realm.checkIfValid();
        // Null clears the link and skips the checks below.
        if (value == null) {
            row.nullifyLink(columnInfo.homeworkIndex);
            return;
        }

        if (!value.isValid()) {
            throw new IllegalArgumentException("'value' is not a valid managed object.");
        }

        // Compares Realm instances, so a HomeworkBean from another instance of the same file fails
        // here, even though copyOrUpdate treats an equal path as the same Realm.
        if (value.realm != realm) {
            throw new IllegalArgumentException("'value' belongs to a different Realm.");
        }

        // Only the target's row index is stored, which is why the value has to be a valid row of
        // this Realm.
        row.setLink(columnInfo.homeworkIndex, value.row.getIndex());
    }

    public static Table initTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_HomeWorkMainBean")) {
            Table table = transaction.getTable("class_HomeWorkMainBean");
            // The HomeworkBean table has to exist before addColumnLink can point at it.
            if (!transaction.hasTable("class_HomeworkBean")) {
                HomeworkBeanRealmProxy.initTable(transaction);
            }
            table.addColumnLink(RealmFieldType.OBJECT, "homework", transaction.getTable("class_HomeworkBean"));
            table.setPrimaryKey("");
            return table;
        }
        return transaction.getTable("class_HomeWorkMainBean");
    }

    public static HomeWorkMainBeanColumnInfo validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_HomeWorkMainBean")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The HomeWorkMainBean class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_HomeWorkMainBean");
        // Exactly one column is allowed, so the name-to-type map below holds a single entry.
        if (table.getColumnCount() != 1) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 1 but was " + table.getColumnCount());
        }
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        for (long i = 0; i < 1; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        final HomeWorkMainBeanColumnInfo columnInfo = new HomeWorkMainBeanColumnInfo(transaction.getPath(), table);

        if (!columnTypes.containsKey("homework")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'homework' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        // The column must be a link to a single object, not a list.
        if (columnTypes.get("homework") != RealmFieldType.OBJECT) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'HomeworkBean' for field 'homework'");
        }
        if (!transaction.hasTable("class_HomeworkBean")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_HomeworkBean' for field 'homework'");
        }
        Table table_2 = transaction.getTable("class_HomeworkBean");
        // The link must target a table with the same schema as class_HomeworkBean.
        if (!table.getLinkTarget(columnInfo.homeworkIndex).hasSameSchema(table_2)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmObject for field 'homework': '" + table.getLinkTarget(columnInfo.homeworkIndex).getName() + "' expected - was '" + table_2.getName() + "'");
        }
        return columnInfo;
    }

    public static String getTableName() {
        return "class_HomeWorkMainBean";
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    @SuppressWarnings("cast")
    public static HomeWorkMainBean createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // Each call creates a new row; the update flag is only forwarded to the HomeworkBean
        // creation.
        HomeWorkMainBean obj = realm.createObject(HomeWorkMainBean.class);
        // A missing key leaves the new row's link as created; an explicit null clears it.
        if (json.has("homework")) {
            if (json.isNull("homework")) {
                obj.setHomework((cn.drasato.woxue.teacher.bean.homework.HomeworkBean) null);
            } else {
                // The nested object becomes its own row first and is then linked by row index.
                cn.drasato.woxue.teacher.bean.homework.HomeworkBean homeworkObj = HomeworkBeanRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("homework"), update);
                obj.setHomework(homeworkObj);
            }
        }
        return obj;
    }

    @SuppressWarnings("cast")
    public static HomeWorkMainBean createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        HomeWorkMainBean obj = realm.createObject(HomeWorkMainBean.class);
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("homework")) {
                // The null token is consumed before the link is cleared, so the reader moves on to
                // the next key.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setHomework((cn.drasato.woxue.teacher.bean.homework.HomeworkBean) null);
                } else {
                    // HomeworkBeanRealmProxy reads the whole nested object, leaving the reader at
                    // the next key of this object.
                    cn.drasato.woxue.teacher.bean.homework.HomeworkBean homeworkObj = HomeworkBeanRealmProxy.createUsingJsonStream(realm, reader);
                    obj.setHomework(homeworkObj);
                }
            } else {
                // The value of an unknown key is skipped to keep the reader aligned.
                reader.skipValue();
            }
        }
        reader.endObject();
        return obj;
    }

    public static HomeWorkMainBean copyOrUpdate(Realm realm, HomeWorkMainBean object, boolean update, Map<RealmObject, RealmObjectProxy> cache) {
        // An object already in a Realm at the same path is returned as it is; anything else is
        // copied.
        if (object.realm != null && object.realm.getPath().equals(realm.getPath())) {
            return object;
        } else {
            return copy(realm, object, update, cache);
        }
    }

    public static HomeWorkMainBean copy(Realm realm, HomeWorkMainBean newObject, boolean update, Map<RealmObject, RealmObjectProxy> cache) {
        HomeWorkMainBean realmObject = realm.createObject(HomeWorkMainBean.class);
        // The source is cached before the link is copied, so later lookups during the same copy
        // find this row.
        cache.put(newObject, (RealmObjectProxy) realmObject);

        cn.drasato.woxue.teacher.bean.homework.HomeworkBean homeworkObj = newObject.getHomework();
        if (homeworkObj != null) {
            // A HomeworkBean already copied in this pass is linked to its existing copy instead of
            // being copied again.
            cn.drasato.woxue.teacher.bean.homework.HomeworkBean cachehomework = (cn.drasato.woxue.teacher.bean.homework.HomeworkBean) cache.get(homeworkObj);
            if (cachehomework != null) {
                realmObject.setHomework(cachehomework);
            } else {
                realmObject.setHomework(HomeworkBeanRealmProxy.copyOrUpdate(realm, homeworkObj, update, cache));
            }
        } else {
            // A null source homework clears the new row's link explicitly.
            realmObject.setHomework(null);
        }
        return realmObject;
    }

    @Override
    public String toString() {
        if (!isValid()) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("HomeWorkMainBean = [");
        stringBuilder.append("{homework:");
        // The linked object is shown only by its type name, so toString never reads into the
        // HomeworkBean.
        stringBuilder.append(getHomework() != null ? "HomeworkBean" : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public int hashCode() {
        String realmName = realm.getPath();
        String tableName = row.getTable().getName();
        long rowIndex = row.getIndex();

        // Same 17/31 mix of path, table name and folded row index as FeedBeanRealmProxy, so row 5
        // adds 5 in the last step.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        // Equal only when the Realm path, table name and row index all match, the same inputs
        // hashCode uses, so equal proxies hash alike.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        HomeWorkMainBeanRealmProxy aHomeWorkMainBean = (HomeWorkMainBeanRealmProxy)o;

        String path = realm.getPath();
        String otherPath = aHomeWorkMainBean.realm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = aHomeWorkMainBean.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (row.getIndex() != aHomeWorkMainBean.row.getIndex()) return false;

        return true;
    }

}
