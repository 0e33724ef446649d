/*
 * Maps the ClassList model onto a Realm table named class_ClassList with ten nullable string
 * columns, and reads and writes those columns through the row a proxy is bound to. initTable
 * creates the table when it is absent, and validateTable checks an existing table and returns a
 * ClassListColumnInfo holding each column's index. The constructor casts its argument to that
 * holder, and every getter and setter uses its indexes after calling realm.checkIfValid. The two
 * JSON readers and copy fill a freshly created managed object through the same setters, so null
 * and string values take one path. equals and hashCode identify a proxy by Realm path, table name
 * and row index, not by field values.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import cn.drasato.woxue.teacher.bean.ClassList;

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
 * Subclasses the model so callers holding a ClassList reference transparently read and write the
 * underlying row; the inherited realm and row fields are what every accessor below relies on.
 */
public class ClassListRealmProxy extends ClassList
    implements RealmObjectProxy {

    /**
     * Holds the column index of each of the ten fields, resolved once per table so accessors do
     * not look columns up by name on every call.
     */
    static final class ClassListColumnInfo extends ColumnInfo {

        public final long schoolIdIndex;
        public final long classNameIndex;
        public final long classCodeIndex;
        public final long studentCountIndex;
        public final long isResideClassIndex;
        public final long submitHomeworkCntIndex;
        public final long receiveHomeworkCntIndex;
        public final long unSubmitHomeworkCntIndex;
        public final long noHomeworkPostilCntIndex;
        public final long receiveHomeworkCntMsgIndex;

        /**
         * Resolves each index with getValidColumnIndex against class name ClassList, passing the
         * Realm path along. The name-to-index map handed to setIndicesMap must use the same field
         * names as FIELD_NAMES and initTable, or name lookups through the base class would miss a
         * column.
         */
        ClassListColumnInfo(String path, Table table) {
            // Sized for exactly the ten fields registered below.
            final Map<String, Long> indicesMap = new HashMap<String, Long>(10);
            this.schoolIdIndex = getValidColumnIndex(path, table, "ClassList", "schoolId");
            indicesMap.put("schoolId", this.schoolIdIndex);

            this.classNameIndex = getValidColumnIndex(path, table, "ClassList", "className");
            indicesMap.put("className", this.classNameIndex);

            this.classCodeIndex = getValidColumnIndex(path, table, "ClassList", "classCode");
            indicesMap.put("classCode", this.classCodeIndex);

            this.studentCountIndex = getValidColumnIndex(path, table, "ClassList", "studentCount");
            indicesMap.put("studentCount", this.studentCountIndex);

            this.isResideClassIndex = getValidColumnIndex(path, table, "ClassList", "isResideClass");
            indicesMap.put("isResideClass", this.isResideClassIndex);

            this.submitHomeworkCntIndex = getValidColumnIndex(path, table, "ClassList", "submitHomeworkCnt");
            indicesMap.put("submitHomeworkCnt", this.submitHomeworkCntIndex);

            this.receiveHomeworkCntIndex = getValidColumnIndex(path, table, "ClassList", "receiveHomeworkCnt");
            indicesMap.put("receiveHomeworkCnt", this.receiveHomeworkCntIndex);

            this.unSubmitHomeworkCntIndex = getValidColumnIndex(path, table, "ClassList", "unSubmitHomeworkCnt");
            indicesMap.put("unSubmitHomeworkCnt", this.unSubmitHomeworkCntIndex);

            this.noHomeworkPostilCntIndex = getValidColumnIndex(path, table, "ClassList", "noHomeworkPostilCnt");
            indicesMap.put("noHomeworkPostilCnt", this.noHomeworkPostilCntIndex);

            this.receiveHomeworkCntMsgIndex = getValidColumnIndex(path, table, "ClassList", "receiveHomeworkCntMsg");
            indicesMap.put("receiveHomeworkCntMsg", this.receiveHomeworkCntMsgIndex);

            // Registered only after all ten indexes are resolved, so the base class sees a
            // complete map.
            setIndicesMap(indicesMap);
        }
    }

    /**
     * Cast once in the constructor; all getters and setters read their column index from here.
     */
    private final ClassListColumnInfo columnInfo;   

    /**
     * Same order as the columns added in initTable; wrapped as unmodifiable so getFieldNames can
     * hand out the shared list without callers altering it.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("schoolId");
        fieldNames.add("className");
        fieldNames.add("classCode");
        fieldNames.add("studentCount");
        fieldNames.add("isResideClass");
        fieldNames.add("submitHomeworkCnt");
        fieldNames.add("receiveHomeworkCnt");
        fieldNames.add("unSubmitHomeworkCnt");
        fieldNames.add("noHomeworkPostilCnt");
        fieldNames.add("receiveHomeworkCntMsg");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * The cast throws ClassCastException if given a ColumnInfo of another model, so callers must
     * pass the holder built for this table.
     */
    ClassListRealmProxy(ColumnInfo columnInfo) {
        this.columnInfo = (ClassListColumnInfo) columnInfo;
    }

    /**
     * Reads straight from the bound row each call rather than from a cached Java field, so the
     * value reflects the current database state; checkIfValid runs first so a closed Realm is
     * reported before the row is touched.
     */
    public String getSchoolId() {
        realm.checkIfValid();
        return row.getString(columnInfo.schoolIdIndex);
    }

    /**
     * A null value is written with setNull instead of setString; this relies on the column being
     * nullable, which initTable creates and validateTable insists on.
     */
    public void setSchoolId(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.schoolIdIndex);
            return;
        }
        row.setString(columnInfo.schoolIdIndex, value);
    }

    public String getClassName() {
        realm.checkIfValid();
        return row.getString(columnInfo.classNameIndex);
    }

    public void setClassName(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.classNameIndex);
            return;
        }
        row.setString(columnInfo.classNameIndex, value);
    }

    public String getClassCode() {
        realm.checkIfValid();
        return row.getString(columnInfo.classCodeIndex);
    }

    public void setClassCode(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.classCodeIndex);
            return;
        }
        row.setString(columnInfo.classCodeIndex, value);
    }

    /**
     * Although the name suggests a count, the column is a string, so callers get text such as "32"
     * and must parse it themselves.
     */
    public String getStudentCount() {
        realm.checkIfValid();
        return row.getString(columnInfo.studentCountIndex);
    }

    public void setStudentCount(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.studentCountIndex);
            return;
        }
        row.setString(columnInfo.studentCountIndex, value);
    }

    /**
     * Stored as a string column like the others; no boolean conversion happens here.
     */
    public String getIsResideClass() {
        realm.checkIfValid();
        return row.getString(columnInfo.isResideClassIndex);
    }

    public void setIsResideClass(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.isResideClassIndex);
            return;
        }
        row.setString(columnInfo.isResideClassIndex, value);
    }

    public String getSubmitHomeworkCnt() {
        realm.checkIfValid();
        return row.getString(columnInfo.submitHomeworkCntIndex);
    }

    public void setSubmitHomeworkCnt(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.submitHomeworkCntIndex);
            return;
        }
        row.setString(columnInfo.submitHomeworkCntIndex, value);
    }

    public String getReceiveHomeworkCnt() {
        realm.checkIfValid();
        return row.getString(columnInfo.receiveHomeworkCntIndex);
    }

    public void setReceiveHomeworkCnt(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.receiveHomeworkCntIndex);
            return;
        }
        row.setString(columnInfo.receiveHomeworkCntIndex, value);
    }

    public String getUnSubmitHomeworkCnt() {
        realm.checkIfValid();
        return row.getString(columnInfo.unSubmitHomeworkCntIndex);
    }

    public void setUnSubmitHomeworkCnt(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.unSubmitHomeworkCntIndex);
            return;
        }
        row.setString(columnInfo.unSubmitHomeworkCntIndex, value);
    }

    public String getNoHomeworkPostilCnt() {
        realm.checkIfValid();
        return row.getString(columnInfo.noHomeworkPostilCntIndex);
    }

    public void setNoHomeworkPostilCnt(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.noHomeworkPostilCntIndex);
            return;
        }
        row.setString(columnInfo.noHomeworkPostilCntIndex, value);
    }

    public String getReceiveHomeworkCntMsg() {
        realm.checkIfValid();
        return row.getString(columnInfo.receiveHomeworkCntMsgIndex);
    }

    public void setReceiveHomeworkCntMsg(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.receiveHomeworkCntMsgIndex);
            return;
        }
        row.setString(columnInfo.receiveHomeworkCntMsgIndex, value);
    }

    /**
     * Creates the ten nullable string columns only when the table does not exist yet. An existing
     * table is returned as is, without checking its columns, which is why validateTable is a
     * separate step.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        // The third addColumn argument true makes each column nullable, matching the setNull
        // branch in every setter.
        if (!transaction.hasTable("class_ClassList")) {
            Table table = transaction.getTable("class_ClassList");
            table.addColumn(RealmFieldType.STRING, "schoolId", true);
            table.addColumn(RealmFieldType.STRING, "className", true);
            table.addColumn(RealmFieldType.STRING, "classCode", true);
            table.addColumn(RealmFieldType.STRING, "studentCount", true);
            table.addColumn(RealmFieldType.STRING, "isResideClass", true);
            table.addColumn(RealmFieldType.STRING, "submitHomeworkCnt", true);
            table.addColumn(RealmFieldType.STRING, "receiveHomeworkCnt", true);
            table.addColumn(RealmFieldType.STRING, "unSubmitHomeworkCnt", true);
            table.addColumn(RealmFieldType.STRING, "noHomeworkPostilCnt", true);
            table.addColumn(RealmFieldType.STRING, "receiveHomeworkCntMsg", true);
            table.setPrimaryKey("");
            return table;
        }
        // Existing table path: no schema change is attempted here.
        return transaction.getTable("class_ClassList");
    }

    /**
     * Checks run in a fixed order and throw RealmMigrationNeededException at the first mismatch:
     * table present, exactly ten columns, then for each field presence, STRING type and
     * nullability. Example: a file whose table has eleven columns fails at the count check with
     * "expected 10 but was 11" before any field is examined.
     */
    public static ClassListColumnInfo validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_ClassList")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The ClassList class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_ClassList");
        final long columnCount = table.getColumnCount();
        // An exact count is required, so an extra column fails just as a missing one does.
        if (columnCount != 10) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 10 but was " + columnCount);
        }
        // Name-to-type snapshot of the existing table, used below so each field can be checked by
        // name regardless of its position.
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        for (long i = 0; i < columnCount; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // Built before the per-field checks; its indexes are needed by the isColumnNullable calls
        // below.
        final ClassListColumnInfo columnInfo = new ClassListColumnInfo(transaction.getPath(), table);

        // Each field gets the same three checks; only the name and the index differ between the
        // ten blocks.
        if (!columnTypes.containsKey("schoolId")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'schoolId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        // Any stored type other than STRING is rejected, even one that could hold the same data.
        if (columnTypes.get("schoolId") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'schoolId' in existing Realm file.");
        }
        // A non-nullable column is rejected because the setters may write null into it.
        if (!table.isColumnNullable(columnInfo.schoolIdIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'schoolId' is required. Either set @Required to field 'schoolId' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }

        if (!columnTypes.containsKey("className")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'className' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("className") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'className' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.classNameIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'className' is required. Either set @Required to field 'className' or migrate using io.realm.internal.Table.convertColumnToNullable().");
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

        if (!columnTypes.containsKey("studentCount")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'studentCount' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("studentCount") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'studentCount' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.studentCountIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'studentCount' is required. Either set @Required to field 'studentCount' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }

        if (!columnTypes.containsKey("isResideClass")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'isResideClass' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("isResideClass") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'isResideClass' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.isResideClassIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'isResideClass' is required. Either set @Required to field 'isResideClass' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }

        if (!columnTypes.containsKey("submitHomeworkCnt")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'submitHomeworkCnt' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("submitHomeworkCnt") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'submitHomeworkCnt' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.submitHomeworkCntIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'submitHomeworkCnt' is required. Either set @Required to field 'submitHomeworkCnt' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }

        if (!columnTypes.containsKey("receiveHomeworkCnt")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'receiveHomeworkCnt' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("receiveHomeworkCnt") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'receiveHomeworkCnt' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.receiveHomeworkCntIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'receiveHomeworkCnt' is required. Either set @Required to field 'receiveHomeworkCnt' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }

        if (!columnTypes.containsKey("unSubmitHomeworkCnt")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'unSubmitHomeworkCnt' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("unSubmitHomeworkCnt") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'unSubmitHomeworkCnt' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.unSubmitHomeworkCntIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'unSubmitHomeworkCnt' is required. Either set @Required to field 'unSubmitHomeworkCnt' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }

        if (!columnTypes.containsKey("noHomeworkPostilCnt")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'noHomeworkPostilCnt' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("noHomeworkPostilCnt") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'noHomeworkPostilCnt' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.noHomeworkPostilCntIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'noHomeworkPostilCnt' is required. Either set @Required to field 'noHomeworkPostilCnt' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }

        if (!columnTypes.containsKey("receiveHomeworkCntMsg")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'receiveHomeworkCntMsg' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("receiveHomeworkCntMsg") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'receiveHomeworkCntMsg' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.receiveHomeworkCntMsgIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'receiveHomeworkCntMsg' is required. Either set @Required to field 'receiveHomeworkCntMsg' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        // Reached only when all ten fields passed, so every index in the returned holder refers to
        // a nullable string column.
        return columnInfo;
    }

    /**
     * Must match the literal used in initTable and validateTable, since all three address the same
     * table.
     */
    public static String getTableName() {
        return "class_ClassList";
    }

    /**
     * Returns the shared unmodifiable list, in column order.
     */
    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Always creates a new row first, then copies only the keys present in the JSON; an absent key
     * leaves the column at the new row's default, while an explicit JSON null is written as null.
     */
    public static cn.drasato.woxue.teacher.bean.ClassList createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // createObject adds the row to the Realm, so this must be called inside a write
        // transaction.
        cn.drasato.woxue.teacher.bean.ClassList obj = realm.createObject(cn.drasato.woxue.teacher.bean.ClassList.class);
        if (json.has("schoolId")) {
            if (json.isNull("schoolId")) {
                obj.setSchoolId(null);
            } else {
                // getString coerces non-string values, so a JSON number 25 is stored as the text
                // "25".
                obj.setSchoolId(json.getString("schoolId"));
            }
        }
        if (json.has("className")) {
            if (json.isNull("className")) {
                obj.setClassName(null);
            } else {
                obj.setClassName(json.getString("className"));
            }
        }
        if (json.has("classCode")) {
            if (json.isNull("classCode")) {
                obj.setClassCode(null);
            } else {
                obj.setClassCode(json.getString("classCode"));
            }
        }
        if (json.has("studentCount")) {
            if (json.isNull("studentCount")) {
                obj.setStudentCount(null);
            } else {
                obj.setStudentCount(json.getString("studentCount"));
            }
        }
        if (json.has("isResideClass")) {
            if (json.isNull("isResideClass")) {
                obj.setIsResideClass(null);
            } else {
                obj.setIsResideClass(json.getString("isResideClass"));
            }
        }
        if (json.has("submitHomeworkCnt")) {
            if (json.isNull("submitHomeworkCnt")) {
                obj.setSubmitHomeworkCnt(null);
            } else {
                obj.setSubmitHomeworkCnt(json.getString("submitHomeworkCnt"));
            }
        }
        if (json.has("receiveHomeworkCnt")) {
            if (json.isNull("receiveHomeworkCnt")) {
                obj.setReceiveHomeworkCnt(null);
            } else {
                obj.setReceiveHomeworkCnt(json.getString("receiveHomeworkCnt"));
            }
        }
        if (json.has("unSubmitHomeworkCnt")) {
            if (json.isNull("unSubmitHomeworkCnt")) {
                obj.setUnSubmitHomeworkCnt(null);
            } else {
                obj.setUnSubmitHomeworkCnt(json.getString("unSubmitHomeworkCnt"));
            }
        }
        if (json.has("noHomeworkPostilCnt")) {
            if (json.isNull("noHomeworkPostilCnt")) {
                obj.setNoHomeworkPostilCnt(null);
            } else {
                obj.setNoHomeworkPostilCnt(json.getString("noHomeworkPostilCnt"));
            }
        }
        if (json.has("receiveHomeworkCntMsg")) {
            if (json.isNull("receiveHomeworkCntMsg")) {
                obj.setReceiveHomeworkCntMsg(null);
            } else {
                obj.setReceiveHomeworkCntMsg(json.getString("receiveHomeworkCntMsg"));
            }
        }
        return obj;
    }

    /**
     * Reads exactly one JSON object from the stream into a new row; keys may arrive in any order,
     * and a key repeated in the input is applied again, so the last occurrence wins.
     */
    public static cn.drasato.woxue.teacher.bean.ClassList createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // The row is created before parsing, so a malformed stream that throws midway can leave a
        // partly filled row in the open transaction.
        cn.drasato.woxue.teacher.bean.ClassList obj = realm.createObject(cn.drasato.woxue.teacher.bean.ClassList.class);
        // The reader must be positioned at the start of an object, or beginObject throws.
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("schoolId")) {
                // A JSON null still has to be consumed with skipValue; without it the next
                // nextName call would find the null token instead of a name.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setSchoolId(null);
                } else {
                    // nextString also accepts a numeric token and returns its text, so 25 becomes
                    // "25".
                    obj.setSchoolId(reader.nextString());
                }
            } else if (name.equals("className")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setClassName(null);
                } else {
                    obj.setClassName(reader.nextString());
                }
            } else if (name.equals("classCode")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setClassCode(null);
                } else {
                    obj.setClassCode(reader.nextString());
                }
            } else if (name.equals("studentCount")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setStudentCount(null);
                } else {
                    obj.setStudentCount(reader.nextString());
                }
            } else if (name.equals("isResideClass")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setIsResideClass(null);
                } else {
                    obj.setIsResideClass(reader.nextString());
                }
            } else if (name.equals("submitHomeworkCnt")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setSubmitHomeworkCnt(null);
                } else {
                    obj.setSubmitHomeworkCnt(reader.nextString());
                }
            } else if (name.equals("receiveHomeworkCnt")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setReceiveHomeworkCnt(null);
                } else {
                    obj.setReceiveHomeworkCnt(reader.nextString());
                }
            } else if (name.equals("unSubmitHomeworkCnt")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setUnSubmitHomeworkCnt(null);
                } else {
                    obj.setUnSubmitHomeworkCnt(reader.nextString());
                }
            } else if (name.equals("noHomeworkPostilCnt")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setNoHomeworkPostilCnt(null);
                } else {
                    obj.setNoHomeworkPostilCnt(reader.nextString());
                }
            } else if (name.equals("receiveHomeworkCntMsg")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setReceiveHomeworkCntMsg(null);
                } else {
                    obj.setReceiveHomeworkCntMsg(reader.nextString());
                }
            } else {
                // Unknown keys are skipped with their whole value, including nested objects or
                // arrays, so extra server fields do not break parsing.
                reader.skipValue();
            }
        }
        // Consumes the closing brace so the caller's reader is positioned after this object.
        reader.endObject();
        return obj;
    }

    /**
     * Returns the object unchanged when it already belongs to a Realm with the same path; a
     * standalone object has a null realm and always falls through to copy.
     */
    public static cn.drasato.woxue.teacher.bean.ClassList copyOrUpdate(Realm realm, cn.drasato.woxue.teacher.bean.ClassList object, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        // Compared by path, so two Realm instances opened on the same file count as the same Realm
        // here.
        if (object.realm != null && object.realm.getPath().equals(realm.getPath())) {
            return object;
        }
        return copy(realm, object, update, cache);
    }

    /**
     * Creates a new row and copies all ten fields from the source by its getters, so the source
     * may be standalone or managed by another Realm.
     */
    public static cn.drasato.woxue.teacher.bean.ClassList copy(Realm realm, cn.drasato.woxue.teacher.bean.ClassList newObject, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        // Requires an active write transaction, as with the JSON readers.
        cn.drasato.woxue.teacher.bean.ClassList realmObject = realm.createObject(cn.drasato.woxue.teacher.bean.ClassList.class);
        // The cache maps the source to its new managed copy before fields are filled, so a caller
        // walking an object graph can reuse the copy instead of creating a duplicate row.
        cache.put(newObject, (RealmObjectProxy) realmObject);
        // Nulls pass through unchanged because each setter turns null into setNull.
        realmObject.setSchoolId(newObject.getSchoolId());
        realmObject.setClassName(newObject.getClassName());
        realmObject.setClassCode(newObject.getClassCode());
        realmObject.setStudentCount(newObject.getStudentCount());
        realmObject.setIsResideClass(newObject.getIsResideClass());
        realmObject.setSubmitHomeworkCnt(newObject.getSubmitHomeworkCnt());
        realmObject.setReceiveHomeworkCnt(newObject.getReceiveHomeworkCnt());
        realmObject.setUnSubmitHomeworkCnt(newObject.getUnSubmitHomeworkCnt());
        realmObject.setNoHomeworkPostilCnt(newObject.getNoHomeworkPostilCnt());
        realmObject.setReceiveHomeworkCntMsg(newObject.getReceiveHomeworkCntMsg());
        return realmObject;
    }

    @Override
    public String toString() {
        // An invalid proxy returns a fixed text instead of reading the row, since the getters
        // would throw after their validity check.
        if (!isValid()) {
            return "Invalid object";
        }        
        // Produces text such as ClassList = [{schoolId:7},{className:null},...] with all ten
        // fields in column order and a literal null for missing values.
        StringBuilder stringBuilder = new StringBuilder("ClassList = [");
        stringBuilder.append("{schoolId:");
        stringBuilder.append(getSchoolId() != null ? getSchoolId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{className:");
        stringBuilder.append(getClassName() != null ? getClassName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{classCode:");
        stringBuilder.append(getClassCode() != null ? getClassCode() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{studentCount:");
        stringBuilder.append(getStudentCount() != null ? getStudentCount() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isResideClass:");
        stringBuilder.append(getIsResideClass() != null ? getIsResideClass() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{submitHomeworkCnt:");
        stringBuilder.append(getSubmitHomeworkCnt() != null ? getSubmitHomeworkCnt() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{receiveHomeworkCnt:");
        stringBuilder.append(getReceiveHomeworkCnt() != null ? getReceiveHomeworkCnt() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{unSubmitHomeworkCnt:");
        stringBuilder.append(getUnSubmitHomeworkCnt() != null ? getUnSubmitHomeworkCnt() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{noHomeworkPostilCnt:");
        stringBuilder.append(getNoHomeworkPostilCnt() != null ? getNoHomeworkPostilCnt() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{receiveHomeworkCntMsg:");
        stringBuilder.append(getReceiveHomeworkCntMsg() != null ? getReceiveHomeworkCntMsg() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Combines Realm path, table name and row index, matching the fields equals compares, so equal
     * proxies always get the same hash. Example: rowIndex 5 contributes (int)(5 ^ 0) = 5 to the
     * final step 31 * result + 5.
     */
    @Override
    public int hashCode() {
        String realmName = realm.getPath();
        String tableName = row.getTable().getName();
        long rowIndex = row.getIndex();

        // Seed 17 and multiplier 31 mix the three parts so that swapping values between them
        // yields a different hash.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the high 32 bits of the long index into the low ones before truncating to int, so
        // indexes differing only above bit 31 still hash apart.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they point at the same row of the same table in the same Realm
     * file, even if they are distinct Java objects; field values are never compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires the exact proxy class, so a standalone ClassList is never equal to a proxy even
        // with identical field values.
        if (o == null || getClass() != o.getClass()) return false;

        ClassListRealmProxy aClassList = (ClassListRealmProxy)o;

        String path = realm.getPath();
        String otherPath = aClassList.realm.getPath();
        // Null-tolerant comparison: two null paths count as equal, and one null path against a
        // non-null one does not.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = aClassList.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Row index is compared last, after path and table name have ruled out rows from different
        // tables or files.
        if (row.getIndex() != aClassList.row.getIndex()) return false;

        return true;
    }

}
