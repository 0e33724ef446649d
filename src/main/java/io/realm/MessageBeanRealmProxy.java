/*
 * Maps the MessageBean model onto a fifteen-column Realm table: thirteen nullable string columns
 * and two non-nullable integer columns. initTable creates the table and validateTable checks it;
 * validateTable also builds the MessageBeanColumnInfo of column indices. The proxy receives that
 * info in its constructor, and every accessor reads or writes its row through those indices after
 * checking the Realm. The static JSON readers and copy each create a new managed object and push
 * values in through the same setters, so all writes share one path. Identity for equals and
 * hashCode comes from Realm path, table name and row index, not from field contents.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import cn.drasato.woxue.teacher.bean.MessageBean;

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
 * Subclass of MessageBean whose accessors work on the columns of the row it is bound to rather
 * than on Java fields. The realm and row it uses come from its superclass chain, which the copy
 * method's cache typing shows is a RealmObject.
 */
public class MessageBeanRealmProxy extends MessageBean implements RealmObjectProxy {

    /**
     * Holds the position of each of the fifteen columns, resolved by name against a given table.
     * Accessors can then index cells by position without a name lookup on every call.
     */
    static final class MessageBeanColumnInfo extends ColumnInfo {

        /**
         * Each index is a column position in the table passed to the constructor and is meaningful
         * only for that table. The indices are final, so a changed schema needs a new instance.
         */
        public final long roomNameIndex;
        public final long classNameIndex;
        public final long classBeginIndex;
        public final long classEndIndex;
        public final long studentNameIndex;
        public final long seatNoIndex;
        public final long teacherNameIndex;
        public final long signIndex;
        public final long studentCodeIndex;
        public final long continueClassTimeIndex;
        public final long studentUserIdIndex;
        public final long teacherCodeIndex;
        public final long classCodeIndex;
        public final long userTypeIndex;
        public final long schoolIdIndex;

        /**
         * Looks up every column by name, so the order in which the columns sit in the file does
         * not matter to the accessors.
         */
        MessageBeanColumnInfo(String path, Table table) {
            // Mirrors each resolved index under its field name, one entry per column.
            final Map<String, Long> indicesMap = new HashMap<String, Long>(15);
            this.roomNameIndex = getValidColumnIndex(path, table, "MessageBean", "roomName");
            indicesMap.put("roomName", this.roomNameIndex);
            this.classNameIndex = getValidColumnIndex(path, table, "MessageBean", "className");
            indicesMap.put("className", this.classNameIndex);
            this.classBeginIndex = getValidColumnIndex(path, table, "MessageBean", "classBegin");
            indicesMap.put("classBegin", this.classBeginIndex);
            this.classEndIndex = getValidColumnIndex(path, table, "MessageBean", "classEnd");
            indicesMap.put("classEnd", this.classEndIndex);
            this.studentNameIndex = getValidColumnIndex(path, table, "MessageBean", "studentName");
            indicesMap.put("studentName", this.studentNameIndex);
            this.seatNoIndex = getValidColumnIndex(path, table, "MessageBean", "seatNo");
            indicesMap.put("seatNo", this.seatNoIndex);
            this.teacherNameIndex = getValidColumnIndex(path, table, "MessageBean", "teacherName");
            indicesMap.put("teacherName", this.teacherNameIndex);
            this.signIndex = getValidColumnIndex(path, table, "MessageBean", "sign");
            indicesMap.put("sign", this.signIndex);
            this.studentCodeIndex = getValidColumnIndex(path, table, "MessageBean", "studentCode");
            indicesMap.put("studentCode", this.studentCodeIndex);
            this.continueClassTimeIndex = getValidColumnIndex(path, table, "MessageBean", "continueClassTime");
            indicesMap.put("continueClassTime", this.continueClassTimeIndex);
            this.studentUserIdIndex = getValidColumnIndex(path, table, "MessageBean", "studentUserId");
            indicesMap.put("studentUserId", this.studentUserIdIndex);
            this.teacherCodeIndex = getValidColumnIndex(path, table, "MessageBean", "teacherCode");
            indicesMap.put("teacherCode", this.teacherCodeIndex);
            this.classCodeIndex = getValidColumnIndex(path, table, "MessageBean", "classCode");
            indicesMap.put("classCode", this.classCodeIndex);
            this.userTypeIndex = getValidColumnIndex(path, table, "MessageBean", "userType");
            indicesMap.put("userType", this.userTypeIndex);
            this.schoolIdIndex = getValidColumnIndex(path, table, "MessageBean", "schoolId");
            indicesMap.put("schoolId", this.schoolIdIndex);

            // Hands the name-to-index map to the ColumnInfo base class. It runs after all fifteen
            // lookups, so the map is complete when registered.
            setIndicesMap(indicesMap);
        }
    }

