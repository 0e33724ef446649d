/*
 * Opens and versions the app's SQLite files through one SQLiteOpenHelper subclass. Static getters
 * hand out one cached helper per file (provider, file sync, mounts, chat, member) and one per
 * mount id for compare.db. Because every file shares this class, onCreate and onUpgrade choose
 * their schema work by testing which file name the database path contains. onCreate builds a
 * file's tables in their newest shape. onUpgrade maps each known (old, new) version pair to a
 * chain of single-step methods that add columns or tables. closeAllDB closes the mounts, compare,
 * file sync, chat and member helpers but keeps them cached.
 */
package com.velvovik.library.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.SparseArray;

import com.velvovik.library.Config;
import com.velvovik.library.util.DebugFlag;
import com.velvovik.library.util.UtilSQLite;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.ArrayList;

/**
 * SQLiteOpenHelper does not create or upgrade a file when the helper is built; that happens on the
 * helper's first getReadableDatabase or getWritableDatabase call.
 */
public class DataBaseHelper extends SQLiteOpenHelper {

	static final String LOG_TAG = "DataBaseHelper";
	/**
	 * Each field stays null until its getter first runs. None is reset afterwards, not even by
	 * closeAllDB.
	 */
	private static DataBaseHelper mMountDB = null, mMemberDB = null, mFileSynDB = null, mChatDB = null, mProviderDB = null;
	/**
	 * Compare helpers keyed by mount id. The map itself is created on the first getCompareDB call.
	 */
	private static SparseArray<DataBaseHelper> maps = null;

	/**
	 * Synchronized on the class, so two threads cannot each build a helper for the same file. The
	 * bare name has no directory, so the platform places the file in the app's default database
	 * directory.
	 */
	public synchronized static DataBaseHelper getProviderDB(Context context) {
		if (mProviderDB == null) {
			mProviderDB = new DataBaseHelper(context, "provider.db", null, UtilSQLite.PROVIDER_DB_VERSION);
		}
		return mProviderDB;
	}

	/**
	 * Keeps one helper per mount. For example, mount 7 gets a compare.db under
	 * Config.getMountDBPath(7), and later calls with 7 reuse that helper, while mount 8 gets a
	 * helper of its own.
	 */
	public synchronized static DataBaseHelper getCompareDB(Context context, int mount) {
		if (maps == null) {
			maps = new SparseArray<DataBaseHelper>();
		}
		if (maps.get(mount) == null) {
			maps.put(mount, new DataBaseHelper(context, Config.getMountDBPath(mount) + "compare.db", UtilSQLite.COMPARE_DB_VERSION));
		}
		return maps.get(mount);
	}

	/**
	 * The path is read from Config.getUserPath() on the first call only. The cached helper keeps
	 * that path even if the user path later changes, and the same holds for the mounts, chat and
	 * member getters.
	 */
	public synchronized static DataBaseHelper getFileSyncDB(Context context) {
		if (mFileSynDB == null) {
			mFileSynDB = new DataBaseHelper(context, Config.getUserPath() + "file_sync.db", UtilSQLite.FILE_SYNC_DB_VERSION);
		}
		return mFileSynDB;
	}

	public synchronized static DataBaseHelper getMountsDB(Context context) {
		if (mMountDB == null) {
			mMountDB = new DataBaseHelper(context, Config.getUserPath() + "mounts.db", UtilSQLite.MOUNTS_DB_VERSION);
		}
		return mMountDB;
	}

	public synchronized static DataBaseHelper getChatDB(Context context) {
		if (mChatDB == null) {
			mChatDB = new DataBaseHelper(context, Config.getUserPath() + "chat.db", UtilSQLite.CHAT_DB_VERSION);
		}
		return mChatDB;
	}

	public synchronized static DataBaseHelper getMemberDB(Context context) {
		if (mMemberDB == null) {
			mMemberDB = new DataBaseHelper(context, Config.getUserPath() + "member.db", UtilSQLite.MEMBER_DB_VERSION);
		}
		return mMemberDB;
	}

