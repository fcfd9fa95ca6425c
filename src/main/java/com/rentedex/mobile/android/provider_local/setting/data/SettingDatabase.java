/*
 * Keeps a list of server connection entries (url, port, connect type, an active flag and spare
 * text columns) in one SQLite table managed through SQLiteOpenHelper. When the database is first
 * created, the table is built and an entry with state "2" is copied in from the older settings
 * store, if that store's table exists. Each public method opens the database, runs its query or
 * write, then closes it. Rows are matched by the triple connectType, url and port, and
 * getConnectionInfoId turns that triple into the _id that edit calls pass back in expandFild2.
 */
package com.rentedex.mobile.android.provider_local.setting.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.rentedex.mobile.android.provider_local.setting.entity.MConnectionInfo;
import com.rentedex.mobile.android.provider_local.upgrade.SettingDbAdapter;
import com.rentedex.mobile.android.provider_local.upgrade.entity.RentedexServerConfiguration;

import java.util.ArrayList;
import java.util.List;

public class SettingDatabase extends SQLiteOpenHelper{

	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade on existing files instead of onCreate,
	 * and onUpgrade is empty, so a schema change also needs code there.
	 */
	private static final int C_iDataBaseVersion = 1;					//数据库版本
	private static final String C_sDataBaseName_Notification = "m1.db";	//数据库名
	public static String C_sDataBaseTable_Name = "t_servicesetting";	//服务器设置表名
	/**
	 * Kept so migratingData can open the older store from inside onCreate.
	 */
	private Context context;
	public SettingDatabase(Context context) {
		super(context,C_sDataBaseName_Notification,null,C_iDataBaseVersion);
		this.context = context;
	}

