/*
 * Keeps user accounts in the SQLite table t_users and converts rows to and from UserEntity.
 * SQLiteOpenHelper creates the table at version 5. Upgrading copies existing rows through a
 * renamed temporary table, and downgrading drops every row. Most public methods obtain a database
 * from getWritableDatabase or getReadableDatabase and keep it in the shared db field, which
 * close() and closeDb() later close. Rows are looked up by name plus server mark, by _id, by
 * server mark alone, or by server mark plus the default flag, with each value bound to a "?"
 * placeholder.
 */
package com.rentedex.mobile.android.common.user.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.rentedex.mobile.android.common.user.entity.UserEntity;

import java.util.ArrayList;
import java.util.List;

public class UserDatabaseHelpere extends SQLiteOpenHelper {

	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade on an existing database, and
	 * lowering it calls onDowngrade.
	 */
	private static final int C_iDataBaseVersion = 5;

	private static final String C_sDataBaseName_Notification = "users.db";

	public static String C_sDataBaseTable_Name = "t_users";

	/**
	 * Holds the last database obtained by any method here, and each call overwrites it.
	 */
	private SQLiteDatabase db = null;

	/**
	 * Column names for t_users; reserveFild holds the entity's auto-login flag.
	 */
	public class UserEntityMapping {

		public static final String id = "_id";

		public static final String name = "userName";

		public static final String passWord = "password";

		public static final String isDefault = "isDefault";

		public static final String serverMark = "serverMark";

		public static final String serviceType = "serviceType";
		
		public static final String reserveFild = "reserveFild";
		
		public static final String isShowLead = "isShowLead";
		
		public static final String isScheduleSynchro = "isSchedule_synchro";
		
		public static final String synchroWay = "synchro_way";

	}

	public UserDatabaseHelpere(Context context) {
		super(context, C_sDataBaseName_Notification, null, C_iDataBaseVersion);

	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("drop table if exists " + C_sDataBaseTable_Name);
		
		// serverMark is NOT NULL, so a row without a service mark is rejected;
		// SQLiteDatabase.insert then returns -1 rather than throwing.
		String sql = "CREATE TABLE " +
		             C_sDataBaseTable_Name +
					 " (" +
					 UserEntityMapping.id +
					 " integer primary key autoincrement," +
					 UserEntityMapping.name +
					 " TEXT," + 
					 UserEntityMapping.passWord +
					 " TEXT," + 
					 UserEntityMapping.serviceType +
					 " TEXT," + 
					 UserEntityMapping.isDefault +
					 " INTEGER," +
					 UserEntityMapping.reserveFild +
					 " TEXT," +
					 UserEntityMapping.isShowLead +
					 " TEXT," +
					 UserEntityMapping.isScheduleSynchro +
					 " TEXT," +
					 UserEntityMapping.synchroWay +
					 " TEXT," +
					 UserEntityMapping.serverMark + 
					 " TEXT NOT NULL)";
 
			db.execSQL(sql);
		
	}
	
