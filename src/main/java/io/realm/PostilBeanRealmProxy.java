/*
 * Backs PostilBean objects with rows of the class_PostilBean table in a Realm file. Each getter
 * and setter checks the owning Realm, then reads or writes one column of the current row, using
 * column indices looked up once by PostilBeanColumnInfo. Static helpers create the table with nine
 * columns, check an existing table against that layout before use, and fill new rows from a
 * JSONObject, a streamed JsonReader or an unmanaged PostilBean. The voice and picture fields are
 * links into the VoiceBean and DetailPicture tables. Table setup, JSON import and copying
 * therefore hand those nested objects to VoiceBeanRealmProxy and DetailPictureRealmProxy.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import cn.drasato.woxue.teacher.bean.homework.DetailPicture;
import cn.drasato.woxue.teacher.bean.homework.PostilBean;
import cn.drasato.woxue.teacher.bean.homework.VoiceBean;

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
 * Instances read and write through the inherited realm and row, so an instance only works once it
 * is attached to a row. The constructor receives only the column layout.
 */
public class PostilBeanRealmProxy extends PostilBean
    implements RealmObjectProxy {

    /**
     * Holds the column index of each of the nine fields for one table, so accessors address
     * columns by a stored long instead of by name.
     */
    static final class PostilBeanColumnInfo extends ColumnInfo {

        public final long idIndex;
        public final long messageIdIndex;
        public final long stuUserIdIndex;
        public final long contentIndex;
        public final long postilTypeIndex;
        public final long postilTimeIndex;
        public final long voiceIndex;
        public final long pictureIndex;
        public final long answerIdIndex;

        PostilBeanColumnInfo(String path, Table table) {
            // The map is sized for nine entries and passed to setIndicesMap, so the same indices
            // can also be looked up by field name.
            final Map<String, Long> indicesMap = new HashMap<String, Long>(9);
            this.idIndex = getValidColumnIndex(path, table, "PostilBean", "id");
            indicesMap.put("id", this.idIndex);
            this.messageIdIndex = getValidColumnIndex(path, table, "PostilBean", "messageId");
            indicesMap.put("messageId", this.messageIdIndex);
            this.stuUserIdIndex = getValidColumnIndex(path, table, "PostilBean", "stuUserId");
            indicesMap.put("stuUserId", this.stuUserIdIndex);
            this.contentIndex = getValidColumnIndex(path, table, "PostilBean", "content");
            indicesMap.put("content", this.contentIndex);
            this.postilTypeIndex = getValidColumnIndex(path, table, "PostilBean", "postilType");
            indicesMap.put("postilType", this.postilTypeIndex);
            this.postilTimeIndex = getValidColumnIndex(path, table, "PostilBean", "postilTime");
            indicesMap.put("postilTime", this.postilTimeIndex);
            this.voiceIndex = getValidColumnIndex(path, table, "PostilBean", "voice");
            indicesMap.put("voice", this.voiceIndex);
            this.pictureIndex = getValidColumnIndex(path, table, "PostilBean", "picture");
            indicesMap.put("picture", this.pictureIndex);
            this.answerIdIndex = getValidColumnIndex(path, table, "PostilBean", "answerId");
            indicesMap.put("answerId", this.answerIdIndex);

            setIndicesMap(indicesMap);
        }

    }
    /**
     * Shared by every accessor of this proxy. It must be the PostilBeanColumnInfo for
     * class_PostilBean, as produced by validateTable, because the constructor casts to that type.
     */
    private final PostilBeanColumnInfo columnInfo;
    /**
     * Field names in the same order that initTable adds the columns. The list is unmodifiable, so
     * callers of getFieldNames cannot change the shared list.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("id");
        fieldNames.add("messageId");
        fieldNames.add("stuUserId");
        fieldNames.add("content");
        fieldNames.add("postilType");
        fieldNames.add("postilTime");
        fieldNames.add("voice");
        fieldNames.add("picture");
        fieldNames.add("answerId");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    PostilBeanRealmProxy(ColumnInfo columnInfo) {
        // The cast throws ClassCastException if a ColumnInfo of another subtype is passed in.
        this.columnInfo = (PostilBeanColumnInfo) columnInfo;
    }

    @Override
    public String getId() {
        // Each accessor calls checkIfValid before touching the row, so row reads and writes always
        // go through that check.
        realm.checkIfValid();
        // A null cell comes back as null. This works because initTable creates every string column
        // as nullable.
        return row.getString(columnInfo.idIndex);
    }

    @Override
    public void setId(String value) {
        realm.checkIfValid();
        // Null is stored as a null cell instead of a string. That is possible because the third
        // argument to addColumn in initTable makes the column nullable.
        if (value == null) {
            row.setNull(columnInfo.idIndex);
            return;
        }
        row.setString(columnInfo.idIndex, value);
    }

    @Override
    public String getMessageId() {
        realm.checkIfValid();
        return row.getString(columnInfo.messageIdIndex);
    }

    @Override
    public void setMessageId(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.messageIdIndex);
            return;
        }
        row.setString(columnInfo.messageIdIndex, value);
    }

    @Override
    public String getStuUserId() {
        realm.checkIfValid();
        return row.getString(columnInfo.stuUserIdIndex);
    }

    @Override
    public void setStuUserId(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.stuUserIdIndex);
            return;
        }
        row.setString(columnInfo.stuUserIdIndex, value);
    }

    @Override
    public String getContent() {
        realm.checkIfValid();
        return row.getString(columnInfo.contentIndex);
    }

    @Override
    public void setContent(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.contentIndex);
            return;
        }
        row.setString(columnInfo.contentIndex, value);
    }

    @Override
    public String getPostilType() {
        realm.checkIfValid();
        return row.getString(columnInfo.postilTypeIndex);
    }

    @Override
    public void setPostilType(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.postilTypeIndex);
            return;
        }
        row.setString(columnInfo.postilTypeIndex, value);
    }

    @Override
    public String getPostilTime() {
        realm.checkIfValid();
        return row.getString(columnInfo.postilTimeIndex);
    }

    @Override
    public void setPostilTime(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.postilTimeIndex);
            return;
        }
        row.setString(columnInfo.postilTimeIndex, value);
    }

    @Override
    public VoiceBean getVoice() {
        realm.checkIfValid();
        // The voice column stores a row index into class_VoiceBean. An empty link maps to null.
        // Otherwise the Realm is asked for the VoiceBean at the linked row index.
        if (row.isNullLink(columnInfo.voiceIndex)) {
            return null;
        }
        return realm.get(VoiceBean.class, row.getLink(columnInfo.voiceIndex));
    }

    @Override
    public void setVoice(VoiceBean value) {
        realm.checkIfValid();
        if (value == null) {
            // This call only clears the link. It does nothing to the VoiceBean row the link
            // pointed at.
            row.nullifyLink(columnInfo.voiceIndex);
            return;
        }
        // The link stores value.row's index, so value must be a managed object. Unmanaged or
        // invalid objects are rejected before the row is touched.
        if (!value.isValid()) {
            throw new IllegalArgumentException("'value' is not a valid managed object.");
        }
        // The Realm instances are compared by reference with !=. An object from a different Realm
        // instance is rejected even when both instances open the same file.
        if (value.realm != realm) {
            throw new IllegalArgumentException("'value' belongs to a different Realm.");
        }
        row.setLink(columnInfo.voiceIndex, value.row.getIndex());
    }

    @Override
    public DetailPicture getPicture() {
        realm.checkIfValid();
        // Mirrors getVoice: an empty link gives null, and otherwise the linked row in
        // class_DetailPicture is returned as a DetailPicture.
        if (row.isNullLink(columnInfo.pictureIndex)) {
            return null;
        }
        return realm.get(DetailPicture.class, row.getLink(columnInfo.pictureIndex));
    }

    @Override
    public void setPicture(DetailPicture value) {
        realm.checkIfValid();
        if (value == null) {
            row.nullifyLink(columnInfo.pictureIndex);
            return;
        }
        // Uses the same checks as setVoice. The picture must be a valid managed object of this
        // exact Realm instance before its row index is stored.
        if (!value.isValid()) {
            throw new IllegalArgumentException("'value' is not a valid managed object.");
        }
        if (value.realm != realm) {
            throw new IllegalArgumentException("'value' belongs to a different Realm.");
        }
        row.setLink(columnInfo.pictureIndex, value.row.getIndex());
    }

    @Override
    public String getAnswerId() {
        realm.checkIfValid();
        return row.getString(columnInfo.answerIdIndex);
    }

    @Override
    public void setAnswerId(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.answerIdIndex);
            return;
        }
        row.setString(columnInfo.answerIdIndex, value);
    }

    /**
     * Creates class_PostilBean inside the given transaction if it is absent, adding the columns in
     * the same order as FIELD_NAMES. If the table already exists, it is returned without any check
     * of its layout; validateTable does that separately.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_PostilBean")) {
            Table table = transaction.getTable("class_PostilBean");
            table.addColumn(RealmFieldType.STRING, "id", true);
            table.addColumn(RealmFieldType.STRING, "messageId", true);
            table.addColumn(RealmFieldType.STRING, "stuUserId", true);
            table.addColumn(RealmFieldType.STRING, "content", true);
            table.addColumn(RealmFieldType.STRING, "postilType", true);
            table.addColumn(RealmFieldType.STRING, "postilTime", true);
            // A link column needs its target table to exist first. The VoiceBean table is
            // therefore created on demand before the voice link is added.
            if (!transaction.hasTable("class_VoiceBean")) {
                VoiceBeanRealmProxy.initTable(transaction);
            }
            table.addColumnLink(RealmFieldType.OBJECT, "voice", transaction.getTable("class_VoiceBean"));
            // Same ordering rule for the picture link: class_DetailPicture must exist before
            // addColumnLink can point at it.
            if (!transaction.hasTable("class_DetailPicture")) {
                DetailPictureRealmProxy.initTable(transaction);
            }
            table.addColumnLink(RealmFieldType.OBJECT, "picture", transaction.getTable("class_DetailPicture"));
            table.addColumn(RealmFieldType.STRING, "answerId", true);
            table.setPrimaryKey("");
            return table;
        }
        // An existing table is returned as is. A table with an older layout is only caught later
        // by validateTable.
        return transaction.getTable("class_PostilBean");
    }

    /**
     * Checks an existing class_PostilBean table against the expected layout and returns the column
     * indices the proxies use. Any mismatch throws RealmMigrationNeededException with the file
     * path. The order of checks is: table present, exactly nine columns, then for each field its
     * presence and type, nullability for strings, and the target table for links.
     */
    public static PostilBeanColumnInfo validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_PostilBean")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The PostilBean class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_PostilBean");
        // Exactly nine columns are required, so an extra column fails even when all nine fields
        // exist. For example, a ten-column table throws with the message "expected 9 but was 10".
        if (table.getColumnCount() != 9) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 9 but was " + table.getColumnCount());
        }
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        // Maps each column name to its type for indices 0 to 8. The loop bound relies on the
        // column count checked just above.
        for (long i = 0; i < 9; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // Index lookup happens before the per-field checks. The nullability and link-target checks
        // below then address columns through these indices.
        final PostilBeanColumnInfo columnInfo = new PostilBeanColumnInfo(transaction.getPath(), table);

        if (!columnTypes.containsKey("id")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'id' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("id") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'id' in existing Realm file.");
        }
        // The string columns must be nullable to match initTable and the setters, which write null
        // cells for null values.
        if (!table.isColumnNullable(columnInfo.idIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'id' is required. Either set @Required to field 'id' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("messageId")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'messageId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("messageId") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'messageId' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.messageIdIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'messageId' is required. Either set @Required to field 'messageId' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("stuUserId")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'stuUserId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("stuUserId") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'stuUserId' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.stuUserIdIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'stuUserId' is required. Either set @Required to field 'stuUserId' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("content")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'content' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("content") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'content' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.contentIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'content' is required. Either set @Required to field 'content' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("postilType")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'postilType' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("postilType") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'postilType' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.postilTypeIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'postilType' is required. Either set @Required to field 'postilType' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("postilTime")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'postilTime' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("postilTime") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'postilTime' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.postilTimeIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'postilTime' is required. Either set @Required to field 'postilTime' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("voice")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'voice' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        // The voice column must be an OBJECT link. A string or other type in that position fails
        // here before the target table is examined.
        if (columnTypes.get("voice") != RealmFieldType.OBJECT) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'VoiceBean' for field 'voice'");
        }
        if (!transaction.hasTable("class_VoiceBean")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_VoiceBean' for field 'voice'");
        }
        Table voiceTable = transaction.getTable("class_VoiceBean");
        // Beyond the column type, the link must point at a table with the same schema as
        // class_VoiceBean. A link that targets some other table fails here.
        if (!table.getLinkTarget(columnInfo.voiceIndex).hasSameSchema(voiceTable)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmObject for field 'voice': '" + table.getLinkTarget(columnInfo.voiceIndex).getName() + "' expected - was '" + voiceTable.getName() + "'");
        }
        if (!columnTypes.containsKey("picture")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'picture' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("picture") != RealmFieldType.OBJECT) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'DetailPicture' for field 'picture'");
        }
        if (!transaction.hasTable("class_DetailPicture")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_DetailPicture' for field 'picture'");
        }
        Table pictureTable = transaction.getTable("class_DetailPicture");
        // Same target check for picture: its link must lead to a table with the schema of
        // class_DetailPicture.
        if (!table.getLinkTarget(columnInfo.pictureIndex).hasSameSchema(pictureTable)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmObject for field 'picture': '" + table.getLinkTarget(columnInfo.pictureIndex).getName() + "' expected - was '" + pictureTable.getName() + "'");
        }
        if (!columnTypes.containsKey("answerId")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'answerId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("answerId") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'answerId' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.answerIdIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'answerId' is required. Either set @Required to field 'answerId' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        // Reaching this line means all nine fields passed. The returned indices are what each
        // proxy's constructor receives.
        return columnInfo;
    }

    /**
     * This must match the table-name literal that initTable and validateTable use.
     */
    public static String getTableName() {
        return "class_PostilBean";
    }

    /**
     * Returns the shared unmodifiable list itself, not a copy.
     */
    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Creates a new PostilBean row, then copies each field present in the JSON. A missing key
     * leaves that column at its initial value, while an explicit JSON null writes null. The update
     * flag is only passed on to the nested imports. Example: {"id":"a","voice":null} sets id to
     * "a", clears the voice link and leaves the other seven fields unchanged. Because
     * realm.createObject is called, this must run inside a write transaction.
     */
    public static PostilBean createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        PostilBean obj = realm.createObject(PostilBean.class);
        if (json.has("id")) {
            if (json.isNull("id")) {
                obj.setId(null);
            } else {
                // getString coerces non-string JSON values, so a number 42 is stored as the text
                // "42".
                obj.setId(json.getString("id"));
            }
        }
        if (json.has("messageId")) {
            if (json.isNull("messageId")) {
                obj.setMessageId(null);
            } else {
                obj.setMessageId(json.getString("messageId"));
            }
        }
        if (json.has("stuUserId")) {
            if (json.isNull("stuUserId")) {
                obj.setStuUserId(null);
            } else {
                obj.setStuUserId(json.getString("stuUserId"));
            }
        }
        if (json.has("content")) {
            if (json.isNull("content")) {
                obj.setContent(null);
            } else {
                obj.setContent(json.getString("content"));
            }
        }
        if (json.has("postilType")) {
            if (json.isNull("postilType")) {
                obj.setPostilType(null);
            } else {
                obj.setPostilType(json.getString("postilType"));
            }
        }
        if (json.has("postilTime")) {
            if (json.isNull("postilTime")) {
                obj.setPostilTime(null);
            } else {
                obj.setPostilTime(json.getString("postilTime"));
            }
        }
        if (json.has("voice")) {
            if (json.isNull("voice")) {
                obj.setVoice(null);
            } else {
                // The nested object is imported first, creating its own row, and then linked.
                // getJSONObject throws JSONException if voice holds something other than an
                // object, such as a string.
                VoiceBean voiceObj = VoiceBeanRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("voice"), update);
                obj.setVoice(voiceObj);
            }
        }
        if (json.has("picture")) {
            if (json.isNull("picture")) {
                obj.setPicture(null);
            } else {
                // Same pattern for picture. The nested DetailPicture row is created and linked
                // even when the outer import later fails on another key.
                DetailPicture pictureObj = DetailPictureRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("picture"), update);
                obj.setPicture(pictureObj);
            }
        }
        if (json.has("answerId")) {
            if (json.isNull("answerId")) {
                obj.setAnswerId(null);
            } else {
                obj.setAnswerId(json.getString("answerId"));
            }
        }
        return obj;
    }

    /**
     * Streaming variant of the JSON import. The row is created before any token is read. The
     * reader must be positioned at the start of an object, and it is left just after that object's
     * closing brace. Unknown keys are skipped. There is no update flag here.
     */
    public static PostilBean createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        PostilBean obj = realm.createObject(PostilBean.class);
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("id")) {
                // A null token has to be consumed with skipValue. Otherwise the null would still
                // be pending when the loop next calls nextName.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setId(null);
                } else {
                    // JsonReader.nextString returns a number token in its string form. Other token
                    // types, such as a boolean, make it throw.
                    obj.setId(reader.nextString());
                }
            } else if (name.equals("messageId")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setMessageId(null);
                } else {
                    obj.setMessageId(reader.nextString());
                }
            } else if (name.equals("stuUserId")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setStuUserId(null);
                } else {
                    obj.setStuUserId(reader.nextString());
                }
            } else if (name.equals("content")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setContent(null);
                } else {
                    obj.setContent(reader.nextString());
                }
            } else if (name.equals("postilType")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setPostilType(null);
                } else {
                    obj.setPostilType(reader.nextString());
                }
            } else if (name.equals("postilTime")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setPostilTime(null);
                } else {
                    obj.setPostilTime(reader.nextString());
                }
            } else if (name.equals("voice")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setVoice(null);
                } else {
                    // The nested call consumes the whole voice object, including its braces, so
                    // the loop resumes at the next key of this object.
                    VoiceBean voiceObj = VoiceBeanRealmProxy.createUsingJsonStream(realm, reader);
                    obj.setVoice(voiceObj);
                }
            } else if (name.equals("picture")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setPicture(null);
                } else {
                    DetailPicture pictureObj = DetailPictureRealmProxy.createUsingJsonStream(realm, reader);
                    obj.setPicture(pictureObj);
                }
            } else if (name.equals("answerId")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setAnswerId(null);
                } else {
                    obj.setAnswerId(reader.nextString());
                }
            } else {
                // Unknown keys have their whole value skipped, including nested objects or arrays.
                // Extra fields in the input are ignored rather than rejected.
                reader.skipValue();
            }
        }
        reader.endObject();
        return obj;
    }

    /**
     * The check compares file paths, not Realm instances. An object managed by a different
     * instance on the same file is returned as is. An object whose realm is null always goes on to
     * copy.
     */
    public static PostilBean copyOrUpdate(Realm realm, PostilBean object, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        // Objects already managed by this Realm file are returned unchanged
        if (object.realm != null && object.realm.getPath().equals(realm.getPath())) {
            return object;
        }
        return copy(realm, object, update, cache);
    }

    /**
     * Copies every field of newObject into a new row in field order. The new proxy is cached under
     * the source object before any links are followed. A nested object already copied during the
     * same operation is then reused: if voiceObj is already a cache key, the new row links to that
     * cached row instead of creating a second copy.
     */
    public static PostilBean copy(Realm realm, PostilBean newObject, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        PostilBean realmObject = realm.createObject(PostilBean.class);
        cache.put(newObject, (RealmObjectProxy) realmObject);
        realmObject.setId(newObject.getId());
        realmObject.setMessageId(newObject.getMessageId());
        realmObject.setStuUserId(newObject.getStuUserId());
        realmObject.setContent(newObject.getContent());
        realmObject.setPostilType(newObject.getPostilType());
        realmObject.setPostilTime(newObject.getPostilTime());

        VoiceBean voiceObj = newObject.getVoice();
        if (voiceObj != null) {
            VoiceBean cachevoice = (VoiceBean) cache.get(voiceObj);
            if (cachevoice != null) {
                realmObject.setVoice(cachevoice);
            } else {
                // A voice not yet in the cache goes through copyOrUpdate. It is linked directly if
                // it already belongs to this file, or copied and cached otherwise.
                realmObject.setVoice(VoiceBeanRealmProxy.copyOrUpdate(realm, voiceObj, update, cache));
            }
        } else {
            // A null source link is written explicitly, so the new row's voice link is empty.
            realmObject.setVoice(null);
        }

        // The picture link follows the same cache-then-copy sequence as voice, sharing the same
        // cache map.
        DetailPicture pictureObj = newObject.getPicture();
        if (pictureObj != null) {
            DetailPicture cachepicture = (DetailPicture) cache.get(pictureObj);
            if (cachepicture != null) {
                realmObject.setPicture(cachepicture);
            } else {
                realmObject.setPicture(DetailPictureRealmProxy.copyOrUpdate(realm, pictureObj, update, cache));
            }
        } else {
            realmObject.setPicture(null);
        }
        // answerId is copied last because it follows the two links in field order. It has no
        // dependency on them.
        realmObject.setAnswerId(newObject.getAnswerId());
        return realmObject;
    }

    /**
     * Returns "Invalid object" once isValid reports false, and otherwise lists every field in
     * column order. Linked objects are shown only by type name, for example PostilBean =
     * [{id:a},{messageId:null},...,{voice:VoiceBean},...], and are not expanded.
     */
    @Override
    public String toString() {
        if (!isValid()) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("PostilBean = [");
        stringBuilder.append("{id:");
        // Each getter here is called twice, once for the null test and once for the value, so each
        // call reads the row again.
        stringBuilder.append(getId() != null ? getId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{messageId:");
        stringBuilder.append(getMessageId() != null ? getMessageId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{stuUserId:");
        stringBuilder.append(getStuUserId() != null ? getStuUserId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{content:");
        stringBuilder.append(getContent() != null ? getContent() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{postilType:");
        stringBuilder.append(getPostilType() != null ? getPostilType() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{postilTime:");
        stringBuilder.append(getPostilTime() != null ? getPostilTime() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{voice:");
        stringBuilder.append(getVoice() != null ? "VoiceBean" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{picture:");
        stringBuilder.append(getPicture() != null ? "DetailPicture" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{answerId:");
        stringBuilder.append(getAnswerId() != null ? getAnswerId() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Built from the Realm file path, table name and row index, the same three values that equals
     * compares. Field contents are not hashed. The start value is 17 and each part is added as 31
     * * result + part.
     */
    @Override
    public int hashCode() {
        String realmName = realm.getPath();
        String tableName = row.getTable().getName();
        long rowIndex = row.getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row index into an int. For example, row index 5 gives 5 ^ (5 >>> 32) =
        // 5, while an index at or above 2^32 has its high half XORed into the low 32 bits before
        // the cast.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they point at the same row index of a same-named table in a Realm
     * with the same file path. Field values are never compared, so two rows with identical data
     * stay unequal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass check means a proxy never equals an instance of any other class, including
        // a plain PostilBean.
        if (o == null || getClass() != o.getClass()) return false;

        PostilBeanRealmProxy aPostilBean = (PostilBeanRealmProxy)o;

        String path = realm.getPath();
        String otherPath = aPostilBean.realm.getPath();
        // This is a null-safe string comparison: two null paths count as equal, and a null path
        // against a non-null one counts as different. The table-name check below uses the same
        // rule.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = aPostilBean.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // The row index is compared last, after path and table name.
        if (row.getIndex() != aPostilBean.row.getIndex()) return false;

        return true;
    }

}