	/**
	 * Runs only when the database file has no schema yet; the migration reuses the db handle
	 * passed in, because calling getWritableDatabase again while onCreate is running throws
	 * IllegalStateException.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		//删除Servicesetting表
		db.execSQL("drop table if exists " + C_sDataBaseTable_Name);
		//创建Servicesetting表
		db.execSQL("CREATE TABLE "+C_sDataBaseTable_Name
				+" (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
				"url TEXT NOT NULL," +
				"port TEXT NOT NULL," +
				"connectType INTEGER NOT NULL," +
				"hasStart INTEGER NOT NULL," +
				"serviceMarkValue TEXT NOT NULL," +
				"expandFild TEXT," +
				"expandFild1 TEXT," +
				"expandFild2 TEXT," +
				"expandFild3 TEXT," +
				"expandFild4 TEXT" +
				");");
		//迁移数据
		migratingData(db);
	}

	/**
	 * 迁移数据：
	 * 老表存在时，将其中状态为"2"的连接信息迁移到新表
	 */
	private void migratingData(SQLiteDatabase db){
		// Nothing is copied when the older store's table does not exist.
		SettingDbAdapter settingDB = new SettingDbAdapter(context);
		if(settingDB.tabIsExist()){
			//将原来老表的连接信息同步到数据库
			String states[] ={"2"};
			// Only the single entry returned for state "2" is migrated; a null result leaves the
			// new table empty.
			RentedexServerConfiguration serEntity  = settingDB.selectItemByState(states);
			if(serEntity!=null){
				MConnectionInfo info = new MConnectionInfo();
				info.setUrl(serEntity.getUrl());
				// Concatenating with "" gives the string form for the TEXT column, e.g. 8080
				// becomes "8080".
				info.setPort(""+serEntity.getPort());
				info.setHasStart(1);
				// Old type 2 maps to 1; every other old value, such as 0 or 1, maps to 0.
				if(serEntity.getConnectType() == 2){
					info.setConnectType(1);
				}else{
					info.setConnectType(0);
				}
				info.setServiceMarkValue(serEntity.getServiceMark());
				setConnectionInfo(info, db);
			}
		}
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
	
	/*多地址管理相关操作
	 * setConnectionInfo
	 * selectConnectionInfo
	 */
	private void setConnectionInfo(MConnectionInfo connectionInfo,SQLiteDatabase db){
		//按连接类型查询
		String where = "";	//条件
		// This variant matches on connectType alone, so it inserts at most one row per type and
		// never changes an existing one.
		String[] selectArgs = new String[1];
		selectArgs[0] = ""+connectionInfo.getConnectType();

		/*把数据库中的所有hasStart置为false*/
		String[] columns2 = new String[] { "connectType"};
		// The cursor only shows whether the table has rows; its connectType values are not read.
		Cursor cursorr = db.query(C_sDataBaseTable_Name, columns2, null, null, null, null, null);
		if ((cursorr != null) && (cursorr.getCount()>0)) {
			ContentValues contentValuess = new ContentValues();
			contentValuess.put("hasStart", 0);
			// A null where clause updates every row, so hasStart is 0 everywhere before the new
			// entry is written.
			db.update(C_sDataBaseTable_Name, contentValuess, null, null);
		}
		if (cursorr != null) {
			cursorr.close();
		}


		//检查该连接类型的记录在表里面是不是存在
		String[] columns1 = new String[] { "connectType"};
		where += "connectType=?";
		Cursor cursor = db.query(C_sDataBaseTable_Name, columns1, where, selectArgs, null, null, null);
		click:{
			ContentValues contentValues = new ContentValues();
			contentValues.put("url", connectionInfo.getUrl());
			contentValues.put("port", connectionInfo.getPort());
			contentValues.put("connectType", connectionInfo.getConnectType());
			contentValues.put("hasStart", connectionInfo.getHasStart());
			contentValues.put("serviceMarkValue", connectionInfo.getServiceMarkValue());
			contentValues.put("expandFild", connectionInfo.getExpandFild());
			contentValues.put("expandFild1", connectionInfo.getExpandFild1());
			contentValues.put("expandFild2", connectionInfo.getExpandFild2());
			contentValues.put("expandFild3", connectionInfo.getExpandFild3());
			contentValues.put("expandFild4", connectionInfo.getExpandFild4());
			
			//不存在时才插入数据
			if ((cursor == null) || (cursor.getCount()<1)) {
				db.insert(C_sDataBaseTable_Name, null, contentValues);
			}
		}
		if (cursor != null){
			cursor.close();
		}
	}
	/**
	 * 存储账户(接口使用)
	 * @param connectionInfo
	 */
	public void setConnectionInfo(MConnectionInfo connectionInfo) {
		// Resets hasStart on every row, then adds or edits the entry selected by expandFild1.
		String where = "";	//条件
		String[] selectArgs = new String[3];	//条件值
		SQLiteDatabase db = this.getWritableDatabase();
		
		/*把数据库中的所有hasStart置为false*/
		String[] columns2 = new String[] { "connectType"};
		Cursor cursorr = db.query(C_sDataBaseTable_Name, columns2, null, null, null, null, null);
		if ((cursorr != null) && (cursorr.getCount()>0)) {
			ContentValues contentValuess = new ContentValues();
			contentValuess.put("hasStart", 0);
			db.update(C_sDataBaseTable_Name, contentValuess, null, null);
		}
		if (cursorr != null) {
			cursorr.close();
		}
		
		/*按连接类型、地址和端口查询是否与数据库中的一致*/
		selectArgs[0] = ""+connectionInfo.getConnectType();
		selectArgs[1] = connectionInfo.getUrl();
		selectArgs[2] = connectionInfo.getPort();
		where = "connectType = ? and url = ? and port = ?";
		
		// _id is the second column, so cursor.getString(1) below reads the matching row's id.
		String[] columns1 = new String[] { "connectType","_id"};
		Cursor cursor = db.query(C_sDataBaseTable_Name, columns1, where, selectArgs, null, null, null);
		ContentValues contentValues = getContentValues(connectionInfo);
		// Puts the cursor on the first row with the same triple, if there is one.
		cursor.moveToFirst();
		// expandFild1 picks the mode. "new" adds the entry or overwrites it, and "edit" changes a
		// row by id. With any other value, only the hasStart reset happens.
		String handleType = connectionInfo.getExpandFild1();
		//添加的情况。库中已有相同的数据则更新，否则插入
		if(handleType.equals("new")){
			// The update uses the same where clause, so every row holding this triple gets the new
			// values.
			if ((cursor != null) && (cursor.getCount()>=1)) {
				db.update(C_sDataBaseTable_Name, contentValues,where, selectArgs);
			}else{
				db.insert(C_sDataBaseTable_Name, null,
						contentValues);
			}
		//编辑的情况。
		}else if(handleType.equals("edit")){
			String[] selectArgs1 = new String[1];
			// expandFild2 is used as the _id of the row being edited.
			selectArgs1[0]=connectionInfo.getExpandFild2();
			//若点的列表上的项目，不删除其他项目；若点的保存，且选择的与原来的不一样，删除原来的，更新已有的相同记录。
			if ((cursor != null) && (cursor.getCount()>=1)) {
				String clickItem = connectionInfo.getExpandFild3();
				// A pick from the list ("lisitem") overwrites only the edited row, even if another
				// row already holds the same triple.
				if(clickItem!=null && clickItem.equals("lisitem")){
					db.update(C_sDataBaseTable_Name, contentValues, "_id = ?", selectArgs1);
				} else if(connectionInfo.getExpandFild2().equals(cursor.getString(1))){
					contentValues.put("hasStart", 1);
					db.update(C_sDataBaseTable_Name, contentValues, "_id = ?", new String[]{cursor.getString(1)});
				}else{
					// Another row holds the new triple. For example, editing _id 3 to the triple
					// of _id 5 deletes row 3 and writes the values to row 5 with hasStart 1.
					db.delete(C_sDataBaseTable_Name, "_id = ?", selectArgs1);
					contentValues.put("hasStart", 1);
					db.update(C_sDataBaseTable_Name, contentValues, "_id = ?", new String[]{cursor.getString(1)});
				}
			}else{
				// No row holds the new triple, so the edited row takes the values and keeps the
				// caller's hasStart.
				db.update(C_sDataBaseTable_Name, contentValues, "_id = ?", selectArgs1);
			}
		
		}
		if (cursor != null) {
			cursor.close();
		}
		// Closes the helper's database, so each public method opens it again.
		db.close();
	}
	/**
	 * Maps every column except _id. The mode markers in expandFild1 to expandFild3 are stored in
	 * the row as well.
	 */
	private ContentValues getContentValues(MConnectionInfo connectionInfo){
		ContentValues contentValues = new ContentValues();
		contentValues.put("url", connectionInfo.getUrl());
		contentValues.put("port", connectionInfo.getPort());
		contentValues.put("connectType", connectionInfo.getConnectType());
		contentValues.put("hasStart", connectionInfo.getHasStart());
		contentValues.put("serviceMarkValue", connectionInfo.getServiceMarkValue());
		contentValues.put("expandFild", connectionInfo.getExpandFild());
		contentValues.put("expandFild1", connectionInfo.getExpandFild1());
		contentValues.put("expandFild2", connectionInfo.getExpandFild2());
		contentValues.put("expandFild3", connectionInfo.getExpandFild3());
		contentValues.put("expandFild4", connectionInfo.getExpandFild4());
		return contentValues;
	}
	/**
	 * 取出所有地址（接口使用）
	 * @return
	 */
	public List<MConnectionInfo> selectConnectionInfo(){
		SQLiteDatabase db = this.getReadableDatabase();

		// Reads every row and column with no ordering clause, so list order is the order the query
		// returns.
		Cursor c = db.query(
				C_sDataBaseTable_Name,
				null, 
				null, 
				null, 
				null, 
				null, 
				null,
				null);
		c.moveToFirst();
		List<MConnectionInfo> cis = new ArrayList<MConnectionInfo>();
		// An empty table gives an empty list, not null.
		if(c.getCount() >0){
			c.moveToFirst();
			while (!c.isAfterLast()) {
				MConnectionInfo sc = new MConnectionInfo();
				sc.setUrl(c.getString(c.getColumnIndexOrThrow("url")));
				sc.setPort(c.getString(c.getColumnIndexOrThrow("port")));
				sc.setConnectType(c.getInt(c.getColumnIndexOrThrow("connectType")));
				sc.setHasStart(c.getInt(c.getColumnIndexOrThrow("hasStart")));
				sc.setServiceMarkValue(c.getString(c.getColumnIndexOrThrow("serviceMarkValue")));
				sc.setExpandFild(c.getString(c.getColumnIndexOrThrow("expandFild")));
				sc.setExpandFild1(c.getString(c.getColumnIndexOrThrow("expandFild1")));
				sc.setExpandFild2(c.getString(c.getColumnIndexOrThrow("expandFild2")));
				sc.setExpandFild3(c.getString(c.getColumnIndexOrThrow("expandFild3")));
				sc.setExpandFild4(c.getString(c.getColumnIndexOrThrow("expandFild4")));
				c.moveToNext();
				cis.add(sc);
			}
		}
		c.close();
		db.close();
		return cis;
	}
	/**
	 * 获取当前URL列表中的地址数目
	 * @return
	 */
	public int getUrlCount(){
		SQLiteDatabase db = this.getReadableDatabase();
		
		Cursor c = db.query(
				C_sDataBaseTable_Name,
				null, 
				null, 
				null, 
				null, 
				null, 
				null,
				null);
		c.moveToFirst();
		int count = 0;
		// Counts every row of the table.
		count = c.getCount();
		c.close();
		db.close();
		return count;
	}
	/**
	 * 删除列表地址列表中的一条地址
	 * 参数：实现列表长按点击后删除选中的url地址内容
	 */
	public int deleteUrl(MConnectionInfo connectionInfo){
		int i = 0;
		// getReadableDatabase returns a writable handle unless the file can only be opened
		// read-only, which is what lets delete run here.
		SQLiteDatabase db = this.getReadableDatabase();
		String[] selectArgs = new String[3];
		selectArgs[0] = ""+connectionInfo.getConnectType();//转换成String型
		selectArgs[1] = connectionInfo.getUrl();
		selectArgs[2] = connectionInfo.getPort();
		String where = "connectType = ? and url = ? and port = ?";
		// Removes every row with this triple and returns how many went; 0 when none matched.
		i = db.delete(C_sDataBaseTable_Name, where, selectArgs);
		db.close();
		return i;
	}
	/**
	 * 获取列表中的项对应数据库中记录的Id
	 * @param connectionInfo
	 */
	public String getConnectionInfoId(MConnectionInfo connectionInfo){
		// Stays "" when no row matches the triple.
		String itemId = "";
		SQLiteDatabase db = this.getReadableDatabase();
		String[] selectArgs = new String[3];
		selectArgs[0] = ""+connectionInfo.getConnectType();//转换成String型
		selectArgs[1] = connectionInfo.getUrl();
		selectArgs[2] = connectionInfo.getPort();
		String where = "connectType = ? and url = ? and port = ?";
		String[] columns = new String[] { "_id"};
		Cursor cursor = db.query(C_sDataBaseTable_Name, columns, where, selectArgs, null, null, null);
		// When several rows share the triple, the id of the first one returned is used.
		if (cursor.moveToFirst()) {
			itemId = cursor.getString(0);
		}
		cursor.close();
		db.close();
		return itemId;
	}
}
