package com.velvovik.library.database;

import android.net.Uri;
import android.provider.BaseColumns;

public class DatabaseColumns {

    /**
     * Pairs the table's content URI with its two MIME types: the dir type is for a result of many
     * rows and the item type for a single row, following the Android cursor convention.
     */
    public static final class AccountColumns implements IAccount, BaseColumns {
        public static final Uri CONTENT_URI = Uri.parse("content://cn.drasato.woxue.teacher/account");
        public static final String TABLE_NAME = "account";

        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.netease.account";
        public static final String CONTENT_TYPE_ITEM = "vnd.android.cursor.item/vnd.netease.account";

    }

    /**
     * Interface fields are implicitly public static final, so the explicit final on C_DOMAIN
     * changes nothing compared with C_NAME.
     */
    public interface IAccount {
        String C_NAME = "name";
        final static String C_DOMAIN = "domain";
    }

    /**
     * Describes rows for upload and download tasks. Each row carries a type, a status, byte
     * progress (C_TOTALBYTES and C_CURRENTBYTES) and sync and visibility flags, all taken from the
     * codes below.
     */
    public static final class NetColumns implements INet, BaseColumns {
        public static Uri CONTENT_URI = Uri.parse("content://cn.drasato.woxue.teacher/netinfo");
        // Table name in provider database
        public static final String TABLE_NAME = "netinfo";

        // MIME Type used for all entries returned from this provider
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.netease.netinfo";
        public static final String CONTENT_TYPE_ITEM = "vnd.android.cursor.item/vnd.netease.netinfo";

        /**
         * Codes for the C_SYNC column, where yes is 1 and no is 0.
         */
        public static final int SYNC_NO = 0;
        public static final int SYNC_YES = 1;

        public static final int TYPE_DOWNLOAD = 1;
        public static final int TYPE_UPLOAD = 2;
        /**
         * Values of {@link NetColumns#C_DATA_TYPE}
         */
        public static final int DATA_TYPE_DOWNLOAD_STORAGE = 0;

        /**
         * Visible can be shown
         */
        public static final int VISIBLE_YES = 0;
        /**
         * The visible codes run opposite to the sync codes: yes is 0 here but 1 in SYNC_YES.
         * Compare against the constants rather than reading the stored value as a boolean.
         */
        public static final int VISIBLE_NO = 1;

        /**
         * upload or download runnning
         */
        public static final int RUNNUNG_YES = 1;
        public static final int RUNNUNG_NO = 2;

        /**
         * network task status
         */
        public static final int STATUS_PENDING = 1;
        /**
         * Status codes are 1 through 6 with no 0, so a column value of 0 matches none of them and
         * fails every status test below.
         */
        public static final int STATUS_COMPRESSING = 2;
        public static final int STATUS_RUNNING = 3;
        public static final int STATUS_SUCCESS = 4;
        public static final int STATUS_ERROR = 5;
        public static final int STATUS_CANCELED = 6;

        public static final int OPERATION_NORMAL = 0;
        public static final int OPERATION_OPEN = 1;
        public static final int OPERATION_SHARE = 2;
        public static final int OPERATION_VERSION_VIEW = 4;

        /**
         * True only for STATUS_PENDING. For example, status 1 returns true, while
         * STATUS_COMPRESSING (2) and STATUS_RUNNING (3) return false.
         */
        public static boolean isStatusSuspended(int status) {
            return (status == STATUS_PENDING);
        }

        public static boolean isStatusCompleted(int status) {
            return false;
        }

        /**
         * Both tests are plain equality checks, so a canceled task (6) counts as neither success
         * nor error.
         */
        public static boolean isStatusSuccess(int status) {
            return (status == STATUS_SUCCESS);
        }

        public static boolean isStatusError(int status) {
            return (status == STATUS_ERROR);
        }
    }

    /**
     * Column names for the net table; trailing comments give the stored value type. C_DATA uses
     * "_data", the column name that ContentProvider.openFileHelper reads a file path from.
     */
    public interface INet {
        String C_ACCOUNT_ID = "account";

        // Table columns
        String C_TYPE = "type";
        String C_DATA_TYPE = "data_type";

        String C_CREATE_DATELINE = "createdateline";// long
        String C_LASTMODIFY = "lastmodify";// long

        String C_TITLE = "title";// string
        String C_URI = "uri";
        String C_MIMETYPE = "mimetype";
        String C_TOTALBYTES = "total";// long
        String C_CURRENTBYTES = "current";// long

        String C_STATUS = "status";
        String C_OPERATION = "operation";

        String C_DATA = "_data";

        String C_VISIBLE = "visible";
        String C_MOUNTID = "mount_id";// long

        String C_SERVER_PATH = "server_path";// string

        String C_FILEHASH = "filehash";// string

        String C_SYNC = "sync";
        String C_FILE_VERSION = "file_version";

        String C_UPLOAD_SERVER = "upload_server";
        String C_UPLOAD_SESSION = "upload_session";
    }

    /**
     * Column names for member rows. C_MEMBER_ORG_ID uses the same "orgid" string as IChat's record
     * org id and ICompare's mounts org id.
     */
    public interface IMember {
        String C_MEMBER_USERNAME = "username";
        String C_MEMBER_ROLE_ID = "roleid";
        String C_MEMBER_UUID = "uuid";
        String C_MEMBER_ISINVITED = "invited";
        String C_MEMBER_MEMBER_ID = "memberid";
        String C_MEMBER_MEMBER_NAME = "membername";
        String C_MEMBER_MEMBER_LETTER = "memberletter";
        String C_MEMBER_MEMBER_TYPE = "membertype";
        String C_MEMBER_AVATAR = "avatarurl";
        String C_MEMBER_ORG_ID = "orgid";
        String C_MEMBER_EMAIL = "email";
        String C_MEMBER_PHONE = "phone";
    }