	/**
	 * Name under which the old table is kept while onUpgrade rebuilds t_users.
	 */
	private String tempTeble = "tempTemp_usher";

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Move existing users into the new table layout; if that fails, start with an empty table
		try{
			// Removes any table already using the temporary name, so the rename below cannot
			// collide with it.
			db.execSQL("drop table if exists " + tempTeble);
			
			// Renaming keeps the old rows readable while a fresh table takes the original name.
			db.execSQL("ALTER TABLE " + C_sDataBaseTable_Name + " RENAME TO " + tempTeble);
			
			String sql = "CREATE TABLE " +
		             C_sDataBaseTable_Name +
					 " (" +
					 UserEntityMapping.id +
					 " integer primary key autoincrement," +
					 UserEntityMapping.name +
					 " TEXT," + 
					 UserEntityMapping.passWord +
					 " TEXT," + 
					 UserEntityMapping.serviceType +
					 " TEXT," + 
					 UserEntityMapping.isDefault +
					 " INTEGER," +
					 UserEntityMapping.reserveFild +
					 " TEXT," +
					 UserEntityMapping.isShowLead +
					 " TEXT," +
					 UserEntityMapping.isScheduleSynchro +
					 " TEXT," +
					 UserEntityMapping.synchroWay +
					 " TEXT," +
					 UserEntityMapping.serverMark + 
					 " TEXT NOT NULL)";
			db.execSQL(sql);
			
			// Only name, password, isDefault, reserveFild, serviceType and serverMark are read
			// back. The copied rows therefore get null isShowLead and synchroWay,
			// isSchedule_synchro takes the entity default "1", and _id values are newly assigned.
			List<UserEntity> listTemp = getTempTebleUsher(db);
			for(UserEntity temp:listTemp){
				// Uses the overload that writes to the database passed into onUpgrade, not to a
				// handle from getWritableDatabase.
				insert(temp, db);
			}
			
			
			db.execSQL("drop table if exists " + tempTeble);
		}catch(Exception e){
			// Any failure lands here: t_users is dropped and recreated empty, so every stored user
			// is lost. If the rename had already run, the temporary table stays until the next
			// upgrade removes it.
			db.execSQL("drop table if exists " + C_sDataBaseTable_Name);
			
			String sql = "CREATE TABLE " +
		             C_sDataBaseTable_Name +
					 " (" +
					 UserEntityMapping.id +
					 " integer primary key autoincrement," +
					 UserEntityMapping.name +
					 " TEXT," + 
					 UserEntityMapping.passWord +
					 " TEXT," + 
					 UserEntityMapping.serviceType +
					 " TEXT," + 
					 UserEntityMapping.isDefault +
					 " INTEGER," +
					 UserEntityMapping.reserveFild +
					 " TEXT," +
					 UserEntityMapping.isShowLead +
					 " TEXT," +
					 UserEntityMapping.isScheduleSynchro +
					 " TEXT," +
					 UserEntityMapping.synchroWay +
					 " TEXT," +
					 UserEntityMapping.serverMark + 
					 " TEXT NOT NULL)";
			db.execSQL(sql);
		}
	}
	
	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// A downgrade keeps no rows; the table is simply rebuilt empty.
		db.execSQL("drop table if exists " + C_sDataBaseTable_Name);

		
		String sql = "CREATE TABLE " +
		             C_sDataBaseTable_Name +
					 " (" +
					 UserEntityMapping.id +
					 " integer primary key autoincrement," +
					 UserEntityMapping.name +
					 " TEXT," + 
					 UserEntityMapping.passWord +
					 " TEXT," + 
					 UserEntityMapping.serviceType +
					 " TEXT," + 
					 UserEntityMapping.isDefault +
					 " INTEGER," +
					 UserEntityMapping.reserveFild +
					 " TEXT," +
					 UserEntityMapping.isShowLead +
					 " TEXT," +
					 UserEntityMapping.isScheduleSynchro +
					 " TEXT," +
					 UserEntityMapping.synchroWay +
					 " TEXT," +
					 UserEntityMapping.serverMark + 
					 " TEXT NOT NULL)";
 
			db.execSQL(sql);
		
		
	}
	
	/**
	 * Reads the six columns the copy needs from the temporary table. If the old table lacks any of
	 * them the query throws, and onUpgrade falls back to an empty table.
	 */
	public List<UserEntity> getTempTebleUsher(SQLiteDatabase database){
		Cursor cursor = database.query(tempTeble, new String[] {
				UserEntityMapping.name,
				UserEntityMapping.passWord,
				UserEntityMapping.isDefault,
				UserEntityMapping.reserveFild,
				UserEntityMapping.serviceType,
				UserEntityMapping.serverMark,
				}, null, null, null,
				null, null);
		
		List<UserEntity> listUser = new ArrayList<UserEntity>();
		// On an empty result, moveToFirst leaves the cursor after the last row, so the loop is
		// skipped and an empty list is returned.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			
			UserEntity user = new UserEntity();
			
			String name = cursor.getString(0);
			
			String password = cursor.getString(1);
			
			int isDefault = cursor.getInt(2);
			
			// Position 3 is reserveFild, which holds the auto-login flag.
			String isAutoLogin = cursor.getString(3);
			
			String serviceType = cursor.getString(4);
			
			String serviceMark = cursor.getString(5);
			
			user.setPassword(password);
			
			user.setName(name);
			
			user.setIsAutoLogin(isAutoLogin);
			
			user.setIsDefault(isDefault);
			
			user.setServiceType(serviceType);
			
			user.setServiceMark(serviceMark);
			
			cursor.moveToNext();
			
			listUser.add(user);
		}
		cursor.close();
		
		return listUser;
		
	}
	
	/**
	 * Writes through the given database and leaves the db field alone, which lets onUpgrade insert
	 * while the helper is still opening.
	 */
	public long insert(UserEntity userEntity,SQLiteDatabase database) {
		ContentValues key = new ContentValues();
		key.put(UserEntityMapping.name, userEntity.getName());
		key.put(UserEntityMapping.passWord, userEntity.getPassword());
		key.put(UserEntityMapping.serviceType, userEntity.getServiceType());
		key.put(UserEntityMapping.isDefault, userEntity.getIsDefault());
		key.put(UserEntityMapping.serverMark, userEntity.getServiceMark());
		key.put(UserEntityMapping.isShowLead, userEntity.getIsShowLead());
		// the reserve column holds the auto-login flag
		key.put(UserEntityMapping.reserveFild, userEntity.getIsAutoLogin());
		key.put(UserEntityMapping.isScheduleSynchro, userEntity.getIsScheduleSynchro());
		key.put(UserEntityMapping.synchroWay, userEntity.getSynchroWay());
		
		// Returns the new row id, or -1 if the insert fails, for example when serviceMark is null.
		return database.insert(C_sDataBaseTable_Name, null, key);
	}

	
	@Override
	public synchronized void close() {
		// super.close() closes the helper's own database; closeDb then closes the db field if it
		// still reports open.
		super.close();
		closeDb();

	}
	private  void closeDb() {
		if (db != null && db.isOpen())
			db.close();
	}
	
	public long insert(UserEntity userEntity) {
		db = getWritableDatabase();

		ContentValues key = new ContentValues();
		key.put(UserEntityMapping.name, userEntity.getName());
		key.put(UserEntityMapping.passWord, userEntity.getPassword());
		key.put(UserEntityMapping.serviceType, userEntity.getServiceType());
		key.put(UserEntityMapping.isDefault, userEntity.getIsDefault());
		key.put(UserEntityMapping.serverMark, userEntity.getServiceMark());
		key.put(UserEntityMapping.isShowLead, userEntity.getIsShowLead());
		key.put(UserEntityMapping.reserveFild, userEntity.getIsAutoLogin());
		
		key.put(UserEntityMapping.isScheduleSynchro, userEntity.getIsScheduleSynchro());
		key.put(UserEntityMapping.synchroWay, userEntity.getSynchroWay());

		
		return db.insert(C_sDataBaseTable_Name, null, key);
	}



	/**
	 * Adds up the row ids returned by insert, so the result is not a count; ids 3 and 4 give 7,
	 * and each failed insert subtracts 1.
	 */
	public long intsertArrayNotifacation(List<UserEntity> userList) {

		long i = 0;
		for (UserEntity userEntity : userList) {
			i = i + insert(userEntity);

		}
		return i;
	}


	/**
	 * The array is bound to a single placeholder, so it must hold exactly one name; every row with
	 * that name is deleted, whatever its server mark.
	 */
	public long deleltUserByNames(String[] users) {
		db = getWritableDatabase();

		return db.delete(C_sDataBaseTable_Name, UserEntityMapping.name + "= ?", users);
	}

	/**
	 * The array must hold exactly one _id value, passed as a string.
	 */
	public long deleltUserByID(String[] users) {
		db = getWritableDatabase();

		return db.delete(C_sDataBaseTable_Name, UserEntityMapping.id + "= ?", users);
	}

	/**
	 * Fills only recordID and name for each row whose serverMark equals the single bound value.
	 */
	public List<UserEntity> selectAllUserNameByMark(String[] marks) {

		db = getReadableDatabase();

		Cursor cursor = db.query(C_sDataBaseTable_Name, new String[] {
				UserEntityMapping.id, UserEntityMapping.name }, UserEntityMapping.serverMark + "=?",
				marks, null, null, null);

		List<UserEntity> listUser = new ArrayList<UserEntity>();
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {

			int id = cursor.getInt(0);
			String name = cursor.getString(1);
			UserEntity entity = new UserEntity();
			entity.setName(name);
			entity.setRecordID(id);
			cursor.moveToNext();

			listUser.add(entity);
		}
		cursor.close(); 

		return listUser;
	}


	/**
	 * Returns null when no row matches; otherwise only name and password are copied onto the
	 * entity, though _id is also queried.
	 */
	public UserEntity selectPersonByID(String[] userID) {
		db = getReadableDatabase();

		Cursor cursor = db.query(C_sDataBaseTable_Name, new String[] {
				UserEntityMapping.id, UserEntityMapping.name, UserEntityMapping.passWord }, UserEntityMapping.id
				+ "=?", userID, null, null, null);

		cursor.moveToFirst();
		UserEntity entity = null;
		if (!cursor.isAfterLast()) {
			entity = new UserEntity();

			String name = cursor.getString(1);
			entity.setName(name);
			String password = cursor.getString(2);
			entity.setPassword(password);

		}
		cursor.close();

		return entity;
	}

	/**
	 * Writes 0 (C_iUser_Undefault) to isDefault on every row and returns the number of rows
	 * changed.
	 */
	public int updataAllUserStita() {
		db = getWritableDatabase();

		ContentValues values = new ContentValues();

		values.put(UserEntityMapping.isDefault, 0);

		return db.update(C_sDataBaseTable_Name, values, null, null);
	}

	public int updateIsShowLead(String isShowLead, String[] whereID) {
		// Closes whatever the db field holds before fetching a writable database again.
		closeDb();
		db = getWritableDatabase();

		ContentValues values = new ContentValues();

		values.put(UserEntityMapping.isShowLead, isShowLead);
		
		return db.update(C_sDataBaseTable_Name, values, UserEntityMapping.id + " =?", whereID);
	}

	/**
	 * The array order must be name, then server mark, matching the two placeholders.
	 */
	public int deleltUserByNameAnrMark(String[] usernameAndMark) {
		db = getWritableDatabase();

		return db.delete(C_sDataBaseTable_Name, UserEntityMapping.name + " =? and " +
					UserEntityMapping.serverMark + " =?", usernameAndMark);
	}

	/**
	 * The where values pick the existing row, so name and serverMark can change. Only name,
	 * password, serviceType, isDefault, serverMark and reserveFild are overwritten; isShowLead and
	 * the schedule columns keep their stored values.
	 */
	public int updateUserByNameAnrMark(String[] usernameAndMark,UserEntity entity) {
		db = getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(UserEntityMapping.name, entity.getName());
		values.put(UserEntityMapping.passWord, entity.getPassword());
		values.put(UserEntityMapping.serviceType, entity.getServiceType());
		values.put(UserEntityMapping.isDefault, entity.getIsDefault());
		values.put(UserEntityMapping.serverMark, entity.getServiceMark());
		values.put(UserEntityMapping.reserveFild, entity.getIsAutoLogin());
		
		return db.update(C_sDataBaseTable_Name, values,UserEntityMapping.name + " =? and " +
				UserEntityMapping.serverMark + " =?", usernameAndMark);
	}
	
	/**
	 * Changes only isSchedule_synchro and synchro_way on rows matching name, then server mark.
	 */
	public int updateSchedule(String[] usernameAndMark,UserEntity entity) {
		db = getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(UserEntityMapping.isScheduleSynchro, entity.getIsScheduleSynchro());
		values.put(UserEntityMapping.synchroWay, entity.getSynchroWay());
		
		return db.update(C_sDataBaseTable_Name, values,UserEntityMapping.name + " =? and " +
				UserEntityMapping.serverMark + " =?", usernameAndMark);
	}

	/**
	 * Only the row count matters. The database is closed afterwards, and later calls reopen it
	 * through getReadableDatabase or getWritableDatabase.
	 */
	public boolean hasPersonByMarkAndName(String[] mark) {
		db = getReadableDatabase();

		Cursor cursor = db.query(C_sDataBaseTable_Name, new String[] {
				UserEntityMapping.id, UserEntityMapping.name, UserEntityMapping.passWord }, UserEntityMapping.name + " =? and "+
						UserEntityMapping.serverMark +" =?", mark, null, null, null);

		boolean hasPerson = false;

		if (cursor.getCount() > 0) {
			hasPerson = true;
		}
		cursor.close();
		db.close();
		return hasPerson;

	}
	
	/**
	 * mark must hold exactly one value. C_iUser_Default is joined into the SQL text, so only the
	 * row flagged as default for that server matches. The first match is returned, or null if
	 * there is none; serviceType, serviceMark and isDefault are not set on the entity.
	 */
	public UserEntity selectPersonByMark(String... mark) {

		db = getReadableDatabase();
		
		Cursor cursor = db.query(C_sDataBaseTable_Name, new String[] { UserEntityMapping.id,
				UserEntityMapping.name, UserEntityMapping.passWord,UserEntityMapping.reserveFild ,UserEntityMapping.isShowLead
				,UserEntityMapping.isScheduleSynchro,UserEntityMapping.synchroWay}, UserEntityMapping.serverMark + "=? and "+
						UserEntityMapping.isDefault+"="+UserEntity.C_iUser_Default , mark, null, null, null);
		cursor.moveToFirst();
		UserEntity entity = null;
		if (!cursor.isAfterLast()) {

			entity = new UserEntity();

			int id =  cursor.getInt(0);
			String name = cursor.getString(1);
			String password = cursor.getString(2);
			String isAutoLogin = cursor.getString(3);
			String showLead = cursor.getString(4);
			// Looks the column up by name; this is the same column as position 5 in the
			// projection.
			String isScheduleSynchro = cursor.getString(cursor.getColumnIndex(UserEntityMapping.isScheduleSynchro));
			String synchroWay = cursor.getString(cursor.getColumnIndex(UserEntityMapping.synchroWay));
			
			entity.setRecordID(id);
			entity.setPassword(password);
			entity.setName(name);
			entity.setIsAutoLogin(isAutoLogin);
			entity.setIsShowLead(showLead);
			entity.setIsScheduleSynchro(isScheduleSynchro);
			entity.setSynchroWay(synchroWay);
			
		}

		cursor.close();
		return entity;
	}
	
	public UserEntity selectPersonByName(String serverMark,String userName) {

		db = getReadableDatabase();
		
		Cursor cursor = db.query(C_sDataBaseTable_Name, new String[] { UserEntityMapping.id,
				UserEntityMapping.name, UserEntityMapping.passWord,UserEntityMapping.reserveFild ,UserEntityMapping.isShowLead
				,UserEntityMapping.isScheduleSynchro,UserEntityMapping.synchroWay}, UserEntityMapping.serverMark + "=? and "+
						UserEntityMapping.name +"=?" , new String[]{serverMark,userName}, null, null, null);
		UserEntity entity = null;
		if (cursor.getCount() > 0) {
			// A new cursor sits before the first row, so one moveToNext reaches it; any further
			// matching rows are ignored.
			cursor.moveToNext();
			entity = new UserEntity();

			int nameColumn = cursor.getColumnIndex(UserEntityMapping.id);
			int id = cursor.getInt(nameColumn);
			// Positions 1 to 4 follow the projection order: name, password, reserveFild,
			// isShowLead.
			String name = cursor.getString(1);
			String password = cursor.getString(2);
			String isAutoLogin = cursor.getString(3);
			String showLead = cursor.getString(4);
			String isScheduleSynchro = cursor.getString(cursor.getColumnIndex(UserEntityMapping.isScheduleSynchro));
			String synchroWay = cursor.getString(cursor.getColumnIndex(UserEntityMapping.synchroWay));
			
			entity.setRecordID(id);
			entity.setPassword(password);
			entity.setName(name);
			entity.setIsAutoLogin(isAutoLogin);
			entity.setIsShowLead(showLead);
			entity.setIsScheduleSynchro(isScheduleSynchro);
			entity.setSynchroWay(synchroWay);
			
		}

		cursor.close();
		return entity;
	}
}