	/**
	 * Private, so outside callers cannot supply a cursor factory; the public overload always
	 * passes null.
	 */
	private DataBaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	/**
	 * Helpers built directly through this constructor are not cached, so closeAllDB does not reach
	 * them.
	 */
	public DataBaseHelper(Context context, String dbName, int version) {
		this(context, dbName, null, version);
	}

	/**
	 * The platform calls this only for a file that has no schema version yet.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		DebugFlag.logInfo(LOG_TAG, "onCreate");
		// The test matches a substring of the full path, so a file named my_compare.db would also
		// take this branch. The tests run in order and the first match wins.
		if (db.getPath().contains("compare.db")) {
			createCompareTables(db);
		} else if (db.getPath().contains("file_sync.db")) {
			createFileSyncTables(db);
		} else if (db.getPath().contains("mounts.db")) {
			// A new mounts.db gets all three tables at once, already holding the columns that the
			// mounts upgrade steps would add.
			createMountsTable(db);
			createMountsRelative(db);
			createEntTable(db);
		} else if (db.getPath().contains("provider.db")) {
			createProviderTable(db);
		} else if (db.getPath().contains("chat.db")) {
			createChatDatelineTable(db);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only the listed version pairs do any work. For any other pair nothing runs, yet the
		// platform still records newVersion once this method returns.
		if (db.getPath().contains("provider.db")) {
			// Each branch replays the single-step methods from oldVersion upward. For example,
			// provider 3 to 5 runs 3to4 and then 4to5.
			if (oldVersion == 2 && newVersion == 5) {
				updateProvidVersion2to3(db);
				updateProvideVersion3to4(db);
				updateProvideVersion4to5(db);
			} else if (oldVersion == 4 && newVersion == 5) {
				updateProvideVersion4to5(db);
			} else if (oldVersion == 3 && newVersion == 5) {
				updateProvideVersion3to4(db);
				updateProvideVersion4to5(db);
			}
		} else if (db.getPath().contains("compare.db")) {
			if (oldVersion == 2 && newVersion == 5) {
				updateCompareVersion2to3(db);
				updateCompareVersion3to4(db);
				updateCompareVersion4to5(db);
			} else if (oldVersion == 4 && newVersion == 5) {
				updateCompareVersion4to5(db);
			} else if (oldVersion == 3 && newVersion == 5) {
				updateCompareVersion3to4(db);
				updateCompareVersion4to5(db);
			}
		} else if (db.getPath().contains("chat.db")) {
			if (oldVersion == 1 && newVersion == 4) {
				updateChatRecordVersion1to2(db);
				updateChatDbVersion2to3(db);
				
				updateChatDbVersion2to3(db);
				updateChatDbVersion3to4(db);
			} else if (oldVersion == 3 && newVersion == 4) {
				updateChatDbVersion3to4(db);
			} else if (oldVersion == 2 && newVersion == 4) {
				updateChatDbVersion2to3(db);
				updateChatDbVersion3to4(db);
			}
		} else if (db.getPath().contains("mounts.db")) {
			// The mount steps have no catch, so a failing statement, such as adding a column that
			// already exists, throws out of onUpgrade. The platform then rolls the upgrade back
			// and the file keeps its old version.
			if (oldVersion == 4 && newVersion == 8) {
				updateMounts4to5(db);
				updateMount5to6(db);
				updateMount6to7(db);
				updateMount7to8(db);
			}else if (oldVersion == 5 && newVersion == 8) {
				updateMount5to6(db);
				updateMount6to7(db);
				updateMount7to8(db);
			}else if (oldVersion == 7 && newVersion == 8) {
				updateMount7to8(db);
			}
			else if (oldVersion == 6 && newVersion == 8) {
				updateMount6to7(db);
				updateMount7to8(db);
			}
		} else if (db.getPath().contains("member.db")) {
			if (oldVersion == 1 && newVersion == 6) {
				updateMemberVersion1to2(db);
				updateMemberVersion2to3(db);
				updateMemberVersion3to4(db);
				updateMemberVersion4to5(db);
				updateMemberVersion5to6(db);
			} else if (oldVersion == 4 && newVersion == 6) {
				updateMemberVersion4to5(db);
				updateMemberVersion5to6(db);
			} else if (oldVersion == 2 && newVersion == 6) {
				updateMemberVersion2to3(db);
				updateMemberVersion3to4(db);
				updateMemberVersion4to5(db);
				updateMemberVersion5to6(db);
			} else if (oldVersion == 5 && newVersion == 6) {
				updateMemberVersion5to6(db);
			} else if (oldVersion == 3 && newVersion == 6) {
				// From version 3, one combined method adds the member columns instead of the 3to4,
				// 4to5 and 5to6 chain.
				updateMemberVersion3to6(db);
			}

		} else if (db.getPath().contains("file_sync.db")) {
			// file_sync.db has a single upgrade step, from 1 to 2.
			if (oldVersion == 1 && newVersion == 2) {
				updateFileSync1to2(db);
			}
		}
	}

	/**
	 * Adds email and phone to every member_member_ table, for example member_member_12. Each ALTER
	 * has its own catch, so a failure on email, such as an existing column, still lets phone be
	 * tried, and a failing table does not stop the loop.
	 */
	private void updateMemberVersion1to2(SQLiteDatabase db) {
		String sql = "";
		// Replacing the placeholder with an empty string leaves the prefix member_member_, which
		// matches such tables whatever follows it.
		String tablePrefix = "member_member_%s".replace("%s", "");
		// Table names are listed from the same db handle, inside the running upgrade.
		ArrayList<String> list = UtilSQLite.getInstance().getTables(db);
		for (String tableName : list) {
			if (tableName.startsWith(tablePrefix)) {
				try {
					sql = "ALTER TABLE " + tableName + " ADD COLUMN email varchar[50];";
					if (!(db instanceof SQLiteDatabase)) {
						db.execSQL(sql);
					} else {
						NBSSQLiteInstrumentation.execSQL(db, sql);
					}
				} catch (SQLiteException e) {
					e.printStackTrace();
				}
				try {
					sql = "ALTER TABLE " + tableName + " ADD COLUMN phone varchar[20];";
					if (!(db instanceof SQLiteDatabase)) {
						db.execSQL(sql);
					} else {
						NBSSQLiteInstrumentation.execSQL(db, sql);
					}
				} catch (SQLiteException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Adds uuid to each member_member_ table. The catch sits inside the loop, so a failing table
	 * is logged and the rest are still altered.
	 */
	private void updateMemberVersion2to3(SQLiteDatabase db) {
		String sql = "";
		String tablePrefix = "member_member_%s".replace("%s", "");
		ArrayList<String> list = UtilSQLite.getInstance().getTables(db);
		for (String tableName : list) {
			try {
				if (tableName.startsWith(tablePrefix)) {
					sql = "ALTER TABLE " + tableName + " ADD COLUMN uuid varchar[50];";
					if (!(db instanceof SQLiteDatabase)) {
						db.execSQL(sql);
					} else {
						NBSSQLiteInstrumentation.execSQL(db, sql);
					}
				}
			} catch (SQLiteException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Because of the column default, existing member rows read -1 for membertype after this step.
	 */
	private void updateMemberVersion3to4(SQLiteDatabase db) {
		String sql = "";
		String tablePrefix = "member_member_%s".replace("%s", "");
		ArrayList<String> list = UtilSQLite.getInstance().getTables(db);
		for (String tableName : list) {
			try {
				if (tableName.startsWith(tablePrefix)) {
					sql = "ALTER TABLE " + tableName + " ADD COLUMN membertype INTEGER default -1;";
					if (!(db instanceof SQLiteDatabase)) {
						db.execSQL(sql);
					} else {
						NBSSQLiteInstrumentation.execSQL(db, sql);
					}
				}
			} catch (SQLiteException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Adds roleid per member table, with the same per-table catch as the earlier member steps.
	 */
	private void updateMemberVersion4to5(SQLiteDatabase db) {
		String sql = "";
		String tablePrefix = "member_member_%s".replace("%s", "");
		ArrayList<String> list = UtilSQLite.getInstance().getTables(db);
		for (String tableName : list) {
			try {
				if (tableName.startsWith(tablePrefix)) {
					sql = "ALTER TABLE " + tableName + " ADD COLUMN roleid varchar[100];";
					if (!(db instanceof SQLiteDatabase)) {
						db.execSQL(sql);
					} else {
						NBSSQLiteInstrumentation.execSQL(db, sql);
					}
				}
			} catch (SQLiteException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Adds memberletter per member table. Rows that existed before this step hold null in it,
	 * since the column has no default.
	 */
	private void updateMemberVersion5to6(SQLiteDatabase db) {
		String sql = "";
		String tablePrefix = "member_member_%s".replace("%s", "");
		ArrayList<String> list = UtilSQLite.getInstance().getTables(db);
		for (String tableName : list) {
			try {
				if (tableName.startsWith(tablePrefix)) {
					sql = "ALTER TABLE " + tableName + " ADD COLUMN memberletter varchar[20];";
					if (!(db instanceof SQLiteDatabase)) {
						db.execSQL(sql);
					} else {
						NBSSQLiteInstrumentation.execSQL(db, sql);
					}
				}
			} catch (SQLiteException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Adds the 3to4, 4to5 and 5to6 columns to each table in that order under one catch. If
	 * membertype fails for a table, roleid and memberletter are skipped for that table only.
	 * synchronized locks this helper instance.
	 */
	synchronized private void updateMemberVersion3to6(SQLiteDatabase db) {
		String sql = "";
		String tablePrefix = "member_member_%s".replace("%s", "");
		ArrayList<String> list = UtilSQLite.getInstance().getTables(db);
		for (String tableName : list) {
			if (tableName.startsWith(tablePrefix)) {
				try {
					sql = "ALTER TABLE " + tableName + " ADD COLUMN membertype INTEGER default -1;";
					if (!(db instanceof SQLiteDatabase)) {
						db.execSQL(sql);
					} else {
						NBSSQLiteInstrumentation.execSQL(db, sql);
					}
					sql = "ALTER TABLE " + tableName + " ADD COLUMN roleid varchar[100];";
					if (!(db instanceof SQLiteDatabase)) {
						db.execSQL(sql);
					} else {
						NBSSQLiteInstrumentation.execSQL(db, sql);
					}
					sql = "ALTER TABLE " + tableName + " ADD COLUMN memberletter varchar[20];";
					if (!(db instanceof SQLiteDatabase)) {
						db.execSQL(sql);
					} else {
						NBSSQLiteInstrumentation.execSQL(db, sql);
					}
				} catch (SQLiteException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Because of the column default, existing compare_sync rows read type 0 after this step.
	 */
	void updateCompareVersion2to3(SQLiteDatabase db) {
		try {
			String sql = "ALTER TABLE compare_sync ADD COLUMN type INTEGER default 0;";
			if (!(db instanceof SQLiteDatabase)) {
				db.execSQL(sql);
			} else {
				NBSSQLiteInstrumentation.execSQL(db, sql);
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		}

	}

	/**
	 * One catch covers both statements: if adding file_url fails, photo_dateline is not attempted.
	 */
	void updateCompareVersion3to4(SQLiteDatabase db) {
		try {
			String sql = "ALTER TABLE compare_sync ADD COLUMN file_url varchar[1000];";
			if (!(db instanceof SQLiteDatabase)) {
				db.execSQL(sql);
			} else {
				NBSSQLiteInstrumentation.execSQL(db, sql);
			}
			sql = "ALTER TABLE compare_sync ADD COLUMN photo_dateline bigint;";
			if (!(db instanceof SQLiteDatabase)) {
				db.execSQL(sql);
			} else {
				NBSSQLiteInstrumentation.execSQL(db, sql);
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		}

	}

	/**
	 * The exception is logged and swallowed, so onUpgrade goes on and the version is still raised.
	 */
	void updateCompareVersion4to5(SQLiteDatabase db) {
		try {
			String sql = "ALTER TABLE compare_sync ADD COLUMN property varchar[300];";
			if (!(db instanceof SQLiteDatabase)) {
				db.execSQL(sql);
			} else {
				NBSSQLiteInstrumentation.execSQL(db, sql);
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		}

	}

	/**
	 * lastmessage has no default, so existing records read null until they are written again.
	 */
	void updateChatRecordVersion1to2(SQLiteDatabase db) {
		try {
			String sql = "ALTER TABLE chat_dateline_record ADD COLUMN lastmessage TEXT";
			if (!(db instanceof SQLiteDatabase)) {
				db.execSQL(sql);
			} else {
				NBSSQLiteInstrumentation.execSQL(db, sql);
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Adds stat, default 0, to every table whose name starts with orgid_, for example orgid_5.
	 */
	void updateChatDbVersion2to3(SQLiteDatabase db) {
		String sql = "";
		String tablePrefix = "orgid_%s".replace("%s", "");
		ArrayList<String> list = UtilSQLite.getInstance().getTables(db);
		for (String tableName : list) {
			try {
				if (tableName.startsWith(tablePrefix)) {
					sql = "ALTER TABLE " + tableName + " ADD COLUMN stat INTEGER DEFAULT 0;";
					if (!(db instanceof SQLiteDatabase)) {
						db.execSQL(sql);
					} else {
						NBSSQLiteInstrumentation.execSQL(db, sql);
					}
				}
			} catch (SQLiteException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * For each table, sender_id is added first and messagefrom second inside one try. A failure on
	 * sender_id leaves messagefrom unadded for that table, but the loop goes on.
	 */
	void updateChatDbVersion3to4(SQLiteDatabase db) {
		String sql = "";
		String tablePrefix = "orgid_%s".replace("%s", "");
		ArrayList<String> list = UtilSQLite.getInstance().getTables(db);
		for (String tableName : list) {
			try {
				if (tableName.startsWith(tablePrefix)) {
					sql = "ALTER TABLE " + tableName + " ADD COLUMN sender_id INTEGER DEFAULT 0;";
					if (!(db instanceof SQLiteDatabase)) {
						db.execSQL(sql);
					} else {
						NBSSQLiteInstrumentation.execSQL(db, sql);
					}
					sql = "ALTER TABLE " + tableName + " ADD COLUMN messagefrom VARCHAR[20];";
					if (!(db instanceof SQLiteDatabase)) {
						db.execSQL(sql);
					} else {
						NBSSQLiteInstrumentation.execSQL(db, sql);
					}
				}
			} catch (SQLiteException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Adds file_version to netinfo; existing rows hold null in it.
	 */
	void updateProvideVersion3to4(SQLiteDatabase db) {
		try {
			String sql = "ALTER TABLE netinfo ADD COLUMN file_version TEXT;";
			if (!(db instanceof SQLiteDatabase)) {
				db.execSQL(sql);
			} else {
				NBSSQLiteInstrumentation.execSQL(db, sql);
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * createdateline defaults to 0, so rows from before version 5 read 0.
	 */
	void updateProvideVersion4to5(SQLiteDatabase db) {
		try {
			String sql = "ALTER TABLE netinfo ADD COLUMN createdateline BIGINT default 0;";
			if (!(db instanceof SQLiteDatabase)) {
				db.execSQL(sql);
			} else {
				NBSSQLiteInstrumentation.execSQL(db, sql);
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
	}
	

	/**
	 * SQLite's ALTER TABLE cannot reshape an existing table, so account is rebuilt: copy rows to a
	 * backup, drop, recreate, copy back, then drop the backup. The backup must be filled before
	 * the DROP, or the rows are lost. Any SQLiteException ends the sequence at that step, is
	 * logged and is rethrown, so the upgrade transaction rolls back.
	 */
	void updateProvidVersion2to3(SQLiteDatabase db) {
		try {
			String sql = "CREATE TABLE account_backup(_id,domain,name,account_id); ";
			if (!(db instanceof SQLiteDatabase)) {
				db.execSQL(sql);
			} else {
				NBSSQLiteInstrumentation.execSQL(db, sql);
			}
			// Naming the four columns explicitly makes the copy independent of column order in the
			// old account table.
			sql = "INSERT INTO account_backup SELECT _id,domain,name,account_id FROM account; ";
			if (!(db instanceof SQLiteDatabase)) {
				db.execSQL(sql);
			} else {
				NBSSQLiteInstrumentation.execSQL(db, sql);
			}
			sql = "DROP TABLE account; ";
			if (!(db instanceof SQLiteDatabase)) {
				db.execSQL(sql);
			} else {
				NBSSQLiteInstrumentation.execSQL(db, sql);
			}
			// The rebuilt account keeps only _id, domain and name. account_id stays behind in the
			// backup and is dropped with it.
			sql = "CREATE TABLE account(_id,domain,name); ";
			if (!(db instanceof SQLiteDatabase)) {
				db.execSQL(sql);
			} else {
				NBSSQLiteInstrumentation.execSQL(db, sql);
			}
			sql = "INSERT INTO account SELECT _id,domain,name FROM account_backup; ";
			if (!(db instanceof SQLiteDatabase)) {
				db.execSQL(sql);
			} else {
				NBSSQLiteInstrumentation.execSQL(db, sql);
			}
			sql = "DROP TABLE account_backup;";
			if (!(db instanceof SQLiteDatabase)) {
				db.execSQL(sql);
			} else {
				NBSSQLiteInstrumentation.execSQL(db, sql);
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * The catch is empty, so a failing ALTER is neither logged nor rethrown, and the platform
	 * still records version 2.
	 */
	void updateFileSync1to2(SQLiteDatabase db) {
		try {

			String sql = "ALTER TABLE file_sync ADD COLUMN dateline bigint;";
			if (!(db instanceof SQLiteDatabase)) {
				db.execSQL(sql);
			} else {
				NBSSQLiteInstrumentation.execSQL(db, sql);
			}
		} catch (SQLiteException e) {
		}
	}

	private void createFileSyncTables(SQLiteDatabase db) {
		try {
			// uripath is the primary key, so each uri has one row. dateline is already present,
			// matching what the 1-to-2 step adds.
			String sql = "CREATE TABLE file_sync(uripath varchar[500],member_id int,mount_id int,path varchar[50],filedate char[40],filesize bigint,status int,dateline bigint," + "PRIMARY KEY (uripath));";
			if (!(db instanceof SQLiteDatabase)) {
				db.execSQL(sql);
			} else {
				NBSSQLiteInstrumentation.execSQL(db, sql);
			}
		} catch (SQLiteException e) {
		}
	}

	private void createChatDatelineTable(SQLiteDatabase db) {
		try {

			// orgid is the key, so each org holds one record. lastmessage is included so that a
			// new file matches the 1-to-2 upgrade.
			String sql = "CREATE TABLE chat_dateline_record(orgid int,lastdateline bigint,getmessagedateline bigint,lastmessage TEXT," + "PRIMARY KEY (orgid));";
			if (!(db instanceof SQLiteDatabase)) {
				db.execSQL(sql);
			} else {
				NBSSQLiteInstrumentation.execSQL(db, sql);
			}
		} catch (SQLiteException e) {
		}
	}

	private void createCompareTables(SQLiteDatabase db) {
		try {
			// COLLATE NOCASE makes path comparisons ignore ASCII case, so Docs/a.txt and
			// docs/A.TXT are the same primary key.
			String sql = "CREATE TABLE compare_share(path varchar[1000] COLLATE NOCASE,dir int, " + "synctype int,local int,org int,PRIMARY KEY (path));";
			if (!(db instanceof SQLiteDatabase)) {
				db.execSQL(sql);
			} else {
				NBSSQLiteInstrumentation.execSQL(db, sql);
			}
			sql = "CREATE TABLE compare_version(path varchar[1000] COLLATE NOCASE,version int," + "dateline bigint,changekey char[40],local int,org int,synctype int," + "PRIMARY KEY (path));";
			if (!(db instanceof SQLiteDatabase)) {
				db.execSQL(sql);
			} else {
				NBSSQLiteInstrumentation.execSQL(db, sql);
			}
			// compare_sync is created with type, file_url, photo_dateline and property already in
			// place, the columns that the compare upgrade steps add.
			sql = "CREATE TABLE compare_sync(path varchar[1000] COLLATE NOCASE,parent varchar[1000] COLLATE NOCASE,filename varchar[40], " + "dir int, filehash char[40],filesize bigint,uuidhash char[40],lasttime bigint," + "lastid int,lastname varchar[50],creatortime bigint,creatorid int,creatorname varchar[50]," + "lock int,locktime bigint,lockid int,lockname varchar[50],status int,version int," + "diskversion int,actlast bigint,share int,publish INTEGER default 0,type INTEGER default 0,file_url varchar[1000],photo_dateline bigint,property varchar[400],PRIMARY KEY (path));";
			if (!(db instanceof SQLiteDatabase)) {
				db.execSQL(sql);
			} else {
				NBSSQLiteInstrumentation.execSQL(db, sql);
			}
		} catch (SQLiteException e) {
		}
	}

	private void createMountsTable(SQLiteDatabase db) {
		// Already holds entid and allownotify, the columns added by the 5-to-6 and 7-to-8 steps.
		// There is no catch here, so an error leaves onCreate and the platform aborts creation.
		String sql = "CREATE TABLE compare_mounts(mountid int,name varchar[100],orgid int,orgname varchar[100],use bigint,total bigint,orguse bigint,orgtotal bigint,orgdescription varchar[500],orgfind int,orglogurl varchar[200],membertype int,orgbackground varchar[200],property TEXT,orgtype INTEGER default 0,adddateline bigint default 0,entid int default 0,allownotify int default 1,PRIMARY KEY (mountid));";

		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL(sql);
		} else {
			NBSSQLiteInstrumentation.execSQL(db, sql);
		}
	}

	private void createMountsRelative(SQLiteDatabase db) {
		// No key or constraint is declared, so the same parent/sub pair can be stored more than
		// once.
		String sql = "CREATE TABLE compare_mounts_relative (parent int,sub int);";
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL(sql);
		} else {
			NBSSQLiteInstrumentation.execSQL(db, sql);
		}
	}

	private void createEntTable(SQLiteDatabase db) {
		// Already includes roles, which an upgraded file receives only at the 6-to-7 step.
		String sql = "CREATE TABLE compare_ent(entid int,entname varchar[100],addtime varchar[30],property TEXT,adddateline int default 0,roles TEXT," + "PRIMARY KEY (entid));";
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL(sql);
		} else {
			NBSSQLiteInstrumentation.execSQL(db, sql);
		}
	}

	/**
	 * At version 5 the only change is the new relation table.
	 */
	private void updateMounts4to5(SQLiteDatabase db) {
		createMountsRelative(db);
	}

	private void updateMount5to6(SQLiteDatabase db) {
		// Existing mounts read entid 0 after this step because of the default.
		String sql = "ALTER TABLE compare_mounts ADD COLUMN entid  INTEGER default 0;";
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL(sql);
		} else {
			NBSSQLiteInstrumentation.execSQL(db, sql);
		}
		// the roles column is added later by updateMount6to7
		sql = "CREATE TABLE compare_ent(entid int,entname varchar[100],addtime varchar[30],property TEXT,adddateline int default 0," + "PRIMARY KEY (entid));";
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL(sql);
		} else {
			NBSSQLiteInstrumentation.execSQL(db, sql);
		}
	}
	
	private void updateMount6to7(SQLiteDatabase db) {
		String sql = "ALTER TABLE compare_ent ADD COLUMN roles  TEXT;";
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL(sql);
		} else {
			NBSSQLiteInstrumentation.execSQL(db, sql);
		}
	}
	
	private void updateMount7to8(SQLiteDatabase db) {
		// allownotify defaults to 1, so existing mounts, and new rows that leave it unset, read 1.
		String sql = "ALTER TABLE compare_mounts ADD COLUMN allownotify  INTEGER default 1;";
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL(sql);
		} else {
			NBSSQLiteInstrumentation.execSQL(db, sql);
		}
	}

	/**
	 * The two tables do not refer to each other, so the order they are created in does not matter.
	 */
	void createProviderTable(SQLiteDatabase db) {
		createTableNetInfo(db);
		createTableAccount(db);
	}

	private void createTableNetInfo(SQLiteDatabase db) {
		// Because of UNIQUE (uri,_data) ON CONFLICT REPLACE, inserting a row whose uri and _data
		// match an existing row deletes the old row and stores the new one under a fresh
		// AUTOINCREMENT _id.
		String sqlSep = " CREATE TABLE netinfo ( _id INTEGER PRIMARY KEY AUTOINCREMENT, uri TEXT NOT NULL, _data TEXT NOT NULL,lastmodify INTEGER,mimetype TEXT,status INTEGER default 1 ,title TEXT,filehash TEXT,current INTEGER default 0, total INTEGER,operation INTEGER default 0,mount_id INTEGER, server_path TEXT, type INTEGER,visible INTEGER default 0,sync INTEGER default 0,account TEXT NOT NULL,upload_server TEXT,upload_session TEXT,data_type INTEGER default 0,file_version TEXT,createdateline BIGINT default 0," + " UNIQUE (uri,_data) ON CONFLICT REPLACE ) ";
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL(sqlSep);
		} else {
			NBSSQLiteInstrumentation.execSQL(db, sqlSep);
		}
	}

	private void createTableAccount(SQLiteDatabase db) {
		// A second account with the same domain and name replaces the first rather than failing,
		// and the replacement gets a new _id.
		String sqlSep = " CREATE TABLE account ( _id INTEGER PRIMARY KEY AUTOINCREMENT, domain TEXT,name TEXT," + " UNIQUE (domain,name) ON CONFLICT REPLACE ) ";
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL(sqlSep);
		} else {
			NBSSQLiteInstrumentation.execSQL(db, sqlSep);
		}
	}

	/**
	 * close shuts each helper's open connection but leaves the static references set. A later
	 * getter therefore returns the same helper, whose next get...Database call reopens the file.
	 */
	public static void closeAllDB() {
		if (mMountDB != null) {
			mMountDB.close();
		}
		if (maps != null) {
			// The loop walks by index and reads each key with keyAt, because the map's keys are
			// mount ids, not positions.
			for (int i = 0; i < maps.size(); i++) {
				int key = maps.keyAt(i);
				SQLiteOpenHelper db = maps.get(key);
				db.close();
			}
		}
		if (mFileSynDB != null) {
			mFileSynDB.close();
		}
		if (mChatDB != null) {
			mChatDB.close();
		}

		if (mMemberDB != null) {
			mMemberDB.close();
		}
	}
}