    /**
     * Message columns come first; the C_CHAT_DATLINE_RECORD names form a separate group keyed by
     * "orgid". C_CHAT_TYPE shares the string "type" with INet.C_TYPE.
     */
    public interface IChat {
        String C_CHAT_STAT="stat";
        String C_CHAT_TYPE = "type";
        String C_CHAT_SENDER ="sender";
        String C_CHAT_SENDER_ID="sender_id";
        String C_CHAT_TIME="time";
        String C_CHAT_METADATA="metadata";
        String C_CHAT_CONTENT="content";
        String C_CHAT_FROM = "messagefrom";

        String C_CHAT_DATLINE_RECORD_ORG_ID = "orgid";
        String C_CHAT_DATLINE_RECORD_LASTDATELINE="lastdateline";
        String C_CHAT_DATLINE_RECORD_GETMESSAGE_DATELINE="getmessagedateline";
        String C_CHAT_DATLINE_RECORD_LASTMSG="lastmessage";

    }

    /**
     * Empty class whose only purpose is to make the ICompare constants reachable through a class
     * name. Unlike the account and net classes, it does not implement BaseColumns and so adds no
     * _ID.
     */
    public static final class CompareColums implements ICompare{}
    /**
     * Constants are grouped by prefix: SYNC, VERSION, ENTS and MOUNTS. Several strings repeat
     * across groups ("path", "version", "property", "entid", "adddateline", "parent", "filehash"),
     * so only the constant name tells which group is meant. Any single table built from one group
     * still needs distinct column names, because SQLite rejects duplicate columns.
     */
    public interface ICompare {
        String C_SYNC_ACTLAST = "actlast";//long
        String C_SYNC_CREATORID = "creatorid";
        String C_SYNC_CREATORNAME = "creatorname";
        String C_SYNC_CREATORTIME = "creatortime";//long
        String C_SYNC_DIR = "dir";//int
        String C_SYNC_FILEHASH = "filehash";
        String C_SYNC_FILENAME = "filename";
        String C_SYNC_FILESIZE = "filesize";//long
        String C_SYNC_LASTMEMBERID = "lastid";
        String C_SYNC_LASTMEMBERNAME = "lastname";
        String C_SYNC_LASTTIME = "lasttime";//long
        String C_SYNC_LOCK = "lock";//boolean
        String C_SYNC_LOCKID = "lockid";
        String C_SYNC_LOCKMEMBERNAME = "lockname";
        String C_SYNC_LOCKTIME = "locktime";//long
        String C_SYNC_PARENT = "parent";
        String C_SYNC_PATH = "path";
        String C_SYNC_PROPERTY = "property";
        String C_SYNC_STATUS = "status";//int
        String C_SYNC_TYPE = "type";//int
        String C_SYNC_UUIDHASH = "uuidhash";
        String C_SYNC_VERSION = "version";//int
        String C_SYNC_FILE_URL = "file_url";
        String C_SYNC_DISKVERSION = "diskversion";
        String C_SYNC_PHOTO_DATELINE = "photo_dateline";

        String C_VERSION_CHANGEKEY = "changekey";
        String C_VERSION_DATELINE = "dateline";//long
        String C_VERSION_LOCAL = "local";//int
        String C_VERSION_ORG = "org";
        String C_VERSION_PATH = "path";
        String C_VERSION_SYNCTYPE = "synctype";//int
        String C_VERSION_VERSION = "version";//int

        String C_ENTS_ADDDATELINE = "adddateline";//long
        String C_ENTS_ADDTIME = "addtime";//date
        String C_ENTS_ENTID = "entid";//long
        String C_ENTS_ENTNAME = "entname";
        String C_ENTS_ROLES = "roles";
        String C_ENTS_PROPERTY = "property";//int

        String C_MOUNTS_ADD_DATELINE = "adddateline";// long
        String C_MOUNTS_ALLOW_NOTIFY = "allownotify"; // int
        String C_MOUNTS_ENT_ID = "entid";//long
        String C_MOUNTS_NAME = "name";
        String C_MOUNTS_MOUNTID = "mountid";//long
        String C_MOUNTS_MEMBER_TYPE = "membertype";
        String C_MOUNTS_ORGID = "orgid";
        String C_MOUNTS_ORGNAME = "orgname";
        String C_MOUNTS_ORG_DESCRIPTION = "orgdescription";
        String C_MOUNTS_ORG_LOG_URL = "orglogurl";
        String C_MOUNTS_ORG_PROPERTY = "property"; // int
        String C_MOUNTS_ORG_USE = "orguse";//int
        String C_MOUNTS_ORG_TOTAL = "orgtotal";//int
        String C_MOUNTS_ORG_FIND = "orgfind";//int
        String C_MOUNTS_USE = "use";//int
        String C_MOUNTS_TOTAL = "total";//int
        String C_MOUNTS_ORG_TYPE = "orgtype";
        String C_MOUNTS_RELITIVE_SUB = "sub";
        String C_MOUNTS_RELITIVE_PARENT = "parent";
    }

    /**
     * The order of declaration fixes ordinal(), so inserting a value here shifts the ordinals of
     * every later value; any stored ordinal depends on this order.
     */
    public enum SyncStatus {
        UPLOADING,
        ORG_FOLDER_CREATE,
        DOWNLOADING,
        NORMALLY,
        SYNCED,
        REMOTE,
        DELETED,
        DISKDELETE,
        ADDED_UPLOAD_QUEQUE,
        CANCELING
    }

}
