/*
 * Maps a HomeworkBean onto one row of the Realm table "class_HomeworkBean": each getter and setter
 * first checks the Realm is usable, then reads or writes the row column whose index is held in
 * HomeworkBeanColumnInfo. The static methods cover the table's life: initTable creates the table
 * and the tables it links to, validateTable checks an existing table's twelve columns and returns
 * the column info the constructor needs, and the JSON and copy methods fill new rows through
 * createObject and the setters. Link fields accept only valid objects of the same Realm, so nested
 * objects are created or copied by their own proxies before being attached. Equality and hashing
 * follow the Realm path, table name and row index, not the field values.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import cn.drasato.woxue.teacher.bean.homework.HomeworkBean;
import cn.drasato.woxue.teacher.bean.homework.HomeworkTPSBean;
import cn.drasato.woxue.teacher.bean.homework.Oral;
import cn.drasato.woxue.teacher.bean.homework.Pan;
import cn.drasato.woxue.teacher.bean.homework.Pictures;
import cn.drasato.woxue.teacher.bean.homework.Video;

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

public class HomeworkBeanRealmProxy extends HomeworkBean
    implements RealmObjectProxy{

    /**
     * Twelve field names in the same order initTable adds the columns; wrapped as unmodifiable so
     * the list returned by getFieldNames cannot be altered by callers.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("id");
        fieldNames.add("SendTime");
        fieldNames.add("Title");
        fieldNames.add("SendToClassCntMsg");
        fieldNames.add("Content");
        fieldNames.add("Pictures");
        fieldNames.add("PicturesCount");
        fieldNames.add("Pan");
        fieldNames.add("Video");
        fieldNames.add("Oral");
        fieldNames.add("IsVideoFirst");
        fieldNames.add("Tps");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Column indices resolved once by validateTable; every accessor addresses the row through
     * these numbers instead of looking columns up by name on each call.
     */
    private final HomeworkBeanColumnInfo columnInfo;

    /**
     * Lazily built by getPictures and reused afterwards, so repeated calls on one proxy return the
     * same RealmList instance.
     */
    private RealmList<Pictures> PicturesRealmList;

    /**
     * Package-private; the cast throws ClassCastException if any ColumnInfo other than
     * HomeworkBeanColumnInfo is passed.
     */
    HomeworkBeanRealmProxy(ColumnInfo columnInfo) {
        this.columnInfo = (HomeworkBeanColumnInfo) columnInfo;
    }

    @Override
    public String getId() {
        // The validity check runs before the row is touched, so a closed or invalid Realm fails
        // here instead of inside the row access.
        realm.checkIfValid();
        return (java.lang.String) row.getString(columnInfo.idIndex);
    }

    @Override
    public void setId(String value) {
        realm.checkIfValid();
        // The string columns are created nullable in initTable, so null is stored with setNull
        // rather than passed to setString.
        if (value == null) {
            row.setNull(columnInfo.idIndex);
            return;
        }
        row.setString(columnInfo.idIndex, value);
    }

    @Override
    public String getSendTime() {
        realm.checkIfValid();
        // Same nullable string column pattern as id; the matching setter turns null into setNull.
        return (java.lang.String) row.getString(columnInfo.SendTimeIndex);
    }

    @Override
    public void setSendTime(String value) {
        realm.checkIfValid();
        // A null SendTime clears the cell; any other value, including an empty string, is stored
        // as given.
        if (value == null) {
            row.setNull(columnInfo.SendTimeIndex);
            return;
        }
        row.setString(columnInfo.SendTimeIndex, value);
    }

    @Override
    public String getTitle() {
        realm.checkIfValid();
        return (java.lang.String) row.getString(columnInfo.TitleIndex);
    }

    @Override
    public void setTitle(String value) {
        realm.checkIfValid();
        // Null clears the Title cell, because setString is only given non-null values.
        if (value == null) {
            row.setNull(columnInfo.TitleIndex);
            return;
        }
        row.setString(columnInfo.TitleIndex, value);
    }

    @Override
    public String getSendToClassCntMsg() {
        realm.checkIfValid();
        return (java.lang.String) row.getString(columnInfo.SendToClassCntMsgIndex);
    }

    @Override
    public void setSendToClassCntMsg(String value) {
        realm.checkIfValid();
        // Null clears the cell, as for the other string fields.
        if (value == null) {
            row.setNull(columnInfo.SendToClassCntMsgIndex);
            return;
        }
        row.setString(columnInfo.SendToClassCntMsgIndex, value);
    }

    @Override
    public String getContent() {
        realm.checkIfValid();
        return (java.lang.String) row.getString(columnInfo.ContentIndex);
    }

    @Override
    public void setContent(String value) {
        realm.checkIfValid();
        // Null clears the Content cell; validateTable requires this column to be nullable for that
        // to work.
        if (value == null) {
            row.setNull(columnInfo.ContentIndex);
            return;
        }
        row.setString(columnInfo.ContentIndex, value);
    }

    @Override
    public RealmList<Pictures> getPictures() {
        realm.checkIfValid();
        // use the cached value if available
        if (PicturesRealmList != null) {
            return PicturesRealmList;
        } else {
            // The LinkView is a live view of the list column; adds and removes on the wrapping
            // RealmList change the row's links directly.
            LinkView linkView = row.getLinkList(columnInfo.PicturesIndex);
            PicturesRealmList = new RealmList<Pictures>(Pictures.class, linkView, realm);
            return PicturesRealmList;
        }
    }

    @Override
    public void setPictures(RealmList<Pictures> value) {
        realm.checkIfValid();
        // The existing links are cleared first, so the call replaces the list rather than
        // appending to it, and a null value leaves the list empty.
        LinkView links = row.getLinkList(columnInfo.PicturesIndex);
        links.clear();
        if (value == null) {
            return;
        }
        // Each element is read as a RealmObject to reach its isValid, realm and row. If an element
        // fails a check, the list stays cleared and holds only the elements linked before the
        // failing one.
        for (RealmObject linkedObject : (RealmList<? extends RealmObject>) value) {
            if (!linkedObject.isValid())
                throw new IllegalArgumentException("Each element of 'value' must be a valid managed object.");
            // Compares Realm instances by reference, not by path, so an object from another
            // instance of the same file is rejected too.
            if (linkedObject.realm != this.realm)
                throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
            // The link stores the target's row index, so the element's own row in class_Pictures
            // is linked, not duplicated.
            links.add(linkedObject.row.getIndex());
        }
    }

    @Override
    public int getPicturesCount() {
        realm.checkIfValid();
        // Stored as a 64-bit integer and narrowed to int; a stored value of 2147483648 would read
        // back as -2147483648.
        return (int) row.getLong(columnInfo.PicturesCountIndex);
    }

    @Override
    public void setPicturesCount(int value) {
        realm.checkIfValid();
        // Widening int to long loses nothing, so every int value round-trips through the column.
        row.setLong(columnInfo.PicturesCountIndex, (long) value);
    }

    @Override
    public Pan getPan() {
        realm.checkIfValid();
        // An empty link yields null without resolving any target row.
        if (row.isNullLink(columnInfo.PanIndex)) {
            return null;
        }
        // Turns the stored row index into a Pan object bound to that row of class_Pan.
        return realm.get(Pan.class, row.getLink(columnInfo.PanIndex));
    }

    @Override
    public void setPan(Pan value) {
        realm.checkIfValid();
        // Null detaches the link; the Pan row it pointed at is left in its own table.
        if (value == null) {
            row.nullifyLink(columnInfo.PanIndex);
            return;
        }
        // A link can only hold a row index, so the value must already be a valid row in this
        // Realm; an object outside a Realm has to be copied in first, for example through copy.
        if (!value.isValid()) {
            throw new IllegalArgumentException("'value' is not a valid managed object.");
        }
        if (value.realm != this.realm) {
            throw new IllegalArgumentException("'value' belongs to a different Realm.");
        }
        // Stores only the target's row index; later changes to that Pan row show through getPan.
        row.setLink(columnInfo.PanIndex, value.row.getIndex());
    }

    @Override
    public Video getVideo() {
        realm.checkIfValid();
        // Returns null for an empty link before resolving any row in class_Video.
        if (row.isNullLink(columnInfo.VideoIndex)) {
            return null;
        }
        return realm.get(Video.class, row.getLink(columnInfo.VideoIndex));
    }

    @Override
    public void setVideo(Video value) {
        realm.checkIfValid();
        // Null detaches the Video link without touching the Video row itself.
        if (value == null) {
            row.nullifyLink(columnInfo.VideoIndex);
            return;
        }
        // The same two checks as setPan: the value must be valid and belong to this same Realm
        // instance before its row index is stored.
        if (!value.isValid()) {
            throw new IllegalArgumentException("'value' is not a valid managed object.");
        }
        if (value.realm != this.realm) {
            throw new IllegalArgumentException("'value' belongs to a different Realm.");
        }
        row.setLink(columnInfo.VideoIndex, value.row.getIndex());
    }

    @Override
    public Oral getOral() {
        realm.checkIfValid();
        // Empty link returns null; otherwise the row index is resolved in class_Oral.
        if (row.isNullLink(columnInfo.OralIndex)) {
            return null;
        }
        return realm.get(Oral.class, row.getLink(columnInfo.OralIndex));
    }

    @Override
    public void setOral(Oral value) {
        realm.checkIfValid();
        // Null clears the link; a non-null value is checked for validity and Realm ownership
        // below.
        if (value == null) {
            row.nullifyLink(columnInfo.OralIndex);
            return;
        }
        if (!value.isValid()) {
            throw new IllegalArgumentException("'value' is not a valid managed object.");
        }
        if (value.realm != this.realm) {
            throw new IllegalArgumentException("'value' belongs to a different Realm.");
        }
        row.setLink(columnInfo.OralIndex, value.row.getIndex());
    }

    @Override
    public int getIsVideoFirst() {
        realm.checkIfValid();
        // Kept as an integer column rather than a boolean, and narrowed from long to int in the
        // same way as PicturesCount.
        return (int) row.getLong(columnInfo.IsVideoFirstIndex);
    }

    @Override
    public void setIsVideoFirst(int value) {
        realm.checkIfValid();
        // Any int is accepted and stored as given; the column does not restrict the range.
        row.setLong(columnInfo.IsVideoFirstIndex, (long) value);
    }

    @Override
    public HomeworkTPSBean getTps() {
        realm.checkIfValid();
        // Empty link returns null; otherwise the row index is resolved in class_HomeworkTPSBean.
        if (row.isNullLink(columnInfo.TpsIndex)) {
            return null;
        }
        return realm.get(HomeworkTPSBean.class, row.getLink(columnInfo.TpsIndex));
    }

    @Override
    public void setTps(HomeworkTPSBean value) {
        realm.checkIfValid();
        // Null clears the link; other values must be valid and from this Realm, as in the other
        // single-link setters.
        if (value == null) {
            row.nullifyLink(columnInfo.TpsIndex);
            return;
        }
        if (!value.isValid()) {
            throw new IllegalArgumentException("'value' is not a valid managed object.");
        }
        if (value.realm != this.realm) {
            throw new IllegalArgumentException("'value' belongs to a different Realm.");
        }
        row.setLink(columnInfo.TpsIndex, value.row.getIndex());
    }

    /**
     * Creates the table only when it is absent; an existing table is returned without checking or
     * changing its columns, which is left to validateTable.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_HomeworkBean")) {
            Table table = transaction.getTable("class_HomeworkBean");
            // The third argument marks the column nullable: true for the five strings, false for
            // the two int columns, matching what validateTable later demands.
            table.addColumn(RealmFieldType.STRING, "id", true);
            table.addColumn(RealmFieldType.STRING, "SendTime", true);
            table.addColumn(RealmFieldType.STRING, "Title", true);
            table.addColumn(RealmFieldType.STRING, "SendToClassCntMsg", true);
            table.addColumn(RealmFieldType.STRING, "Content", true);
            // A link column needs its target Table at creation, so each linked class's table is
            // created first through that class's own initTable.
            if (!transaction.hasTable("class_Pictures")) {
                PicturesRealmProxy.initTable(transaction);
            }
            // A LIST link holds an ordered sequence of row indices into class_Pictures, read
            // through a LinkView.
            table.addColumnLink(RealmFieldType.LIST, "Pictures", transaction.getTable("class_Pictures"));
            table.addColumn(RealmFieldType.INTEGER, "PicturesCount", false);
            if (!transaction.hasTable("class_Pan")) {
                PanRealmProxy.initTable(transaction);
            }
            // An OBJECT link holds at most one row index into class_Pan, read through getLink and
            // isNullLink.
            table.addColumnLink(RealmFieldType.OBJECT, "Pan", transaction.getTable("class_Pan"));
            if (!transaction.hasTable("class_Video")) {
                VideoRealmProxy.initTable(transaction);
            }
            table.addColumnLink(RealmFieldType.OBJECT, "Video", transaction.getTable("class_Video"));
            if (!transaction.hasTable("class_Oral")) {
                OralRealmProxy.initTable(transaction);
            }
            table.addColumnLink(RealmFieldType.OBJECT, "Oral", transaction.getTable("class_Oral"));
            table.addColumn(RealmFieldType.INTEGER, "IsVideoFirst", false);
            if (!transaction.hasTable("class_HomeworkTPSBean")) {
                HomeworkTPSBeanRealmProxy.initTable(transaction);
            }
            table.addColumnLink(RealmFieldType.OBJECT, "Tps", transaction.getTable("class_HomeworkTPSBean"));
            table.setPrimaryKey("");
            return table;
        }
        // On an existing table nothing above runs, so a table with different columns passes
        // through here unchanged.
        return transaction.getTable("class_HomeworkBean");
    }

    /**
     * Checks run in a fixed order and the first mismatch throws RealmMigrationNeededException
     * carrying the Realm file path; only a table that passes every check yields the column info
     * used to build proxies.
     */
    public static HomeworkBeanColumnInfo validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_HomeworkBean")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The HomeworkBean class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_HomeworkBean");
        // The column count is checked before any name, so a table with 11 or 13 columns fails here
        // whatever its names are.
        if (table.getColumnCount() != 12) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 12 but was " + table.getColumnCount());
        }
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        // Maps each existing column name to its type; a renamed column then fails the containsKey
        // check for its expected name.
        for (long i = 0; i < 12; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // Built before the per-field checks because the nullability and link-target checks below
        // address columns by these indices.
        final HomeworkBeanColumnInfo columnInfo = new HomeworkBeanColumnInfo(transaction.getPath(), table);

        if (!columnTypes.containsKey("id")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'id' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("id") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'id' in existing Realm file.");
        }
        // String fields must be nullable, because the setters write null with setNull.
        if (!table.isColumnNullable(columnInfo.idIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'id' is required. Either set @Required to field 'id' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("SendTime")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'SendTime' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("SendTime") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'SendTime' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.SendTimeIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'SendTime' is required. Either set @Required to field 'SendTime' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("Title")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'Title' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("Title") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'Title' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.TitleIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'Title' is required. Either set @Required to field 'Title' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("SendToClassCntMsg")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'SendToClassCntMsg' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("SendToClassCntMsg") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'SendToClassCntMsg' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.SendToClassCntMsgIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'SendToClassCntMsg' is required. Either set @Required to field 'SendToClassCntMsg' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("Content")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'Content' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("Content") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'Content' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.ContentIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'Content' is required. Either set @Required to field 'Content' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("Pictures")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'Pictures'");
        }
        if (columnTypes.get("Pictures") != RealmFieldType.LIST) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'Pictures' for field 'Pictures'");
        }
        if (!transaction.hasTable("class_Pictures")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_Pictures' for field 'Pictures'");
        }
        Table table_10 = transaction.getTable("class_Pictures");
        // The link column's target table is compared by schema with class_Pictures, so a list
        // pointing at a table of another shape is rejected.
        if (!table.getLinkTarget(columnInfo.PicturesIndex).hasSameSchema(table_10)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmList type for field 'Pictures': '" + table.getLinkTarget(columnInfo.PicturesIndex).getName() + "' expected - was '" + table_10.getName() + "'");
        }
        if (!columnTypes.containsKey("PicturesCount")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'PicturesCount' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("PicturesCount") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'PicturesCount' in existing Realm file.");
        }
        // The int fields must not be nullable, because their getters return a primitive int and
        // cannot report null.
        if (table.isColumnNullable(columnInfo.PicturesCountIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'PicturesCount' does support null values in the existing Realm file. Use corresponding boxed type for field 'PicturesCount' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
        }
        if (!columnTypes.containsKey("Pan")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'Pan' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("Pan") != RealmFieldType.OBJECT) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'Pan' for field 'Pan'");
        }
        if (!transaction.hasTable("class_Pan")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_Pan' for field 'Pan'");
        }
        Table table_11 = transaction.getTable("class_Pan");
        // Same target-schema comparison as for Pictures, applied to the single link into
        // class_Pan.
        if (!table.getLinkTarget(columnInfo.PanIndex).hasSameSchema(table_11)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmObject for field 'Pan': '" + table.getLinkTarget(columnInfo.PanIndex).getName() + "' expected - was '" + table_11.getName() + "'");
        }
        if (!columnTypes.containsKey("Video")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'Video' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("Video") != RealmFieldType.OBJECT) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'Video' for field 'Video'");
        }
        if (!transaction.hasTable("class_Video")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_Video' for field 'Video'");
        }
        Table table_12 = transaction.getTable("class_Video");
        // The Video link's target table must match class_Video in schema.
        if (!table.getLinkTarget(columnInfo.VideoIndex).hasSameSchema(table_12)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmObject for field 'Video': '" + table.getLinkTarget(columnInfo.VideoIndex).getName() + "' expected - was '" + table_12.getName() + "'");
        }
        if (!columnTypes.containsKey("Oral")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'Oral' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("Oral") != RealmFieldType.OBJECT) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'Oral' for field 'Oral'");
        }
        if (!transaction.hasTable("class_Oral")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_Oral' for field 'Oral'");
        }
        Table table_13 = transaction.getTable("class_Oral");
        // The Oral link's target table must match class_Oral in schema.
        if (!table.getLinkTarget(columnInfo.OralIndex).hasSameSchema(table_13)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmObject for field 'Oral': '" + table.getLinkTarget(columnInfo.OralIndex).getName() + "' expected - was '" + table_13.getName() + "'");
        }
        if (!columnTypes.containsKey("IsVideoFirst")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'IsVideoFirst' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("IsVideoFirst") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'IsVideoFirst' in existing Realm file.");
        }
        // IsVideoFirst, like PicturesCount, must be a non-nullable integer column.
        if (table.isColumnNullable(columnInfo.IsVideoFirstIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'IsVideoFirst' does support null values in the existing Realm file. Use corresponding boxed type for field 'IsVideoFirst' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
        }
        if (!columnTypes.containsKey("Tps")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'Tps' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("Tps") != RealmFieldType.OBJECT) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'HomeworkTPSBean' for field 'Tps'");
        }
        if (!transaction.hasTable("class_HomeworkTPSBean")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_HomeworkTPSBean' for field 'Tps'");
        }
        Table table_14 = transaction.getTable("class_HomeworkTPSBean");
        // The last check; the Tps link must point at a table with the schema of
        // class_HomeworkTPSBean.
        if (!table.getLinkTarget(columnInfo.TpsIndex).hasSameSchema(table_14)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmObject for field 'Tps': '" + table.getLinkTarget(columnInfo.TpsIndex).getName() + "' expected - was '" + table_14.getName() + "'");
        }
        // Reached only when all twelve fields passed their checks.
        return columnInfo;
    }

    public static String getTableName() {
        // The same literal that initTable and validateTable use for this class's table.
        return "class_HomeworkBean";
    }

    public static List<String> getFieldNames() {
        // Returns the shared unmodifiable list, not a copy.
        return FIELD_NAMES;
    }

    /**
     * Creates a new row with createObject, which in Realm needs an open write transaction; the
     * update flag is not read here and is only passed on to the nested proxies. Keys missing from
     * the JSON leave the new row's columns at their defaults, and unknown keys are ignored.
     */
    @SuppressWarnings("cast")
    public static HomeworkBean createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        HomeworkBean obj = realm.createObject(HomeworkBean.class);
        if (json.has("id")) {
            // has and isNull are told apart: an explicit JSON null clears the field, while an
            // absent key skips it.
            if (json.isNull("id")) {
                obj.setId(null);
            } else {
                obj.setId((String) json.getString("id"));
            }
        }
        if (json.has("SendTime")) {
            if (json.isNull("SendTime")) {
                obj.setSendTime(null);
            } else {
                obj.setSendTime((String) json.getString("SendTime"));
            }
        }
        if (json.has("Title")) {
            if (json.isNull("Title")) {
                obj.setTitle(null);
            } else {
                obj.setTitle((String) json.getString("Title"));
            }
        }
        if (json.has("SendToClassCntMsg")) {
            if (json.isNull("SendToClassCntMsg")) {
                obj.setSendToClassCntMsg(null);
            } else {
                obj.setSendToClassCntMsg((String) json.getString("SendToClassCntMsg"));
            }
        }
        if (json.has("Content")) {
            if (json.isNull("Content")) {
                obj.setContent(null);
            } else {
                obj.setContent((String) json.getString("Content"));
            }
        }
        if (json.has("Pictures")) {
            if (json.isNull("Pictures")) {
                obj.setPictures(null);
            } else {
                // The list is cleared and rebuilt from the array, each element becoming its own
                // new Pictures row before being linked, so the array fully defines the list.
                obj.getPictures().clear();
                JSONArray array = json.getJSONArray("Pictures");
                for (int i = 0; i < array.length(); i++) {
                    Pictures item = PicturesRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    obj.getPictures().add(item);
                }
            }
        }
        if (json.has("PicturesCount")) {
            if (json.isNull("PicturesCount")) {
                // The primitive int fields reject JSON null; fields already set on the new row
                // stay set when this throws.
                throw new IllegalArgumentException("Trying to set non-nullable field PicturesCount to null.");
            } else {
                // getInt throws JSONException if the value cannot be read as an int, leaving the
                // row partly filled.
                obj.setPicturesCount((int) json.getInt("PicturesCount"));
            }
        }
        if (json.has("Pan")) {
            if (json.isNull("Pan")) {
                obj.setPan(null);
            } else {
                // The nested object is created first so it is a valid row of this Realm, which
                // setPan requires.
                Pan PanObj = PanRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("Pan"), update);
                obj.setPan(PanObj);
            }
        }
        if (json.has("Video")) {
            if (json.isNull("Video")) {
                obj.setVideo(null);
            } else {
                // Created through VideoRealmProxy before linking, for the same reason as Pan.
                Video VideoObj = VideoRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("Video"), update);
                obj.setVideo(VideoObj);
            }
        }
        if (json.has("Oral")) {
            if (json.isNull("Oral")) {
                obj.setOral(null);
            } else {
                // Created through OralRealmProxy before linking, for the same reason as Pan.
                Oral OralObj = OralRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("Oral"), update);
                obj.setOral(OralObj);
            }
        }
        if (json.has("IsVideoFirst")) {
            if (json.isNull("IsVideoFirst")) {
                throw new IllegalArgumentException("Trying to set non-nullable field IsVideoFirst to null.");
            } else {
                obj.setIsVideoFirst((int) json.getInt("IsVideoFirst"));
            }
        }
        if (json.has("Tps")) {
            if (json.isNull("Tps")) {
                obj.setTps(null);
            } else {
                // Created through HomeworkTPSBeanRealmProxy before linking, for the same reason as
                // Pan.
                HomeworkTPSBean TpsObj = HomeworkTPSBeanRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("Tps"), update);
                obj.setTps(TpsObj);
            }
        }
        return obj;
    }

    /**
     * Reads exactly one JSON object from the stream into a new row and leaves the reader just
     * after its closing brace; unlike the JSONObject variant it takes no update flag.
     */
    @SuppressWarnings("cast")
    public static HomeworkBean createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        HomeworkBean obj = realm.createObject(HomeworkBean.class);

        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("id")) {
                // peek finds a null token without consuming it; skipValue then consumes it so the
                // next nextName call reads the following key.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setId(null);
                } else {
                    obj.setId((String) reader.nextString());
                }
            } else if (name.equals("SendTime")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setSendTime(null);
                } else {
                    obj.setSendTime((String) reader.nextString());
                }
            } else if (name.equals("Title")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setTitle(null);
                } else {
                    obj.setTitle((String) reader.nextString());
                }
            } else if (name.equals("SendToClassCntMsg")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setSendToClassCntMsg(null);
                } else {
                    obj.setSendToClassCntMsg((String) reader.nextString());
                }
            } else if (name.equals("Content")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setContent(null);
                } else {
                    obj.setContent((String) reader.nextString());
                }
            } else if (name.equals("Pictures")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setPictures(null);
                } else {
                    // Each array element is handed to PicturesRealmProxy, which consumes that
                    // whole object from the same reader before the loop asks hasNext again.
                    reader.beginArray();
                    while (reader.hasNext()) {
                        Pictures item = PicturesRealmProxy.createUsingJsonStream(realm, reader);
                        obj.getPictures().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("PicturesCount")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    // The null token is consumed before the throw, but the reader is left partway
                    // through the enclosing object.
                    throw new IllegalArgumentException("Trying to set non-nullable field PicturesCount to null.");
                } else {
                    obj.setPicturesCount((int) reader.nextInt());
                }
            } else if (name.equals("Pan")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setPan(null);
                } else {
                    // The nested proxy consumes the whole Pan object from the reader, leaving it
                    // at the next key of this object.
                    Pan PanObj = PanRealmProxy.createUsingJsonStream(realm, reader);
                    obj.setPan(PanObj);
                }
            } else if (name.equals("Video")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setVideo(null);
                } else {
                    Video VideoObj = VideoRealmProxy.createUsingJsonStream(realm, reader);
                    obj.setVideo(VideoObj);
                }
            } else if (name.equals("Oral")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setOral(null);
                } else {
                    Oral OralObj = OralRealmProxy.createUsingJsonStream(realm, reader);
                    obj.setOral(OralObj);
                }
            } else if (name.equals("IsVideoFirst")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field IsVideoFirst to null.");
                } else {
                    obj.setIsVideoFirst((int) reader.nextInt());
                }
            } else if (name.equals("Tps")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setTps(null);
                } else {
                    HomeworkTPSBean TpsObj = HomeworkTPSBeanRealmProxy.createUsingJsonStream(realm, reader);
                    obj.setTps(TpsObj);
                }
            } else {
                // Unknown keys are skipped with their whole value, including nested objects or
                // arrays.
                reader.skipValue();
            }
        }
        // endObject succeeds only after every key of the object has been consumed by the loop.
        reader.endObject();
        return obj;
    }

    /**
     * An object that already belongs to a Realm with the same path is returned as it is; any other
     * object, including one with no Realm, is copied into a new row.
     */
    public static HomeworkBean copyOrUpdate(Realm realm, HomeworkBean object, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        if (object.realm != null && object.realm.getPath().equals(realm.getPath())) {
            return object;
        }
        return copy(realm, object, update, cache);
    }

    /**
     * Builds a new row and fills it field by field from the source object; the cache maps source
     * objects to the rows already made during one copy pass.
     */
    public static HomeworkBean copy(Realm realm, HomeworkBean newObject, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        HomeworkBean realmObject = realm.createObject(HomeworkBean.class);
        // Registered before the fields are copied, so a linked object that refers back to this
        // source finds this row in the cache instead of copying it again.
        cache.put(newObject, (RealmObjectProxy) realmObject);
        realmObject.setId(newObject.getId());
        realmObject.setSendTime(newObject.getSendTime());
        realmObject.setTitle(newObject.getTitle());
        realmObject.setSendToClassCntMsg(newObject.getSendToClassCntMsg());
        realmObject.setContent(newObject.getContent());

        // Items already in the cache are linked to their existing copy, so an object that appears
        // twice in one copy pass, for example the same Pictures in two lists, ends up as one row.
        RealmList<Pictures> PicturesList = newObject.getPictures();
        if (PicturesList != null) {
            RealmList<Pictures> PicturesRealmList = realmObject.getPictures();
            for (int i = 0; i < PicturesList.size(); i++) {
                Pictures PicturesItem = PicturesList.get(i);
                Pictures cachePictures = (Pictures) cache.get(PicturesItem);
                if (cachePictures != null) {
                    PicturesRealmList.add(cachePictures);
                } else {
                    // Items not yet copied go through copyOrUpdate, which returns items already in
                    // this Realm as they are instead of duplicating them.
                    PicturesRealmList.add(PicturesRealmProxy.copyOrUpdate(realm, PicturesList.get(i), update, cache));
                }
            }
        }
        realmObject.setPicturesCount(newObject.getPicturesCount());

        Pan PanObj = newObject.getPan();
        if (PanObj != null) {
            // A cached copy is reused; otherwise the Pan is copied or taken as it is by
            // PanRealmProxy.copyOrUpdate.
            Pan cachePan = (Pan) cache.get(PanObj);
            if (cachePan != null) {
                realmObject.setPan(cachePan);
            } else {
                realmObject.setPan(PanRealmProxy.copyOrUpdate(realm, PanObj, update, cache));
            }
        } else {
            // A null source link leaves the new row's link empty.
            realmObject.setPan(null);
        }

        Video VideoObj = newObject.getVideo();
        if (VideoObj != null) {
            // Same cache-first rule as Pan.
            Video cacheVideo = (Video) cache.get(VideoObj);
            if (cacheVideo != null) {
                realmObject.setVideo(cacheVideo);
            } else {
                realmObject.setVideo(VideoRealmProxy.copyOrUpdate(realm, VideoObj, update, cache));
            }
        } else {
            realmObject.setVideo(null);
        }

        Oral OralObj = newObject.getOral();
        if (OralObj != null) {
            // Same cache-first rule as Pan.
            Oral cacheOral = (Oral) cache.get(OralObj);
            if (cacheOral != null) {
                realmObject.setOral(cacheOral);
            } else {
                realmObject.setOral(OralRealmProxy.copyOrUpdate(realm, OralObj, update, cache));
            }
        } else {
            realmObject.setOral(null);
        }
        realmObject.setIsVideoFirst(newObject.getIsVideoFirst());

        HomeworkTPSBean TpsObj = newObject.getTps();
        if (TpsObj != null) {
            // Same cache-first rule as Pan, applied to Tps.
            HomeworkTPSBean cacheTps = (HomeworkTPSBean) cache.get(TpsObj);
            if (cacheTps != null) {
                realmObject.setTps(cacheTps);
            } else {
                realmObject.setTps(HomeworkTPSBeanRealmProxy.copyOrUpdate(realm, TpsObj, update, cache));
            }
        } else {
            realmObject.setTps(null);
        }
        return realmObject;
    }

    @Override
    public String toString() {
        // Checked first because every getter below calls checkIfValid and would throw on an
        // invalid object.
        if (!isValid()) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("HomeworkBean = [");
        stringBuilder.append("{id:");
        stringBuilder.append(getId() != null ? getId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{SendTime:");
        stringBuilder.append(getSendTime() != null ? getSendTime() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{Title:");
        stringBuilder.append(getTitle() != null ? getTitle() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{SendToClassCntMsg:");
        stringBuilder.append(getSendToClassCntMsg() != null ? getSendToClassCntMsg() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{Content:");
        stringBuilder.append(getContent() != null ? getContent() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{Pictures:");
        // The list is shown only by its size, so printing does not walk the linked Pictures rows.
        stringBuilder.append("RealmList<Pictures>[").append(getPictures().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{PicturesCount:");
        stringBuilder.append(getPicturesCount());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{Pan:");
        // Linked objects appear only as their class name or "null", which keeps the output to this
        // row alone.
        stringBuilder.append(getPan() != null ? "Pan" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{Video:");
        stringBuilder.append(getVideo() != null ? "Video" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{Oral:");
        stringBuilder.append(getOral() != null ? "Oral" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{IsVideoFirst:");
        stringBuilder.append(getIsVideoFirst());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{Tps:");
        stringBuilder.append(getTps() != null ? "HomeworkTPSBean" : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public int hashCode() {
        // Identity is the Realm path, table name and row index, so two rows with equal field
        // values still hash differently.
        String realmName = realm.getPath();
        String tableName = row.getTable().getName();
        long rowIndex = row.getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row index into an int; for row index 5 the high half is 0 and the term
        // is 5.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact runtime class must match, so a HomeworkBean that is not this proxy class never
        // equals a proxy.
        if (o == null || getClass() != o.getClass()) return false;

        HomeworkBeanRealmProxy aHomeworkBean = (HomeworkBeanRealmProxy)o;

        String realmName = realm.getPath();
        String otherRealmName = aHomeworkBean.realm.getPath();
        // Two proxies are equal only when they share the Realm path, the table name and the row
        // index, the same three values hashCode uses.
        if (realmName != null ? !realmName.equals(otherRealmName) : otherRealmName != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = aHomeworkBean.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (row.getIndex() != aHomeworkBean.row.getIndex()) return false;

        return true;
    }

    /**
     * Holds the index of each column, looked up by name so that accessors still hit the right
     * column even if the file's column order differs from FIELD_NAMES.
     */
    static final class HomeworkBeanColumnInfo extends ColumnInfo {

        public final long idIndex;
        public final long SendTimeIndex;
        public final long TitleIndex;
        public final long SendToClassCntMsgIndex;
        public final long ContentIndex;
        public final long PicturesIndex;
        public final long PicturesCountIndex;
        public final long PanIndex;
        public final long VideoIndex;
        public final long OralIndex;
        public final long IsVideoFirstIndex;
        public final long TpsIndex;

        HomeworkBeanColumnInfo(String path, Table table) {
            // Sized for the twelve fields; each index is stored under its field name and the map
            // is passed to setIndicesMap.
            final Map<String, Long> indicesMap = new HashMap<String, Long>(12);
            this.idIndex = getValidColumnIndex(path, table, "HomeworkBean", "id");
            indicesMap.put("id", this.idIndex);
            this.SendTimeIndex = getValidColumnIndex(path, table, "HomeworkBean", "SendTime");
            indicesMap.put("SendTime", this.SendTimeIndex);
            this.TitleIndex = getValidColumnIndex(path, table, "HomeworkBean", "Title");
            indicesMap.put("Title", this.TitleIndex);
            this.SendToClassCntMsgIndex = getValidColumnIndex(path, table, "HomeworkBean", "SendToClassCntMsg");
            indicesMap.put("SendToClassCntMsg", this.SendToClassCntMsgIndex);
            this.ContentIndex = getValidColumnIndex(path, table, "HomeworkBean", "Content");
            indicesMap.put("Content", this.ContentIndex);
            this.PicturesIndex = getValidColumnIndex(path, table, "HomeworkBean", "Pictures");
            indicesMap.put("Pictures", this.PicturesIndex);
            this.PicturesCountIndex = getValidColumnIndex(path, table, "HomeworkBean", "PicturesCount");
            indicesMap.put("PicturesCount", this.PicturesCountIndex);
            this.PanIndex = getValidColumnIndex(path, table, "HomeworkBean", "Pan");
            indicesMap.put("Pan", this.PanIndex);
            this.VideoIndex = getValidColumnIndex(path, table, "HomeworkBean", "Video");
            indicesMap.put("Video", this.VideoIndex);
            this.OralIndex = getValidColumnIndex(path, table, "HomeworkBean", "Oral");
            indicesMap.put("Oral", this.OralIndex);
            this.IsVideoFirstIndex = getValidColumnIndex(path, table, "HomeworkBean", "IsVideoFirst");
            indicesMap.put("IsVideoFirst", this.IsVideoFirstIndex);
            this.TpsIndex = getValidColumnIndex(path, table, "HomeworkBean", "Tps");
            indicesMap.put("Tps", this.TpsIndex);

            setIndicesMap(indicesMap);
        }
    }
}