    /**
     * Set once in the constructor and shared by every accessor for the proxy's whole life.
     */
    private final MessageBeanColumnInfo columnInfo;

    /**
     * The proxy does not resolve columns itself, so the caller must pass info built for the same
     * table. The cast means any ColumnInfo other than MessageBeanColumnInfo fails here with
     * ClassCastException.
     */
    MessageBeanRealmProxy(ColumnInfo columnInfo) {
        this.columnInfo = (MessageBeanColumnInfo)columnInfo;
    }

    /**
     * Reads the string cell of the bound row at the cached index. realm.checkIfValid runs before
     * the row is touched, the same guard every accessor in this class applies.
     */
    @SuppressWarnings("cast")
    public String getRoomName() {
        realm.checkIfValid();
        return row.getString(columnInfo.roomNameIndex);
    }
    /**
     * A null value takes its own branch to setNull and returns early, so setString only ever
     * receives a non-null string. The null cell is allowed because initTable creates this column
     * nullable and validateTable rejects a non-nullable one.
     */
    public void setRoomName(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.roomNameIndex);
            return;
        }
        row.setString(columnInfo.roomNameIndex, value);
    }
    /**
     * Same pattern as getRoomName with the className column. The string getters differ only in the
     * index they read.
     */
    @SuppressWarnings("cast")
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
    @SuppressWarnings("cast")
    public String getClassBegin() {
        realm.checkIfValid();
        return row.getString(columnInfo.classBeginIndex);
    }
    /**
     * The value is stored unchanged: the setter neither parses nor checks the string's content.
     */
    public void setClassBegin(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.classBeginIndex);
            return;
        }
        row.setString(columnInfo.classBeginIndex, value);
    }
    @SuppressWarnings("cast")
    public String getClassEnd() {
        realm.checkIfValid();
        return row.getString(columnInfo.classEndIndex);
    }
    public void setClassEnd(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.classEndIndex);
            return;
        }
        row.setString(columnInfo.classEndIndex, value);
    }
    @SuppressWarnings("cast")
    public String getStudentName() {
        realm.checkIfValid();
        return row.getString(columnInfo.studentNameIndex);
    }
    public void setStudentName(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.studentNameIndex);
            return;
        }
        row.setString(columnInfo.studentNameIndex, value);
    }
    /**
     * seatNo is held as text, not as a number, so a value written as "07" reads back as "07" with
     * its leading zero.
     */
    @SuppressWarnings("cast")
    public String getSeatNo() {
        realm.checkIfValid();
        return row.getString(columnInfo.seatNoIndex);
    }
    public void setSeatNo(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.seatNoIndex);
            return;
        }
        row.setString(columnInfo.seatNoIndex, value);
    }
    @SuppressWarnings("cast")
    public String getTeacherName() {
        realm.checkIfValid();
        return row.getString(columnInfo.teacherNameIndex);
    }
    public void setTeacherName(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.teacherNameIndex);
            return;
        }
        row.setString(columnInfo.teacherNameIndex, value);
    }
    @SuppressWarnings("cast")
    public String getSign() {
        realm.checkIfValid();
        return row.getString(columnInfo.signIndex);
    }
    public void setSign(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.signIndex);
            return;
        }
        row.setString(columnInfo.signIndex, value);
    }
    @SuppressWarnings("cast")
    public String getStudentCode() {
        realm.checkIfValid();
        return row.getString(columnInfo.studentCodeIndex);
    }
    public void setStudentCode(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.studentCodeIndex);
            return;
        }
        row.setString(columnInfo.studentCodeIndex, value);
    }
    @SuppressWarnings("cast")
    public String getContinueClassTime() {
        realm.checkIfValid();
        return row.getString(columnInfo.continueClassTimeIndex);
    }
    public void setContinueClassTime(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.continueClassTimeIndex);
            return;
        }
        row.setString(columnInfo.continueClassTimeIndex, value);
    }
    @SuppressWarnings("cast")
    public String getStudentUserId() {
        realm.checkIfValid();
        return row.getString(columnInfo.studentUserIdIndex);
    }
    /**
     * This id is kept in a string column, unlike userType and schoolId, which use integer columns.
     * Null clears the cell as for the other string fields.
     */
    public void setStudentUserId(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.studentUserIdIndex);
            return;
        }
        row.setString(columnInfo.studentUserIdIndex, value);
    }
    @SuppressWarnings("cast")
    public String getTeacherCode() {
        realm.checkIfValid();
        return row.getString(columnInfo.teacherCodeIndex);
    }
    /**
     * Setters never change which row they act on. They only write the cell at teacherCodeIndex of
     * the row already bound to this proxy.
     */
    public void setTeacherCode(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.teacherCodeIndex);
            return;
        }
        row.setString(columnInfo.teacherCodeIndex, value);
    }
    @SuppressWarnings("cast")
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
     * The column holds a long, and the cast keeps only its low 32 bits. Values written through
     * setUserType round-trip exactly, but a stored 4294967297 would read back as 1.
     */
    public int getUserType() {
        realm.checkIfValid();
        return (int) row.getLong(columnInfo.userTypeIndex);
    }
    /**
     * The int widens to long without loss. There is no null branch because the field is a
     * primitive and the column is created non-nullable.
     */
    public void setUserType(int value) {
        realm.checkIfValid();
        row.setLong(columnInfo.userTypeIndex, (long) value);
    }
    /**
     * Uses the same narrowing cast as getUserType, so only values within int range come back
     * unchanged.
     */
    public int getSchoolId() {
        realm.checkIfValid();
        return (int) row.getLong(columnInfo.schoolIdIndex);
    }
    /**
     * Any int value, negative ones included, is widened and stored as is.
     */
    public void setSchoolId(int value) {
        realm.checkIfValid();
        row.setLong(columnInfo.schoolIdIndex, (long) value);
    }

    /**
     * Creates the class_MessageBean table with its fifteen columns when it is absent and returns
     * it. When the table already exists it is returned without inspecting its columns, leaving any
     * mismatch for validateTable to find.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        // Checking hasTable first means columns are added only once; calling initTable again on an
        // existing table adds nothing.
        if (!transaction.hasTable("class_MessageBean")) {
            Table table = transaction.getTable("class_MessageBean");
            // The third argument is the nullable flag, true for all thirteen string columns, which
            // lets their setters store null. Columns are added in the same order as FIELD_NAMES,
            // though accessors use the indices resolved by MessageBeanColumnInfo rather than this
            // order.
            table.addColumn(RealmFieldType.STRING, "roomName", true);
            table.addColumn(RealmFieldType.STRING, "className", true);
            table.addColumn(RealmFieldType.STRING, "classBegin", true);
            table.addColumn(RealmFieldType.STRING, "classEnd", true);
            table.addColumn(RealmFieldType.STRING, "studentName", true);
            table.addColumn(RealmFieldType.STRING, "seatNo", true);
            table.addColumn(RealmFieldType.STRING, "teacherName", true);
            table.addColumn(RealmFieldType.STRING, "sign", true);
            table.addColumn(RealmFieldType.STRING, "studentCode", true);
            table.addColumn(RealmFieldType.STRING, "continueClassTime", true);
            table.addColumn(RealmFieldType.STRING, "studentUserId", true);
            table.addColumn(RealmFieldType.STRING, "teacherCode", true);
            table.addColumn(RealmFieldType.STRING, "classCode", true);
            // The two integer columns are created non-nullable, matching the primitive int
            // accessors, which cannot represent null.
            table.addColumn(RealmFieldType.INTEGER, "userType", false);
            table.addColumn(RealmFieldType.INTEGER, "schoolId", false);
            table.setPrimaryKey("");
            return table;
        }
        return transaction.getTable("class_MessageBean");
    }

    /**
     * Checks an existing table against the expected schema and returns the column info that
     * proxies are built with. Any mismatch throws RealmMigrationNeededException carrying the Realm
     * path; nothing is repaired.
     */
    public static MessageBeanColumnInfo validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_MessageBean")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The MessageBean class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_MessageBean");
        // Only the count is compared here. A table with 16 columns fails with "expected 15 but was
        // 16" before any name is checked, and one with the right count but a renamed column is
        // caught by the per-field checks below.
        final long columnCount = 15;
        if (table.getColumnCount() != columnCount) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected " + columnCount + " but was " + table.getColumnCount());
        }
        // Builds a name-to-type map over all columns, so each field can be tested for presence and
        // type by name, independent of its position.
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        // Positions run from 0 to 14. The loop bound equals the table's real column count because
        // the check above has just enforced it.
        for (long i = 0; i < columnCount; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // Resolves the indices that the nullability checks below use and that the method finally
        // returns.
        final MessageBeanColumnInfo columnInfo = new MessageBeanColumnInfo(transaction.getPath(), table);

        // For each field three checks run in order: present, then correct type, then nullability.
        // The first failure stops validation, so a file with several problems reports only the
        // first one reached in this sequence.
        if (!columnTypes.containsKey("roomName")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'roomName' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("roomName") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'roomName' in existing Realm file.");
        }
        // String columns must allow null, matching how initTable creates them.
        if (!table.isColumnNullable(columnInfo.roomNameIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'roomName' is required. Either set @Required to field 'roomName' or migrate using io.realm.internal.Table.convertColumnToNullable().");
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
        if (!columnTypes.containsKey("classBegin")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'classBegin' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("classBegin") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'classBegin' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.classBeginIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'classBegin' is required. Either set @Required to field 'classBegin' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("classEnd")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'classEnd' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("classEnd") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'classEnd' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.classEndIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'classEnd' is required. Either set @Required to field 'classEnd' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("studentName")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'studentName' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("studentName") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'studentName' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.studentNameIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'studentName' is required. Either set @Required to field 'studentName' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("seatNo")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'seatNo' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("seatNo") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'seatNo' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.seatNoIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'seatNo' is required. Either set @Required to field 'seatNo' or migrate using io.realm.internal.Table.convertColumnToNullable().");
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
        if (!columnTypes.containsKey("sign")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'sign' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("sign") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'sign' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.signIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'sign' is required. Either set @Required to field 'sign' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("studentCode")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'studentCode' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("studentCode") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'studentCode' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.studentCodeIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'studentCode' is required. Either set @Required to field 'studentCode' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("continueClassTime")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'continueClassTime' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("continueClassTime") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'continueClassTime' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.continueClassTimeIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'continueClassTime' is required. Either set @Required to field 'continueClassTime' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("studentUserId")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'studentUserId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("studentUserId") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'studentUserId' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.studentUserIdIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'studentUserId' is required. Either set @Required to field 'studentUserId' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("teacherCode")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'teacherCode' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("teacherCode") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'teacherCode' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.teacherCodeIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'teacherCode' is required. Either set @Required to field 'teacherCode' or migrate using io.realm.internal.Table.convertColumnToNullable().");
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
        // Integer fields invert the nullability rule: the check fails when the column allows null,
        // because the primitive int accessor could not return it.
        if (!columnTypes.containsKey("userType")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'userType' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("userType") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'userType' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.userTypeIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'userType' does support null values in the existing Realm file. Use corresponding boxed type for field 'userType' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
        }
        if (!columnTypes.containsKey("schoolId")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'schoolId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("schoolId") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'schoolId' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.schoolIdIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'schoolId' does support null values in the existing Realm file. Use corresponding boxed type for field 'schoolId' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
        }
        // Reached only when all fifteen fields passed every check. The returned info is what the
        // proxy constructor casts and keeps.
        return columnInfo;
    }

    /**
     * The same literal appears in initTable and validateTable. Changing one without the others
     * would point them at different tables.
     */
    public static String getTableName() {
        return "class_MessageBean";
    }

    /**
     * Returns the shared unmodifiable list, so no caller can alter the field order that others
     * see.
     */
    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Creates a new managed object first, then copies over only the keys present in json. Absent
     * keys leave the new object's initial values in place.
     */
    public static MessageBean createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        MessageBean obj = realm.createObject(MessageBean.class);
        // has and isNull are tested separately: a missing key is skipped, while an explicit JSON
        // null clears the cell through the setter's null branch. For example, {"roomName":null}
        // stores null, while {} leaves roomName untouched.
        if (json.has("roomName")) {
            if (json.isNull("roomName")) {
                obj.setRoomName(null);
            } else {
                obj.setRoomName((String) json.getString("roomName"));
            }
        }
        if (json.has("className")) {
            if (json.isNull("className")) {
                obj.setClassName(null);
            } else {
                obj.setClassName((String) json.getString("className"));
            }
        }
        if (json.has("classBegin")) {
            if (json.isNull("classBegin")) {
                obj.setClassBegin(null);
            } else {
                obj.setClassBegin((String) json.getString("classBegin"));
            }
        }
        if (json.has("classEnd")) {
            if (json.isNull("classEnd")) {
                obj.setClassEnd(null);
            } else {
                obj.setClassEnd((String) json.getString("classEnd"));
            }
        }
        if (json.has("studentName")) {
            if (json.isNull("studentName")) {
                obj.setStudentName(null);
            } else {
                obj.setStudentName((String) json.getString("studentName"));
            }
        }
        if (json.has("seatNo")) {
            if (json.isNull("seatNo")) {
                obj.setSeatNo(null);
            } else {
                obj.setSeatNo((String) json.getString("seatNo"));
            }
        }
        if (json.has("teacherName")) {
            if (json.isNull("teacherName")) {
                obj.setTeacherName(null);
            } else {
                obj.setTeacherName((String) json.getString("teacherName"));
            }
        }
        if (json.has("sign")) {
            if (json.isNull("sign")) {
                obj.setSign(null);
            } else {
                obj.setSign((String) json.getString("sign"));
            }
        }
        if (json.has("studentCode")) {
            if (json.isNull("studentCode")) {
                obj.setStudentCode(null);
            } else {
                obj.setStudentCode((String) json.getString("studentCode"));
            }
        }
        if (json.has("continueClassTime")) {
            if (json.isNull("continueClassTime")) {
                obj.setContinueClassTime(null);
            } else {
                obj.setContinueClassTime((String) json.getString("continueClassTime"));
            }
        }
        if (json.has("studentUserId")) {
            if (json.isNull("studentUserId")) {
                obj.setStudentUserId(null);
            } else {
                obj.setStudentUserId((String) json.getString("studentUserId"));
            }
        }
        if (json.has("teacherCode")) {
            if (json.isNull("teacherCode")) {
                obj.setTeacherCode(null);
            } else {
                obj.setTeacherCode((String) json.getString("teacherCode"));
            }
        }
        if (json.has("classCode")) {
            if (json.isNull("classCode")) {
                obj.setClassCode(null);
            } else {
                obj.setClassCode((String) json.getString("classCode"));
            }
        }
        // A JSON null for an integer field throws IllegalArgumentException rather than storing 0.
        // Fields handled before this point have already been written to obj by then.
        if (json.has("userType")) {
            if (json.isNull("userType")) {
                throw new IllegalArgumentException("Trying to set non-nullable field userType to null.");
            } else {
                // getInt throws JSONException when the value cannot be read as a number, for
                // example {"userType":"abc"}, and that exception propagates to the caller.
                obj.setUserType((int) json.getInt("userType"));
            }
        }
        if (json.has("schoolId")) {
            if (json.isNull("schoolId")) {
                throw new IllegalArgumentException("Trying to set non-nullable field schoolId to null.");
            } else {
                obj.setSchoolId((int) json.getInt("schoolId"));
            }
        }
        // Returns the managed object, so later changes through it go to the stored row.
        return obj;
    }

    /**
     * Reads one JSON object token by token into a freshly created managed object. Fields may
     * appear in any order; a name repeated in the stream is applied again, so the last occurrence
     * wins.
     */
    public static MessageBean createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        MessageBean obj = realm.createObject(MessageBean.class);
        // beginObject requires the next token to open an object. The matching endObject below runs
        // only after hasNext reports no further names.
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("roomName")) {
                // A null token still has to be consumed with skipValue. Otherwise the reader stays
                // on the value and the next nextName call would fail.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setRoomName(null);
                } else {
                    obj.setRoomName((String) reader.nextString());
                }
            } else if (name.equals("className")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setClassName(null);
                } else {
                    obj.setClassName((String) reader.nextString());
                }
            } else if (name.equals("classBegin")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setClassBegin(null);
                } else {
                    obj.setClassBegin((String) reader.nextString());
                }
            } else if (name.equals("classEnd")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setClassEnd(null);
                } else {
                    obj.setClassEnd((String) reader.nextString());
                }
            } else if (name.equals("studentName")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setStudentName(null);
                } else {
                    obj.setStudentName((String) reader.nextString());
                }
            } else if (name.equals("seatNo")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setSeatNo(null);
                } else {
                    obj.setSeatNo((String) reader.nextString());
                }
            } else if (name.equals("teacherName")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setTeacherName(null);
                } else {
                    obj.setTeacherName((String) reader.nextString());
                }
            } else if (name.equals("sign")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setSign(null);
                } else {
                    obj.setSign((String) reader.nextString());
                }
            } else if (name.equals("studentCode")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setStudentCode(null);
                } else {
                    obj.setStudentCode((String) reader.nextString());
                }
            } else if (name.equals("continueClassTime")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setContinueClassTime(null);
                } else {
                    obj.setContinueClassTime((String) reader.nextString());
                }
            } else if (name.equals("studentUserId")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setStudentUserId(null);
                } else {
                    obj.setStudentUserId((String) reader.nextString());
                }
            } else if (name.equals("teacherCode")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setTeacherCode(null);
                } else {
                    obj.setTeacherCode((String) reader.nextString());
                }
            } else if (name.equals("classCode")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setClassCode(null);
                } else {
                    obj.setClassCode((String) reader.nextString());
                }
            } else if (name.equals("userType")) {
                // The null is consumed before throwing, yet the exception ends parsing, leaving
                // the reader inside the object and the fields already read stored on obj.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field userType to null.");
                } else {
                    // nextInt accepts a number, or a numeric string, that fits in an int. A value
                    // such as 1.5 makes it throw NumberFormatException.
                    obj.setUserType((int) reader.nextInt());
                }
            } else if (name.equals("schoolId")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field schoolId to null.");
                } else {
                    obj.setSchoolId((int) reader.nextInt());
                }
            } else {
                // Unknown names are skipped along with their whole value, including nested objects
                // or arrays, so extra keys in the input do not break parsing.
                reader.skipValue();
            }
        }
        reader.endObject();
        // endObject consumes the closing brace, leaving the reader positioned after this object
        // for the caller.
        return obj;
    }

    /**
     * Returns the object itself when it is already bound to a Realm with the same path, so no
     * duplicate row is made. An unbound object, whose realm is null, or one from another Realm
     * file goes through copy.
     */
    public static MessageBean copyOrUpdate(Realm realm, MessageBean object, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        // Comparison is by path string, so two Realm instances opened on the same file count as
        // the same Realm.
        if (object.realm != null && object.realm.getPath().equals(realm.getPath())) {
            return object;
        }
        return copy(realm, object, update, cache);
    }

    /**
     * Creates a new row and copies all fifteen values from the source through its getters. The
     * source may therefore be a plain MessageBean or an object managed by another Realm.
     */
    public static MessageBean copy(Realm realm, MessageBean newObject, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        MessageBean realmObject = realm.createObject(MessageBean.class);
        // The cache entry, mapping the source to its new proxy, is made before any field is set.
        // The cast relies on createObject returning a proxy instance.
        cache.put(newObject, (RealmObjectProxy) realmObject);
        // Each line reads from newObject and writes through the proxy setter. Nulls in string
        // fields become null cells, and the two ints are copied as is.
        realmObject.setRoomName(newObject.getRoomName());
        realmObject.setClassName(newObject.getClassName());
        realmObject.setClassBegin(newObject.getClassBegin());
        realmObject.setClassEnd(newObject.getClassEnd());
        realmObject.setStudentName(newObject.getStudentName());
        realmObject.setSeatNo(newObject.getSeatNo());
        realmObject.setTeacherName(newObject.getTeacherName());
        realmObject.setSign(newObject.getSign());
        realmObject.setStudentCode(newObject.getStudentCode());
        realmObject.setContinueClassTime(newObject.getContinueClassTime());
        realmObject.setStudentUserId(newObject.getStudentUserId());
        realmObject.setTeacherCode(newObject.getTeacherCode());
        realmObject.setClassCode(newObject.getClassCode());
        realmObject.setUserType(newObject.getUserType());
        realmObject.setSchoolId(newObject.getSchoolId());
        return realmObject;
    }

    /**
     * Builds a one-line dump of all fifteen fields in column order, for example MessageBean =
     * [{roomName:A1},{className:null},...,{userType:2},{schoolId:5}].
     */
    @Override
    public String toString() {
        // When isValid is false a fixed string is returned before any getter runs, so no accessor
        // is reached.
        if (!isValid()) { return "Invalid object"; }
        StringBuilder stringBuilder = new StringBuilder("MessageBean = [");
        stringBuilder.append("{roomName:");
        // A null string prints as the literal null, which looks the same as a stored string
        // "null". Each non-null field is read twice, once for the test and once to append.
        stringBuilder.append(getRoomName() != null ? getRoomName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{className:");
        stringBuilder.append(getClassName() != null ? getClassName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{classBegin:");
        stringBuilder.append(getClassBegin() != null ? getClassBegin() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{classEnd:");
        stringBuilder.append(getClassEnd() != null ? getClassEnd() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{studentName:");
        stringBuilder.append(getStudentName() != null ? getStudentName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{seatNo:");
        stringBuilder.append(getSeatNo() != null ? getSeatNo() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{teacherName:");
        stringBuilder.append(getTeacherName() != null ? getTeacherName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{sign:");
        stringBuilder.append(getSign() != null ? getSign() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{studentCode:");
        stringBuilder.append(getStudentCode() != null ? getStudentCode() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{continueClassTime:");
        stringBuilder.append(getContinueClassTime() != null ? getContinueClassTime() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{studentUserId:");
        stringBuilder.append(getStudentUserId() != null ? getStudentUserId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{teacherCode:");
        stringBuilder.append(getTeacherCode() != null ? getTeacherCode() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{classCode:");
        stringBuilder.append(getClassCode() != null ? getClassCode() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{userType:");
        // Integer fields are appended directly since they can never be null.
        stringBuilder.append(getUserType());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{schoolId:");
        stringBuilder.append(getSchoolId());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Hashes the row's identity from the Realm path, the table name and the row index, never its
     * contents, which keeps it consistent with equals.
     */
    @Override
    public int hashCode() {
        String realmName = realm.getPath();
        String tableName = row.getTable().getName();
        long rowIndex = row.getIndex();

        // Uses the usual 17 and 31 accumulation; a null path or table name contributes 0.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit index into an int by xoring its high and low halves. Index 5 gives 5,
        // while 4294967297 gives 4294967297 ^ 1 = 4294967296, which casts to 0. Distinct rows can
        // therefore share a hash, and equals then separates them.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they point at the same row of the same table in the same Realm
     * file. Field values are never compared, so two rows with identical contents are unequal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass is compared exactly, so a plain MessageBean never equals a proxy, even with the
        // same values.
        if (o == null || getClass() != o.getClass()) return false;
        MessageBeanRealmProxy aMessageBean = (MessageBeanRealmProxy)o;

        String path = realm.getPath();
        String otherPath = aMessageBean.realm.getPath();
        // Null-aware comparison: two null paths count as equal, but a null and a non-null path do
        // not. The same rule applies to the table names below.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = aMessageBean.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Row index alone would not be enough, because the same index exists in every table. It
        // decides equality only after path and table have matched.
        if (row.getIndex() != aMessageBean.row.getIndex()) return false;

        return true;
    }

    /**
     * Field names in the same order as the columns added by initTable, built once in the static
     * initializer.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("roomName");
        fieldNames.add("className");
        fieldNames.add("classBegin");
        fieldNames.add("classEnd");
        fieldNames.add("studentName");
        fieldNames.add("seatNo");
        fieldNames.add("teacherName");
        fieldNames.add("sign");
        fieldNames.add("studentCode");
        fieldNames.add("continueClassTime");
        fieldNames.add("studentUserId");
        fieldNames.add("teacherCode");
        fieldNames.add("classCode");
        fieldNames.add("userType");
        fieldNames.add("schoolId");
        // Wrapping in unmodifiableList keeps callers of getFieldNames from mutating the shared
        // list. The local fieldNames is not referenced again after this line.
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }
}
