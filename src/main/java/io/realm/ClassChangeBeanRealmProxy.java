/*
 * Maps the ClassChangeBean model onto a Realm table of 24 columns: twelve fields ending in "Old"
 * and twelve current fields of matching kind, each group holding one link list. The nested
 * column-info class resolves every column index once per table. Each proxy built with that info
 * reads and writes its row through those indices after checking that its Realm is still usable.
 * The static side runs in a fixed order: initTable creates the schema (linked tables first),
 * validateTable checks an existing file and returns the column info, and the JSON and copy methods
 * fill new rows, calling the STeachersOld and STeachers proxies for list items. Identity for
 * equals and hashCode comes from Realm path, table name and row index, never from field values.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import cn.drasato.woxue.teacher.bean.ClassChangeBean;
import cn.drasato.woxue.teacher.bean.STeachers;
import cn.drasato.woxue.teacher.bean.STeachersOld;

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

public class ClassChangeBeanRealmProxy extends ClassChangeBean
    implements RealmObjectProxy {

    /**
     * Holds the column position of each of the 24 fields for one table, looked up by column name
     * in the constructor and never changed afterwards, so one instance can be shared by all
     * proxies of that table.
     */
    static final class ClassChangeBeanColumnInfo extends ColumnInfo {

        /**
         * Indices for the "Old" group of fields, in the same order as the columns that initTable
         * adds.
         */
        public final long idOldIndex;
        public final long nSchoolIdOldIndex;
        public final long sClassCodeOldIndex;
        public final long sClassNameOldIndex;
        public final long nLessonNoOldIndex;
        public final long sTeachersOldIndex;
        public final long sAddressOldIndex;
        public final long sCourseCodeOldIndex;
        public final long dtDateOldIndex;
        public final long SectBeginOldIndex;
        public final long SectEndOldIndex;
        public final long sOperateTypeOldIndex;
        /**
         * Indices for the current group of fields; it mirrors the "Old" group name for name
         * without the suffix.
         */
        public final long idIndex;
        public final long nSchoolIdIndex;
        public final long sClassCodeIndex;
        public final long sClassNameIndex;
        public final long nLessonNoIndex;
        public final long sTeachersIndex;
        public final long sAddressIndex;
        public final long sCourseCodeIndex;
        public final long dtDateIndex;
        public final long SectBeginIndex;
        public final long SectEndIndex;
        public final long sOperateTypeIndex;

        ClassChangeBeanColumnInfo(String path, Table table) {
            // Sized for the 24 entries put below, so the map does not need to grow while it is
            // filled.
            final Map<String, Long> indicesMap = new HashMap<String, Long>(24);
            // The class name "ClassChangeBean" is passed with each lookup beside the column name;
            // the table itself comes from the caller.
            this.idOldIndex = getValidColumnIndex(path, table, "ClassChangeBean", "idOld");
            indicesMap.put("idOld", this.idOldIndex);
            this.nSchoolIdOldIndex = getValidColumnIndex(path, table, "ClassChangeBean", "nSchoolIdOld");
            indicesMap.put("nSchoolIdOld", this.nSchoolIdOldIndex);
            this.sClassCodeOldIndex = getValidColumnIndex(path, table, "ClassChangeBean", "sClassCodeOld");
            indicesMap.put("sClassCodeOld", this.sClassCodeOldIndex);
            this.sClassNameOldIndex = getValidColumnIndex(path, table, "ClassChangeBean", "sClassNameOld");
            indicesMap.put("sClassNameOld", this.sClassNameOldIndex);
            this.nLessonNoOldIndex = getValidColumnIndex(path, table, "ClassChangeBean", "nLessonNoOld");
            indicesMap.put("nLessonNoOld", this.nLessonNoOldIndex);
            this.sTeachersOldIndex = getValidColumnIndex(path, table, "ClassChangeBean", "sTeachersOld");
            indicesMap.put("sTeachersOld", this.sTeachersOldIndex);
            this.sAddressOldIndex = getValidColumnIndex(path, table, "ClassChangeBean", "sAddressOld");
            indicesMap.put("sAddressOld", this.sAddressOldIndex);
            this.sCourseCodeOldIndex = getValidColumnIndex(path, table, "ClassChangeBean", "sCourseCodeOld");
            indicesMap.put("sCourseCodeOld", this.sCourseCodeOldIndex);
            this.dtDateOldIndex = getValidColumnIndex(path, table, "ClassChangeBean", "dtDateOld");
            indicesMap.put("dtDateOld", this.dtDateOldIndex);
            this.SectBeginOldIndex = getValidColumnIndex(path, table, "ClassChangeBean", "SectBeginOld");
            indicesMap.put("SectBeginOld", this.SectBeginOldIndex);
            this.SectEndOldIndex = getValidColumnIndex(path, table, "ClassChangeBean", "SectEndOld");
            indicesMap.put("SectEndOld", this.SectEndOldIndex);
            this.sOperateTypeOldIndex = getValidColumnIndex(path, table, "ClassChangeBean", "sOperateTypeOld");
            indicesMap.put("sOperateTypeOld", this.sOperateTypeOldIndex);
            // Column "id" is looked up like every other column; this class marks no field as
            // special or unique.
            this.idIndex = getValidColumnIndex(path, table, "ClassChangeBean", "id");
            indicesMap.put("id", this.idIndex);
            this.nSchoolIdIndex = getValidColumnIndex(path, table, "ClassChangeBean", "nSchoolId");
            indicesMap.put("nSchoolId", this.nSchoolIdIndex);
            this.sClassCodeIndex = getValidColumnIndex(path, table, "ClassChangeBean", "sClassCode");
            indicesMap.put("sClassCode", this.sClassCodeIndex);
            this.sClassNameIndex = getValidColumnIndex(path, table, "ClassChangeBean", "sClassName");
            indicesMap.put("sClassName", this.sClassNameIndex);
            this.nLessonNoIndex = getValidColumnIndex(path, table, "ClassChangeBean", "nLessonNo");
            indicesMap.put("nLessonNo", this.nLessonNoIndex);
            this.sTeachersIndex = getValidColumnIndex(path, table, "ClassChangeBean", "sTeachers");
            indicesMap.put("sTeachers", this.sTeachersIndex);
            this.sAddressIndex = getValidColumnIndex(path, table, "ClassChangeBean", "sAddress");
            indicesMap.put("sAddress", this.sAddressIndex);
            this.sCourseCodeIndex = getValidColumnIndex(path, table, "ClassChangeBean", "sCourseCode");
            indicesMap.put("sCourseCode", this.sCourseCodeIndex);
            this.dtDateIndex = getValidColumnIndex(path, table, "ClassChangeBean", "dtDate");
            indicesMap.put("dtDate", this.dtDateIndex);
            this.SectBeginIndex = getValidColumnIndex(path, table, "ClassChangeBean", "SectBegin");
            indicesMap.put("SectBegin", this.SectBeginIndex);
            this.SectEndIndex = getValidColumnIndex(path, table, "ClassChangeBean", "SectEnd");
            indicesMap.put("SectEnd", this.SectEndIndex);
            this.sOperateTypeIndex = getValidColumnIndex(path, table, "ClassChangeBean", "sOperateType");
            indicesMap.put("sOperateType", this.sOperateTypeIndex);

            // Hands the name-to-index map to the ColumnInfo base so that code working by field
            // name can reach the same indices as the typed fields above.
            setIndicesMap(indicesMap);
        }
    }

    /**
     * Shared column positions for this table; the constructor requires the concrete subclass, so
     * every accessor can read typed index fields without any lookup.
     */
    private final ClassChangeBeanColumnInfo columnInfo;
    /**
     * Lazily created list views, one per link column, built on the first getter call and returned
     * unchanged on later calls.
     */
    private RealmList<STeachersOld> sTeachersOldRealmList;
    private RealmList<STeachers> sTeachersRealmList;
    /**
     * Field names in column order, 24 entries, matching FIELD_NAMES indices to the column order
     * that initTable creates.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("idOld");
        fieldNames.add("nSchoolIdOld");
        fieldNames.add("sClassCodeOld");
        fieldNames.add("sClassNameOld");
        fieldNames.add("nLessonNoOld");
        fieldNames.add("sTeachersOld");
        fieldNames.add("sAddressOld");
        fieldNames.add("sCourseCodeOld");
        fieldNames.add("dtDateOld");
        fieldNames.add("SectBeginOld");
        fieldNames.add("SectEndOld");
        fieldNames.add("sOperateTypeOld");
        fieldNames.add("id");
        fieldNames.add("nSchoolId");
        fieldNames.add("sClassCode");
        fieldNames.add("sClassName");
        fieldNames.add("nLessonNo");
        fieldNames.add("sTeachers");
        fieldNames.add("sAddress");
        fieldNames.add("sCourseCode");
        fieldNames.add("dtDate");
        fieldNames.add("SectBegin");
        fieldNames.add("SectEnd");
        fieldNames.add("sOperateType");
        // Wrapped as unmodifiable because getFieldNames hands out this one instance to every
        // caller.
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * The cast makes any ColumnInfo of another subclass fail with ClassCastException when the
     * proxy is built, not later in an accessor.
     */
    ClassChangeBeanRealmProxy(ColumnInfo columnInfo) {
        this.columnInfo = (ClassChangeBeanColumnInfo) columnInfo;
    }

    /**
     * Integer columns store long; the cast back to int loses nothing for values written by
     * setIdOld, since those started as int.
     */
    @SuppressWarnings("cast")
    public int getIdOld() {
        // checkIfValid comes before each row access, so using a proxy whose Realm can no longer be
        // used fails at this call and never reaches the row.
        realm.checkIfValid();
        return (int) row.getLong(columnInfo.idOldIndex);
    }

    /**
     * Widening int to long is lossless, e.g. -1 is stored as -1L and read back as -1.
     */
    public void setIdOld(int value) {
        realm.checkIfValid();
        row.setLong(columnInfo.idOldIndex, (long) value);
    }

    @SuppressWarnings("cast")
    public int getNSchoolIdOld() {
        realm.checkIfValid();
        return (int) row.getLong(columnInfo.nSchoolIdOldIndex);
    }

    public void setNSchoolIdOld(int value) {
        realm.checkIfValid();
        row.setLong(columnInfo.nSchoolIdOldIndex, (long) value);
    }

    /**
     * Can return null, because string columns are created nullable in initTable and validateTable
     * insists on it.
     */
    public String getSClassCodeOld() {
        realm.checkIfValid();
        return row.getString(columnInfo.sClassCodeOldIndex);
    }

    /**
     * Null is routed to setNull rather than setString; the string columns accept null, and this
     * keeps a cleared value apart from an empty string.
     */
    public void setSClassCodeOld(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.sClassCodeOldIndex);
            return;
        }
        row.setString(columnInfo.sClassCodeOldIndex, value);
    }

    public String getSClassNameOld() {
        realm.checkIfValid();
        return row.getString(columnInfo.sClassNameOldIndex);
    }

    public void setSClassNameOld(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.sClassNameOldIndex);
            return;
        }
        row.setString(columnInfo.sClassNameOldIndex, value);
    }

    @SuppressWarnings("cast")
    public int getNLessonNoOld() {
        realm.checkIfValid();
        return (int) row.getLong(columnInfo.nLessonNoOldIndex);
    }

    public void setNLessonNoOld(int value) {
        realm.checkIfValid();
        row.setLong(columnInfo.nLessonNoOldIndex, (long) value);
    }

    /**
     * Returns a live list over the row's link column: adding to or removing from it changes the
     * stored links directly, with no separate save step.
     */
    public RealmList<STeachersOld> getSTeachersOld() {
        realm.checkIfValid();

        // A cached wrapper is returned as is, so repeated calls give the same RealmList instance
        // rather than a new view each time.
        if (sTeachersOldRealmList != null) {
            return sTeachersOldRealmList;
        } else {
            // The LinkView is fetched only once, on the first call; the index comes from the
            // shared column info.
            LinkView linkView = row.getLinkList(columnInfo.sTeachersOldIndex);
            sTeachersOldRealmList = new RealmList<STeachersOld>(STeachersOld.class, linkView, realm);
            return sTeachersOldRealmList;
        }
    }

    /**
     * Replaces all links of sTeachersOld with the elements of value, in order; null or an empty
     * list leaves the column holding no links.
     */
    public void setSTeachersOld(RealmList<STeachersOld> value) {
        realm.checkIfValid();
        LinkView links = row.getLinkList(columnInfo.sTeachersOldIndex);
        // Links are cleared before any element is checked, so an invalid element found midway
        // leaves only the elements before it linked.
        links.clear();
        if (value == null) {
            return;
        }
        // Cast to RealmObject to reach each element's realm and row; each element must already be
        // a managed object for the checks below to pass.
        for (RealmObject linkedObject : (RealmList<? extends RealmObject>) value) {
            if (!linkedObject.isValid()) {
                throw new IllegalArgumentException("Each element of 'value' must be a valid managed object.");
            }
            // Compares Realm instances by reference, so an object from a different instance fails
            // here even when it refers to the same file.
            if (linkedObject.realm != realm) {
                throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
            }
            // Only the target's row index is stored; the link points into the STeachersOld table
            // that initTable joined to this column.
            links.add(linkedObject.row.getIndex());
        }
    }

    /**
     * Same nullable string pattern as sClassCodeOld: returns null when the column holds null.
     */
    public String getSAddressOld() {
        realm.checkIfValid();
        return row.getString(columnInfo.sAddressOldIndex);
    }

    /**
     * Null clears the column through setNull; any other string, including the empty one, is stored
     * as given.
     */
    public void setSAddressOld(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.sAddressOldIndex);
            return;
        }
        row.setString(columnInfo.sAddressOldIndex, value);
    }

    public String getSCourseCodeOld() {
        realm.checkIfValid();
        return row.getString(columnInfo.sCourseCodeOldIndex);
    }

    public void setSCourseCodeOld(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.sCourseCodeOldIndex);
            return;
        }
        row.setString(columnInfo.sCourseCodeOldIndex, value);
    }

    /**
     * dtDateOld is held as a plain string column; no date parsing or format check takes place here
     * or in the setter.
     */
    public String getDtDateOld() {
        realm.checkIfValid();
        return row.getString(columnInfo.dtDateOldIndex);
    }

    public void setDtDateOld(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.dtDateOldIndex);
            return;
        }
        row.setString(columnInfo.dtDateOldIndex, value);
    }

    /**
     * SectBeginOld and SectEndOld are independent string columns; nothing here relates or orders
     * them against each other.
     */
    public String getSectBeginOld() {
        realm.checkIfValid();
        return row.getString(columnInfo.SectBeginOldIndex);
    }

    public void setSectBeginOld(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.SectBeginOldIndex);
            return;
        }
        row.setString(columnInfo.SectBeginOldIndex, value);
    }

    public String getSectEndOld() {
        realm.checkIfValid();
        return row.getString(columnInfo.SectEndOldIndex);
    }

    public void setSectEndOld(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.SectEndOldIndex);
            return;
        }
        row.setString(columnInfo.SectEndOldIndex, value);
    }

    /**
     * Stored as a non-nullable integer column, like every other int field, so a row created
     * without a value reads 0.
     */
    @SuppressWarnings("cast")
    public int getSOperateTypeOld() {
        realm.checkIfValid();
        return (int) row.getLong(columnInfo.sOperateTypeOldIndex);
    }

    public void setSOperateTypeOld(int value) {
        realm.checkIfValid();
        row.setLong(columnInfo.sOperateTypeOldIndex, (long) value);
    }

    /**
     * id is an ordinary integer column; initTable marks no primary key column by name and nothing
     * here checks for duplicates, so several rows may share a value.
     */
    @SuppressWarnings("cast")
    public int getId() {
        realm.checkIfValid();
        return (int) row.getLong(columnInfo.idIndex);
    }

    public void setId(int value) {
        realm.checkIfValid();
        row.setLong(columnInfo.idIndex, (long) value);
    }

    @SuppressWarnings("cast")
    public int getNSchoolId() {
        realm.checkIfValid();
        return (int) row.getLong(columnInfo.nSchoolIdIndex);
    }

    public void setNSchoolId(int value) {
        realm.checkIfValid();
        row.setLong(columnInfo.nSchoolIdIndex, (long) value);
    }

    /**
     * Current-value counterpart of sClassCodeOld, with the same nullable string behavior.
     */
    public String getSClassCode() {
        realm.checkIfValid();
        return row.getString(columnInfo.sClassCodeIndex);
    }

    public void setSClassCode(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.sClassCodeIndex);
            return;
        }
        row.setString(columnInfo.sClassCodeIndex, value);
    }

    public String getSClassName() {
        realm.checkIfValid();
        return row.getString(columnInfo.sClassNameIndex);
    }

    public void setSClassName(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.sClassNameIndex);
            return;
        }
        row.setString(columnInfo.sClassNameIndex, value);
    }

    /**
     * Reads the current lesson number column with the same long-to-int narrowing as the other int
     * getters.
     */
    @SuppressWarnings("cast")
    public int getNLessonNo() {
        realm.checkIfValid();
        return (int) row.getLong(columnInfo.nLessonNoIndex);
    }

    public void setNLessonNo(int value) {
        realm.checkIfValid();
        row.setLong(columnInfo.nLessonNoIndex, (long) value);
    }

    /**
     * Live view of the sTeachers link column, cached in sTeachersRealmList after the first call,
     * just like getSTeachersOld.
     */
    public RealmList<STeachers> getSTeachers() {
        realm.checkIfValid();

        if (sTeachersRealmList != null) {
            return sTeachersRealmList;
        } else {
            LinkView linkView = row.getLinkList(columnInfo.sTeachersIndex);
            sTeachersRealmList = new RealmList<STeachers>(STeachers.class, linkView, realm);
            return sTeachersRealmList;
        }
    }

    /**
     * Same replace-all rule as setSTeachersOld: clear first, then validate and link each element;
     * null leaves the list empty.
     */
    public void setSTeachers(RealmList<STeachers> value) {
        realm.checkIfValid();
        LinkView links = row.getLinkList(columnInfo.sTeachersIndex);
        links.clear();
        if (value == null) {
            return;
        }
        for (RealmObject linkedObject : (RealmList<? extends RealmObject>) value) {
            if (!linkedObject.isValid()) {
                throw new IllegalArgumentException("Each element of 'value' must be a valid managed object.");
            }
            // The element must come from the very Realm instance this proxy uses; a reference
            // check, not a path check.
            if (linkedObject.realm != realm) {
                throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
            }
            // Appends the target row's index; duplicates in value are linked twice, since nothing
            // removes repeats.
            links.add(linkedObject.row.getIndex());
        }
    }

    public String getSAddress() {
        realm.checkIfValid();
        return row.getString(columnInfo.sAddressIndex);
    }

    public void setSAddress(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.sAddressIndex);
            return;
        }
        row.setString(columnInfo.sAddressIndex, value);
    }

    /**
     * Nullable string getter over the current course code column.
     */
    public String getSCourseCode() {
        realm.checkIfValid();
        return row.getString(columnInfo.sCourseCodeIndex);
    }

    public void setSCourseCode(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.sCourseCodeIndex);
            return;
        }
        row.setString(columnInfo.sCourseCodeIndex, value);
    }

    /**
     * Current date column, stored as text with no parsing.
     */
    public String getDtDate() {
        realm.checkIfValid();
        return row.getString(columnInfo.dtDateIndex);
    }

    public void setDtDate(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.dtDateIndex);
            return;
        }
        row.setString(columnInfo.dtDateIndex, value);
    }

    /**
     * Current begin value, read straight from its string column.
     */
    public String getSectBegin() {
        realm.checkIfValid();
        return row.getString(columnInfo.SectBeginIndex);
    }

    public void setSectBegin(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.SectBeginIndex);
            return;
        }
        row.setString(columnInfo.SectBeginIndex, value);
    }

    public String getSectEnd() {
        realm.checkIfValid();
        return row.getString(columnInfo.SectEndIndex);
    }

    public void setSectEnd(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.SectEndIndex);
            return;
        }
        row.setString(columnInfo.SectEndIndex, value);
    }

    /**
     * Current counterpart of sOperateTypeOld; the value is narrowed back from the stored long.
     */
    @SuppressWarnings("cast")
    public int getSOperateType() {
        realm.checkIfValid();
        return (int) row.getLong(columnInfo.sOperateTypeIndex);
    }

    public void setSOperateType(int value) {
        realm.checkIfValid();
        row.setLong(columnInfo.sOperateTypeIndex, (long) value);
    }

    /**
     * Creates the ClassChangeBean table and its 24 columns only when the table is missing, and
     * returns it either way. Column order here fixes the indices that the column info later
     * resolves, so adding or moving a column also changes FIELD_NAMES and the count checked in
     * validateTable.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_ClassChangeBean")) {
            // getTable on a missing name creates the table inside this transaction; the columns
            // are then added one by one in order.
            Table table = transaction.getTable("class_ClassChangeBean");
            // Int fields get non-nullable INTEGER columns (false) and string fields nullable
            // STRING columns (true), which is exactly what validateTable later checks.
            table.addColumn(RealmFieldType.INTEGER, "idOld", false);
            table.addColumn(RealmFieldType.INTEGER, "nSchoolIdOld", false);
            table.addColumn(RealmFieldType.STRING, "sClassCodeOld", true);
            table.addColumn(RealmFieldType.STRING, "sClassNameOld", true);
            table.addColumn(RealmFieldType.INTEGER, "nLessonNoOld", false);
            // A link column needs its target table to exist, so the STeachersOld table is created
            // first when the transaction lacks it.
            if (!transaction.hasTable("class_STeachersOld")) {
                STeachersOldRealmProxy.initTable(transaction);
            }
            // Adds the list column pointing at the STeachersOld table; its position, sixth,
            // follows nLessonNoOld as in FIELD_NAMES.
            table.addColumnLink(RealmFieldType.LIST, "sTeachersOld", transaction.getTable("class_STeachersOld"));
            table.addColumn(RealmFieldType.STRING, "sAddressOld", true);
            table.addColumn(RealmFieldType.STRING, "sCourseCodeOld", true);
            table.addColumn(RealmFieldType.STRING, "dtDateOld", true);
            table.addColumn(RealmFieldType.STRING, "SectBeginOld", true);
            table.addColumn(RealmFieldType.STRING, "SectEndOld", true);
            table.addColumn(RealmFieldType.INTEGER, "sOperateTypeOld", false);
            table.addColumn(RealmFieldType.INTEGER, "id", false);
            table.addColumn(RealmFieldType.INTEGER, "nSchoolId", false);
            table.addColumn(RealmFieldType.STRING, "sClassCode", true);
            table.addColumn(RealmFieldType.STRING, "sClassName", true);
            table.addColumn(RealmFieldType.INTEGER, "nLessonNo", false);
            // The same create-target-first step for the STeachers table before the sTeachers link
            // column is added.
            if (!transaction.hasTable("class_STeachers")) {
                STeachersRealmProxy.initTable(transaction);
            }
            table.addColumnLink(RealmFieldType.LIST, "sTeachers", transaction.getTable("class_STeachers"));
            table.addColumn(RealmFieldType.STRING, "sAddress", true);
            table.addColumn(RealmFieldType.STRING, "sCourseCode", true);
            table.addColumn(RealmFieldType.STRING, "dtDate", true);
            table.addColumn(RealmFieldType.STRING, "SectBegin", true);
            table.addColumn(RealmFieldType.STRING, "SectEnd", true);
            table.addColumn(RealmFieldType.INTEGER, "sOperateType", false);
            table.setPrimaryKey("");
            return table;
        }
        // An existing table is returned untouched; its columns are not compared here, which leaves
        // any mismatch to validateTable.
        return transaction.getTable("class_ClassChangeBean");
    }

    /**
     * Checks that an existing file matches this model and returns the column info that proxies
     * need. The checks run in this order: table present, exactly 24 columns, then for each field
     * in turn presence, type and nullability, plus the target table for each list. The first
     * mismatch throws RealmMigrationNeededException carrying the file path.
     */
    public static ClassChangeBeanColumnInfo validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_ClassChangeBean")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The ClassChangeBean class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_ClassChangeBean");
        final long columnCount = table.getColumnCount();
        // The count is checked before any field by name, so a file with 23 or 25 columns fails
        // here with the actual number in the message.
        if (columnCount != 24) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 24 but was " + columnCount);
        }
        // Name-to-type map over the 24 columns, so the field checks below work by name and do not
        // depend on column order.
        final Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        // The loop bound of 24 is safe only because the count check above has already passed.
        for (long i = 0; i < 24; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // The column info is built before the per-field checks, because the nullability checks
        // below need the resolved column indices.
        final ClassChangeBeanColumnInfo columnInfo = new ClassChangeBeanColumnInfo(transaction.getPath(), table);

        if (!columnTypes.containsKey("idOld")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'idOld' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        // Int fields must be INTEGER columns and must not accept null, since a primitive int
        // cannot hold null.
        if (columnTypes.get("idOld") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'idOld' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.idOldIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'idOld' does support null values in the existing Realm file. Use corresponding boxed type for field 'idOld' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
        }
        if (!columnTypes.containsKey("nSchoolIdOld")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'nSchoolIdOld' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("nSchoolIdOld") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'nSchoolIdOld' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.nSchoolIdOldIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'nSchoolIdOld' does support null values in the existing Realm file. Use corresponding boxed type for field 'nSchoolIdOld' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
        }
        if (!columnTypes.containsKey("sClassCodeOld")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'sClassCodeOld' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("sClassCodeOld") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'sClassCodeOld' in existing Realm file.");
        }
        // String fields must be nullable: a non-nullable column in the file fails here, so the
        // setters' setNull path can never hit a required column.
        if (!table.isColumnNullable(columnInfo.sClassCodeOldIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'sClassCodeOld' is required. Either set @Required to field 'sClassCodeOld' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("sClassNameOld")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'sClassNameOld' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("sClassNameOld") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'sClassNameOld' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.sClassNameOldIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'sClassNameOld' is required. Either set @Required to field 'sClassNameOld' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("nLessonNoOld")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'nLessonNoOld' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("nLessonNoOld") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'nLessonNoOld' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.nLessonNoOldIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'nLessonNoOld' does support null values in the existing Realm file. Use corresponding boxed type for field 'nLessonNoOld' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
        }
        // Link-list fields get a shorter set of checks: presence, LIST type, the target table
        // existing, and the link target matching that table's schema.
        if (!columnTypes.containsKey("sTeachersOld")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'sTeachersOld'");
        }
        if (columnTypes.get("sTeachersOld") != RealmFieldType.LIST) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'STeachersOld' for field 'sTeachersOld'");
        }
        if (!transaction.hasTable("class_STeachersOld")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_STeachersOld' for field 'sTeachersOld'");
        }
        // The STeachersOld table is looked up by name so that it can be compared with the table
        // the column actually links to.
        Table table_3 = transaction.getTable("class_STeachersOld");
        // hasSameSchema compares table layouts, so the check fails when the link column targets a
        // table whose columns differ from the STeachersOld table.
        if (!table.getLinkTarget(columnInfo.sTeachersOldIndex).hasSameSchema(table_3)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmList type for field 'sTeachersOld': '" + table.getLinkTarget(columnInfo.sTeachersOldIndex).getName() + "' expected - was '" + table_3.getName() + "'");
        }
        if (!columnTypes.containsKey("sAddressOld")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'sAddressOld' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("sAddressOld") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'sAddressOld' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.sAddressOldIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'sAddressOld' is required. Either set @Required to field 'sAddressOld' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("sCourseCodeOld")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'sCourseCodeOld' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("sCourseCodeOld") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'sCourseCodeOld' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.sCourseCodeOldIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'sCourseCodeOld' is required. Either set @Required to field 'sCourseCodeOld' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("dtDateOld")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'dtDateOld' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("dtDateOld") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'dtDateOld' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.dtDateOldIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'dtDateOld' is required. Either set @Required to field 'dtDateOld' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("SectBeginOld")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'SectBeginOld' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("SectBeginOld") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'SectBeginOld' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.SectBeginOldIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'SectBeginOld' is required. Either set @Required to field 'SectBeginOld' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("SectEndOld")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'SectEndOld' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("SectEndOld") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'SectEndOld' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.SectEndOldIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'SectEndOld' is required. Either set @Required to field 'SectEndOld' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("sOperateTypeOld")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'sOperateTypeOld' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("sOperateTypeOld") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'sOperateTypeOld' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.sOperateTypeOldIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'sOperateTypeOld' does support null values in the existing Realm file. Use corresponding boxed type for field 'sOperateTypeOld' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
        }
        // From here on the current-value fields are checked with the same rules as their "Old"
        // twins.
        if (!columnTypes.containsKey("id")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'id' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("id") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'id' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.idIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'id' does support null values in the existing Realm file. Use corresponding boxed type for field 'id' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
        }
        if (!columnTypes.containsKey("nSchoolId")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'nSchoolId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("nSchoolId") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'nSchoolId' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.nSchoolIdIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'nSchoolId' does support null values in the existing Realm file. Use corresponding boxed type for field 'nSchoolId' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
        }
        if (!columnTypes.containsKey("sClassCode")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'sClassCode' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("sClassCode") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'sClassCode' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.sClassCodeIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'sClassCode' is required. Either set @Required to field 'sClassCode' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("sClassName")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'sClassName' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("sClassName") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'sClassName' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.sClassNameIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'sClassName' is required. Either set @Required to field 'sClassName' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("nLessonNo")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'nLessonNo' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("nLessonNo") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'nLessonNo' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.nLessonNoIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'nLessonNo' does support null values in the existing Realm file. Use corresponding boxed type for field 'nLessonNo' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
        }
        if (!columnTypes.containsKey("sTeachers")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'sTeachers'");
        }
        if (columnTypes.get("sTeachers") != RealmFieldType.LIST) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'STeachers' for field 'sTeachers'");
        }
        if (!transaction.hasTable("class_STeachers")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_STeachers' for field 'sTeachers'");
        }
        // Target table for the sTeachers list, compared against the column's link target just as
        // for sTeachersOld.
        Table table_4 = transaction.getTable("class_STeachers");
        if (!table.getLinkTarget(columnInfo.sTeachersIndex).hasSameSchema(table_4)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmList type for field 'sTeachers': '" + table.getLinkTarget(columnInfo.sTeachersIndex).getName() + "' expected - was '" + table_4.getName() + "'");
        }
        if (!columnTypes.containsKey("sAddress")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'sAddress' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("sAddress") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'sAddress' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.sAddressIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'sAddress' is required. Either set @Required to field 'sAddress' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("sCourseCode")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'sCourseCode' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("sCourseCode") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'sCourseCode' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.sCourseCodeIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'sCourseCode' is required. Either set @Required to field 'sCourseCode' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("dtDate")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'dtDate' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("dtDate") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'dtDate' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.dtDateIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'dtDate' is required. Either set @Required to field 'dtDate' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("SectBegin")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'SectBegin' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("SectBegin") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'SectBegin' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.SectBeginIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'SectBegin' is required. Either set @Required to field 'SectBegin' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("SectEnd")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'SectEnd' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("SectEnd") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'SectEnd' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.SectEndIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'SectEnd' is required. Either set @Required to field 'SectEnd' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("sOperateType")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'sOperateType' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("sOperateType") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'sOperateType' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.sOperateTypeIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'sOperateType' does support null values in the existing Realm file. Use corresponding boxed type for field 'sOperateType' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
        }
        // Reached only when all 24 fields passed; the same object is what proxies receive in their
        // constructor.
        return columnInfo;
    }

    /**
     * The table name is the class name with the "class_" prefix; initTable and validateTable use
     * the same literal.
     */
    public static String getTableName() {
        return "class_ClassChangeBean";
    }

    /**
     * Returns the shared unmodifiable list; callers cannot change it, and its order matches the
     * column order.
     */
    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Always inserts a new row through createObject and then copies every key that is present in
     * json. Keys that are absent keep the new row's defaults (0 or null). The update flag does not
     * affect this row; it is only passed on to the nested STeachersOld and STeachers creation.
     */
    @SuppressWarnings("cast")
    public static ClassChangeBean createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // The row exists before any key is read, so a later exception, such as null for an int
        // field, leaves a partly filled row in the Realm.
        ClassChangeBean obj = realm.createObject(ClassChangeBean.class);
        // has() is checked first so that a missing key is skipped, while isNull() picks out an
        // explicit JSON null, which is rejected for int fields.
        if (json.has("idOld")) {
            if (json.isNull("idOld")) {
                throw new IllegalArgumentException("Trying to set non-nullable field idOld to null.");
            } else {
                // getInt converts numeric values and numeric strings, and throws JSONException for
                // anything it cannot turn into an int, e.g. "abc".
                obj.setIdOld((int) json.getInt("idOld"));
            }
        }
        if (json.has("nSchoolIdOld")) {
            if (json.isNull("nSchoolIdOld")) {
                throw new IllegalArgumentException("Trying to set non-nullable field nSchoolIdOld to null.");
            } else {
                obj.setNSchoolIdOld((int) json.getInt("nSchoolIdOld"));
            }
        }
        // For string fields an explicit null is accepted and stored through
        // setSClassCodeOld(null), while a missing key leaves the column null anyway.
        if (json.has("sClassCodeOld")) {
            if (json.isNull("sClassCodeOld")) {
                obj.setSClassCodeOld(null);
            } else {
                // getString turns non-string values into text, so a JSON number 12 is stored as
                // "12".
                obj.setSClassCodeOld((String) json.getString("sClassCodeOld"));
            }
        }
        if (json.has("sClassNameOld")) {
            if (json.isNull("sClassNameOld")) {
                obj.setSClassNameOld(null);
            } else {
                obj.setSClassNameOld((String) json.getString("sClassNameOld"));
            }
        }
        if (json.has("nLessonNoOld")) {
            if (json.isNull("nLessonNoOld")) {
                throw new IllegalArgumentException("Trying to set non-nullable field nLessonNoOld to null.");
            } else {
                obj.setNLessonNoOld((int) json.getInt("nLessonNoOld"));
            }
        }
        // A null list clears all links; an array builds one new STeachersOld per element and
        // appends them in array order, e.g. two objects give two new rows linked as positions 0
        // and 1.
        if (json.has("sTeachersOld")) {
            if (json.isNull("sTeachersOld")) {
                obj.setSTeachersOld(null);
            } else {
                // The list of a freshly created row is already empty, so clearing it changes
                // nothing here and only guarantees that the array alone fills the list.
                obj.getSTeachersOld().clear();
                JSONArray array = json.getJSONArray("sTeachersOld");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    // Each element must be a JSON object; getJSONObject throws JSONException for
                    // other values, such as a bare number inside the array.
                    STeachersOld sTeachersOldItem = STeachersOldRealmProxy.createOrUpdateUsingJsonObject(realm, item, update);
                    obj.getSTeachersOld().add(sTeachersOldItem);
                }
            }
        }
        if (json.has("sAddressOld")) {
            if (json.isNull("sAddressOld")) {
                obj.setSAddressOld(null);
            } else {
                obj.setSAddressOld((String) json.getString("sAddressOld"));
            }
        }
        if (json.has("sCourseCodeOld")) {
            if (json.isNull("sCourseCodeOld")) {
                obj.setSCourseCodeOld(null);
            } else {
                obj.setSCourseCodeOld((String) json.getString("sCourseCodeOld"));
            }
        }
        if (json.has("dtDateOld")) {
            if (json.isNull("dtDateOld")) {
                obj.setDtDateOld(null);
            } else {
                obj.setDtDateOld((String) json.getString("dtDateOld"));
            }
        }
        if (json.has("SectBeginOld")) {
            if (json.isNull("SectBeginOld")) {
                obj.setSectBeginOld(null);
            } else {
                obj.setSectBeginOld((String) json.getString("SectBeginOld"));
            }
        }
        if (json.has("SectEndOld")) {
            if (json.isNull("SectEndOld")) {
                obj.setSectEndOld(null);
            } else {
                obj.setSectEndOld((String) json.getString("SectEndOld"));
            }
        }
        if (json.has("sOperateTypeOld")) {
            if (json.isNull("sOperateTypeOld")) {
                throw new IllegalArgumentException("Trying to set non-nullable field sOperateTypeOld to null.");
            } else {
                obj.setSOperateTypeOld((int) json.getInt("sOperateTypeOld"));
            }
        }
        // id follows the same non-null int rule; nothing checks whether another row already has
        // the same value.
        if (json.has("id")) {
            if (json.isNull("id")) {
                throw new IllegalArgumentException("Trying to set non-nullable field id to null.");
            } else {
                obj.setId((int) json.getInt("id"));
            }
        }
        if (json.has("nSchoolId")) {
            if (json.isNull("nSchoolId")) {
                throw new IllegalArgumentException("Trying to set non-nullable field nSchoolId to null.");
            } else {
                obj.setNSchoolId((int) json.getInt("nSchoolId"));
            }
        }
        if (json.has("sClassCode")) {
            if (json.isNull("sClassCode")) {
                obj.setSClassCode(null);
            } else {
                obj.setSClassCode((String) json.getString("sClassCode"));
            }
        }
        if (json.has("sClassName")) {
            if (json.isNull("sClassName")) {
                obj.setSClassName(null);
            } else {
                obj.setSClassName((String) json.getString("sClassName"));
            }
        }
        if (json.has("nLessonNo")) {
            if (json.isNull("nLessonNo")) {
                throw new IllegalArgumentException("Trying to set non-nullable field nLessonNo to null.");
            } else {
                obj.setNLessonNo((int) json.getInt("nLessonNo"));
            }
        }
        // Same handling as sTeachersOld: null clears the links, and an array becomes new STeachers
        // rows appended in order.
        if (json.has("sTeachers")) {
            if (json.isNull("sTeachers")) {
                obj.setSTeachers(null);
            } else {
                obj.getSTeachers().clear();
                JSONArray array = json.getJSONArray("sTeachers");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    STeachers sTeachersItem = STeachersRealmProxy.createOrUpdateUsingJsonObject(realm, item, update);
                    obj.getSTeachers().add(sTeachersItem);
                }
            }
        }
        if (json.has("sAddress")) {
            if (json.isNull("sAddress")) {
                obj.setSAddress(null);
            } else {
                obj.setSAddress((String) json.getString("sAddress"));
            }
        }
        if (json.has("sCourseCode")) {
            if (json.isNull("sCourseCode")) {
                obj.setSCourseCode(null);
            } else {
                obj.setSCourseCode((String) json.getString("sCourseCode"));
            }
        }
        if (json.has("dtDate")) {
            if (json.isNull("dtDate")) {
                obj.setDtDate(null);
            } else {
                obj.setDtDate((String) json.getString("dtDate"));
            }
        }
        if (json.has("SectBegin")) {
            if (json.isNull("SectBegin")) {
                obj.setSectBegin(null);
            } else {
                obj.setSectBegin((String) json.getString("SectBegin"));
            }
        }
        if (json.has("SectEnd")) {
            if (json.isNull("SectEnd")) {
                obj.setSectEnd(null);
            } else {
                obj.setSectEnd((String) json.getString("SectEnd"));
            }
        }
        // Last field; the method then returns the row, still managed by the given realm.
        if (json.has("sOperateType")) {
            if (json.isNull("sOperateType")) {
                throw new IllegalArgumentException("Trying to set non-nullable field sOperateType to null.");
            } else {
                obj.setSOperateType((int) json.getInt("sOperateType"));
            }
        }
        return obj;
    }

    /**
     * Reads exactly one JSON object from the stream into a new row, handling keys in whatever
     * order they arrive. For a repeated key, the last value wins for scalar fields, while list
     * fields add to the earlier items because no clear is done here; a later null for a list
     * clears all links added so far. Unknown keys are skipped.
     */
    @SuppressWarnings("cast")
    public static ClassChangeBean createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // Like the JSONObject path, the row is created first, so a failure partway leaves a partly
        // filled row behind.
        ClassChangeBean obj = realm.createObject(ClassChangeBean.class);
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("idOld")) {
                // peek looks at the next token without consuming it; the null is then consumed
                // with skipValue before the exception, so the reader does not still hold the
                // value.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field idOld to null.");
                } else {
                    // nextInt accepts numbers and numeric strings that fit an int, and throws
                    // otherwise, e.g. for 1.5.
                    obj.setIdOld((int) reader.nextInt());
                }
            } else if (name.equals("nSchoolIdOld")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field nSchoolIdOld to null.");
                } else {
                    obj.setNSchoolIdOld((int) reader.nextInt());
                }
            } else if (name.equals("sClassCodeOld")) {
                // For nullable strings, the null token is consumed and the column cleared;
                // otherwise nextString reads the value.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setSClassCodeOld(null);
                } else {
                    obj.setSClassCodeOld((String) reader.nextString());
                }
            } else if (name.equals("sClassNameOld")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setSClassNameOld(null);
                } else {
                    obj.setSClassNameOld((String) reader.nextString());
                }
            } else if (name.equals("nLessonNoOld")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field nLessonNoOld to null.");
                } else {
                    obj.setNLessonNoOld((int) reader.nextInt());
                }
            } else if (name.equals("sTeachersOld")) {
                // A null list clears every link currently on the row, including items added by an
                // earlier occurrence of the same key.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setSTeachersOld(null);
                } else {
                    // The array is entered here, and each element is read in full as an object by
                    // the nested proxy's stream reader before the next hasNext check.
                    reader.beginArray();
                    while (reader.hasNext()) {
                        STeachersOld item = STeachersOldRealmProxy.createUsingJsonStream(realm, reader);
                        obj.getSTeachersOld().add(item);
                    }
                    // endArray is reached only after hasNext is false, which requires every
                    // element to have been consumed by the nested reader.
                    reader.endArray();
                }
            } else if (name.equals("sAddressOld")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setSAddressOld(null);
                } else {
                    obj.setSAddressOld((String) reader.nextString());
                }
            } else if (name.equals("sCourseCodeOld")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setSCourseCodeOld(null);
                } else {
                    obj.setSCourseCodeOld((String) reader.nextString());
                }
            } else if (name.equals("dtDateOld")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setDtDateOld(null);
                } else {
                    obj.setDtDateOld((String) reader.nextString());
                }
            } else if (name.equals("SectBeginOld")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setSectBeginOld(null);
                } else {
                    obj.setSectBeginOld((String) reader.nextString());
                }
            } else if (name.equals("SectEndOld")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setSectEndOld(null);
                } else {
                    obj.setSectEndOld((String) reader.nextString());
                }
            } else if (name.equals("sOperateTypeOld")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field sOperateTypeOld to null.");
                } else {
                    obj.setSOperateTypeOld((int) reader.nextInt());
                }
            } else if (name.equals("id")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field id to null.");
                } else {
                    obj.setId((int) reader.nextInt());
                }
            } else if (name.equals("nSchoolId")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field nSchoolId to null.");
                } else {
                    obj.setNSchoolId((int) reader.nextInt());
                }
            } else if (name.equals("sClassCode")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setSClassCode(null);
                } else {
                    obj.setSClassCode((String) reader.nextString());
                }
            } else if (name.equals("sClassName")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setSClassName(null);
                } else {
                    obj.setSClassName((String) reader.nextString());
                }
            } else if (name.equals("nLessonNo")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field nLessonNo to null.");
                } else {
                    obj.setNLessonNo((int) reader.nextInt());
                }
            } else if (name.equals("sTeachers")) {
                // The same array handling for sTeachers; items are appended after any already
                // linked.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setSTeachers(null);
                } else {
                    reader.beginArray();
                    while (reader.hasNext()) {
                        STeachers item = STeachersRealmProxy.createUsingJsonStream(realm, reader);
                        obj.getSTeachers().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("sAddress")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setSAddress(null);
                } else {
                    obj.setSAddress((String) reader.nextString());
                }
            } else if (name.equals("sCourseCode")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setSCourseCode(null);
                } else {
                    obj.setSCourseCode((String) reader.nextString());
                }
            } else if (name.equals("dtDate")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setDtDate(null);
                } else {
                    obj.setDtDate((String) reader.nextString());
                }
            } else if (name.equals("SectBegin")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setSectBegin(null);
                } else {
                    obj.setSectBegin((String) reader.nextString());
                }
            } else if (name.equals("SectEnd")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setSectEnd(null);
                } else {
                    obj.setSectEnd((String) reader.nextString());
                }
            } else if (name.equals("sOperateType")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field sOperateType to null.");
                } else {
                    obj.setSOperateType((int) reader.nextInt());
                }
            } else {
                // Any other name has its value skipped in full, including nested objects or
                // arrays, so that the loop stays in step with the stream.
                reader.skipValue();
            }
        }
        // Closes the object once hasNext is false, which leaves the reader positioned after it for
        // the caller.
        reader.endObject();
        return obj;
    }

    /**
     * An object already managed by a Realm at the same file path is returned as is, without
     * copying; the path is compared, not the instance. An unmanaged object (realm null) or one
     * from another file is copied.
     */
    public static ClassChangeBean copyOrUpdate(Realm realm, ClassChangeBean object, boolean update, Map<RealmObject, RealmObjectProxy> cache) {
        if (object.realm != null && object.realm.getPath().equals(realm.getPath())) {
            return object;
        }
        // update is passed on unchanged; copy does not use it for this row and only forwards it to
        // list items.
        return copy(realm, object, update, cache);
    }

    /**
     * Creates a new row and copies every field of newObject into it, one by one through the
     * getters and setters. The cache maps source objects to their copies within one copy operation
     * and is shared with the nested proxies.
     */
    public static ClassChangeBean copy(Realm realm, ClassChangeBean newObject, boolean update, Map<RealmObject, RealmObjectProxy> cache) {
        ClassChangeBean realmObject = realm.createObject(ClassChangeBean.class);
        // The new row is registered before the lists are copied, so that during this operation any
        // later lookup of newObject in the cache finds the copy instead of making a second one.
        cache.put(newObject, (RealmObjectProxy) realmObject);
        realmObject.setIdOld(newObject.getIdOld());
        realmObject.setNSchoolIdOld(newObject.getNSchoolIdOld());
        realmObject.setSClassCodeOld(newObject.getSClassCodeOld());
        realmObject.setSClassNameOld(newObject.getSClassNameOld());
        realmObject.setNLessonNoOld(newObject.getNLessonNoOld());
        // A null list from an unmanaged source is skipped and the copy keeps an empty list; a
        // non-null list is appended item by item in the same order.
        RealmList<STeachersOld> sTeachersOldList = newObject.getSTeachersOld();
        if (sTeachersOldList != null) {
            RealmList<STeachersOld> sTeachersOldRealmList = realmObject.getSTeachersOld();
            for (int i = 0; i < sTeachersOldList.size(); i++) {
                STeachersOld sTeachersOldItem = sTeachersOldList.get(i);
                    // Items already in the cache, for example ones copied earlier in the same
                    // operation, are linked to their existing copy instead of being copied again.
                    STeachersOld cachesTeachersOld = (STeachersOld) cache.get(sTeachersOldItem);
                    if (cachesTeachersOld != null) {
                        sTeachersOldRealmList.add(cachesTeachersOld);
                    } else {
                        // A miss goes through copyOrUpdate, so an item already managed by a Realm
                        // at the same path is linked as it is, not duplicated.
                        sTeachersOldRealmList.add(STeachersOldRealmProxy.copyOrUpdate(realm, sTeachersOldList.get(i), update, cache));
                    }
            }
        }
        realmObject.setSAddressOld(newObject.getSAddressOld());
        realmObject.setSCourseCodeOld(newObject.getSCourseCodeOld());
        realmObject.setDtDateOld(newObject.getDtDateOld());
        realmObject.setSectBeginOld(newObject.getSectBeginOld());
        realmObject.setSectEndOld(newObject.getSectEndOld());
        realmObject.setSOperateTypeOld(newObject.getSOperateTypeOld());
        // Scalar fields are copied in column order; there is no change detection, so every column
        // is written even when its value is the default.
        realmObject.setId(newObject.getId());
        realmObject.setNSchoolId(newObject.getNSchoolId());
        realmObject.setSClassCode(newObject.getSClassCode());
        realmObject.setSClassName(newObject.getSClassName());
        realmObject.setNLessonNo(newObject.getNLessonNo());
        // Same list-copy rule as above for sTeachers, sharing the same cache so an item present in
        // both source lists or already cached maps to one copy.
        RealmList<STeachers> sTeachersList = newObject.getSTeachers();
        if (sTeachersList != null) {
            RealmList<STeachers> sTeachersRealmList = realmObject.getSTeachers();
            for (int i = 0; i < sTeachersList.size(); i++) {
                STeachers sTeachersItem = sTeachersList.get(i);
                    STeachers cachesTeachers = (STeachers) cache.get(sTeachersItem);
                    if (cachesTeachers != null) {
                        sTeachersRealmList.add(cachesTeachers);
                    } else {
                        sTeachersRealmList.add(STeachersRealmProxy.copyOrUpdate(realm, sTeachersList.get(i), update, cache));
                    }
            }
        }
        realmObject.setSAddress(newObject.getSAddress());
        realmObject.setSCourseCode(newObject.getSCourseCode());
        realmObject.setDtDate(newObject.getDtDate());
        realmObject.setSectBegin(newObject.getSectBegin());
        realmObject.setSectEnd(newObject.getSectEnd());
        // The last scalar is set before the row is returned; all writes have gone to the row
        // created above, not to newObject.
        realmObject.setSOperateType(newObject.getSOperateType());
        return realmObject;
    }

    /**
     * Produces text of the form "ClassChangeBean = [{idOld:5},{nSchoolIdOld:0},...]", listing
     * fields in column order. Null strings print as null, and each list shows only its size, e.g.
     * "RealmList<STeachers>[3]".
     */
    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // The validity check comes first, because each getter below would throw on a row that is
        // no longer valid.
        if (!isValid()) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("ClassChangeBean = [");
        stringBuilder.append("{idOld:");
        stringBuilder.append(getIdOld());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{nSchoolIdOld:");
        stringBuilder.append(getNSchoolIdOld());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{sClassCodeOld:");
        // The getter is called twice, once for the null test and once for the value, so each
        // string field reads its column twice.
        stringBuilder.append(getSClassCodeOld() != null ? getSClassCodeOld() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{sClassNameOld:");
        stringBuilder.append(getSClassNameOld() != null ? getSClassNameOld() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{nLessonNoOld:");
        stringBuilder.append(getNLessonNoOld());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{sTeachersOld:");
        // Only the size is printed; the linked objects themselves are not visited.
        stringBuilder.append("RealmList<STeachersOld>[").append(getSTeachersOld().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{sAddressOld:");
        stringBuilder.append(getSAddressOld() != null ? getSAddressOld() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{sCourseCodeOld:");
        stringBuilder.append(getSCourseCodeOld() != null ? getSCourseCodeOld() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{dtDateOld:");
        stringBuilder.append(getDtDateOld() != null ? getDtDateOld() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{SectBeginOld:");
        stringBuilder.append(getSectBeginOld() != null ? getSectBeginOld() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{SectEndOld:");
        stringBuilder.append(getSectEndOld() != null ? getSectEndOld() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{sOperateTypeOld:");
        stringBuilder.append(getSOperateTypeOld());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{id:");
        stringBuilder.append(getId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{nSchoolId:");
        stringBuilder.append(getNSchoolId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{sClassCode:");
        stringBuilder.append(getSClassCode() != null ? getSClassCode() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{sClassName:");
        stringBuilder.append(getSClassName() != null ? getSClassName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{nLessonNo:");
        stringBuilder.append(getNLessonNo());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{sTeachers:");
        stringBuilder.append("RealmList<STeachers>[").append(getSTeachers().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{sAddress:");
        stringBuilder.append(getSAddress() != null ? getSAddress() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{sCourseCode:");
        stringBuilder.append(getSCourseCode() != null ? getSCourseCode() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{dtDate:");
        stringBuilder.append(getDtDate() != null ? getDtDate() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{SectBegin:");
        stringBuilder.append(getSectBegin() != null ? getSectBegin() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{SectEnd:");
        stringBuilder.append(getSectEnd() != null ? getSectEnd() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{sOperateType:");
        stringBuilder.append(getSOperateType());
        stringBuilder.append("}");
        // The closing bracket follows the last field with no trailing comma, since a separator is
        // appended only between fields.
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Builds the hash from the Realm path, table name and row index, so two proxies on the same
     * row hash alike whatever their field values. For example, row index 5 adds 5 in the last
     * step: result becomes 31 * previous + 5.
     */
    @Override
    public int hashCode() {
        String realmName = realm.getPath();
        String tableName = row.getTable().getName();
        long rowIndex = row.getIndex();

        int result = 17;
        // A null path or table name adds 0, the same fallback that equals uses for its null-aware
        // comparisons.
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit index into 32 bits, as Long.hashCode does: index 4294967297 (2^32 + 1)
        // has high word 1 and low word 1, so 1 ^ 1 gives 0.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they point at the same row: same Realm path, same table name and
     * same row index. Stored values are not compared, so two rows with identical data are still
     * unequal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires the exact proxy class, so an unmanaged ClassChangeBean is never equal to a
        // proxy, even if its fields match.
        if (o == null || getClass() != o.getClass()) return false;

        ClassChangeBeanRealmProxy aClassChangeBean = (ClassChangeBeanRealmProxy)o;

        String path = realm.getPath();
        String otherPath = aClassChangeBean.realm.getPath();
        // Paths are compared with a null-safe pattern: both null counts as a match, and one null
        // against a non-null value does not.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = aClassChangeBean.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // The row index is compared last, after path and table, because the same index means the
        // same row only within one table of one file.
        if (row.getIndex() != aClassChangeBean.row.getIndex()) return false;

        return true;
    }

}
